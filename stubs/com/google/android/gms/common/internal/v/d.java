// Stand-in for Play services' telemetry logging client.
package com.google.android.gms.common.internal.v;

import c.a.b.a.g.i;

import com.google.android.gms.common.internal.q;

public class d {
    private final e client = new e();

    /** Logs the data through b_2 against this client and gives back the task source it completes. */
    public i<Void> a(q data) {
        i<Void> taskSource = new i<>();
        new b_2(data).a(client, taskSource);
        return taskSource;
    }
}
