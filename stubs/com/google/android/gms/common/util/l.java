// Stand-in for Play services' platform version checks.
package com.google.android.gms.common.util;

import android.os.Build;

public final class l {
    private l() {
    }

    /** Whether the device runs Android 8.0 (API 26) or newer, where instant apps can be asked of. */
    public static boolean j() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
