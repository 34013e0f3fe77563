package com.salesforce.android.cases.ui.internal.features.shared.manager;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.salesforce.android.cases.ui.CaseUIClient;
import com.salesforce.android.cases.ui.internal.features.shared.BasePresenter;
import com.salesforce.android.cases.ui.internal.features.shared.provider.PresenterProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Creates and manages the Presenters by using {@link PresenterProvider}s.
 */
public class PresenterManager {

    /** The list of suppliers to create {@link BasePresenter}s based on a given {@link CaseUIClient}. */
    private List<PresenterProvider> providers;
    /** The cache of all created presenters by the manager. */
    private SparseArrayCompat<BasePresenter> presenters;

    /**
     * Creates and manages the Presenters.
     *
     * @param areasProviders suppliers for {@link BasePresenter}s
     * @return a new {@link PresenterManager}
     */
    public static PresenterManager create(@NonNull PresenterProvider... areasProviders) {
        // Provider order is the varargs order, and getPresenter picks the first match.
        return new PresenterManager(Arrays.asList(areasProviders));
    }

    private PresenterManager(@NonNull List<PresenterProvider> presenterProviders) {
        providers = Collections.unmodifiableList(presenterProviders);
        // Initial capacity of one slot per provider.
        presenters = new SparseArrayCompat<>(presenterProviders.size());
    }

    /**
     * Return or create a new instance (not a singleton) of a {@link BasePresenter} based on the cached instance or
     * the given {@link CaseUIClient}.
     * <p>
     * This method assumes that the result of calling {@link PresenterProvider#canProvide(Class)} is sufficient for
     * determining whether a {@link PresenterProvider} is capable of creating a presenter for a given {@link BasePresenter} class.
     * <p>
     * If a presenter is already in the cache, then return that instance. If not then iterate through the suppliers
     * and find the first supplier that can provide the class. If no such supplier is found then an
     * {@link IllegalStateException} is thrown; otherwise the supplier creates a presenter, which is cached and returned.
     * For more information on the latter functionality see {@link PresenterProvider#create(CaseUIClient)}.
     *
     * @param uiClient       a reference to the main SDK entry point
     * @param presenterClass the class of the Presenter
     * @param <P>            the generic type/instance of the {@link BasePresenter}
     * @return a new or cached representation of the presenter
     */
    @NonNull
    public <P> P getPresenter(@NonNull CaseUIClient uiClient, @NonNull Class<? extends BasePresenter> presenterClass) {
        // The cache is keyed by the class's hashCode rather than the class itself.
        BasePresenter presenter = getPresenterFromCache(presenterClass);

        if (presenter == null) {
            // Only the first provider whose canProvide returns true is asked to create the
            // presenter.
            for (PresenterProvider pp : providers) {
                if (pp.canProvide(presenterClass)) {
                    // Create a new presenter and throw it into the map
                    presenter = pp.create(uiClient);
                    presenters.put(presenterClass.hashCode(), presenter);
                    break;
                }
            }
        }

        // Reached when no provider claims the class; it would also be reached if a provider's
        // create returned null.
        if (presenter == null) {
            throw new IllegalStateException("Could not create a presenter for the class " + presenterClass.getCanonicalName() + ".");
        }

        // Unchecked cast: the caller's P must match the type the provider actually creates.
        return (P) presenter;
    }

    /**
     * Destroy the {@link BasePresenter}. If it is found in the cache then destroy.
     *
     * @param presenterClass the class of the Presenter
     */
    public void destroyPresenter(@NonNull Class<? extends BasePresenter> presenterClass) {
        // Destroys the cached presenter, if any, before removing it so it can release its
        // resources.
        BasePresenter presenter = presenters.get(presenterClass.hashCode());
        if (presenter != null) {
            presenter.destroy();
        }
        // Removing a key that is absent changes nothing, so calling this twice is harmless.
        presenters.remove(presenterClass.hashCode());
    }

    private BasePresenter getPresenterFromCache(Class<? extends BasePresenter> presenterClass) {
        return presenters.get(presenterClass.hashCode(), (BasePresenter) null);
    }
}
