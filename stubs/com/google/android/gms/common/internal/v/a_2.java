// Stand-in for the telemetry service of the Play services app, which is not here: it keeps the
// telemetry data it is given.
package com.google.android.gms.common.internal.v;

import com.google.android.gms.common.internal.q;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<q> logged = new ArrayList<>();

    public void g2(q data) {
        logged.add(data);
    }
}
