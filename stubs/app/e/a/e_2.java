// Stand-in for io.reactivex.Scheduler under its shortened name e.a.e_2: a Scheduler that hands
// every call on to the real RxJava scheduler it wraps.
package e.a;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class e_2 extends Scheduler {

    protected final Scheduler delegate;

    protected e_2(Scheduler delegate) {
        this.delegate = delegate;
    }

    @Override
    public Worker createWorker() {
        return delegate.createWorker();
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        return delegate.scheduleDirect(run, delay, unit);
    }

    @Override
    public long now(TimeUnit unit) {
        return delegate.now(unit);
    }
}
