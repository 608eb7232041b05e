/*
 * Checks the static load entry a_2.a of this package while Mockito's construction mock stands in
 * for every z60. A full set of arguments must build exactly one z60 and pass it the request's a()
 * value and the callback. Each missing argument must instead fail with its own
 * NullPointerException message, and no z60 may be built. Robolectric supplies the application
 * context.
 */
package com.google.android.gms.ads.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.verify;

import android.content.Context;

import com.google.android.gms.ads.f;
import com.google.android.gms.internal.ads.z60;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final f request = new f.a_2().c();
    private final b_2 callback = new b_2() {
    };

    @SuppressWarnings("rawtypes")
    @Test
    public void loadHandsRequestAndCallbackToALoaderForTheAdUnit() {
        try (MockedConstruction<z60> loaders = mockConstruction(z60.class)) {
            a_2.a(context, "ad-unit", request, callback);
            assertEquals(1, loaders.constructed().size());
            // f.a() returns the request itself, so this expects the very request built above.
            verify(loaders.constructed().get(0)).e(request.a(), callback);
        }
    }

    @SuppressWarnings("rawtypes")
    @Test
    public void eachNullArgumentIsRefusedWithItsMessageInOrderBeforeAnyLoad() {
        try (MockedConstruction<z60> loaders = mockConstruction(z60.class)) {
            // Each call fills in one more argument, so getting the right message each time proves
            // the checks run in the order context, ad unit, request, callback.
            refused("Context cannot be null.", () -> a_2.a(null, null, null, null));
            refused("AdUnitId cannot be null.", () -> a_2.a(context, null, null, null));
            refused("AdRequest cannot be null.", () -> a_2.a(context, "ad-unit", null, null));
            refused("LoadCallback cannot be null.", () -> a_2.a(context, "ad-unit", request, null));
            assertTrue(loaders.constructed().isEmpty());
        }
    }

    private static void refused(String message, ThrowingRunnable load) {
        assertEquals(message, assertThrows(NullPointerException.class, load).getMessage());
    }
}
