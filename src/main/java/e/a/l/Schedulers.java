/*
 * Creates the default RxJava schedulers when the class is first loaded. The static block passes
 * one callable per scheduler kind to RxJavaPlugins and keeps the computation and IO results in
 * public fields. Each callable returns the DEFAULT of its nested holder class, so a scheduler is
 * built when its holder is first read, which here happens inside call().
 */
package e.a.l;

import io.reactivex.Scheduler;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class Schedulers {
    public static final Scheduler COMPUTATION;
    public static final Scheduler IO;


    public Schedulers() {
    }

    static {
        // RxJavaPlugins either calls the callable itself or hands it to an installed init hook,
        // and only a call to it loads the matching holder class.
        Callable callable = new SingleTask();
        // Each callable is checked for null before RxJavaPlugins turns it into a scheduler.
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        // The result for SingleTask is discarded; only the computation and IO schedulers are kept
        // in fields.
        RxJavaPlugins.initSingleScheduler(callable);
        callable = new ComputationTask();
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        // COMPUTATION and IO keep whatever RxJavaPlugins returns, which can be a hook's
        // replacement rather than the holder's DEFAULT.
        COMPUTATION = RxJavaPlugins.initComputationScheduler(callable);
        callable = new IOTask();
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        IO = RxJavaPlugins.initIoScheduler(callable);
        // reading the instance makes sure TrampolineScheduler is initialized
        TrampolineScheduler instance = TrampolineScheduler.instance();
        callable = new NewThreadTask();
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        RxJavaPlugins.initNewThreadScheduler(callable);
    }

    /**
     * The JVM initializes a nested class on first use, so each holder defers building its
     * scheduler until DEFAULT is read.
     */
    public static final class SingleHolder {
        public static final Scheduler DEFAULT = new SingleScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler DEFAULT = new ComputationScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler DEFAULT = new IoScheduler();
    }

    public static final class NewThreadHolder {
        public static final Scheduler DEFAULT = new NewThreadScheduler();
    }

    /**
     * The tasks just return their holder's DEFAULT, so repeated calls yield the same instance.
     */
    public static final class SingleTask implements Callable<Scheduler> {
        public SingleTask() {
        }

        @Override
        public Scheduler call() {
            return SingleHolder.DEFAULT;
        }
    }

    public static final class ComputationTask implements Callable<Scheduler> {
        public ComputationTask() {
        }

        @Override
        public Scheduler call() {
            return ComputationHolder.DEFAULT;
        }
    }

    public static final class IOTask implements Callable<Scheduler> {
        public IOTask() {
        }

        @Override
        public Scheduler call() {
            return IoHolder.DEFAULT;
        }
    }

    public static final class NewThreadTask implements Callable<Scheduler> {
        public NewThreadTask() {
        }

        @Override
        public Scheduler call() {
            return NewThreadHolder.DEFAULT;
        }
    }
}
