// Stand-in for io.reactivex.internal.schedulers.TrampolineScheduler under its shortened name
// e.a.j.g.j, with its shortened field a = the shared instance; it hands on to
// TrampolineScheduler.instance().
package e.a.j.g;

import io.reactivex.internal.schedulers.TrampolineScheduler;

public final class j extends e.a.e_2 {

    public static final j a = new j();

    private j() {
        super(TrampolineScheduler.instance());
    }
}
