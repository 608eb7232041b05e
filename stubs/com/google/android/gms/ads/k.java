// Stand-in for the ads SDK's full-screen content callback: a type with nothing called on it here.
package com.google.android.gms.ads;

public abstract class k {
}
