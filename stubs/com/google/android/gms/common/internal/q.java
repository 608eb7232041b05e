// Stand-in for Play services' telemetry data: a type with nothing called on it here.
package com.google.android.gms.common.internal;

public class q {
}
