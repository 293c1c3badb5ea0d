// Stand-in for android.arch.lifecycle 1.1.1 (not on Maven Central), with the members the support library calls.
package android.arch.lifecycle;

public class ViewModelProvider {

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        // Android's provider prefixes this key and rejects local or anonymous classes.
        String key = modelClass.getName();
        ViewModel viewModel = store.get(key);
        if (!modelClass.isInstance(viewModel)) {
            viewModel = factory.create(modelClass);
            store.put(key, viewModel);
        }
        return (T) viewModel;
    }
}
