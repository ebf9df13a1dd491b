// Stand-in for LoadSir (com.kingja.loadsir, served by no registry here): a set of page states built
// with LoadSir.Builder, registered on an Activity (its content view) or a View. register() puts a
// LoadLayout in the target's place, holding the target as the success page, and returns the
// LoadService that switches between the states. Written from the app's callers.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no beginBuilder, getDefault or single-argument register, so each LoadSir comes from a
 * new Builder; the library also keeps one app-wide default.
 */
public class LoadSir {

    private final List<Callback> callbacks;
    private final Class<? extends Callback> defaultCallback;

    private LoadSir(Builder builder) {
        this.callbacks = new ArrayList<>(builder.callbacks);
        this.defaultCallback = builder.defaultCallback;
    }

    /**
     * Replaces target (an Activity's content view, or a View in its parent) by a LoadLayout holding
     * it, showing the default state if one was set, else the target itself. A tap on a state page
     * that the state does not consume calls onReloadListener.
     */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        View view;
        if (target instanceof Activity) {
            ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
            view = content.getChildAt(0);
            if (view == null) {
                throw new IllegalStateException("register the Activity after setContentView");
            }
        } else if (target instanceof View) {
            view = (View) target;
        } else {
            throw new IllegalArgumentException("LoadSir registers an Activity or a View, not " + target);
        }
        if (!(view.getParent() instanceof ViewGroup)) {
            throw new IllegalStateException("the registered view has no parent to put the LoadLayout in");
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeViewAt(index);

        LoadLayout loadLayout = new LoadLayout(view.getContext(), onReloadListener);
        loadLayout.setupSuccessLayout(view);
        for (Callback callback : callbacks) {
            loadLayout.addCallback(callback.copy());
        }
        if (params != null) {
            parent.addView(loadLayout, index, params);
        } else {
            parent.addView(loadLayout, index);
        }
        if (defaultCallback != null) {
            loadLayout.showCallback(defaultCallback);
        }
        return new LoadService(loadLayout);
    }

    public static class Builder {

        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        /** The state shown as soon as a view is registered. */
        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
