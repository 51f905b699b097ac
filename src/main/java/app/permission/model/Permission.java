/*
 * Holds one runtime permission's name, with its grant and rationale states packed into two flag
 * bits.
 */
package app.permission.model;

import android.content.pm.PackageManager;

public class Permission {

    // bit 1: granted, bit 2: should show rationale
    public int flags = 0;
    public String name;


    public Permission(String name, int grantResult, boolean shouldRationale) {
        this.name = name;
        // Only PERMISSION_GRANTED sets bit 1. For example, a granted permission that also needs a
        // rationale gives flags 3.
        if (grantResult == PackageManager.PERMISSION_GRANTED)
            flags |= 1;
        if (shouldRationale)
            flags |= 2;
    }

    @Override
    public String toString() {
        return name + " isGranted: " + isGranted() + " shouldRationale " + shouldRationale();
    }

    public boolean shouldRationale() {
        return (flags & 2) != 0;
    }

    public boolean isGranted() {
        return (flags & 1) != 0;
    }
}
