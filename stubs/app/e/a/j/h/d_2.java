// Stand-in for the package-private notifications of io.reactivex.internal.util.NotificationLite,
// under its shortened name e.a.j.h.d_2: b_2 = ErrorNotification (field b = the error),
// a = DisposableNotification (field b = the upstream).
package e.a.j.h;

import io.reactivex.disposables.Disposable;

public final class d_2 {

    private d_2() {
    }

    /**
     * equals is identity here; in RxJava it compares the two errors.
     */
    public static final class b_2 {

        public final Throwable b;

        public b_2(Throwable error) {
            this.b = error;
        }
    }

    public static final class a {

        public Disposable b;
    }
}
