// Replacement for AndPermission's runtime permission request (com.yanzhenjie.permission), served by
// no registry here: the granted and denied actions, then start(). Written from the app's callers.
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {

    private final Activity activity;
    private final String[] permissions;
    private Action<? super List<String>> granted;
    private Action<? super List<String>> denied;

    PermissionRequest(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /** Called with every requested permission once all are granted. */
    public PermissionRequest onGranted(Action<? super List<String>> granted) {
        this.granted = granted;
        return this;
    }

    /** Called with the permissions refused when any is. */
    public PermissionRequest onDenied(Action<? super List<String>> denied) {
        this.denied = denied;
        return this;
    }

    /**
     * Calls onGranted at once when every permission is held; otherwise asks the system through a
     * headless fragment of the activity (an activity that hosts no fragments cannot ask, and gets
     * onDenied).
     */
    public void start() {
        List<String> missing = missingPermissions();
        if (missing.isEmpty()) {
            dispatchGranted();
        } else if (activity instanceof FragmentActivity) {
            PermissionFragment.request((FragmentActivity) activity, missing.toArray(new String[0]), this);
        } else {
            dispatchDenied(missing);
        }
    }

    /** The requested permissions the app does not hold. */
    List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * The system's answer for the permissions that were missing (those held before count as
     * granted): granted when every one is, else denied with the refused ones.
     */
    void onResult(String[] asked, int[] grantResults) {
        if (asked.length == 0) {
            // The system sends no answer when the dialog was interrupted: nothing was granted.
            dispatchDenied(missingPermissions());
            return;
        }
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(asked[i]);
            }
        }
        if (refused.isEmpty()) {
            dispatchGranted();
        } else {
            dispatchDenied(refused);
        }
    }

    private void dispatchGranted() {
        if (granted != null) {
            granted.onAction(new ArrayList<>(Arrays.asList(permissions)));
        }
    }

    private void dispatchDenied(List<String> refused) {
        if (denied != null) {
            denied.onAction(refused);
        }
    }
}
