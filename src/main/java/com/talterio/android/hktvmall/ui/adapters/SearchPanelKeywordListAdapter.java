/*
 * Feeds a list of search suggestions into a ListView adapter and builds one recycled row per
 * suggestion, styled by the suggestion's type string. setData stores the list and decides whether
 * store rows can be expanded. getView then resets a reused row, fills it for its type, and shows a
 * section header on the first row of each run of same-typed suggestions. Store rows beyond the
 * first three positions stay collapsed until the store header is tapped, which flips the shared
 * expanded flag and redraws every row. Business store suggestions appear as a two-column grid
 * backed by a nested store adapter, and clicks are forwarded through the Listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.GridLayoutManager;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCSearchSuggestion;
import com.talterio.android.hktvlib.bg.objects.StoreDisplay;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SearchPanelKeywordListItem;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.ItemOffsetDecoration;

import java.util.Iterator;
import java.util.List;

public class SearchPanelKeywordListAdapter extends BaseAdapter {

    /**
     * Number of leading list positions whose store rows are drawn while collapsed, and the store
     * count that must be exceeded before the show more label appears.
     */
    private static final int DEFAULT_STORE_SUGGESTION_COUNT = 3;

    /**
     * Callbacks the hosting screen supplies; the query arguments receive the keyword last passed
     * to setSearchKeyword.
     */
    public interface Listener {
        void onShowAllClick(String query);
        void onRelatedStoreExpand(String query);
        void onStoreClick(StoreDisplay store);
    }

    private Context mContext;
    /**
     * Shared by all rows and flipped by the store header click; setData does not reset it, so the
     * expanded state survives a new data list.
     */
    private boolean storeSuggestionExpanded = false;
    /**
     * Passed to the show all and expand callbacks; stays empty until setSearchKeyword is called.
     */
    private String mSearchKeyword = "";
    /**
     * Recomputed by every setData call; true only when more than three store suggestions are
     * present.
     */
    private boolean mStoreSuggestionCanBeExpanded = false;
    /**
     * Gates the business store show all label, together with the suggestion's own more store flag.
     */
    private boolean mIsShowMoreLabel = true;

    public SearchPanelKeywordListAdapter(Context context){
        super();
        mContext = context;
    }
    private List<OCCSearchSuggestion> mData;

    private Listener mListener;

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows before setData is called.
        if(mData == null) return 0;
        return mData.size();
    }

    @Override
    public OCCSearchSuggestion getItem(int i) {
        // Out-of-range indices, including the -1 that getView uses to look up the previous row,
        // yield null instead of throwing.
        if(i < 0 || mData == null || mData.size() <= i) return null;
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever the data list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        SearchPanelKeywordListItem item = null;

        // Fresh rows build their views once and keep the holder in the view tag; recycled rows
        // recover that holder from the tag.
        if(convertView == null){
            item = new SearchPanelKeywordListItem(mContext);
            result = item.createViews();
            result.setTag(item);
        }else{
            result = convertView;
            item = (SearchPanelKeywordListItem) result.getTag();
        }

        // Rows are reused across types, so every view a branch below may change is first put back
        // to its default; without this a recycled store or ad row would keep its old labels, logo
        // or grid.
        item.mAdPrefix.setText("");
        item.mAdCatName.setText("");
        item.mAdCatSuffix.setText("");
        item.mrlBottom.setVisibility(View.VISIBLE);
        item.mShowMoreLabel.setVisibility(View.GONE);
        item.mBusinessShowMoreLabel.setVisibility(View.GONE);
        item.mLeftStoreLogo.setImageDrawable(null);
        item.mLeftIcon.setVisibility(View.VISIBLE);
        item.mLeftStoreLogo.setVisibility(View.GONE);
        item.mRVStoreList.setVisibility(View.GONE);
        item.mVLine.setVisibility(View.VISIBLE);
        item.mTextview.setUseHTMLFormat(false);// Disable spannable
        OCCSearchSuggestion suggestion = getItem(position);

        // Populate the text data
        if(suggestion.getType().equals("store")){
            item.mLeftIcon.setVisibility(View.GONE);
            item.mLeftStoreLogo.setVisibility(View.VISIBLE);

            // hide store rows from the fourth row onwards, unless expanded
            if (storeSuggestionExpanded || position < DEFAULT_STORE_SUGGESTION_COUNT){
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(suggestion.getStoreLogo()), item.mLeftStoreLogo);
                item.mTextview.setText(suggestion.getName());
                item.mrlBottom.setVisibility(View.VISIBLE);
                item.mVLine.setVisibility(View.VISIBLE);
            } else{
                item.mrlBottom.setVisibility(View.GONE);
                item.mVLine.setVisibility(View.GONE);
            }

        }else if (suggestion.getType().equals("business_store")){
            item.mrlBottom.setVisibility(View.GONE);
            item.mRVStoreList.setVisibility(View.VISIBLE);
            item.mVLine.setVisibility(View.GONE);

            // The nested adapter and its grid setup are created once per row view and kept when
            // the row is recycled; passing this class's simple name makes the store adapter
            // collapse its trailing empty cell.
            if (item.mRVStoreList.getAdapter() == null) {
                SearchPanelKeywordStoreListAdapter adapter = new SearchPanelKeywordStoreListAdapter(this.getClass().getSimpleName());
                adapter.setStoreListener(storeDisplay -> {
                    if (mListener != null) {
                        mListener.onStoreClick(storeDisplay);
                    }
                });
                // Two columns, with 4 dp offsets between cells.
                item.mRVStoreList.setLayoutManager(new GridLayoutManager(mContext, 2));
                item.mRVStoreList.addItemDecoration(new ItemOffsetDecoration(2, ScreenUtils.dpToPx(4), false, 0));
                item.mRVStoreList.setAdapter(adapter);
            }
            // Compares references, not contents: the store list is replaced and redrawn only when
            // the suggestion carries a different list object from the one already bound.
            if (suggestion.getStoreDisplays() != ((SearchPanelKeywordStoreListAdapter) item.mRVStoreList.getAdapter()).getList()) {
                ((SearchPanelKeywordStoreListAdapter) item.mRVStoreList.getAdapter()).updateList(suggestion.getStoreDisplays(), 0);
                item.mRVStoreList.getAdapter().notifyDataSetChanged();
            }
        }else if(suggestion.getType().equals("brand")){
            item.mLeftIcon.setImageResource(R.drawable.ic_search_brand);
            item.mTextview.setText(suggestion.getName());
        }else if(suggestion.getType().equals("keyword")){
            item.mLeftIcon.setImageResource(R.drawable.ic_search_search);
            item.mTextview.setText(suggestion.getName());
        }else if(suggestion.getType().equals("advance")){
            item.mLeftIcon.setImageResource(R.drawable.ic_search_search);
            item.mTextview.setText(suggestion.getAdCatTerm());
            // Advance rows show the term in the main text and build the category label from a
            // prefix, the category name and a suffix.
            item.mAdPrefix.setText(mContext.getString(R.string.search_suggestion_ad_cat_prefix));
            item.mAdCatName.setText(suggestion.getAdCatName());
            item.mAdCatSuffix.setText(R.string.search_suggestion_ad_cat_suffix);
        } else if(suggestion.getType().equals("product")){
            item.mLeftIcon.setImageResource(R.drawable.ic_search_search);
            item.mTextview.setText(suggestion.getName());
        }
        // suggestion
        else if(suggestion.getType().equals("suggestion")){
            item.mLeftIcon.setImageResource(R.drawable.ic_search_search);
            item.mTextview.setText(suggestion.getQuery());
        }
        else if (suggestion.getType().equals("storeRedirect")) {
            item.mLeftIcon.setImageResource(R.drawable.ic_keyword_search_revamp_store);
            String storeName = suggestion.getName();
            // The formatted store text is set only when a name is present and a context is
            // available.
            if(!StringUtils.isNullOrEmpty(storeName) && mContext != null) {
                String text = String.format(mContext.getString(R.string.keyword_search_revamp_store), storeName);
                item.mTextview.setText(text);
            }
        }

        //Deal with header view>>>--
        item.mHeaderView.setVisibility(View.GONE);
        // For position 0 this asks for index -1, which getItem answers with null; the position
        // check below covers that case.
        OCCSearchSuggestion lastSug = getItem(position - 1);
        // A header pass runs only at the start of a run of one type; for example, types keyword,
        // keyword, brand give a header pass at positions 0 and 2 only.
        if(position <= 0 || (lastSug != null && !lastSug.getType().equals(suggestion.getType()))) {
            item.mRLHeaderViewLarge.setOnClickListener(null);
            item.mShowMoreLabel.setVisibility(View.GONE);
            item.mBusinessShowMoreLabel.setVisibility(View.GONE);
            if (suggestion.getType().equals("store")) {
                item.mHeaderView.setVisibility(View.VISIBLE);
                item.mHeaderView.setText(mContext.getString(R.string.search_suggestion_title_store));
                // Decide if show more button should be presented
                if (mStoreSuggestionCanBeExpanded) {
                    if (storeSuggestionExpanded){
                        // show less
                        item.mShowMoreLabel.setText(R.string.search_suggestion_show_less);
                    } else {
                        // show more
                        item.mShowMoreLabel.setText(R.string.search_suggestion_show_more);
                    }
                    item.mShowMoreLabel.setVisibility(View.VISIBLE);
                    item.mRLHeaderViewLarge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // toggle expand preference
                            storeSuggestionExpanded = !storeSuggestionExpanded;
                            // Redrawing the whole list makes every store row reapply the collapse
                            // rule above before the listener is told.
                            SearchPanelKeywordListAdapter.this.notifyDataSetChanged();
                            mListener.onRelatedStoreExpand(mSearchKeyword);
                        }
                    });
                } else {
                    item.mShowMoreLabel.setVisibility(View.GONE);
                }
              item.mVLine.setVisibility(View.VISIBLE);
            }else if (suggestion.getType().equals("business_store")) {
                item.mHeaderView.setVisibility(View.VISIBLE);
                item.mHeaderView.setText(mContext.getString(R.string.search_suggestion_title_store_business));
                // Both the suggestion's own flag and the value from setShowMoreLabelVisibility
                // must be true for the show all label to appear.
                if (suggestion.isMoreStoreSuggestion() && mIsShowMoreLabel){ // Decide if show more button should be presented
                    item.mBusinessShowMoreLabel.setVisibility(View.VISIBLE);
                    item.mBusinessShowMoreLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onShowAllClick(mSearchKeyword);
                        }
                    });
                } else {
                    item.mBusinessShowMoreLabel.setVisibility(View.GONE);
                }
            }else if (suggestion.getType().equals("brand")){
                item.mHeaderView.setVisibility(View.VISIBLE);
                item.mHeaderView.setText(R.string.search_suggestion_title_brand);
            }else if(suggestion.getType().equals("product")){
                if(position <= 0 || !"product".equals(lastSug.getType())){
                    item.mHeaderView.setVisibility(View.VISIBLE);
                }
                item.mHeaderView.setText(R.string.keyword_search_revamp_product);
            }else if (suggestion.getType().equals("keyword")){
                // A keyword run that directly follows an advance run gets no header, and the
                // advance branch below does the same after a keyword run, so the two adjacent runs
                // share one header.
                if(position <= 0 || !"advance".equals(lastSug.getType())){
                    item.mHeaderView.setVisibility(View.VISIBLE);
                }
                item.mHeaderView.setText(R.string.search_suggestion_title_keyword);
            }else if(suggestion.getType().equals("advance")){
                if(position <= 0 || !"keyword".equals(lastSug.getType())){
                    item.mHeaderView.setVisibility(View.VISIBLE);
                }
                item.mHeaderView.setText(R.string.keyword_search_revamp_suggestion_cate);
            } else if(suggestion.getType().equals("suggestion")){
                item.mHeaderView.setVisibility(View.VISIBLE);
                item.mHeaderView.setText(R.string.keyword_search_revamp_suggestion);
            }
        }
        //Deal with header view<<<--

        return result;
    }

    /**
     * Stores the list by reference and counts store suggestions, stopping as soon as the count
     * passes three. For example, four store entries set the flag at the fourth, and two leave it
     * false. The list is not redrawn here, and the expanded flag keeps its current value.
     */
    public void setData(List<OCCSearchSuggestion> data){
        mData = data;
        // count number of store suggestion, if there are more than N, we can expand
        mStoreSuggestionCanBeExpanded = false;
        if (mData != null){
            int storeSuggestionCount = 0;
            Iterator<OCCSearchSuggestion> iterator = mData.iterator();
            while (iterator.hasNext()){
                OCCSearchSuggestion suggestion = iterator.next();
                if ("store".equals(suggestion.getType())){
                    storeSuggestionCount++;
                }
                if (storeSuggestionCount > DEFAULT_STORE_SUGGESTION_COUNT){
                    // can be expanded
                    mStoreSuggestionCanBeExpanded = true;
                    break;
                }
            }
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setSearchKeyword(String query) {
        mSearchKeyword = query;
    }

    public void setShowMoreLabelVisibility(boolean showMoreLabel) {
        mIsShowMoreLabel = showMoreLabel;
    }
}
