// Replacement for AndPermission's runtime option (com.yanzhenjie.permission), served by no registry
// here: names the permissions of a runtime request. Written from the app's callers.
package com.yanzhenjie.permission.runtime;

import android.app.Activity;

public class RuntimeOption {

    private final Activity activity;

    public RuntimeOption(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String[] permissions) {
        return new PermissionRequest(activity, permissions);
    }
}
