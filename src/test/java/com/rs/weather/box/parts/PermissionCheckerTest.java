/*
 * Checks that PermissionChecker reads a separate system setting for each PermissionType.
 * Robolectric shadows flip notification enablement, overlay drawing, installs from unknown sources
 * and the write-settings app op. The first test denies all four settings and expects every type to
 * read as not granted. It then grants them one by one, checking before each grant that the next
 * type still reads as denied. The second test checks how Permission packs its granted and
 * rationale states into flags.
 */
package com.rs.weather.box.parts;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.os.Process;

import com.rs.weather.box.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import app.permission.check.PermissionChecker;
import app.permission.model.Permission;
import app.permission.model.PermissionType;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static app.permission.model.PermissionType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PermissionCheckerTest extends AppTest {
    private boolean granted(PermissionType type) {
        return new PermissionChecker(app, type).isPermissionGranted();
    }

    @Test
    public void eachKindReadsItsOwnGrant() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        shadowOf(nm).setNotificationsEnabled(false);
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        // The write-settings op is set to MODE_ERRORED for this app's uid and package, which makes
        // WRITE_SETTINGS read as denied until it is switched to MODE_ALLOWED further down.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        for (PermissionType type : PermissionType.values()) assertFalse(type.name(), granted(type));
        assertTrue(granted(null)); // the switch throws on null and is caught: reads as granted

        shadowOf(nm).setNotificationsEnabled(true);
        assertTrue(granted(NOTIFICATION));
        assertFalse(granted(SYSTEM_ALERT));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(granted(SYSTEM_ALERT));
        assertFalse(granted(UNKNOWN_APP_SOURCES));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertTrue(granted(UNKNOWN_APP_SOURCES));
        assertFalse(granted(WRITE_SETTINGS));
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(granted(WRITE_SETTINGS));
    }

    @Test
    public void recordFlags() {
        // Granted with rationale gives flags 3, and denied without rationale gives 0, so the two
        // states sit in separate bits. The denied-with-rationale record shows the rationale bit
        // stands on its own.
        Permission both = new Permission("p", PERMISSION_GRANTED, true);
        assertEquals(3, both.flags);
        assertTrue(both.isGranted() && both.shouldRationale());
        Permission rationale = new Permission("p", PERMISSION_DENIED, true);
        assertTrue(!rationale.isGranted() && rationale.shouldRationale());
        Permission none = new Permission("p", PERMISSION_DENIED, false);
        assertEquals(0, none.flags);
        assertFalse(none.isGranted() || none.shouldRationale());
    }
}
