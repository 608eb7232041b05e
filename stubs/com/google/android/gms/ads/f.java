// Stand-in for the ads SDK's ad request and its builder. The builder takes no options here.
package com.google.android.gms.ads;

public class f {
    private f() {
    }

    /** What the ad loader takes: the request itself, since it carries no other data here. */
    public f a() {
        return this;
    }

    public static class a_2 {
        public f c() {
            return new f();
        }
    }
}
