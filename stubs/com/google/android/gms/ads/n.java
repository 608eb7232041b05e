// Stand-in for the ads SDK's entry point. There is no ad network to set up here, so starting the
// SDK is done at once and the listener is told so.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.y.b_2;
import com.google.android.gms.ads.y.c_2;

public class n {
    private n() {
    }

    /** Starts the ads SDK, then tells the listener with its status. */
    public static void a(Context context, c_2 listener) {
        // The context is ignored here, though the SDK's own start uses it.
        listener.a(new b_2());
    }
}
