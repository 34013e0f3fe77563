/*
 * Carries a named view model event with an optional Bundle payload, such as an error with its
 * exception. The one-argument constructor leaves the Bundle null.
 */
package com.talterio.android.hktvmall.ui.viewmodel.event;

import android.os.Bundle;

public class ViewModelEvent {
    private String mName;
    private Bundle mBundle;

    public ViewModelEvent(String name) {
        mName = name;
    }

    public ViewModelEvent(String name, Bundle bundle) {
        mName = name;
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        // Prints only the name; the Bundle contents are left out.
        return "ViewModelEvent{" +
                "mName='" + mName + '\'' +
                '}';
    }
}
