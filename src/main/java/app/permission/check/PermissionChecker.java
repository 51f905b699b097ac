/*
 * Checks whether one special permission type, fixed at construction, is currently allowed for the
 * given Context. isPermissionGranted switches on that type and delegates to one version-aware
 * helper. The install and write-settings helpers return true on platform versions older than their
 * runtime check. The overlay helper falls back to an app-ops query on those versions.
 */
package app.permission.check;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import app.permission.model.PermissionType;
import app.permission.util.LogUtils;

public class PermissionChecker {

    public static final String TAG = "\u3159\u315b\u315c\u3159\u315b";

    public Context context;
    public PermissionType type;

    public PermissionChecker(Context context, PermissionType type) {
        this.context = context;
        this.type = type;
    }

    public final boolean isNotificationEnabled() {
        // Reflects whether notifications are enabled for the package of the stored Context.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public boolean isPermissionGranted() {
        // Starts as true, so an exception thrown by a check leaves the permission reported as
        // granted.
        boolean result = true;
        try {
            switch (type) {
                case NOTIFICATION:
                    result = isNotificationEnabled();
                    break;
                case UNKNOWN_APP_SOURCES:
                    result = canInstallUnknownApps();
                    break;
                case SYSTEM_ALERT:
                    result = canDrawOverlays();
                    break;
                case WRITE_SETTINGS:
                    result = canWriteSettings();
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
        return result;
    }

    public final boolean canDrawOverlays() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppOpsHelper opsHelper = new AppOpsHelper(context);
            // 24 is AppOpsManager.OP_SYSTEM_ALERT_WINDOW
            return opsHelper.checkOp(24);
        } else
            return Settings.canDrawOverlays(context);
    }

    public final boolean canInstallUnknownApps() {
        // canRequestPackageInstalls exists only from Android O, so earlier versions report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return context.getPackageManager().canRequestPackageInstalls();
        else
            return true;
    }

    public final boolean canWriteSettings() {
        // Settings.System.canWrite exists only from API 23 (M), so earlier versions report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return Settings.System.canWrite(context);
        else
            return true;
    }
}
