// Replacement for NewbieGuide's RelativeGuide (com.app.hubert.guide, served by no registry here):
// a guide layout placed beside a highlight, on the side given by a Gravity (LEFT, TOP, RIGHT or
// BOTTOM). Written from the app's callers.
package com.app.hubert.guide.model;

public class RelativeGuide {

    public final int layoutRes;
    public final int gravity;

    public RelativeGuide(int layoutRes, int gravity) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
    }
}
