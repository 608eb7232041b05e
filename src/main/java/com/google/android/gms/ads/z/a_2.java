/*
 * Declares an abstract ad type whose subclasses take a content callback, an immersive-mode flag
 * and an Activity to act on, plus a static loader that hands loading to a newly built z60 object.
 */
package com.google.android.gms.ads.z;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.k;
import com.google.android.gms.common.internal.n;
import com.google.android.gms.internal.ads.z60;

public abstract class a_2 {
  public abstract void b(k contentCallback);
  
  public abstract void c(boolean immersiveMode);
  
  public abstract void d(@RecentlyNonNull Activity activity);
  
  public static void a(@RecentlyNonNull Context context, @RecentlyNonNull String adUnitId, @RecentlyNonNull f request, @RecentlyNonNull b_2 loadCallback) {
    n.i(context, "Context cannot be null.");
    n.i(adUnitId, "AdUnitId cannot be null.");
    n.i(request, "AdRequest cannot be null.");
    n.i(loadCallback, "LoadCallback cannot be null.");
    // Loading starts only after each of the four arguments has been passed to n.i with its own
    // message; the request goes on as request.a(), not as the object itself.
    new z60<>(context, adUnitId).e(request.a(), loadCallback);
  }
}
