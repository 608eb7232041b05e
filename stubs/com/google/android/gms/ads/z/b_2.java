// Stand-in for the ads SDK's interstitial load callback: a type with nothing called on it here.
package com.google.android.gms.ads.z;

public abstract class b_2 {
}
