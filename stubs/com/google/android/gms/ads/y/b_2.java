// Stand-in for the ads SDK's initialization status: a type with nothing called on it here.
package com.google.android.gms.ads.y;

public class b_2 {
}
