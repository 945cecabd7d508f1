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

/**
 * Builds the shared scheduler instances once, when this class is first loaded.
 */
public final class a {
    public static final Scheduler a_4;
    public static final Scheduler b;


    public a() {
    }

    static {
        Callable callable = new h();
        // Each callable is checked for null before RxJavaPlugins turns it into a scheduler.
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        // The result for h is discarded; only the schedulers from b_2 and c_2 are kept in fields.
        RxJavaPlugins.initSingleScheduler(callable);
        callable = new b_2();
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        a_4 = RxJavaPlugins.initComputationScheduler(callable);
        callable = new c_2();
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        b = RxJavaPlugins.initIoScheduler(callable);
        // reading the instance makes sure TrampolineScheduler is initialized
        TrampolineScheduler instance = TrampolineScheduler.instance();
        callable = new f_2();
        ObjectHelper.requireNonNull(callable, "Scheduler Callable can't be null");
        RxJavaPlugins.initNewThreadScheduler(callable);
    }

    /**
     * Holder classes: each scheduler is created only when its holder is first used by one of the
     * callables below.
     */
    public static final class g_2 {
        public static final Scheduler a = new SingleScheduler();
    }

    public static final class a_2 {
        public static final Scheduler a = new ComputationScheduler();
    }

    public static final class d_2 {
        public static final Scheduler a = new IoScheduler();
    }

    public static final class e_2 {
        public static final Scheduler a = new NewThreadScheduler();
    }

    public static final class h implements Callable<Scheduler> {
        public h() {
        }

        @Override
        public Scheduler call() {
            return g_2.a;
        }
    }

    public static final class b_2 implements Callable<Scheduler> {
        public b_2() {
        }

        @Override
        public Scheduler call() {
            return a_2.a;
        }
    }

    public static final class c_2 implements Callable<Scheduler> {
        public c_2() {
        }

        @Override
        public Scheduler call() {
            return d_2.a;
        }
    }

    public static final class f_2 implements Callable<Scheduler> {
        public f_2() {
        }

        @Override
        public Scheduler call() {
            return e_2.a;
        }
    }
}
