/*
 * Supplies the recently-scanned version of the my-list detail screen by filling in the hooks of
 * MyListDetailFragment. Its products come from a map of page index to SKU lists, built by
 * prepareLocalData in scan history mode and held in mRequireSkus. Each page's SKUs are fetched
 * through mGetBarcodeHistoryProductListCaller after clearing its parser, and the map's size
 * decides when paging stops. Removals call removeBarcodeHistoryItem and then resetAllParaAndFetch
 * instead of the delete caller used for saved lists, and the cart-related hooks are empty, so
 * items stay after being added to the cart. The other methods send analytics events whose actions
 * start with "recently_scanned_".
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail;

import android.os.Bundle;
import android.view.View;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanHistoryMyListDetailFragment extends MyListDetailFragment {
    private static final String GA_SCREENNAME = "recently_scanned";
    /**
     * Prefix joined to each action name, so "pdp" becomes "recently_scanned_pdp".
     */
    private static final String GA_ACTION_PREFIX = GA_SCREENNAME + "_";

    @Override
    public void myListDetailAdapterSetData(List<OCCProduct> list){
        // Passes the same mCalled flag as the other screens but false as the third argument, where
        // the saved-items screen passes true.
        myListDetailAdapter.setData(list,mCalled,false);
    }

    @Override
    public void resetMyListDetailAdaperData(){
        myListDetailAdapter.setData(null,false,false);
    }

    @Override
    public void showNoProductViewAction(){
        // Instead of leaving, an empty history shows the ivEmptyScan view and scan-specific texts;
        // the empty button then opens the barcode scanner through emptyButtonOnClickAction.
        ivEmptyScan.setVisibility(View.VISIBLE);
        tvEmptyBtnText.setText(getSafeString(R.string.shared_list_mylist_detail_empty_text_scan));
        empty.setText(getSafeString(R.string.shared_list_mylist_detail_empty_scan));
    }

    @Override
    public void getPageModeAndSerializable(Bundle bundle,String title){
        // Reads the page-to-SKU map from the bundle with an unchecked cast; fetchData replaces it
        // with newly prepared local data on each call.
        mRequireSkus = (HashMap<Integer, List<String>>) bundle.getSerializable(BUNDLE_MYLIST_PRODUCT_HASHMAP);
    }

    @Override
    public void setupListDetailUI(){
        // The sort and filter row is hidden and the scan icon and copy row shown;
        // getFakeHeaderHeight accordingly counts only the function bar.
        tvCannotAddProduct.setVisibility(View.GONE);
        llScrollCopy.setVisibility(View.VISIBLE);
        rlSortFilter.setVisibility(View.GONE);
        ivScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void fetchData() {
        // mRequireSkus is rebuilt from local scan history on every call, before the emptiness
        // check.
        mRequireSkus = prepareLocalData(MyListFragment.MyListLocalMode.SCAN_HISTORY);

        // A null or empty map shows the empty view and sends no request.
        if(mRequireSkus!=null && mRequireSkus.size() >0){
            showHaveProductView();
            //Get product list for the scanned SKUs of the current page
            setProgressBar(true);
            mGetBarcodeHistoryProductListParser.clear(bundle);
            // Only the SKU list stored under the key currentPage is requested; with pages 0 and 1
            // in the map and currentPage 1, the second list is fetched.
            mGetBarcodeHistoryProductListCaller.fetch(mRequireSkus.get(currentPage));

        }
        else {
            showNoProductView();
        }
    }

    @Override
    public void scrollAction(){
        // Fetches the SKU list for the current page key after clearing the parser, without the
        // progress bar or the emptiness check that fetchData makes.
        if(mGetBarcodeHistoryProductListCaller != null){
            //Get product list for the scanned SKUs of the current page
            mGetBarcodeHistoryProductListParser.clear(bundle);
            mGetBarcodeHistoryProductListCaller.fetch(mRequireSkus.get(currentPage));
        }
    }

    @Override
    public void sortOnClickAction() {

    }

    @Override
    public void filterOnClickAction() {
        // Unlike the saved-items screen, the total is copied without any condition, even when it
        // is zero.
        totalNumberOfItem = mGetBarcodeHistoryProductListParser.getTotal();
    }

    @Override
    public void scrollRemoveOnClickAction(ArrayList<String> selectedList){
        // Each id in the inherited mRemoveList is removed one at a time, and resetAllParaAndFetch
        // runs once after the loop.
        for (int i = 0 ; i<mRemoveList.size();i++){
            removeBarcodeHistoryItem(mRemoveList.get(i));
        }
        resetAllParaAndFetch();
    }
    @Override
    public void removeItemAction(ArrayList<String> mRemoveList,String productId,String mListId){
        // Only productId is used: one history entry is removed, then resetAllParaAndFetch is
        // called.
        removeBarcodeHistoryItem(productId);
        resetAllParaAndFetch();
    }

    @Override
    public void getDataCalled(){
        // Paging ends once currentPage reaches the number of map entries; a map of three pages
        // sets mCalled to true at currentPage 3.
        if (currentPage >= mRequireSkus.size()){
            mCalled = true;
        }
        else{
            mCalled = false;
        }
    }

    @Override
    public void addCartCallBackAction(OCCProduct product){
    }

    @Override
    public void removeProductAddedToCart(){
    }

    @Override
    public void setSelectedListEqualRemoveList(ArrayList<String> mRemoveList){
    }

    @Override
    public void sharedListAddCartOnClickAction() {}

    @Override
    public void sharedListAddListOnClickAction() {}

    @Override
    public void emptyButtonOnClickAction(){
        // The empty-state button opens the barcode scan page rather than closing an overlay.
        openBarcodeScanPage();
    }

    @Override
    public int getTotalNumberOfItem(){
        // The total comes from the barcode history parser, not from the size of mRequireSkus.
        return mGetBarcodeHistoryProductListParser.getTotal();
    }

    @Override
    public int getFakeHeaderHeight(){
        // Only the 45 dp function bar is counted, matching the hidden sort row; there is no
        // breadcrumb check on this screen.
        int totalFakeHeaderHeight = 0;

        LogUtils.d(TAG, "totalFakeHeaderHeight: " + "rlMyListDetailFunctionBar");
        totalFakeHeaderHeight += ScreenUtils.dpToPx(45);
        return totalFakeHeaderHeight;
    }

    @Override
    public void pingGAMarketingLabelOnClick(OCCProduct occProduct, ProductPromoDetail productPromoDetail) {
        // Nothing is sent when the promotion detail is missing or the fragment has no activity.
        if(productPromoDetail == null || getActivity() == null){
            return;
        }

        // The action is "recently_scanned_marketing_label"; the label's third part is the
        // promotion detail's code, or "NA" when it is empty.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "marketing_label")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGAPromotionLabelOnClick(OCCProduct occProduct) {
        // A null product sends nothing.
        if(occProduct == null){
            return;
        }

        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "promotion")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(occProduct), "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGADeliveryModeOnClick(OCCProduct occProduct) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "delivery_mode")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGANotifyMeOnClick(OCCProduct occProduct) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "notify_me")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGAQuantityPlusOnClick(OCCProduct occProduct) {
        // Quantity taps are logged as "recently_scanned_quantity_more" and, below,
        // "recently_scanned_quantity_less", each labelled with category code and product id.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "quantity_more")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGAQuantityMinusOnClick(OCCProduct occProduct) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "quantity_less")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGAPDPOnClick(OCCProduct occProduct, int position) {
        // A product tap sends the same three events as on the saved-items screen: GA click,
        // ecommerce product click with position, and Kafka select-item.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "pdp")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());

        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick,getGAScreenName())
                .addProduct(occProduct, position)
                .ping(getActivity());

        KafkaUtils.pingSelectItem(getActivity(), occProduct, position, "", 1, getGAScreenName(), "");

    }

    @Override
    public void pingGAScrollCopyOnClick() {
        // Copying the selected items is logged with the fixed label "selected"; the copy row is
        // shown only in this screen's layout.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "copy")
                .setCategoryId("mylist")
                .setLabelId("selected").ping(getActivity());
    }

    @Override
    public void pingGAScrollRemove() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "remove")
                .setCategoryId("mylist")
                .setLabelId("selected").ping(getActivity());
    }

    @Override
    public void pingGAFilterOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "category_filter_button")
                .setCategoryId("mylist")
                .setLabelId("NA").ping(getActivity());
    }

    @Override
    public void pingGAFilterSubCat(String parentCode, String sub) {
        GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "category_filter")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(sub, "undefined_AA"))
                .ping(getActivity());
    }

    @Override
    public void pingGAFilterSubSort(String sort) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "sorter")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(sort, "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGASelectAllOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "select_all")
                .setCategoryId("mylist")
                .setLabelId("NA").ping(getActivity());
    }

    @Override
    public void pingGAShareOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "share")
                .setCategoryId("mylist")
                .setLabelId("selected").ping(getActivity());
    }

    @Override
    public void pingGASelectOnClick(OCCProduct occProduct) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "select")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGABMSMAddToCartOnClick(OCCProduct occProduct, int position) {
        // The list position is turned into text and sent as the third label part.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart_bmsm")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(String.valueOf(position), "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGABottomAddToCartOnClick() {
        // Shares the action "recently_scanned_add_to_cart" with pingGASingleAddToCart; the fixed
        // label "selected" marks the bottom-bar version.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart")
                .setCategoryId("mylist")
                .setLabelId("selected").ping(getActivity());
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void pingGASingleRemove(String primaryCatCode, String occProductID) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "remove")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(primaryCatCode, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProductID, "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGASingleAddToCart(OCCProduct occProduct, int postion) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
    }

}
