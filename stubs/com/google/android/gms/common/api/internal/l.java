// Stand-in for Play services' remote call: run against a client, it completes a task source.
package com.google.android.gms.common.api.internal;

public interface l {
    void a(Object client, Object taskSource);
}
