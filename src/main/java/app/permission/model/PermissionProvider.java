/*
 * Abstract source that subclasses implement to supply an array of Permission objects.
 */
package app.permission.model;

public abstract class PermissionProvider {
    public abstract Permission[] getPermissions();
}
