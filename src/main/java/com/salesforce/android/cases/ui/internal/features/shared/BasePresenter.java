/*
 * Presenter contract: create takes a model, start binds a view, and saveState and destroy follow
 * the lifecycle.
 */
package com.salesforce.android.cases.ui.internal.features.shared;

import androidx.annotation.NonNull;

public interface BasePresenter<T, V extends BaseView> {

    void create(T model);

    void start(@NonNull V view);

    void saveState();

    void destroy();
}
