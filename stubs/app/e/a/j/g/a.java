// Stand-in for io.reactivex.internal.schedulers.ComputationScheduler under its shortened name e.a.j.g.a: it
// hands on to RxJava's shared computation scheduler, Schedulers.computation().
package e.a.j.g;

import io.reactivex.schedulers.Schedulers;

public final class a extends e.a.e_2 {

    public a() {
        super(Schedulers.computation());
    }
}
