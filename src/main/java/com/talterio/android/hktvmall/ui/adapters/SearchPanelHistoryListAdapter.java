/*
 * Turns a set of saved search-history JSON strings into the rows of an Android list. setDataSet
 * parses each string into an OCCSearchHistory, keeps one entry per id, sorts the survivors newest
 * first and stores them through setData; getCount, getItem and getView then read that stored list.
 * getView reuses a row holder kept in each view's tag and picks the row's icon and text from the
 * entry type. Calling setData directly stores the list as given, with no deduplication or sorting.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvlib.bg.objects.OCCSearchHistory;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.SearchHistoryUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SearchPanelHistoryListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchPanelHistoryListAdapter extends BaseAdapter
{
    private static final String TAG = "SearchPanelHistoryListAdapter";
    private Context mContext;
    /**
     * Loaded only when a context is given; getView fills it with the term first and the name
     * second.
     */
    private String mInCategoryFormat;

    private List<OCCSearchHistory> mData;

    public SearchPanelHistoryListAdapter(Context ctx){
        this.mContext = ctx;
        if(this.mContext != null) {
            mInCategoryFormat = ctx.getString(R.string.search_history_in_category);
        }
    }

    public void setData(List<OCCSearchHistory> data){
        this.mData = data;
    }

    @Override
    public OCCSearchHistory getItem(int i) {
        // Null data, a negative index or one past the end all give null, which getView treats as
        // nothing to bind.
        if(mData == null || mData.size() <= i || i < 0){
            return null;
        }
        return mData.get(i);
    }

    public List<OCCSearchHistory> getData(){
        return mData;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchPanelHistoryListItem item;
        // A new row and holder are built only when there is no recycled view; otherwise the holder
        // saved in the tag below is reused.
        if(view == null && this.mContext != null) {
            item = new SearchPanelHistoryListItem(this.mContext);
            view = item.createViews();
            view.setTag(item);
        }else{
            item = (SearchPanelHistoryListItem)view.getTag();
        }

        OCCSearchHistory hashMap = getItem(i);

        if(hashMap != null){
            String type = hashMap.getType();
            String name = hashMap.getName();
            // With a null or empty type the row is returned without setting its icon or text.
            if(StringUtils.isNullOrEmpty(type))
                return view;

            // Keyword, product and advanced types share the search icon; a type matching none of
            // these leaves the icon as it was.
            if(SearchHistoryUtils.isStoreType(type)){
                item.mLeftIcon.setImageResource(R.drawable.ic_search_store);
            }else if(SearchHistoryUtils.isBrandType(type)) {
                item.mLeftIcon.setImageResource(R.drawable.ic_search_brand);
            }else if(SearchHistoryUtils.isKeywordType(type)){
                item.mLeftIcon.setImageResource(R.drawable.ic_search_search);
            }else if(SearchHistoryUtils.isProductType(type)){
                item.mLeftIcon.setImageResource(R.drawable.ic_search_search);
            }else if(SearchHistoryUtils.isAdvanceType(type)){
                item.mLeftIcon.setImageResource(R.drawable.ic_search_search);
            }
            // Only an advanced entry with a non-empty term gets the in-category text; every other
            // entry shows just its name.
            if(SearchHistoryUtils.isAdvanceType(type) && !TextUtils.isEmpty(hashMap.getTerm())){
                item.mTextview.setText(String.format(mInCategoryFormat, hashMap.getTerm(), name));
            }else {
                item.mTextview.setText(name);
            }
        }
        return view;
    }

    public void setDataSet(Set<String> histories){
        // A null or empty set stores null, so getCount reports 0.
        if(histories != null && histories.size() > 0){
            Hashtable<String, OCCSearchHistory> h = new Hashtable<>();
            for(String ite : histories) {
                try {
                    OCCSearchHistory item = new OCCSearchHistory();
                    IndiaJSONObject json = new IndiaJSONObject(ite);
                    item.setName(json.getString("name"));
                    item.setId(json.getString("id"));
                    item.setTerm(json.getString("term"));
                    item.setTime(json.getString("time"));
                    item.setType(json.getString("type"));
                    // The category code is optional and set only when non-empty.
                    if(!StringUtils.isNullOrEmpty(json.getString("catecode"))) {
                        item.setBannerCategory(json.getString("catecode"));
                    }
                    // keep only the newest entry per id
                    if(h.containsKey(item.getId())){
                        // Example: stored time 200 and new time 100 skips the new entry; stored
                        // 100 and new 200 replaces it; equal times let the later string in
                        // iteration order win. A time that is not an int throws here and the new
                        // entry is dropped.
                        if(!TextUtils.isEmpty(h.get(item.getId()).getTime()) && Integer.parseInt(h.get(item.getId()).getTime()) > Integer.parseInt(item.getTime())){
                            continue;
                        }
                    }
                    h.put(item.getId(), item);
                }catch (Exception e){
                    LogUtils.e(TAG, "occ search history error");
                }

            }
            // Hashtable iteration order is not defined, so the list is only ordered by the sort
            // below.
            List<OCCSearchHistory> sortOCCHistory = new ArrayList<>();
            for(Map.Entry<String, OCCSearchHistory> map : h.entrySet()){
                OCCSearchHistory his = map.getValue();
                sortOCCHistory.add(his);
            }
            // newest first
            Collections.sort(sortOCCHistory, new Comparator<OCCSearchHistory>() {
                @Override
                public int compare(OCCSearchHistory occSearchHistory, OCCSearchHistory t1) {
                    // Arguments are swapped so larger times sort first, e.g. times 300, 100, 200
                    // become 300, 200, 100. A time that is not a valid int sorts last.
                    return Integer.compare(parseTimeOrMin(t1.getTime()), parseTimeOrMin(occSearchHistory.getTime()));
                }
            });
            this.setData(sortOCCHistory);
        }else{
            this.setData(null);
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as non-numeric text, so both
     * map to the minimum value and end up last under the descending comparator.
     */
    private static int parseTimeOrMin(String time) {
        try {
            return Integer.parseInt(time);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

}
