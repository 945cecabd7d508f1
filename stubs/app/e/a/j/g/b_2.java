// Stand-in for io.reactivex.internal.schedulers.IoScheduler under its shortened name e.a.j.g.b_2: it
// hands on to RxJava's shared io scheduler, Schedulers.io().
package e.a.j.g;

import io.reactivex.schedulers.Schedulers;

public final class b_2 extends e.a.e_2 {

    public b_2() {
        super(Schedulers.io());
    }
}
