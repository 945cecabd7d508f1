// Stand-in for io.reactivex.internal.functions.ObjectHelper under its shortened name e.a.j.b.b_2,
// with its shortened member a = requireNonNull (handed on to the real one).
package e.a.j.b;

import io.reactivex.internal.functions.ObjectHelper;

public final class b_2 {

    private b_2() {
    }

    public static <T> T a(T object, String message) {
        return ObjectHelper.requireNonNull(object, message);
    }
}
