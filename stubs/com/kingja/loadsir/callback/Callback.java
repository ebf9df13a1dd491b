// Stand-in for LoadSir's Callback (com.kingja.loadsir, served by no registry here): one page state
// (loading, empty, error ...) whose view is inflated from onCreateView() and shown by a LoadLayout
// in place of the registered view. Written from the app's callers; only the members they use.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {

    /** Called when a tap on a page-state view is not consumed by onReloadEvent. */
    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    public Callback() {
    }

    /** A state whose view already exists (the success state wraps the registered view). */
    protected Callback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    /** Layout id of this state's page. */
    protected abstract int onCreateView();

    /**
     * Called on a tap on this state's page. Returning true consumes the tap; false passes it on to
     * the reload listener given at register time.
     */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Binds this instance to the page that shows it. */
    public Callback setCallback(Context context, OnReloadListener onReloadListener) {
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    /** A fresh instance of the same class, so that each registered page inflates its own views. */
    public Callback copy() {
        // Fields set on this instance are not carried over, since the new one comes from the
        // no-argument constructor; LoadSir's Callback copies through Java serialization, which
        // keeps them.
        try {
            java.lang.reflect.Constructor<? extends Callback> constructor = getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a no-argument constructor", e);
        }
    }

    /** This state's page, inflated on first use; a tap on it goes through onReloadEvent. */
    public View getRootView() {
        if (rootView == null) {
            final View view = LayoutInflater.from(context).inflate(onCreateView(), null, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onReloadEvent(context, view) && onReloadListener != null) {
                        onReloadListener.onReload(view);
                    }
                }
            });
            rootView = view;
        }
        return rootView;
    }
}
