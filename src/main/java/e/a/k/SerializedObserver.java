/*
 * Wraps one Observer so that onNext, onError and onComplete coming from several threads reach it
 * one at a time. The first thread to arrive claims the emitter flag e_4 under the lock and calls
 * downstream outside the lock. Threads that arrive meanwhile append their events to a queue and
 * return at once instead of blocking. After each onNext, the claiming thread keeps delivering
 * queued batches before it gives up the flag. The wrapper is also the Disposable handed
 * downstream, so dispose and isDisposed go to the upstream d.
 */
package e.a.k;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

public final class SerializedObserver<T> implements Observer<T>, Disposable {
    // receives the serialized events
    public final Observer<? super T> b;
    // when false, a queued error takes the first queue slot
    public final boolean c_4;
    // upstream disposable
    public Disposable d;
    // true while a thread is emitting
    public boolean e_4;
    // events queued while another thread emits
    public e.a.j.h.a<Object> f;
    // set once a terminal event has arrived
    public volatile boolean g;

    /**
     * Sets c_4 to false, which selects the q.b[0] branch in onError.
     */
    public SerializedObserver(Observer<? super T> actual) {
        this.b = actual;
        this.c_4 = false;
    }

    @Override
    public void onSubscribe(Disposable s) {
        // DisposableHelper.validate accepts s only when it is non-null and no upstream is stored
        // yet, so a second onSubscribe is refused.
        if (DisposableHelper.validate(this.d, s)) {
            this.d = s;
            // Downstream receives this wrapper rather than s, so its dispose and isDisposed calls
            // reach d through the methods below.
            this.b.onSubscribe(this);
        }

    }

    @Override
    public void onNext(T t) {
        if (!this.g) {
            // A null item becomes an error: the upstream is cancelled first, then onError delivers
            // the exception through the same serialized path.
            if (t == null) {
                this.d.dispose();
                this.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            } else {
                synchronized(this) {
                    // Checked again under the lock because a terminal event may have set g after
                    // the unsynchronized check above.
                    if (this.g) {
                        return;
                    }

                    // Another thread is emitting, so the item is queued for that thread to
                    // deliver. For example, thread B's item x goes into a new queue of capacity 4
                    // and B returns while thread A is still inside downstream onNext.
                    if (this.e_4) {
                        e.a.j.h.a<Object> q;
                        if ((q = this.f) == null) {
                            q = new e.a.j.h.a(4);
                            this.f = q;
                        }

                        q.a(t);
                        return;
                    }

                    // This thread now owns emission; the downstream call below runs without the
                    // lock so other threads can keep queuing.
                    this.e_4 = true;
                }

                this.b.onNext(t);

                // drain the queued events until it is empty or a terminal event was delivered
                boolean terminated;
                do {
                    e.a.j.h.a<Object> q;
                    // Detaching the queue under the lock lets producers start a fresh one while
                    // this batch is delivered outside the lock. Clearing e_4 in the same critical
                    // section that sees no queue means no item queued before that point is left
                    // undelivered.
                    synchronized(this) {
                        if ((q = this.f) == null) {
                            this.e_4 = false;
                            return;
                        }

                        this.f = null;
                    }

                    terminated = false;
                    Observer<? super T> actual = this.b;
                    // q.a is the number of item slots in each array of the queue, and q.b is its
                    // first array.
                    Object[] chunk = q.b;
                    int capacity = q.a;
                    chunks:
                    while (chunk != null) {
                        for (int index = 0; index < capacity; index++) {
                            Object item = chunk[index];
                            // A null slot ends the filled items of this array; the loop then moves
                            // on through the link slot.
                            if (item == null) {
                                break;
                            }

                            // A terminal item stops the whole drain and leaves e_4 set, so no
                            // thread starts emitting again afterwards.
                            if (item == NotificationLite.COMPLETE) {
                                actual.onComplete();
                                terminated = true;
                                break chunks;
                            } else if (item instanceof e.a.j.h.d_2.b_2) {
                                actual.onError(((e.a.j.h.d_2.b_2) item).b);
                                terminated = true;
                                break chunks;
                            } else if (item instanceof e.a.j.h.d_2.a) {
                                actual.onSubscribe(((e.a.j.h.d_2.a) item).b);
                            } else {
                                actual.onNext((T) item);
                            }
                        }

                        // the last slot links to the next chunk
                        chunk = (Object[]) chunk[capacity];
                    }
                } while(!terminated);

            }
        }
    }

    @Override
    public void onError(Throwable t) {
        // After a terminal event, further errors go to the global RxJavaPlugins handler rather
        // than downstream.
        if (this.g) {
            RxJavaPlugins.onError(t);
        } else {
            boolean reportNow;
            synchronized(this) {
                if (this.g) {
                    reportNow = true;
                } else {
                    // While another thread emits, g is set at once so later calls stop at their
                    // first check, and the error waits in the queue for that thread's drain.
                    if (this.e_4) {
                        this.g = true;
                        e.a.j.h.a<Object> q;
                        if ((q = this.f) == null) {
                            q = new e.a.j.h.a(4);
                            this.f = q;
                        }

                        e.a.j.h.d_2.b_2 err = new e.a.j.h.d_2.b_2(t);
                        if (this.c_4) {
                            q.a(err);
                        } else {
                            // Stores the error directly in index 0 of the queue's first array
                            // instead of appending it.
                            q.b[0] = err;
                        }

                        return;
                    }

                    // Claims emission and marks the stream terminated in one step; e_4 is never
                    // cleared after this, so nothing else reaches downstream.
                    this.g = true;
                    this.e_4 = true;
                    reportNow = false;
                }
            }

            // Both reports run after the lock is released.
            if (reportNow) {
                RxJavaPlugins.onError(t);
            } else {
                this.b.onError(t);
            }
        }

    }

    @Override
    public void onComplete() {
        if (!this.g) {
            synchronized(this) {
                if (this.g) {
                    return;
                }

                // Here only the COMPLETE marker is queued and g stays unchanged; the emitting
                // thread's drain delivers onComplete.
                if (this.e_4) {
                    e.a.j.h.a<Object> q;
                    if ((q = this.f) == null) {
                        q = new e.a.j.h.a(4);
                        this.f = q;
                    }

                    q.a(NotificationLite.COMPLETE);
                    return;
                }

                this.g = true;
                this.e_4 = true;
            }

            this.b.onComplete();
        }

    }

    @Override
    public void dispose() {
        // Requires onSubscribe to have stored d first; before that d is null.
        this.d.dispose();
    }

    @Override
    public boolean isDisposed() {
        return this.d.isDisposed();
    }
}
