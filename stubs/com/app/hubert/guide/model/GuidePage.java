// Replacement for NewbieGuide's GuidePage (com.app.hubert.guide, served by no registry here): one
// page of a guide: a mask colour, an optional full-screen layout, and highlighted views with their
// guide layouts. Written from the app's callers.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    /** The mask colour when setBackgroundColor is not called. */
    public static final int DEFAULT_BACKGROUND_COLOR = 0xB2000000;

    private int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    private int layoutRes;
    private final List<HighLight> highLights = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** A layout laid over the whole screen on this page. */
    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /** Leaves view visible through the mask, with relativeGuide's layout beside it. */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int padding, RelativeGuide relativeGuide) {
        highLights.add(new HighLight(view, shape, padding, relativeGuide));
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }
}
