// Stand-in for the ads SDK's generic ad loader. No ad server is here: a load is taken and nothing
// comes of it, so the callback hears of no ad.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.f;

public class z60<T> {
    private final Context context;
    private final String adUnitId;

    public z60(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /** Loads an ad for the request and reports to the callback. */
    public void e(f request, T callback) {
    }
}
