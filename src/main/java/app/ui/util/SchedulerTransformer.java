package app.ui.util;

import e.a.e_2;
import e.a.j.e.a.h;
import e.a.j.e.a.k;
import e.a.j.e.a.l;

/**
 * Applies the app's standard scheduler setup to a reactive source.
 */
public class SchedulerTransformer {

    public static SchedulerTransformer instance;

    // chains subscribeOn, observeOn and unsubscribeOn onto the source
    public <T> e.a.b_2<T> applySchedulers(e.a.b_2<T> source) {
        e_2 subscribeScheduler = e.a.l.a.a_4;
        // Each scheduler is checked for null before use so a missing one fails here with a clear
        // message.
        e.a.j.b.b_2.a(subscribeScheduler, "scheduler is null");
        k subscribeOn = new k<>(source, subscribeScheduler);
        e_2 observeScheduler = e.a.f.a.a.a_4;
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        int bufferSize = e.a.a.a;
        e.a.j.b.b_2.a(observeScheduler, "scheduler is null");
        e.a.j.b.b_2.b(bufferSize, "bufferSize");
        // The boolean false means errors are not delayed behind queued items; bufferSize is
        // checked as positive first.
        h observeOn = new h<>(subscribeOn, observeScheduler, false, bufferSize);
        e_2 unsubscribeScheduler = e.a.l.a.b;
        e.a.j.b.b_2.a(unsubscribeScheduler, "scheduler is null");
        // Unsubscription runs on its own scheduler, separate from subscription and observation.
        return new l<>(observeOn, unsubscribeScheduler);
    }

    public static SchedulerTransformer getInstance() {
        if(instance == null) {
            instance = new SchedulerTransformer();
        }

        return instance;
    }
}
