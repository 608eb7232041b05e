/*
 * Drives b_2, built on the application, against Robolectric's shadow package manager. One test
 * installs a second package with a label, an icon and a granted camera permission. It then checks
 * each lookup b_2 answers, including NameNotFoundException for an unknown package. The other test
 * checks what g says about instant apps. It asks first about this app, then, once the binder's
 * calling uid is changed, about whatever package that uid maps to. That test reinstalls the same
 * name without the instant flag and expects the answer to follow.
 */
package com.google.android.gms.common.p;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;

import b.f.l.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PackageManagerWrapperTest {
    private static final String OTHER = "com.example.other";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    private final b_2 wrapper = new b_2(app);

    /**
     * The applicationInfo must be set for label and icon lookups to find anything. The camera
     * permission is both requested and flagged granted, so checks against this package by name
     * answer granted.
     */
    private ApplicationInfo install(String name, boolean instant) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = "Other app";
        if (instant) {
            info.applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
        }
        info.requestedPermissions = new String[] {Manifest.permission.CAMERA};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        packages.installPackage(info);
        return info.applicationInfo;
    }

    @Test
    public void permissionsAndPackageLookupsAreAnsweredByThePackageManager() throws Exception {
        install(OTHER, false);
        Drawable icon = new ColorDrawable();
        packages.setApplicationIcon(OTHER, icon);
        // This grants the camera to this app only; RECORD_AUDIO stays ungranted and gives the
        // denied case.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        assertEquals(PERMISSION_GRANTED, wrapper.a(Manifest.permission.CAMERA));
        assertEquals(PERMISSION_DENIED, wrapper.a(Manifest.permission.RECORD_AUDIO));
        assertEquals(PERMISSION_GRANTED, wrapper.b(Manifest.permission.CAMERA, OTHER));
        assertEquals(PERMISSION_DENIED, wrapper.b(Manifest.permission.RECORD_AUDIO, OTHER));
        assertEquals(OTHER, wrapper.c(OTHER, 0).packageName);
        assertEquals("Other app", wrapper.d(OTHER).toString());
        d<CharSequence, Drawable> labelAndIcon = wrapper.e(OTHER);
        assertEquals("Other app", labelAndIcon.first.toString());
        assertSame(icon, labelAndIcon.second);
        assertEquals(OTHER, wrapper.f(OTHER, 0).packageName);

        assertThrows(NameNotFoundException.class, () -> wrapper.c("com.example.missing", 0));
        assertThrows(NameNotFoundException.class, () -> wrapper.d("com.example.missing"));
        assertThrows(NameNotFoundException.class, () -> wrapper.e("com.example.missing"));
        assertThrows(NameNotFoundException.class, () -> wrapper.f("com.example.missing", 0));
    }

    @Test
    public void instantAppIsAskedOfThisAppForItsOwnCallsAndByNameForOtherCallers() {
        assertFalse(wrapper.g());
        // Sets the flag in place on this app's installed info, so the next line proves g reads it
        // again on each call rather than keeping its first answer.
        packages.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.privateFlags |=
                ApplicationInfo.PRIVATE_FLAG_INSTANT;
        assertTrue(wrapper.g());

        // Adding one gives a uid other than this process's. With no package name set for that uid,
        // g answers false.
        int caller = Process.myUid() + 1;
        ShadowBinder.setCallingUid(caller);
        assertFalse("a caller with no package", wrapper.g());
        install(OTHER, true);
        packages.setNameForUid(caller, OTHER);
        assertTrue(wrapper.g());
        install(OTHER, false);
        assertFalse(wrapper.g());
    }
}
