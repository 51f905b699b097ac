/*
 * Special permission kinds that PermissionChecker tests through dedicated system APIs.
 */
package app.permission.model;

public enum PermissionType {
	NOTIFICATION,
    SYSTEM_ALERT,
    UNKNOWN_APP_SOURCES,
	WRITE_SETTINGS,
}
