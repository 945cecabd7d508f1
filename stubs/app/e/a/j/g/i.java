// Stand-in for io.reactivex.internal.schedulers.SingleScheduler under its shortened name e.a.j.g.i: it
// hands on to RxJava's shared single scheduler, Schedulers.single().
package e.a.j.g;

import io.reactivex.schedulers.Schedulers;

public final class i extends e.a.e_2 {

    public i() {
        super(Schedulers.single());
    }
}
