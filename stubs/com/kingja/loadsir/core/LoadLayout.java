// Stand-in for LoadSir's LoadLayout (com.kingja.loadsir, served by no registry here): the container
// put in the registered view's place. It holds the registered view (the success page) and shows one
// page state at a time: the success page is shown or hidden, the other states' pages are added on
// top of it and removed again. Written from the app's callers.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {

    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> currentCallback;
    private View successView;
    private View stateView;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    /** Puts the registered view inside this layout as the success page, shown. */
    void setupSuccessLayout(View view) {
        successView = view;
        callbacks.put(SuccessCallback.class, new SuccessCallback(view, getContext(), onReloadListener));
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentCallback = SuccessCallback.class;
    }

    /** Adds a page state; its view is inflated when it is first shown. */
    void addCallback(Callback callback) {
        callback.setCallback(getContext(), onReloadListener);
        callbacks.put(callback.getClass(), callback);
    }

    /** Shows the page of the given state in place of the current one. */
    public void showCallback(Class<? extends Callback> callback) {
        // Switches on the calling thread, unlike LoadSir's LoadLayout, which posts the switch to
        // the main thread when called from another thread.
        Callback target = callbacks.get(callback);
        if (target == null) {
            throw new IllegalArgumentException(callback.getName() + " was not added to this LoadSir");
        }
        if (callback == currentCallback) {
            return;
        }
        if (stateView != null) {
            removeView(stateView);
            stateView = null;
        }
        if (target instanceof SuccessCallback) {
            successView.setVisibility(View.VISIBLE);
        } else {
            // Hidden but still laid out, so a page loading behind the state page keeps its size.
            successView.setVisibility(View.INVISIBLE);
            View view = target.getRootView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stateView = view;
        }
        currentCallback = callback;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }
}
