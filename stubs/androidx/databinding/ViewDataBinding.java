// Replacement for the data-binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime,
// served by no registry here): the base class of the app's binding classes (app/databinding2).
// Written from the callers; only the members they call or override. k(...) is the tree walk the
// bindings call under that short name; it fills the binding slots from the views' tags and ids.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.List;

public abstract class ViewDataBinding {

    private static final String LAYOUT_TAG_PREFIX = "layout/";
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View root;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // One slot per LiveData the subclass observes (its localFieldCount).
    private final LiveDataSlot[] liveDataSlots;
    private LifecycleOwner lifecycleOwner;
    private LifecycleEventObserver startObserver;
    private boolean rebindPosted;
    private boolean waitingForAttach;
    private boolean executing;
    // Set while a LiveData is being observed from inside executeBindings: the value it delivers at
    // once was just read by that pass.
    private boolean registeringLiveData;

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                rebindPosted = false;
            }
            if (!root.isAttachedToWindow()) {
                // A detached root binds once it is attached again.
                if (waitingForAttach) {
                    return;
                }
                waitingForAttach = true;
                root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        waitingForAttach = false;
                        executePendingBindings();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                return;
            }
            executePendingBindings();
        }
    };

    /**
     * Called by the generated constructors before their own fields are set, so it calls nothing
     * that the subclass overrides.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // bindingComponent is ignored and no thread is checked here. The library keeps the
        // component for the binding and throws IllegalStateException when a binding is made on a
        // thread with no Looper.
        this.root = root;
        this.liveDataSlots = new LiveDataSlot[localFieldCount];
    }

    public View getRoot() {
        return root;
    }

    /** Writes the views that changed values touch. Runs only through executePendingBindings. */
    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /** Marks the values read from the observed field in slot localFieldId dirty; true if it did. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public abstract boolean setVariable(int variableId, Object value);

    /** No property callback can be registered on these bindings, so there is nobody to tell. */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Schedules one pass of executeBindings on the main thread. While the lifecycle owner is below
     * STARTED nothing is scheduled: the pass runs when the owner starts.
     */
    protected void requestRebind() {
        LifecycleOwner owner = lifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (rebindPosted) {
                return;
            }
            rebindPosted = true;
        }
        // The library schedules this pass with a Choreographer frame callback, so it runs with the
        // next frame. This stub posts it straight to the main Handler.
        mainHandler.post(rebindRunnable);
    }

    /** Runs the pending pass now, on the calling (main) thread. */
    public void executePendingBindings() {
        // Unlike the library, no containing binding takes over the pass and no rebind callbacks
        // can halt it; a binding here always runs its own pending pass.
        if (executing) {
            // Asked again from inside a pass: run the new changes after this one.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executing = true;
        try {
            executeBindings();
        } finally {
            executing = false;
        }
    }

    /**
     * The LiveData values in the layout follow this owner's lifecycle; with no owner they are read
     * but not observed. Observers already registered move to the new owner.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner == owner) {
            return;
        }
        if (lifecycleOwner != null && startObserver != null) {
            lifecycleOwner.getLifecycle().removeObserver(startObserver);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            if (startObserver == null) {
                startObserver = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            executePendingBindings();
                        }
                    }
                };
            }
            owner.getLifecycle().addObserver(startObserver);
        }
        for (LiveDataSlot slot : liveDataSlots) {
            if (slot != null) {
                slot.observeWith(owner);
            }
        }
    }

    /**
     * Observes liveData in slot localFieldId (replacing what the slot observed before; null only
     * clears it). A change calls onFieldChange(localFieldId, liveData, 0) and rebinds if that
     * reports a change. Returns true if the slot now holds a different LiveData.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        LiveDataSlot slot = liveDataSlots[localFieldId];
        if (slot != null && slot.target == liveData) {
            return false;
        }
        if (slot != null) {
            slot.stopObserving();
            liveDataSlots[localFieldId] = null;
        }
        if (liveData == null) {
            return slot != null;
        }
        slot = new LiveDataSlot(localFieldId, liveData);
        liveDataSlots[localFieldId] = slot;
        registeringLiveData = true;
        try {
            slot.observeWith(lifecycleOwner);
        } finally {
            registeringLiveData = false;
        }
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object) {
        if (registeringLiveData) {
            return;
        }
        if (onFieldChange(localFieldId, object, 0)) {
            requestRebind();
        }
    }

    protected static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }

    protected static int safeUnbox(Integer value) {
        return value == null ? 0 : value;
    }

    protected static float safeUnbox(Float value) {
        return value == null ? 0f : value;
    }

    /** The element at index, or null for a null list or an index outside it. */
    protected static <T> T getFromList(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /** The binding that owns root (set by the binding constructors under R.id.dataBinding), or null. */
    static ViewDataBinding getBinding(View root) {
        if (root == null) {
            return null;
        }
        Object binding = root.getTag(androidx.databinding.library.R.id.dataBinding);
        // A tag of another type gives null here. The library casts it instead and would throw
        // ClassCastException.
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    /**
     * Collects the views of a binding layout into numBindings slots: the root tagged
     * "layout/&lt;name&gt;_N" goes to slot N, a view tagged "binding_N" to slot N, and a view
     * without such a tag whose id is a key of viewsWithIds to the slot mapped to it, if that slot
     * is still empty. Views under another binding's root are left to that binding.
     */
    protected static Object[] k(Object bindingComponent, View root, int numBindings, SparseIntArray viewsWithIds) {
        // Unlike the library's mapBindings, no table of included layouts is taken, so no binding
        // is made for an included layout here.
        Object[] bindings = new Object[numBindings];
        collectViews(root, true, bindings, viewsWithIds);
        return bindings;
    }

    private static void collectViews(View view, boolean isRoot, Object[] bindings, SparseIntArray viewsWithIds) {
        if (!isRoot && getBinding(view) != null) {
            return;
        }
        Object tag = view.getTag();
        int slot = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith(LAYOUT_TAG_PREFIX)) {
                // A root tag with no number after its last underscore throws NumberFormatException
                // here. The library checks for digits first and otherwise treats the root like an
                // untagged view.
                slot = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                slot = Integer.parseInt(text.substring(BINDING_TAG_PREFIX.length()));
            }
        }
        if (slot >= 0) {
            if (bindings[slot] == null) {
                bindings[slot] = view;
            }
        } else if (viewsWithIds != null && view.getId() > 0) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), false, bindings, viewsWithIds);
            }
        }
    }

    /** One observed LiveData: observed with the binding's lifecycle owner, if there is one. */
    private final class LiveDataSlot implements Observer<Object> {
        final int localFieldId;
        final LiveData<?> target;
        private LifecycleOwner observedWith;

        LiveDataSlot(int localFieldId, LiveData<?> target) {
            this.localFieldId = localFieldId;
            this.target = target;
        }

        @SuppressWarnings("unchecked")
        void observeWith(LifecycleOwner owner) {
            if (observedWith == owner) {
                return;
            }
            stopObserving();
            if (owner != null) {
                ((LiveData<Object>) target).observe(owner, this);
                observedWith = owner;
            }
        }

        void stopObserving() {
            if (observedWith != null) {
                target.removeObserver(this);
                observedWith = null;
            }
        }

        @Override
        public void onChanged(Object value) {
            handleFieldChange(localFieldId, target);
        }
    }
}
