// Part of the AndPermission replacement (com.yanzhenjie.permission), served by no registry here: a
// headless fragment, added to the requesting activity for one request, that asks the system for
// the permissions, hands the answer to its PermissionRequest and removes itself. Written for the
// app's callers of AndPermission.
package com.yanzhenjie.permission.runtime;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class PermissionFragment extends Fragment {

    private static final String TAG = "com.yanzhenjie.permission.PermissionFragment";
    private static final int REQUEST_CODE = 0x0A1;

    private PermissionRequest pending;
    private String[] permissions;

    static void request(FragmentActivity activity, String[] permissions, PermissionRequest request) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.pending = request;
        fragment.permissions = permissions;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG + System.identityHashCode(request))
                .commitNowAllowingStateLoss();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pending == null) {
            // Brought back after the activity was re-created: the request and its actions are gone.
            remove();
            return;
        }
        if (savedInstanceState == null) {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        PermissionRequest request = pending;
        pending = null;
        remove();
        if (request != null) {
            request.onResult(asked, grantResults);
        }
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
