// Stand-in for android.arch.lifecycle 1.1.1 (not on Maven Central), with the members the support library calls.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {

    private final List<Observer<? super T>> observers = new ArrayList<>();
    private T value;

    /**
     * The owner is ignored in this stub; Android's LiveData delivers only while the owner's
     * lifecycle is started.
     */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        observers.add(observer);
        if (observers.size() == 1) {
            onActive();
        }
        if (value != null) {
            observer.onChanged(value);
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        if (observers.remove(observer) && observers.isEmpty()) {
            onInactive();
        }
    }

    public boolean hasActiveObservers() {
        return !observers.isEmpty();
    }

    protected void setValue(T value) {
        this.value = value;
        for (Observer<? super T> observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }

    protected void postValue(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    public T getValue() {
        return value;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
