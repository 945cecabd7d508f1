// Stand-in for io.reactivex.Observer under its shortened name e.a.d_2, with its shortened
// members: g = onSubscribe, f = onNext, e = onError, b = onComplete.
package e.a;

public interface d_2<T> {

    void g(e.a.g.b_2 d);

    void f(T t);

    void e(Throwable t);

    void b();
}
