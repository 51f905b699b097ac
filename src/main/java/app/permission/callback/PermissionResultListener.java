/*
 * Callback that receives arrays of Permission results through separate granted and denied methods.
 */
package app.permission.callback;

import app.permission.model.Permission;

public interface PermissionResultListener {

    void onGranted(Permission[] permissions);

    void onDenied(Permission[] permissions);
}
