/*
 * Callback that reports whether one PermissionType was granted or denied.
 */
package app.permission.callback;

import app.permission.model.PermissionType;

public interface PermissionListener {

    void onGranted(PermissionType type);

    void onDenied(PermissionType type);
}
