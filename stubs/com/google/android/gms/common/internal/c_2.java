// Stand-in for Play services' client base, which gives the service it is connected to.
package com.google.android.gms.common.internal;

public abstract class c_2 {
    public abstract Object C();
}
