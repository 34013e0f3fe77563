/*
 * Builds a search-panel keyword row. createViews inflates the row layout, looks up its header,
 * icons, text parts, divider, show-more labels and store list, and keeps them in public fields
 * that callers set directly. The holder View itself is not drawn; callers add the view that
 * createViews returns. Every field except mContext stays null until createViews runs, so it must
 * be called before any field is used.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.R;

public class SearchPanelKeywordListItem extends View {
    Context mContext;
    public HKTVTextView mHeaderView;
    public ImageView mLeftIcon;
    public ImageView mLeftStoreLogo;
    public HKTVTextView mTextview;
    public HKTVTextView mAdPrefix;
    public HKTVTextView mAdCatName;
    public HKTVTextView mAdCatSuffix;
    public RelativeLayout mrlBottom, mRLHeaderViewLarge;
    public View mVLine;
    public TextView mShowMoreLabel, mBusinessShowMoreLabel;
    public RecyclerView mRVStoreList;

    public SearchPanelKeywordListItem(Context context) {
        super(context);
        this.mContext = context;
    }


    /**
     * Each call inflates a new row and overwrites all the fields, so after a second call they
     * point at the views of the latest row only.
     */
    public View createViews() {
        LayoutInflater inflater = (LayoutInflater)
                this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.element_search_panel_keyword_list_cell, null);

        this.mHeaderView = view.findViewById(R.id.search_panel_keyword_list_item_header);

        // The icon and store logo are searched only under flLeftImageContainer, so both must sit
        // inside that container in the layout; if the container is missing, the next line throws
        // NullPointerException.
        FrameLayout frameLayout = view.findViewById(R.id.flLeftImageContainer);
        this.mLeftIcon = frameLayout.findViewById(R.id.search_panel_keyword_list_item_icon);
        this.mLeftStoreLogo = frameLayout.findViewById(R.id.search_panel_keyword_list_item_store_logo);
        this.mTextview = view.findViewById(R.id.search_panel_keyword_list_item_text);
        this.mAdPrefix = view.findViewById(R.id.search_panel_keyword_list_item_ad_prefix);
        this.mAdCatName = view.findViewById(R.id.search_panel_keyword_list_item_ad_name);
        this.mAdCatSuffix = view.findViewById(R.id.search_panel_keyword_list_item_ad_suffix);
        this.mrlBottom = view.findViewById(R.id.search_panel_keyword_list_item_lower);
        this.mVLine = view.findViewById(R.id.search_panel_keyword_list_item_line);
        this.mShowMoreLabel = view.findViewById(R.id.tvShowMore);
        this.mBusinessShowMoreLabel = view.findViewById(R.id.tvBusinessShowMore);
        this.mRLHeaderViewLarge = view.findViewById(R.id.search_panel_heyword_list_item_header_large);
        this.mRVStoreList = view.findViewById(R.id.search_panel_keyword_list_item_store);
        return view;
    }


}
