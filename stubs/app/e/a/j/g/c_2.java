// Stand-in for io.reactivex.internal.schedulers.NewThreadScheduler under its shortened name e.a.j.g.c_2: it
// hands on to RxJava's shared newThread scheduler, Schedulers.newThread().
package e.a.j.g;

import io.reactivex.schedulers.Schedulers;

public final class c_2 extends e.a.e_2 {

    public c_2() {
        super(Schedulers.newThread());
    }
}
