// Stand-in for Play services' telemetry client. It holds the stand-in telemetry service.
package com.google.android.gms.common.internal.v;

import com.google.android.gms.common.internal.c_2;

public class e extends c_2 {
    private final a_2 service = new a_2();

    @Override
    public a_2 C() {
        return service;
    }
}
