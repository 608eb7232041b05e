// Stand-in for Play services' instant app check.
package com.google.android.gms.common.p;

import android.content.Context;

import com.google.android.gms.common.util.l;

public final class a_2 {
    private a_2() {
    }

    /** Whether this app runs as an instant app, as its package manager tells. */
    public static boolean a(Context context) {
        // Before Android 8.0 this stub always gives false, unlike Play services, which then checks
        // the class loader.
        return l.j() && context.getPackageManager().isInstantApp();
    }
}
