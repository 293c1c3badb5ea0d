// Stand-in for android.arch.lifecycle 1.1.1 (not on Maven Central), with the members the support library calls.
package android.arch.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
