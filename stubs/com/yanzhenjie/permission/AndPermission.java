// Replacement for AndPermission (com.yanzhenjie.permission), served by no registry here: runtime
// permission requests built as AndPermission.with(activity).runtime().permission(permissions)
// .onGranted(action).onDenied(action).start(). Permissions already granted
// (ContextCompat.checkSelfPermission) call onGranted at once; otherwise a headless fragment asks
// the system and calls onGranted with all the permissions when every one is granted, else
// onDenied with the ones refused. Written from the app's callers.
package com.yanzhenjie.permission;

import android.app.Activity;

public final class AndPermission {

    private AndPermission() {
    }

    public static Option with(Activity activity) {
        return new Option(activity);
    }
}
