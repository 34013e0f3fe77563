/*
 * Connects ExpressSearchAddressFragment's view fields to the layout views with matching ids, and
 * routes clicks on the search icon to onSearchClick. unbind reverses this by clearing the fields
 * and removing the click handler.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;

public class ExpressSearchAddressFragment_ViewBinding implements Unbinder {
    private ExpressSearchAddressFragment target;

    private View viewSearch;

    /**
     * Each lookup fails with an exception naming the field if its id is missing from source or the
     * view has the wrong type.
     */
    public ExpressSearchAddressFragment_ViewBinding(final ExpressSearchAddressFragment target, View source) {
        this.target = target;

        View view;
        target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
        target.mSearchLocation = Utils.findRequiredViewAsType(source, R.id.etLocation, "field 'mSearchLocation'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'mSearch' and method 'onSearchClick'");
        target.mSearch = Utils.castView(view, R.id.ivSearch, "field 'mSearch'", ImageView.class);
        // The search view is kept so unbind can detach its click listener.
        viewSearch = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so one tap starts only one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSearchClick();
            }
        });
        target.mSearchResult = Utils.findRequiredViewAsType(source, R.id.lvSearchResult, "field 'mSearchResult'", ListView.class);
        target.mNoResult = Utils.findRequiredViewAsType(source, R.id.tvNoResult, "field 'mNoResult'", TextView.class);
    }

    @Override
    public void unbind() {
        ExpressSearchAddressFragment target = this.target;
        // Unbinding works only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOverlayBackButton = null;
        target.mSearchLocation = null;
        target.mSearch = null;
        target.mSearchResult = null;
        target.mNoResult = null;

        // Detaching the listener stops the view from keeping a reference to the fragment after
        // unbind.
        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
