/*
 * Shows the search filter panel as one vertical list: a header row per facet group in
 * FACET_GROUP_ORDER, the values of the expanded group, a divider after the category group and a
 * final clear-all row. Callers push the available values with updateFacetDisplay and the current
 * selection with setQueryFilter. Each rebuild copies the selection on the main thread, builds the
 * rows in a background AsyncTask and hands them to the adapter in onPostExecute. mOpeningRow
 * decides what is expanded: header and zone clicks change it and rebuild, while item and clear
 * clicks change mQueryFilter and report it to the OnFilterChangeListener without rebuilding here.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.AlgoliaCategoryFilterItem;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.AlgoliaFilterItemAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.AlgoliaHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * fragment entire facet panel
 */
public class AlgoliaSearchFilterPanelFragment extends HKTVInternetFragment  {

    private static final String TAG = "AlgoliaSearchFilterPanelFragment";

    //set display layout order for facet
    public static final String[] FACET_GROUP_ORDER = {
            "category",
            "deliveryLabel",
            "deliveryMethod",
            "deliverableRegions.deliverableRegion",
            "brand",
            "countryOfOrigin",
            "color",
            "sellingPrice"
    };


    @BindView(R.id.ll_facets_panel)
    protected View mFacetPanel;//facet_panel
    /**
     * Filled in by ButterKnife.bind in onCreateView, so it is null before the view exists.
     */
    @BindView(R.id.rv_facets)
    protected RecyclerView mFacetRv;//rv_facets

    /**
     * Created in onCreateView; onPostExecute writes the finished rows into it.
     */
    private AlgoliaFilterItemAdapter mFilterItemAdapter;

    /** the current selected facet, what facet group currently is display*/
    private String mOpeningRow = "category";//init

    /**the selected item  for every facet, each value support multi selected*/
    private Map<String, List<String>> mQueryFilter = new HashMap<>();

    /** the categoryFacetValue for display*/
    private Map<String, List<? extends AlgoliaFilterItem>> mFacetDisplayMap = new HashMap<>();
    /** display category level*/
    private int mTargetCategoryLevel = -1;

    /**
     * Set through setOnFilterChangeListener and may be null; every call site checks for null
     * first.
     */
    private OnFilterChangeListener mOnFilterChangeListener;

    /**
     * onFilterChange always receives the live mQueryFilter map, not a copy; onClearAll follows it
     * after a clear, and onFilterCategoryClick gets the clicked item's filter value.
     */
    public interface OnFilterChangeListener {
        void onFilterChange(Map<String, List<String>> queryFilter);

        void onClearAll();

        void onFilterCategoryClick(String  headerCodeID);
    }

    /**
     * putAll copies the map's entries into a new HashMap, so later puts or removes on the source
     * map do not reach the background task, though the value lists themselves stay shared.
     */
    public static class DisplayFacetContainer{

        public Map<String,List<? extends AlgoliaFilterItem>> displayFacet = new HashMap<>();

        public DisplayFacetContainer(Map<String, List<? extends AlgoliaFilterItem>> displayFacet) {
            this.displayFacet.putAll(displayFacet);
        }
    }

    /**
     * Returns early when the fragment is not added, because getFacetGroupTitle calls getString,
     * which needs an attached fragment.
     */
    private void rebuildFacetList(){

        if (!isAdded()) {
            return;
        }

        // New map and new lists, so the background thread reads a stable selection while clicks on
        // the main thread keep changing mQueryFilter.
        final Map<String, List<String>> queryFilter = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : mQueryFilter.entrySet()) {
            queryFilter.put(entry.getKey(), entry.getValue() == null ? null : new ArrayList<>(entry.getValue()));
        }
        // Titles are resolved here on the main thread for every ordered key, so doInBackground
        // only reads this map.
        final Map<String, String> groupTitles = new HashMap<>();
        for (String key : FACET_GROUP_ORDER) {
            groupTitles.put(key, getFacetGroupTitle(key));
        }

        // execute() uses AsyncTask's default serial executor, so overlapping rebuilds run one
        // after another and the last one's rows end up in the adapter.
        new AsyncTask<DisplayFacetContainer, Void, List<AlgoliaFilterItem>>(){

            @Override
            protected List<AlgoliaFilterItem> doInBackground(DisplayFacetContainer... params) {

                List<AlgoliaFilterItem> adapterList = new ArrayList<>();
                // Rows are produced in FACET_GROUP_ORDER, which is what gives the panel its group
                // order.
                List<String> mFacetUnknownSetting = new ArrayList<>(Arrays.asList(FACET_GROUP_ORDER));

                // Only one container is passed, so this loop runs once.
                for(DisplayFacetContainer container : params){

                    for(String facetKey : mFacetUnknownSetting){

                        // deliveryLabel groups rows that carry other facet keys, so the header's
                        // level is the number of selections summed over those keys. Example: a
                        // deliveryLabel row plus two items whose keys have 2 and 1 non-empty
                        // selections give level 3.
                        if(facetKey != null && facetKey.equalsIgnoreCase("deliveryLabel")) {

                            int selectedCount = 0;
                            List<List<String>> listSelect = new ArrayList<>();

                            // A non-empty header name from server config replaces the local title.
                            String mfeFacetDisplayName = ServerConfigUtils.getFilterPanelDeliveryLabelHeaderName();
                            // contain all selected item of all category, include deliveryMethod if selected

                            List<? extends AlgoliaFilterItem> deliveryLabelList = container.displayFacet.get(facetKey);

                            // A null or empty list adds no header and no rows for this group.
                            if(deliveryLabelList != null && !deliveryLabelList.isEmpty()) {

                                for (AlgoliaFilterItem deliveryLabelItem : deliveryLabelList) {

                                    // reject deliveryLabel self
                                    if(deliveryLabelItem.getFacetKey().equalsIgnoreCase("deliveryLabel")) {
                                        // The group's own row is skipped, so only its member items
                                        // add to the count.
                                        continue;
                                    }

                                    // The selection is looked up by the item's own facet key, not
                                    // by deliveryLabel.
                                    List<String> selectItemList = queryFilter.get(deliveryLabelItem.getFacetKey());

                                    //remove empty filter value from selected list
                                    if (selectItemList != null) {
                                        // This trims the snapshot copy only; the shared
                                        // mQueryFilter lists keep their values.
                                        selectItemList.removeAll(Arrays.asList(""));
                                    }

                                    // A key with no selection adds null here, which the count loop
                                    // below treats as 0.
                                    listSelect.add(selectItemList);
                                }


                                for (List<String> list : listSelect) {
                                    selectedCount += list == null ? 0 : list.size();
                                }

                                AlgoliaFilterItem header = new AlgoliaFilterItem();
                                header.setFacetKey(facetKey);

                                if (deliveryLabelList != null) {
                                    // The count is one less than the list size, e.g. 5 entries
                                    // give 4.
                                    header.setCount(deliveryLabelList.size() - 1);
                                }

                                header.setType("header");
                                // For header rows the level field holds the selected count, not a
                                // depth.
                                header.setLevel(selectedCount);
                                // A selected header means its group is expanded, and only then are
                                // its rows appended below it.
                                header.setSelected(rowIsSelected(facetKey));

                                if (!TextUtils.isEmpty(mfeFacetDisplayName)) {
                                    header.setDisplayName(mfeFacetDisplayName);
                                } else {
                                    header.setDisplayName(groupTitles.get(facetKey));
                                }

                                //add header
                                adapterList.add(header);

                                if (header.isSelected()) {
                                    //add item
                                    appendFacetGroupList(adapterList, facetKey, deliveryLabelList);
                                }

                            }

                        }
                        else if(facetKey != null && facetKey.equalsIgnoreCase("deliveryMethod")){

                            int selectedCount = 0;
                            List<List<String>> listSelect = new ArrayList<>();

                            String mfeFacetDisplayName = ServerConfigUtils.getFilterPanelDeliveryMethodHeaderName();

                            // contain all selected item of all category, include deliveryMethod if selected
                            if(container != null && container.displayFacet != null) {

                                List<? extends AlgoliaFilterItem> deliveryMethodList = container.displayFacet.get(facetKey);

                                if(deliveryMethodList != null && !deliveryMethodList.isEmpty()) {

                                    for(AlgoliaFilterItem deliveryMethodItem : deliveryMethodList) {

                                        if(deliveryMethodItem == null || deliveryMethodItem.getFacetKey() == null) {
                                            continue;
                                        }

                                        // reject deliveryMethod self
                                        if(deliveryMethodItem.getFacetKey().equalsIgnoreCase("deliveryMethod")) {
                                            continue;
                                        }

                                        if(mQueryFilter == null) {
                                            continue;
                                        }

                                        List<String> selectItemList = queryFilter.get(deliveryMethodItem.getFacetKey());

                                        //remove empty filter value from selected list
                                        if (selectItemList != null) {
                                            selectItemList.removeAll(Arrays.asList(""));
                                        }

                                        listSelect.add(selectItemList);
                                    }


                                    for (List<String> list : listSelect) {
                                        selectedCount += list == null ? 0 : list.size();
                                    }

                                    AlgoliaFilterItem header = new AlgoliaFilterItem();
                                    header.setFacetKey(facetKey);

                                    if (deliveryMethodList != null) {
                                        header.setCount(deliveryMethodList.size() - 1);
                                    }

                                    header.setType("header");
                                    header.setLevel(selectedCount);
                                    header.setSelected(rowIsSelected(facetKey));

                                    if (!TextUtils.isEmpty(mfeFacetDisplayName)) {
                                        header.setDisplayName(mfeFacetDisplayName);
                                    } else {
                                        header.setDisplayName(groupTitles.get(facetKey));
                                    }

                                    //add header
                                    adapterList.add(header);

                                    if (header.isSelected()) {
                                        //add item
                                        appendFacetGroupList(adapterList, facetKey, deliveryMethodList);
                                    }

                                }

                            }
                        }
                        else{

                            // Generic groups count only the selections stored under the group's
                            // own key. Example: a selection of "", red and blue gives level 2 once
                            // the empty value is removed.
                            List<? extends AlgoliaFilterItem> inputList = container.displayFacet.get(facetKey);

                            if(inputList != null && !inputList.isEmpty()){

                                List<String> selectItemList = queryFilter.get(facetKey);

                                //remove empty filter value from selected list
                                if (selectItemList != null) {
                                    selectItemList.removeAll(Arrays.asList(""));
                                }

                                AlgoliaFilterItem header = new AlgoliaFilterItem();
                                header.setFacetKey(facetKey);
                                header.setCount(inputList.size() - 1);
                                header.setType("header");
                                header.setLevel(selectItemList == null ? 0 : selectItemList.size());
                                header.setSelected(rowIsSelected(facetKey));
                                // Keys with no case in getFacetGroupTitle get the unknown-group
                                // title.
                                header.setDisplayName(groupTitles.get(facetKey));

                                //add header
                                adapterList.add(header);

                                if(header.isSelected()){
                                    //add item
                                    appendFacetGroupList(adapterList, facetKey, inputList);
                                }
                            }

                        }

                        // divider after the category group
                        if ("category".equalsIgnoreCase(facetKey)) {

                            // The divider is added whenever the key is category, even if the
                            // category list was empty and no header was added.
                            AlgoliaFilterItem item = new AlgoliaFilterItem();
                            item.setType("divider");
                            item.setFacetKey(facetKey);
                            item.setFilterValue("");
                            adapterList.add(item);

                        }
                    }
                }

                // clear-all item at the end
                AlgoliaFilterItem item = new AlgoliaFilterItem();
                // The clear row is always last, so an empty facet map still yields the divider and
                // this row.
                item.setType("clear");
                item.setFacetKey("");
                item.setFilterValue("");

                adapterList.add(item);

                return adapterList;
            }

            @Override
            protected void onPostExecute(List<AlgoliaFilterItem> result) {
                super.onPostExecute(result);

                LogUtils.w(TAG, "Algolia-timestamp: display filter list");

                //set category display level
                mFilterItemAdapter.setTargetLevel(mTargetCategoryLevel);
                // mTargetCategoryLevel is read here when the task finishes, not when it started.
                mFilterItemAdapter.setItemList(result);
            }
        }.execute(new DisplayFacetContainer(mFacetDisplayMap));
    }

    /**
     * An empty mOpeningRow collapses every group. The category header also stays open while
     * mOpeningRow holds a zone-0 code, so opening a zone keeps the category group expanded.
     */
    private boolean rowIsSelected(String facetKey) {

        if (TextUtils.isEmpty(mOpeningRow)) {
            return false;
        }

        switch (facetKey) {
            case "category":
                return AlgoliaUtils.CATEGORY_ZONE_0_CODE.contains(mOpeningRow) || mOpeningRow.equalsIgnoreCase(facetKey);
        }

        return mOpeningRow.equalsIgnoreCase(facetKey);
    }

    /**
     * Maps a facet key to its string resource. deliveryLabel, deliveryMethod and any other key
     * without a case get the unknown title, so those two groups rely on the server-config names.
     */
    private String getFacetGroupTitle(String facetKey) {

        int resId;
        switch (facetKey) {
            case "brand":
                resId = R.string.algolia_facet_group_title_brand;
                break;
            case "category":
                resId = R.string.algolia_facet_group_title_category;
                break;
            case "countryOfOrigin":
                resId = R.string.algolia_facet_group_title_country;
                break;
            case "color":
                resId = R.string.algolia_facet_group_title_color;
                break;
            case "sellingPrice":
                resId = R.string.algolia_facet_group_title_price;
                break;
            case "deliverableRegions.deliverableRegion":
                resId = R.string.algolia_facet_group_title_deliverable_region;
                break;
            default:
                resId = R.string.algolia_facet_group_title_unknown;
                break;
        }

        return getString(resId);
    }

    /**
     * Category rows are flagged and expanded in place, and this can change mOpeningRow. Every
     * other key's rows are appended unchanged. Null arguments or an empty key add nothing.
     */
    private void appendFacetGroupList(
            List<AlgoliaFilterItem> targetList, String facetKey, List<? extends AlgoliaFilterItem > inputList) {

        if(targetList == null || TextUtils.isEmpty(facetKey) || inputList == null){
            return;
        }

        switch (facetKey){

            case "category":{
                // Example: two entries, the first with an empty filter value and the second with
                // value C1, while mOpeningRow is category. mOpeningRow becomes C1, so the loop
                // below marks C1 selected and appends its children.
                if(
                        inputList.size() == 2
                                && TextUtils.isEmpty(inputList.get(0).getFilterValue())
                                && ("category".equalsIgnoreCase(mOpeningRow) || AlgoliaUtils.CATEGORY_ZONE_0_CODE.contains(mOpeningRow))
                        ){
                    //only one main category and nothing opened yet: open that main category
                    mOpeningRow = inputList.get(1).getFilterValue();
                }

                for(AlgoliaFilterItem item : inputList){

                    targetList.add(item);
                    // The comparison ignores case, and every other item is explicitly set false,
                    // so a flag left from an earlier rebuild on the same shared item is cleared.
                    boolean selected = !TextUtils.isEmpty(mOpeningRow) && mOpeningRow.equalsIgnoreCase(item.getFilterValue());
                    item.setSelected(selected);

                    // expand the children of the opened category
                    if(item.isSelected() && item instanceof AlgoliaCategoryFilterItem){
                        // Children are inserted right after their parent row, so they appear
                        // beneath it.
                        targetList.addAll(((AlgoliaCategoryFilterItem)item).getChildFacetItem());
                    }
                }

                break;
            }

            default:{

                targetList.addAll(inputList);
                break;
            }
        }

    }

    @Override
    public String getGAScreenName() {
        return "search_a";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // bind must run before mFacetRv is used, since it fills both bound fields.
        View view = inflater.inflate(R.layout.fragment_algolia_search_filter_panel, container, false);
        ButterKnife.bind(this, view);

        // Skipped if the inflated RecyclerView already has a layout manager.
        if (mFacetRv.getLayoutManager() == null) {
            //init
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            layoutManager.setAutoMeasureEnabled(false);

            mFacetRv.setHasFixedSize(false);
            mFacetRv.setLayoutManager(layoutManager);
        }


        // A new adapter is made each time the view is created; the listener below handles header,
        // item, zone and clear rows, and any other type such as divider does nothing.
        mFilterItemAdapter = new AlgoliaFilterItemAdapter();
        mFilterItemAdapter.setClickListener(new AlgoliaFilterItemAdapter.AlgoliaFilterClickListener() {
            @Override
            public void onFilterItemClicked(AlgoliaFilterItem item) {

                // Clicks the detector rejects are dropped before any state changes.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if(item == null){
                    return;
                }

                switch (item.getType()){
                    case "header":{
                        // Clicking the open header collapses everything; any other header opens
                        // its own key. Example: with brand open, clicking brand sets "" and
                        // clicking color sets color. While a zone is open, clicking the category
                        // header also collapses, because rowIsSelected counts zone codes as the
                        // category row.
                        if(!TextUtils.isEmpty(mOpeningRow) && rowIsSelected(item.getFacetKey())){
                            mOpeningRow = "";
                        }else{
                            mOpeningRow = item.getFacetKey();
                        }

                        rebuildFacetList();
                        break;
                    }

                    case "item":{

                        // The selection change goes through AlgoliaHelper with the current open
                        // row, and the listener then gets the same live map.
                        AlgoliaHelper.selectFilterTypeItemAction(item, mQueryFilter, mOpeningRow, false);
                        if(mOnFilterChangeListener != null){
                            mOnFilterChangeListener.onFilterChange(mQueryFilter);
                            mOnFilterChangeListener.onFilterCategoryClick(item.getFilterValue());
                        }

                        break;
                    }

                    case "zone":{

                        // Closing the open zone returns to category instead of "", so the category
                        // group stays expanded. Example: with zone Z open, clicking Z sets
                        // category, and clicking another zone Y opens Y.
                        if(!TextUtils.isEmpty(mOpeningRow) && mOpeningRow.equalsIgnoreCase(item.getFilterValue())){
                            //close current
                            mOpeningRow = "category";
                        }else{
                            mOpeningRow = item.getFilterValue();
                        }

                        rebuildFacetList();
                        break;
                    }

                    case "clear":{

                        // Cleared in place, so listeners holding the map see it empty; the rows
                        // are not rebuilt here.
                        mQueryFilter.clear();
                        //notify change
                        if(mOnFilterChangeListener != null){
                            mOnFilterChangeListener.onFilterChange(mQueryFilter);
                            mOnFilterChangeListener.onClearAll();
                        }

                        break;
                    }
                }
            }
        });

        mFacetRv.setAdapter(mFilterItemAdapter);
        // Before updateFacetDisplay has run the map is empty, so this first build shows only the
        // divider and the clear row.
        rebuildFacetList();

        return view;
    }

    @OnClick
    protected void outsideFacet() {
        // Hooked to the outside area by the generated binding; it hands the click to the
        // activity's back handling.
        getActivity().onBackPressed();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener l) {
        mOnFilterChangeListener = l;
    }

    /**
     * Copies entries into the existing map, so the value lists stay shared with the caller. No
     * rebuild happens, so headers show the new counts only at the next rebuild.
     */
    public void setQueryFilter(Map<String, List<String>> queryFilter) {

        if(mQueryFilter == null){
            mQueryFilter = new HashMap<>();
        }

        mQueryFilter.clear();
        if(queryFilter != null) {
            mQueryFilter.putAll(queryFilter);
        }
    }//setQueryFilter

    /**
     * Keeps the caller's map by reference, not a copy, then rebuilds at once; onPostExecute reads
     * the level when that rebuild finishes.
     */
    public void updateFacetDisplay(Map<String, List<? extends AlgoliaFilterItem> > displayFacet, int targetCategoryLevel){
        mFacetDisplayMap = displayFacet;
        mTargetCategoryLevel = targetCategoryLevel;

        rebuildFacetList();
    }


}//AlgoliaSearchFilterPanelFragment
