// Stand-in for LoadSir's LoadService (com.kingja.loadsir, served by no registry here): the handle a
// screen keeps after register() to switch the registered view between its page states. Written
// from the app's callers.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

/**
 * Has no setCallBack(Class, Transport) or showWithConvertor, both of which LoadSir's LoadService
 * offers.
 */
public class LoadService<T> {

    private final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    /** Shows the registered view itself. */
    public void showSuccess() {
        loadLayout.showCallback(SuccessCallback.class);
    }

    /** Shows the page of a state added to the LoadSir this service was registered with. */
    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    /** The state shown now; SuccessCallback.class while the registered view shows. */
    public Class<? extends Callback> getCurrentCallback() {
        return loadLayout.getCurrentCallback();
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
