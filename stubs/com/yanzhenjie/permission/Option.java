// Replacement for AndPermission's Option (com.yanzhenjie.permission), served by no registry here:
// what AndPermission.with(...) returns; runtime() starts a runtime permission request. Written from
// the app's callers.
package com.yanzhenjie.permission;

import android.app.Activity;

import com.yanzhenjie.permission.runtime.RuntimeOption;

public class Option {

    private final Activity activity;

    Option(Activity activity) {
        this.activity = activity;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(activity);
    }
}
