// Stand-in for io.reactivex.internal.disposables.DisposableHelper under its shortened name
// e.a.j.a.b_2, with its shortened member d = validate; errors go to RxJavaPlugins.onError.
package e.a.j.a;

import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.plugins.RxJavaPlugins;

public final class b_2 {

    private b_2() {
    }

    /**
     * True if next may be taken: next must not be null and current must still be unset; a second
     * disposable is disposed and reported.
     */
    public static boolean d(e.a.g.b_2 current, e.a.g.b_2 next) {
        if (next == null) {
            RxJavaPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.c();
            RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
            return false;
        }
        return true;
    }
}
