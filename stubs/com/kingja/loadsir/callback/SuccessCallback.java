// Stand-in for LoadSir's SuccessCallback (com.kingja.loadsir, served by no registry here): the
// success state, whose page is the registered view itself. Written from the app's callers.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public class SuccessCallback extends Callback {

    public SuccessCallback(View view, Context context, OnReloadListener onReloadListener) {
        super(view, context, onReloadListener);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }
}
