/*
 * Single-method callback that receives an array of Permission objects.
 */
package app.permission.callback;

import app.permission.model.Permission;

public interface PermissionsCallback {
    void onPermissions(Permission[] permissions);
}
