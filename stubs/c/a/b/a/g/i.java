// Stand-in for Play services' task completion source.
package c.a.b.a.g;

public class i<T> {
    private boolean complete;
    private T result;

    /** Completes the task with the result. */
    public void c(T result) {
        this.result = result;
        this.complete = true;
    }
}
