/*
 * Connects the search result screen to its views. The constructor finds each child of the root by
 * id and fills the fragment's view fields. It routes taps on the search keyword, sort, filter,
 * clear filter, back to top and report no result views to the matching fragment methods. unbind
 * undoes all of this once, clearing the fields first and then each stored view's listener. The
 * report view is only clickable and has no field on the fragment, so the reference stored here is
 * unbind's only handle on it.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LabelFilterView;

public class AlgoliaSearchResultFragment_ViewBinding implements Unbinder {
    private AlgoliaSearchResultFragment target;
    /**
     * One entry per clickable view, kept outside the fragment's fields so each listener can still
     * be detached after those fields are nulled.
     */
    private View searchKeywordClick;
    private View sortBtnClick;
    private View filterBtnClick;
    private View clearFilterBtnClick;
    private View backToTopClick;
    private View reportNoResultClick;

    public AlgoliaSearchResultFragment_ViewBinding(final AlgoliaSearchResultFragment target, View source) {
        this.target = target;

        View view;
        // Found once and used for both the field and the click handler; the quoted text names both
        // so a missing id reports which binding failed.
        view = Utils.findRequiredView(source, R.id.etSearchKeyword, "field 'mSearchKeywordTv' and method 'goToSearchPanel'");
        target.mSearchKeywordTv = Utils.castView(view, R.id.etSearchKeyword, "field 'mSearchKeywordTv'", TextView.class);
        searchKeywordClick = view;
        // Debounced, so a tap arriving before the previous one is handled is dropped; the same
        // holds for the other five click bindings.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.goToSearchPanel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sort, "field 'mSortBtn' and method 'openSortPanel'");
        target.mSortBtn = Utils.castView(view, R.id.btn_sort, "field 'mSortBtn'", Button.class);
        sortBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.openSortPanel();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_filter, "field 'mFilterBtn' and method 'openFilterPanel'");
        target.mFilterBtn = Utils.castView(view, R.id.btn_filter, "field 'mFilterBtn'", Button.class);
        filterBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.openFilterPanel();
            }
        });
        target.mProductRv = Utils.findRequiredViewAsType(source, R.id.rvSearchProduct, "field 'mProductRv'", RecyclerView.class);
        target.mNoSearchResultBlock = Utils.findRequiredView(source, R.id.vNoSearchResult, "field 'mNoSearchResultBlock'");
        // Several no-result views are bound as plain Views, so no class check is made on them.
        target.mflEverutsWeb = Utils.findRequiredView(source, R.id.flEverutsWeb, "field 'mflEverutsWeb'");
        target.mNoResultKeywordSuggestion = Utils.findRequiredView(source, R.id.llKeywordSuggestion, "field 'mNoResultKeywordSuggestion'");
        target.mNoResultFilterSuggestion = Utils.findRequiredView(source, R.id.llFilterSuggestion, "field 'mNoResultFilterSuggestion'");
        view = Utils.findRequiredView(source, R.id.btnClearFilter, "field 'mClearFilterBtn' and method 'clearFilter'");
        target.mClearFilterBtn = view;
        clearFilterBtnClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.clearFilter();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBackToTop, "field 'mBackToTop' and method 'backToTop'");
        target.mBackToTop = view;
        backToTopClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.backToTop();
            }
        });
        target.lfView = Utils.findRequiredViewAsType(source, R.id.lfView, "field 'lfView'", LabelFilterView.class);
        target.vTopDivider = Utils.findRequiredView(source, R.id.vTopDivider, "field 'vTopDivider'");
        // Only a click handler is bound here; the fragment keeps no field for this view.
        view = Utils.findRequiredView(source, R.id.tvReportNoResult, "method 'reportNoResult'");
        reportNoResultClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.reportNoResult();
            }
        });
    }

    public void unbind() {
        AlgoliaSearchResultFragment target = this.target;
        // A second call throws because target is nulled right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchKeywordTv = null;
        target.mSortBtn = null;
        target.mFilterBtn = null;
        target.mProductRv = null;
        target.mNoSearchResultBlock = null;
        target.mflEverutsWeb = null;
        target.mNoResultKeywordSuggestion = null;
        target.mNoResultFilterSuggestion = null;
        target.mClearFilterBtn = null;
        target.mBackToTop = null;
        target.lfView = null;
        target.vTopDivider = null;

        // Each listener is detached before its reference is dropped; dropping the reference first
        // would leave the view holding a listener that captures the fragment.
        this.searchKeywordClick.setOnClickListener(null);

        this.searchKeywordClick = null;
        this.sortBtnClick.setOnClickListener(null);

        this.sortBtnClick = null;
        this.filterBtnClick.setOnClickListener(null);

        this.filterBtnClick = null;
        this.clearFilterBtnClick.setOnClickListener(null);

        this.clearFilterBtnClick = null;
        this.backToTopClick.setOnClickListener(null);

        this.backToTopClick = null;
        this.reportNoResultClick.setOnClickListener(null);

        this.reportNoResultClick = null;
    }
}
