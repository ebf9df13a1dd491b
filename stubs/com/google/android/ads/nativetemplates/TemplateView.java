// Stand-in for TemplateView of Google's "native templates" sample module (apps copy it; the app's
// copy adds ClickListener): shows a native ad's headline; its dislike mark calls
// ClickListener.onDislike.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends NativeTemplateFrame {

    public interface ClickListener {
        void onDislike();
    }

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd, final ClickListener clickListener) {
        show(nativeAd, () -> {
            if (clickListener != null) {
                clickListener.onDislike();
            }
        });
    }
}
