// Stand-in for Play services' precondition checks.
package com.google.android.gms.common.internal;

public final class n {
    private n() {
    }

    /** Returns the reference, or throws NullPointerException with the message when it is null. */
    public static <T> T i(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
