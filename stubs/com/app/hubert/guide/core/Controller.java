// Replacement for NewbieGuide's Controller (com.app.hubert.guide, served by no registry here): puts
// one guide's overlay over the activity's content and takes it through its pages. Written from the
// app's callers.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class Controller {

    private final Builder builder;
    private FrameLayout content;
    private GuideLayout current;
    private int pageIndex = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    /**
     * Shows the first page over the activity's content, unless the label was shown before and the
     * guide is not alwaysShow, or there is no page. The show is counted at once; the overlay is
     * added once the content has been laid out, so highlighted views have their positions.
     */
    public void show() {
        if (builder.guidePages.isEmpty() || pageIndex >= 0) {
            return;
        }
        Activity activity = builder.activity;
        SharedPreferences prefs = activity.getSharedPreferences(NewbieGuide.PREFS_NAME, Context.MODE_PRIVATE);
        String label = builder.label;
        if (label != null) {
            int count = prefs.getInt(label, 0);
            if (!builder.alwaysShow && count > 0) {
                return;
            }
            prefs.edit().putInt(label, count + 1).apply();
        }
        content = activity.findViewById(android.R.id.content);
        pageIndex = 0;
        content.post(() -> {
            if (activity.isFinishing() || pageIndex < 0) {
                return;
            }
            showPage(pageIndex);
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onShowed(this);
            }
        });
    }

    /** Shows the next page, or removes the guide after the last one. */
    public void showNextPage() {
        if (pageIndex < 0) {
            return;
        }
        if (pageIndex + 1 < builder.guidePages.size()) {
            pageIndex++;
            showPage(pageIndex);
        } else {
            remove();
        }
    }

    /** Takes the overlay away and tells the listener. */
    public void remove() {
        if (pageIndex < 0) {
            return;
        }
        pageIndex = -1;
        if (current != null) {
            content.removeView(current);
            current = null;
        }
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    private void showPage(int index) {
        if (current != null) {
            content.removeView(current);
        }
        current = new GuideLayout(content.getContext(), builder.guidePages.get(index));
        content.addView(current, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * One page: the mask in the page's colour with the highlights cut out of it, the page's layout
     * over the whole of it, each highlight's guide layout beside its highlight. It takes every touch;
     * a tap goes on.
     */
    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {

        private final GuidePage page;
        private final Paint maskPaint = new Paint();
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<View> guideViews = new ArrayList<>();

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            maskPaint.setColor(page.getBackgroundColor());
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            LayoutInflater inflater = LayoutInflater.from(context);
            if (page.getLayoutRes() != 0) {
                addView(inflater.inflate(page.getLayoutRes(), this, false));
            }
            for (HighLight highLight : page.getHighLights()) {
                View guideView = null;
                if (highLight.relativeGuide != null && highLight.relativeGuide.layoutRes != 0) {
                    guideView = inflater.inflate(highLight.relativeGuide.layoutRes, this, false);
                    addView(guideView);
                }
                guideViews.add(guideView);
            }
            setOnClickListener(v -> showNextPage());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            List<HighLight> highLights = page.getHighLights();
            for (int i = 0; i < highLights.size(); i++) {
                View guideView = guideViews.get(i);
                if (guideView == null) {
                    continue;
                }
                RectF bounds = highLights.get(i).getBounds(this);
                int w = guideView.getMeasuredWidth();
                int h = guideView.getMeasuredHeight();
                float x;
                float y;
                switch (highLights.get(i).relativeGuide.gravity) {
                    case Gravity.LEFT:
                        x = bounds.left - w;
                        y = bounds.top;
                        break;
                    case Gravity.RIGHT:
                        x = bounds.right;
                        y = bounds.top;
                        break;
                    case Gravity.TOP:
                        x = bounds.left;
                        y = bounds.top - h;
                        break;
                    default:
                        x = bounds.left;
                        y = bounds.bottom;
                        break;
                }
                // Kept inside the overlay, so a guide beside an edge view stays readable.
                int gx = (int) Math.max(0, Math.min(x, getWidth() - w));
                int gy = (int) Math.max(0, Math.min(y, getHeight() - h));
                guideView.layout(gx, gy, gx + w, gy + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            for (HighLight highLight : page.getHighLights()) {
                RectF bounds = highLight.getBounds(this);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, clearPaint);
            }
            canvas.restoreToCount(layer);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            return true;
        }
    }
}
