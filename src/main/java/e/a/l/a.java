package e.a.l;

import c.t.b0;

import e.a.j.g.i;
import e.a.j.g.j;

import java.util.concurrent.Callable;

/**
 * Builds the shared scheduler instances once, when this class is first loaded.
 */
public final class a {
    public static final e.a.e_2 a_4;
    public static final e.a.e_2 b;


    public a() {
    }

    static {
        Callable callable = new h();
        // Each callable is checked for null before b0.b turns it into a scheduler.
        e.a.j.b.b_2.a(callable, "Scheduler Callable can't be null");
        // The result for h is discarded; only the schedulers from b_2 and c_2 are kept in fields.
        b0.b(callable);
        callable = new b_2();
        e.a.j.b.b_2.a(callable, "Scheduler Callable can't be null");
        a_4 = b0.b(callable);
        callable = new c_2();
        e.a.j.b.b_2.a(callable, "Scheduler Callable can't be null");
        b = b0.b(callable);
        // reading the field makes sure j is initialized
        j instance = j.a;
        callable = new f_2();
        e.a.j.b.b_2.a(callable, "Scheduler Callable can't be null");
        b0.b(callable);
    }

    /**
     * Holder classes: each scheduler is created only when its holder is first used by one of the
     * callables below.
     */
    public static final class g_2 {
        public static final e.a.e_2 a = new i();
    }

    public static final class a_2 {
        public static final e.a.e_2 a = new e.a.j.g.a();
    }

    public static final class d_2 {
        public static final e.a.e_2 a = new e.a.j.g.b_2();
    }

    public static final class e_2 {
        public static final e.a.e_2 a = new e.a.j.g.c_2();
    }

    public static final class h implements Callable<e.a.e_2> {
        public h() {
        }

        @Override
        public e.a.e_2 call() {
            return g_2.a;
        }
    }

    public static final class b_2 implements Callable<e.a.e_2> {
        public b_2() {
        }

        @Override
        public e.a.e_2 call() {
            return a_2.a;
        }
    }

    public static final class c_2 implements Callable<e.a.e_2> {
        public c_2() {
        }

        @Override
        public e.a.e_2 call() {
            return d_2.a;
        }
    }

    public static final class f_2 implements Callable<e.a.e_2> {
        public f_2() {
        }

        @Override
        public e.a.e_2 call() {
            return e_2.a;
        }
    }
}
