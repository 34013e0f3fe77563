/*
 * Turns a ReportSkuAllListData into RecyclerView rows: a header, one row per reportable SKU (a
 * bundle set becomes a master row followed by its child rows), and a footer that lists SKUs which
 * cannot be reported. setReportSkuAllListData flattens the valid SKU batches into the display
 * list. setDisplayItemList(query, ...) then filters that list by store code against a saved
 * snapshot and recounts the bundle masters. Adapter position p maps to display index p - 1, and
 * the last position is the footer. Selection state lives on each ReportSku, and taps and
 * select-all only forward SKUs to the Listener without setting that state themselves.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryBatchSkuChild;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuAllListData;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuAllListValidSku;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuWithBatchNumber;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.ArrayList;

/**
 * Adapter for showing the list of SKU report. The first section of the list is the list of 'Action'
 * to be taken if SKU needs to be reported, the list contains an header, each SKU list item as cell, and
 * a footer which contains lists of SKU that is not allowed to be report and the list of SKU which
 * has been reported already.
 */

public class ReportSkuAllActionAdapter extends RecyclerView.Adapter<ReportSkuAllActionAdapter.ViewHolder>{

    private static final String GA_EVENT_CATEGORY = "3R";
    private String mStoreName;
    /**
     * Only used to read string resources when the header binds.
     */
    private Activity mActivity;
    /**
     * May be null; every click handler checks it before calling.
     */
    private Listener mListener;
    private ReportSkuAllListData mReportSkuAllListData;
    private int mReportedCount = 0;
    /**
     * Rows shown between the header and the footer; display index i is adapter position i + 1.
     */
    private ArrayList<ReportSkuWithBatchNumber> mReportSkuDisplayProductDatas;
    /**
     * Recomputed from the non-master rows on every header bind. selectAll reads it, so it reflects
     * the last header bind rather than the live selection.
     */
    private boolean mViewSelectedAll = false; //default view selected all is false;
    /**
     * Number of bundle masters among the current rows; buildData and each setDisplayItemList call
     * reset it and count again.
     */
    private int mBundleSetCount;
    /**
     * Only read when the header binds. showError does not notify the RecyclerView, so a change
     * appears on the next bind.
     */
    private boolean mError = false;
    /**
     * Unfiltered snapshot of the built rows, used as the source for every store filter.
     */
    private ArrayList<ReportSkuWithBatchNumber> mOriginalList;
    /**
     * The value -1 means not yet counted. buildData sets it only on the first build, so later data
     * sets leave it unchanged; it includes both master and child rows.
     */
    private int mFullListCount = -1; // count SKUs before filtering & grouping search keyword by store
    /**
     * Empty means no store filter. The header then uses the dark text colour, and the footer is
     * shown only while this equals "".
     */
    private String mQuery = "";

    /**
     * Bundle masters counted in the current, possibly filtered, rows.
     */
    public int getBundleSetCount() {
        return mBundleSetCount;
    }

    /**
     * Subtracts the current master count from the first-built row count. For example, one bundle
     * with two children plus three single SKUs builds 6 rows, so this returns 6 - 1 = 5. Before
     * any data it returns -1, and after a store filter the subtracted count is the filtered master
     * count.
     */
    public int getCsHelpCount() {
        return mFullListCount - mBundleSetCount;
    }

    /**
     * Callbacks to the hosting screen; of these, only onSkuSelected is invoked by this adapter.
     */
    public interface Listener {

        void onOpenBatch(int position);

        void onSkuSelected(ReportSku reportSku);

        void onSortClick();

        void onCsHelpRequire();
    }

    /**
     * Rebuilds the display rows from the current list data. mOriginalList is only created and
     * emptied here, never filled, so the next call to the public overload copies the freshly built
     * rows into it.
     */
    private void setDisplayItemList() {
        // Both lists are created on first use and then reused, so the same ArrayList instances
        // serve every later rebuild and filter.
        if (mReportSkuDisplayProductDatas == null)
            mReportSkuDisplayProductDatas = new ArrayList<>();
        if (mOriginalList == null)
            mOriginalList = new ArrayList<>();
        mOriginalList.clear();
        mReportSkuDisplayProductDatas.clear();
        buildData();
    }

    /**
     * Filters the display rows by store code against the unfiltered snapshot in mOriginalList,
     * then recounts bundle masters. The snapshot is taken from the current display rows only while
     * it is empty, so the first call must come after setReportSkuAllListData has built the rows.
     * Each rebuild from new data empties it, so the next call takes a fresh snapshot.
     */
    public void setDisplayItemList(String query, String storeName, int reportCount) {
        mReportedCount = reportCount;
        mQuery = query;
        mStoreName = storeName;
        // Reset before either branch counts the masters again from the snapshot.
        mBundleSetCount = 0;
        // A null or empty query takes the else branch and restores every row. A null query is
        // stored as is, and the footer tests for "", so the footer then stays hidden.
        if(!TextUtils.isEmpty(query)) {
            if (mReportSkuDisplayProductDatas == null)
                mReportSkuDisplayProductDatas = new ArrayList<>();
            if (mOriginalList.size() == 0)
                mOriginalList.addAll(mReportSkuDisplayProductDatas);
            mReportSkuDisplayProductDatas.clear();
            for (int i = 0; i < mOriginalList.size(); i++) {
                // Keeps rows whose store code matches the query exactly, ignoring case. Child rows
                // carry their master's store code from buildData, so a bundle's master and
                // children are kept or dropped together.
                if (mOriginalList.get(i).reportSkuObj.getStoreCode().equalsIgnoreCase(query)) {
                    if (mOriginalList.get(i).reportSkuObj.isBundleSet()) {
                        mBundleSetCount++;
                    }
                    mReportSkuDisplayProductDatas.add(mOriginalList.get(i));
                }
            }
        }
        else {
            if (mOriginalList.size() == 0)
                mOriginalList.addAll(mReportSkuDisplayProductDatas);
            // Counts the masters in the whole snapshot and copies the snapshot back into the
            // display list, undoing any earlier filter.
            for (int i = 0; i < mOriginalList.size(); i++)
                if (mOriginalList.get(i).reportSkuObj.isBundleSet())
                    mBundleSetCount++;
            ArrayList<ReportSkuWithBatchNumber> tempList = new ArrayList<>(mOriginalList);
            mReportSkuDisplayProductDatas.clear();
            mReportSkuDisplayProductDatas.addAll(tempList);
        }
        // The row count and view types may have changed, so every row is rebound, which also
        // recomputes the header totals.
        notifyDataSetChanged();
    }

    /**
     * @param activity activity used to read string resources
     */
    public ReportSkuAllActionAdapter(Activity activity) {
        // Listener and data are set later; getItemCount returns 0 until setReportSkuAllListData
        // builds the list.
        mActivity = activity;
    }

    /**
     * Flattens each valid batch into rows in batch order, copying the batch number and delivery
     * time onto every row. It appends without clearing, so it relies on setDisplayItemList()
     * having emptied the lists first.
     */
    private void buildData(){
        // Returns before resetting mBundleSetCount or setting mFullListCount, so both keep their
        // earlier values and no rows are added.
        if(mReportSkuAllListData.getValidSkuList() == null) return;
        mBundleSetCount = 0;
        for(int i = 0; i < mReportSkuAllListData.getValidSkuList().size(); i++){
            ReportSkuAllListValidSku reportSkuAllListValidSku = mReportSkuAllListData.getValidSkuList().get(i);
            for(int j = 0; j < reportSkuAllListValidSku.getReportProductsList().size() ; j++){
                ReportSkuWithBatchNumber reportSkuWithBatchNumber = new ReportSkuWithBatchNumber();
                reportSkuWithBatchNumber.batchNumber = reportSkuAllListValidSku.getBatchNumber();
                reportSkuWithBatchNumber.reportSkuObj = reportSkuAllListValidSku.getReportProductsList().get(j);
                reportSkuWithBatchNumber.deliveryTime = reportSkuAllListValidSku.getDeliveryTime();
                // The master is added first and its children right after it, so children always
                // follow their master in display order and share its batch.
                if(reportSkuWithBatchNumber.reportSkuObj.isBundleSet()){
                    mBundleSetCount++;
                    mReportSkuDisplayProductDatas.add(reportSkuWithBatchNumber);
                    //loop childSkus to display
                    for(int k = 0; k < reportSkuWithBatchNumber.reportSkuObj.getCategoriesBundle().size(); k++) {
                        // Each child row is built from one entry of the master's
                        // getCategoriesBundle. Name, image, unit price, quantity, consignment
                        // entry and actions come from that entry; store code, code, batch number
                        // and delivery time come from the master.
                        ReportSkuWithBatchNumber reportSkuWBN = new ReportSkuWithBatchNumber();
                        reportSkuWBN.batchNumber = reportSkuWithBatchNumber.batchNumber; //set batch number
                        reportSkuWBN.deliveryTime = reportSkuWithBatchNumber.deliveryTime;
                        reportSkuWBN.reportSkuObj.setImage(reportSkuWithBatchNumber.reportSkuObj.getCategoriesBundle().get(k).getImage());
                        reportSkuWBN.reportSkuObj.setStoreCode(reportSkuWithBatchNumber.reportSkuObj.getStoreCode());
                        // isBundleChildSet makes getItemViewType pick the child layout. The
                        // setBundleSet(false) below keeps the row out of the master counts and
                        // lets it be selected.
                        reportSkuWBN.isBundleChildSet = true;
                        reportSkuWBN.reportSkuObj.isBundleChild = true;
                        reportSkuWBN.reportSkuObj.bundleMasterName = reportSkuWithBatchNumber.reportSkuObj.getName();
                        reportSkuWBN.reportSkuObj.setCode(reportSkuWithBatchNumber.reportSkuObj.getCode());
                        reportSkuWBN.reportSkuObj.setBundleSet(false);
                        reportSkuWBN.reportSkuObj.setTotalPriceFormatted(reportSkuWithBatchNumber.reportSkuObj.getCategoriesBundle().get(k).getUnitPriceFormatted());
                        reportSkuWBN.reportSkuObj.setQuantity(reportSkuWithBatchNumber.reportSkuObj.getCategoriesBundle().get(k).getQuantity());
                        reportSkuWBN.reportSkuObj.setConsignmentEntry(reportSkuWithBatchNumber.reportSkuObj.getCategoriesBundle().get(k).getConsignmentEntry());
                        reportSkuWBN.reportSkuObj.setActionList((ArrayList)reportSkuWithBatchNumber.reportSkuObj.getCategoriesBundle().get(k).getReportSkuActions());
                        reportSkuWBN.reportSkuObj.setName(reportSkuWithBatchNumber.reportSkuObj.getCategoriesBundle().get(k).getName());
                        mReportSkuDisplayProductDatas.add(reportSkuWBN);
                    }
                } else
                    mReportSkuDisplayProductDatas.add(reportSkuWithBatchNumber);
            }
        }
        // Counts the master and child rows of the first build only. One bundle with two children
        // plus three single SKUs gives 6.
        if (mFullListCount == -1)
            mFullListCount = mReportSkuDisplayProductDatas.size();
    }
    
    public void showError(boolean isError) {
        mError = isError;
    }
    
    /**
     * Replaces the data and rebuilds the rows, emptying the snapshot. It does not notify the
     * RecyclerView itself; the public setDisplayItemList does.
     */
    public void setReportSkuAllListData(ReportSkuAllListData reportSkuAllListData) {
        mReportSkuAllListData = reportSkuAllListData;
        setDisplayItemList();
    }

    /**
     * Number of display rows, excluding the header and footer.
     */
    public int getDisplayListSize(){
        return mReportSkuDisplayProductDatas == null ? 0 : mReportSkuDisplayProductDatas.size();
    }

    public int getItemCount() {
        // Once the list exists there are always two extra positions, so an empty result still
        // shows the header and footer; the footer sits at position size + 1.
        return mReportSkuDisplayProductDatas == null ? 0 :
                getDisplayListSize() + // list
                        2; // header + footer
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position){
        // The view type is a layout resource id from getItemViewType. The holder classes are
        // distinct subclasses, so the instanceof checks let only the matching holder's bind method
        // run for a position.
        switch (getItemViewType(position)){
            case R.layout.element_report_sku_all_action_header:
                if(holder instanceof HeaderViewHolder)
                     ((HeaderViewHolder)holder).bindHeaderViewHolder(position);
            case R.layout.element_report_sku_product_cell:
                if(holder instanceof ListItemViewHolder)
                    ((ListItemViewHolder)holder).setListItemViewHolder(position);
            case R.layout.element_report_sku_all_list_footer_v2:
                if(holder instanceof FooterViewHolder)
                    ((FooterViewHolder)holder).setFooterViewHolder();
            case R.layout.element_report_sku_bundle_child_product_cell:
                if(holder instanceof ChildBundleSkuViewHolder)
                    ((ChildBundleSkuViewHolder)holder).bindChildBundSkuViewHolder(position);
                break;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is itself the layout to inflate, so every type returned by getItemViewType must
        // be one of the four layouts handled below.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ViewHolder viewHolder = null;
        switch (viewType) {
            case R.layout.element_report_sku_all_action_header:
                viewHolder = new HeaderViewHolder(itemView);
                break;
            case R.layout.element_report_sku_product_cell:
                viewHolder = new ListItemViewHolder(itemView);
                break;
            case R.layout.element_report_sku_all_list_footer_v2:
                viewHolder = new FooterViewHolder(itemView);
                break;
            case R.layout.element_report_sku_bundle_child_product_cell:
                viewHolder = new ChildBundleSkuViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    /**
     * Show header view for all action result
     */
    public class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.mSortedStoreNameText)
        protected TextView mSortedStoreNameText;
        @BindView(R.id.mAllCheckBox)
        protected TextView mAllCheckBox;
        @BindView(R.id.mNothingItemWarn)
        protected TextView mNothingItemWarn;
        @BindView(R.id.llMyReportAllListHeaderRoot)
        protected LinearLayout mLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindHeaderViewHolder(int position){

            //hide header when there is no valid SKU
            if(mReportSkuAllListData.getValidSkuList() == null || mReportSkuAllListData.getValidSkuList().size() == 0) {
                mLayout.setVisibility(View.GONE);
            } else {
                mLayout.setVisibility(View.VISIBLE);
            }

            //set up selected all checkbox
            boolean viewSelectedAll = true;
            for(ReportSkuWithBatchNumber reportSkuWithBatchNumber : mReportSkuDisplayProductDatas) {
                if(!reportSkuWithBatchNumber.reportSkuObj.isBundleSet())
                    viewSelectedAll &= reportSkuWithBatchNumber.reportSkuObj.isSelected();
            }
            mViewSelectedAll = viewSelectedAll;
            // Counts every selected row, masters included. The warning below is shown only when
            // this is 0 and showError(true) was set.
            int size = 0;
            for(ReportSkuWithBatchNumber resWithBN : mReportSkuDisplayProductDatas) {
                if(resWithBN.reportSkuObj.isSelected()) {
                    size++;
                }
            }
            // When mError is false the warning keeps whatever visibility it already had.
            if(mError) {
                mNothingItemWarn.setVisibility(size != 0 ? View.INVISIBLE : View.VISIBLE);
            }
            mAllCheckBox.setActivated(viewSelectedAll);
            // Dark text when no store filter is set, green while a filter is active.
            mSortedStoreNameText.setTextColor(Color.parseColor(TextUtils.isEmpty(mQuery) ? "#222222" : "#3a993a"));
            // The fallback label is stored in mStoreName, so it stays until setDisplayItemList
            // passes another store name.
            if (mStoreName == null)
                mStoreName = mActivity.getResources().getString(R.string.report_sku_report_all);
            // The count excludes the header, footer and bundle masters; 6 rows with 1 master shows
            // 5.
            mSortedStoreNameText.setText(String.format(mActivity.getResources().
                            getString(R.string.report_sku_report_all_selected), mStoreName,
                    getItemCount() - 2 - mBundleSetCount));
        }

        @OnClick(R.id.llReportAllListSelectAllText)
        protected void selectAll(){
            if(mListener != null){
                for(int i = 0; i < mReportSkuDisplayProductDatas.size(); i ++) {
                    if(mViewSelectedAll){
                        if(!mReportSkuDisplayProductDatas.get(i).reportSkuObj.isBundleSet())
                            mListener.onSkuSelected(mReportSkuDisplayProductDatas.get(i).reportSkuObj); // if currently view all selected so click then deselect all
                    }
                    else {
                        if(!mReportSkuDisplayProductDatas.get(i).reportSkuObj.isSelected() && !mReportSkuDisplayProductDatas.get(i).reportSkuObj.isBundleSet()
                                )//if currently not selected then select
                            mListener.onSkuSelected(mReportSkuDisplayProductDatas.get(i).reportSkuObj);
                    }
                }
            }
        }
    }

    /**
     * Show list of SKU for action
     */
    public class ListItemViewHolder extends ViewHolder {

        @BindView(R.id.llProductListItemSelect)
        protected LinearLayout mProductAction;
        @BindView(R.id.llProductListItemSkuInfo)
        protected LinearLayout mProductCell;
        @BindView(R.id.mProductName)
        protected TextView mProductName;
        @BindView(R.id.mAllListDeliveryTime)
        protected TextView mAllListDeliveryTime;
        @BindView(R.id.mAllListSkuQuantity)
        protected TextView mAllListSkuQuantity;
        @BindView(R.id.mAllListSkuImage)
        protected ImageView mProductImage;
        @BindView(R.id.mSelector)
        protected TextView mSelector;

        public ListItemViewHolder(View itemView) {
            super(itemView);

        }

        @OnClick(R.id.llProductListItemSelect)
        protected void selectReportProduct(){
            // Bundle master rows cannot be selected, and setListItemViewHolder also hides their
            // selector. Adapter position minus 1 gives the display index.
            if(getDisplayProduct(getAdapterPosition() - 1).reportSkuObj.isBundleSet())
                return;

            // Marks the selector at once; the row backgrounds change only on the next bind.
            mSelector.setActivated(true);
            if(mListener != null)
                mListener.onSkuSelected(getDisplayProduct(getAdapterPosition() - 1).reportSkuObj);

        }

        public void setListItemViewHolder(int position){
            int listPosition = position - 1; //deduct 1 position because the first one is header
            ReportSkuWithBatchNumber reportSkuWithBatchNumber = getDisplayProduct(listPosition);
            if(reportSkuWithBatchNumber != null) {
                // Both branches set visibility, so a recycled view that last showed a master gets
                // its selector back.
                if(reportSkuWithBatchNumber.reportSkuObj.isBundleSet()) {
                    mSelector.setVisibility(View.GONE);
                }
                else {
                    mSelector.setVisibility(View.VISIBLE);
                }
                mProductName.setText(reportSkuWithBatchNumber.reportSkuObj.getName());
                mAllListSkuQuantity.setText(itemView.getContext().getString(R.string.report_sku_step1_quantity, reportSkuWithBatchNumber.reportSkuObj.getQuantity())); // int quantity
                mProductImage.setVisibility(View.VISIBLE);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(reportSkuWithBatchNumber.reportSkuObj.getImage()), mProductImage);
                //delivery time same as previous item then hide it. only show when needed
                 if (listPosition == 0) {
                    mAllListDeliveryTime.setText(itemView.getContext().getString(R.string.report_sku_report_batch_date_time, reportSkuWithBatchNumber.deliveryTime));
                    mAllListDeliveryTime.setVisibility(View.VISIBLE);
                } else if(reportSkuWithBatchNumber.batchNumber.equalsIgnoreCase(getDisplayProduct(position - 2).batchNumber)){
                    mAllListDeliveryTime.setVisibility(View.GONE);
                } else {
                    mAllListDeliveryTime.setVisibility(View.VISIBLE);
                    mAllListDeliveryTime.setText(itemView.getContext().getString(R.string.report_sku_report_batch_date_time, reportSkuWithBatchNumber.deliveryTime));
                }
                // Both branches set colours, so a recycled view never keeps the previous row's
                // selection colours.
                if (reportSkuWithBatchNumber.reportSkuObj.isSelected()) {
                    mProductAction.setBackgroundColor(Color.parseColor("#98ca98"));
                    mProductCell.setBackgroundColor(Color.parseColor("#d8ebd8"));
                } else {
                    mProductAction.setBackgroundColor(Color.parseColor("#CECECE"));
                    mProductCell.setBackgroundColor(Color.parseColor("#eaeaea"));
                }

                if (mSelector != null) {
                    mSelector.setActivated(reportSkuWithBatchNumber.reportSkuObj.isSelected());
                }
            }
        }
    }

    /**
     * List of unable to report SKU, including expired, undelivered or reported SKU
     */
    public class FooterViewHolder extends ViewHolder {

        @BindView(R.id.llExpiredSkuCll)
        protected LinearLayout mExpiredLayout;
        @BindView(R.id.llUndeliveredSkuCell)
        protected LinearLayout mUndeliveredLayout;
        @BindView(R.id.llCancelledSkuCell)
        protected LinearLayout mCancelledLayout;
        @BindView(R.id.llUnabledSkuCell)
        protected LinearLayout mUnabledLayout;
        @BindView(R.id.llReportedSkuCell)
        protected LinearLayout mReportedLayout;
        @BindView(R.id.llEpiredSku)
        protected LinearLayout mExpiredBlock;
        @BindView(R.id.llUndeliveredSku)
        protected LinearLayout mUndeliveredBlock;
        @BindView(R.id.llCancelledSku)
        protected LinearLayout mCancelledBlock;
        @BindView(R.id.llUnabledSku)
        protected LinearLayout mUnabledBlock;
        @BindView(R.id.llReportedSku)
        protected LinearLayout mReportedBlock;
        @BindView(R.id.mFooterLL)
        protected LinearLayout mFooterLL;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The dynamically added rows are cleared first because the holder is reused; without this,
         * each rebind would append duplicates.
         */
        public void setFooterViewHolder(){

            mExpiredBlock.removeAllViews();
            mUndeliveredBlock.removeAllViews();
            mCancelledBlock.removeAllViews();
            mUnabledBlock.removeAllViews();
            mReportedBlock.removeAllViews();
            // Hidden by default and shown only while no store filter is set, that is while mQuery
            // equals "".
            mFooterLL.setVisibility(View.GONE);

            if("".equalsIgnoreCase(mQuery)) {
                mFooterLL.setVisibility(View.VISIBLE);
                //expired sku footer
                if (mReportSkuAllListData.getExpiredSkuList() != null && !mReportSkuAllListData.getExpiredSkuList().isEmpty()) {
                    mExpiredLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mReportSkuAllListData.getExpiredSkuList().size(); i++) {
                        View itemView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.element_report_sku_all_list_footer_item_v2, mExpiredLayout, false);
                        TextView textView = itemView.findViewById(R.id.tvAllListFooterItem);
                        textView.setText(mReportSkuAllListData.getExpiredSkuList().get(i));
                        mExpiredBlock.addView(itemView);
                    }
                } else {
                    mExpiredLayout.setVisibility(View.GONE);
                }
                //undelivered sku footer
                if (mReportSkuAllListData.getUndeliveredSkuList() != null && !mReportSkuAllListData.getUndeliveredSkuList().isEmpty()) {
                    mUndeliveredLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mReportSkuAllListData.getUndeliveredSkuList().size(); i++) {
                        View itemView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.element_report_sku_all_list_footer_item_v2, mUndeliveredLayout, false);
                        TextView textView = itemView.findViewById(R.id.tvAllListFooterItem);
                        textView.setText(mReportSkuAllListData.getUndeliveredSkuList().get(i));
                        mUndeliveredBlock.addView(itemView);
                    }
                } else {
                    mUndeliveredLayout.setVisibility(View.GONE);
                }
                //cancelled sku footer
                if (mReportSkuAllListData.getCancelledSkuList() != null && !mReportSkuAllListData.getCancelledSkuList().isEmpty()) {
                    mCancelledLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mReportSkuAllListData.getCancelledSkuList().size(); i++) {
                        View itemView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.element_report_sku_all_list_footer_item_v2, mCancelledLayout, false);
                        TextView textView = itemView.findViewById(R.id.tvAllListFooterItem);
                        textView.setText(mReportSkuAllListData.getCancelledSkuList().get(i));
                        mCancelledBlock.addView(itemView);
                    }
                } else {
                    mCancelledLayout.setVisibility(View.GONE);
                }
                //unabled sku footer
                if (mReportSkuAllListData.getUnabledSkuList() != null && !mReportSkuAllListData.getUnabledSkuList().isEmpty()) {
                    mUnabledLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mReportSkuAllListData.getUnabledSkuList().size(); i++) {
                        View itemView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.element_report_sku_all_list_footer_item_v2, mUnabledLayout, false);
                        TextView textView = itemView.findViewById(R.id.tvAllListFooterItem);
                        textView.setText(mReportSkuAllListData.getUnabledSkuList().get(i));
                        mUnabledBlock.addView(itemView);
                    }
                } else {
                    mUnabledLayout.setVisibility(View.GONE);
                }
                //reported sku footer
                if (mReportSkuAllListData.getReportedSkuList() != null && !mReportSkuAllListData.getReportedSkuList().isEmpty()) {
                    mReportedLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mReportSkuAllListData.getReportedSkuList().size(); i++) {
                        View itemView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.element_report_sku_all_list_footer_item_v2, mUnabledLayout, false);
                        TextView textView = itemView.findViewById(R.id.tvAllListFooterItem);
                        textView.setText(mReportSkuAllListData.getReportedSkuList().get(i));
                        mReportedBlock.addView(itemView);
                    }
                } else {
                    mReportedLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Show child SKU of a bundle set
     */
    public class ChildBundleSkuViewHolder extends ViewHolder {

        @BindView(R.id.llProductListItemSelect)
        protected LinearLayout mProductAction;
        @BindView(R.id.llProductListItemSkuInfo)
        protected LinearLayout mProductCell;
        @BindView(R.id.mProductName)
        protected TextView mProductName;
        @BindView(R.id.mSelector)
        protected TextView mSelector;

        public ChildBundleSkuViewHolder(View itemView) {
            super(itemView);

        }

        /**
         * Child rows show only the name and selection state; the selector's visibility is never
         * changed here.
         */
        public void bindChildBundSkuViewHolder(int position){
            int listPosition = position - 1; //deduct 1 position because the first one is header
            ReportSkuWithBatchNumber reportSkuWithBatchNumber = getDisplayProduct(listPosition);
            if(reportSkuWithBatchNumber != null) {
                mProductName.setText(reportSkuWithBatchNumber.reportSkuObj.getName());
                if (reportSkuWithBatchNumber.reportSkuObj.isSelected()) {
                    mProductAction.setBackgroundColor(Color.parseColor("#98ca98"));
                    mProductCell.setBackgroundColor(Color.parseColor("#d8ebd8"));
                } else {
                    mProductAction.setBackgroundColor(Color.parseColor("#CECECE"));
                    mProductCell.setBackgroundColor(Color.parseColor("#eaeaea"));
                }

                if (mSelector != null) {
                    mSelector.setActivated(reportSkuWithBatchNumber.reportSkuObj.isSelected());
                }
            }
        }

        @OnClick(R.id.llProductListItemSelect)
        protected void selectChildReportProduct(){
            // No master check here, because buildData gives every child row setBundleSet(false).
            mSelector.setActivated(true);
            if(mListener != null)
                mListener.onSkuSelected(getDisplayProduct(getAdapterPosition() - 1).reportSkuObj);

        }
    }

    /**
     * Value computed at the last header bind.
     */
    public boolean getSelectedAllOption() {
        return mViewSelectedAll;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife binds the @BindView fields of the concrete subclass, so every holder
            // type gets its views bound here.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Takes a display index, which is the adapter position minus 1. It returns null only before
     * the list exists, and an index out of range throws.
     */
    private ReportSkuWithBatchNumber getDisplayProduct(int position){
        return mReportSkuDisplayProductDatas == null ? null : mReportSkuDisplayProductDatas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and the last position is the footer. Every other position maps
        // to display index position - 1, whose isBundleChildSet flag picks the child or the
        // product layout. The returned layout ids are inflated directly in onCreateViewHolder.
        if(position == 0)
            return R.layout.element_report_sku_all_action_header;
        else if(position == getItemCount() - 1)
            return R.layout.element_report_sku_all_list_footer_v2;
        else
            if(getDisplayProduct(position-1).isBundleChildSet)
                return R.layout.element_report_sku_bundle_child_product_cell;
            else
                return R.layout.element_report_sku_product_cell;
    }
}
