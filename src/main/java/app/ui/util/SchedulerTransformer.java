/*
 * Applies one fixed threading setup to an RxJava Observable. Subscription runs on the COMPUTATION
 * scheduler of e.a.l.Schedulers, items arrive on the Android main thread, and disposal runs on
 * that class's IO scheduler. getInstance creates one shared instance on its first call.
 */
package app.ui.util;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.ObjectHelper;

public class SchedulerTransformer {

    public static SchedulerTransformer instance;

    // chains subscribeOn, observeOn and unsubscribeOn onto the source
    public <T> Observable<T> applySchedulers(Observable<T> source) {
        Scheduler subscribeScheduler = e.a.l.Schedulers.COMPUTATION;
        ObjectHelper.requireNonNull(subscribeScheduler, "scheduler is null");
        Observable<T> subscribeOn = source.subscribeOn(subscribeScheduler);
        Scheduler observeScheduler = AndroidSchedulers.mainThread();
        if (observeScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Passing delayError false and the default buffer size matches the plain
        // observeOn(scheduler) overload: an error is passed on as soon as it arrives, ahead of
        // items still queued.
        int bufferSize = Observable.bufferSize();
        ObjectHelper.requireNonNull(observeScheduler, "scheduler is null");
        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
        Observable<T> observeOn = subscribeOn.observeOn(observeScheduler, false, bufferSize);
        Scheduler unsubscribeScheduler = e.a.l.Schedulers.IO;
        ObjectHelper.requireNonNull(unsubscribeScheduler, "scheduler is null");
        // unsubscribeOn is added last, so disposing the returned Observable runs upstream disposal
        // on the IO scheduler instead of the thread that called dispose.
        return observeOn.unsubscribeOn(unsubscribeScheduler);
    }

    public static SchedulerTransformer getInstance() {
        if(instance == null) {
            instance = new SchedulerTransformer();
        }

        return instance;
    }
}
