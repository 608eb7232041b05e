/*
 * Wraps a Context so that permission checks and package lookups go through one object. Most
 * methods forward straight to the context or its PackageManager, and the lookup methods let
 * NameNotFoundException reach the caller when the package is unknown. The last method decides
 * whether the current binder caller is an instant app, and it treats a caller in this app's own
 * process differently from any other caller.
 */
package com.google.android.gms.common.p;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import androidx.annotation.RecentlyNonNull;

import b.f.l.d;

import com.google.android.gms.common.util.l;

public class b_2 {
    @RecentlyNonNull
    protected final Context a;

    public b_2(@RecentlyNonNull Context context) {
        this.a = context;
    }

    /**
     * Checks the calling process, or this process when no IPC call is in progress, and returns
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public int a(@RecentlyNonNull String permission) {
        return this.a.checkCallingOrSelfPermission(permission);
    }

    public int b(@RecentlyNonNull String permission, @RecentlyNonNull String packageName) {
        return this.a.getPackageManager().checkPermission(permission, packageName);
    }

    @RecentlyNonNull
    public ApplicationInfo c(@RecentlyNonNull String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @RecentlyNonNull
    public CharSequence d(@RecentlyNonNull String packageName)
            throws PackageManager.NameNotFoundException {
        // The ApplicationInfo is fetched with flags 0 only to feed getApplicationLabel.
        return this.a.getPackageManager().getApplicationLabel(this.a.getPackageManager().getApplicationInfo(packageName, 0));
    }

    @RecentlyNonNull
    public d<CharSequence, Drawable> e(@RecentlyNonNull String packageName)
            throws PackageManager.NameNotFoundException {
        // One ApplicationInfo lookup serves both the label and the icon, which d.a combines with
        // the label first.
        ApplicationInfo applicationInfo = this.a.getPackageManager().getApplicationInfo(packageName, 0);
        return d.a(this.a.getPackageManager().getApplicationLabel(applicationInfo),
                this.a.getPackageManager().getApplicationIcon(applicationInfo));
    }

    @RecentlyNonNull
    public PackageInfo f(@RecentlyNonNull String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean g() {
        // The calling UID equals this process's UID when there is no incoming IPC call or the
        // caller runs as this app, and that case is left to a_2.a.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return a_2.a(this.a);
        }
        // Foreign callers are looked up only when l.j() is true.
        if (l.j()) {
            // getNameForUid returns null for a UID with no known package, and that case falls
            // through to false.
            String packageName = this.a.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (packageName != null)
                return this.a.getPackageManager().isInstantApp(packageName);
        }
        // Any caller that passes none of the checks above counts as not an instant app.
        return false;
    }
}
