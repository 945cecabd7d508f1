// Stand-in for io.reactivex.disposables.Disposable under its shortened name e.a.g.b_2, with its
// shortened member c = dispose.
package e.a.g;

public interface b_2 {

    void c();
}
