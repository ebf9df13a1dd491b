// Replacement for NewbieGuide's HighLight (com.app.hubert.guide, served by no registry here): a
// view left visible through a guide page's mask, in a shape around it, with the guide layout
// placed beside it. Written from the app's callers.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    /**
     * This stub offers only CIRCLE, while the library's Shape also has RECTANGLE, OVAL and
     * ROUND_RECTANGLE.
     */
    public enum Shape {
        /** A circle around the view's centre: radius half the view's larger side plus padding. */
        CIRCLE
    }

    public final View view;
    public final Shape shape;
    public final int padding;
    public final RelativeGuide relativeGuide;

    public HighLight(View view, Shape shape, int padding, RelativeGuide relativeGuide) {
        this.view = view;
        this.shape = shape;
        this.padding = padding;
        this.relativeGuide = relativeGuide;
    }

    /** The area left visible, in the coordinates of the given overlay view. */
    public RectF getBounds(View overlay) {
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(target);
        overlay.getLocationInWindow(origin);
        float centerX = target[0] - origin[0] + view.getWidth() / 2f;
        float centerY = target[1] - origin[1] + view.getHeight() / 2f;
        float radius = Math.max(view.getWidth(), view.getHeight()) / 2f + padding;
        return new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }
}
