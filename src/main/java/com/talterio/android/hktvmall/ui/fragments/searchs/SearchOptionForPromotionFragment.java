package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;

/**
 * Options sheet of a mix-and-match promotion search: sort, filter, category and share. The
 * category option shows only when the result has categories, and the filter option says so when a
 * filter is already applied. Tapping outside the sheet closes it.
 */
public class SearchOptionForPromotionFragment extends HKTVFragment {

    private static final String GA_SCREENNAME = "";

    private boolean mHasCategory;
    private boolean mFilterSelected;
    /**
     * Nullable; each option tap checks it, so without a listener the option taps do nothing and
     * the sheet stays open.
     */
    private SearchResultFragment.PromotionOptionListener mListener;

    /** Read in onCreateView, so set before the sheet is shown. */
    public void setHasCategory(boolean hasCategory) {
        mHasCategory = hasCategory;
    }

    /** Read in onCreateView, so set before the sheet is shown. */
    public void setFilterSelected(boolean filterSelected) {
        mFilterSelected = filterSelected;
    }

    public void setListener(SearchResultFragment.PromotionOptionListener listener) {
        mListener = listener;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the view itself.
        View v = inflater.inflate(R.layout.fragment_search_option_for_promotion, container, false);
        // Taps on the options go to their own listeners and do not reach this root handler, which
        // closes the overlay.
        v.setOnClickListener(view -> ContainerUtils.S_MENUOVERLAY_CONTAINER.close());

        TextView sort = v.findViewById(R.id.tvPromotionOptionSort);
        TextView filter = v.findViewById(R.id.tvPromotionOptionFilter);
        TextView category = v.findViewById(R.id.tvPromotionOptionCategory);
        TextView share = v.findViewById(R.id.tvPromotionOptionShare);

        // Only the selected state changes the text; otherwise the layout's default label stays.
        if (mFilterSelected) {
            filter.setText(R.string.search_option_promotion_filter_selected);
        }
        // GONE rather than INVISIBLE, so the remaining options close up without a gap.
        category.setVisibility(mHasCategory ? View.VISIBLE : View.GONE);

        // The listener closes the sheet itself before opening the chosen panel.
        sort.setOnClickListener(view -> {
            if (mListener != null) mListener.onSortClick();
        });
        filter.setOnClickListener(view -> {
            if (mListener != null) mListener.onFilterClick();
        });
        category.setOnClickListener(view -> {
            if (mListener != null) mListener.onCategoryClick();
        });
        share.setOnClickListener(view -> {
            if (mListener != null) mListener.onShareClick();
        });
        return v;
    }
}
