// Stand-in for the article-page template view that the app's copy of Google's "native templates"
// sample module adds: shows a native ad's headline; its dislike mark calls ClickListener.onDislike.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class DetailTemplateView extends NativeTemplateFrame {

    public interface ClickListener {
        void onDislike();
    }

    public DetailTemplateView(Context context) {
        this(context, null);
    }

    public DetailTemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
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
