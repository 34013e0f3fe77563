/*
 * Inflates a search-history row: createViews builds the row layout and keeps its icon and text
 * views in public fields for the caller to fill. The holder View itself is not the row; callers
 * use the view that createViews returns.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvmall.R;

public class SearchPanelHistoryListItem extends View {
    Context mContext;
    public ImageView mLeftIcon;
    public HKTVTextView mTextview;

    public SearchPanelHistoryListItem(Context context) {
        super(context);
        this.mContext = context;
    }


    public View createViews() {
        LayoutInflater inflater = (LayoutInflater)
                this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root's layout_ attributes are not applied until the caller adds
        // the row to a parent.
        View view = inflater.inflate(R.layout.element_search_panel_history_list_cell, null);

        this.mLeftIcon = view.findViewById(R.id.search_panel_history_list_item_icon);
        this.mTextview = view.findViewById(R.id.search_panel_history_list_item_text);

        return view;
    }

}
