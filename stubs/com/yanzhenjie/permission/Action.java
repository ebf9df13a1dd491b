// Replacement for AndPermission's Action (com.yanzhenjie.permission), served by no registry here:
// the callback a permission request calls with the list of permissions it granted or denied.
// Written from the app's callers.
package com.yanzhenjie.permission;

public interface Action<T> {

    void onAction(T data);
}
