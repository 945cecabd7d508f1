// Stand-in for io.reactivex.internal.util.AppendOnlyLinkedArrayList under its shortened name
// e.a.j.h.a, with its shortened members a = capacity, b = head, a(T) = add. Each chunk holds
// capacity values; its last slot links to the next chunk.
package e.a.j.h;

public class a<T> {

    public final int a;

    public final Object[] b;

    private Object[] tail;

    private int offset;

    public a(int capacity) {
        this.a = capacity;
        this.b = new Object[capacity + 1];
        this.tail = b;
    }

    public void a(T value) {
        int o = offset;
        if (o == a) {
            Object[] next = new Object[a + 1];
            tail[a] = next;
            tail = next;
            o = 0;
        }
        tail[o] = value;
        offset = o + 1;
    }
}
