// Stand-in for the support library's pair of two values.
package b.f.l;

/**
 * Unlike the library's Pair, there is no equals or hashCode here, so pairs compare by identity.
 */
public class d<F, S> {
    public final F first;
    public final S second;

    private d(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> d<F, S> a(F first, S second) {
        return new d<>(first, second);
    }
}
