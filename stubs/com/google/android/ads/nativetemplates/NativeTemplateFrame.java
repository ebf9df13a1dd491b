// Stand-in for Google's "native templates" sample module (apps copy it; no registry serves it):
// what TemplateView and DetailTemplateView share. A frame that shows the ad's headline and a
// dislike mark ("×") whose tap goes to the caller's listener. No ad media is drawn.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

abstract class NativeTemplateFrame extends FrameLayout {

    private final TextView headlineView;
    private final TextView dislikeView;

    NativeTemplateFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headlineView = new TextView(context);
        addView(headlineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dislikeView = new TextView(context);
        dislikeView.setText("×");
        addView(dislikeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    void show(UnifiedNativeAd nativeAd, final Runnable onDislike) {
        // Only the headline is set. Google's TemplateView also fills its body, icon, media, rating
        // and call-to-action views from the ad.
        headlineView.setText(nativeAd == null ? null : nativeAd.getHeadline());
        dislikeView.setOnClickListener(v -> onDislike.run());
    }
}
