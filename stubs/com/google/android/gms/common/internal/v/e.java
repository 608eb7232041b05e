// Stand-in for Play services' telemetry client. It holds the stand-in telemetry service.
package com.google.android.gms.common.internal.v;

public class e {
    private final a_2 service = new a_2();

    public a_2 C() {
        return service;
    }
}
