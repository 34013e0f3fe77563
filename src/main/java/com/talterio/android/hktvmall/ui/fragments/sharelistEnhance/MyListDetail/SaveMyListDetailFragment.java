/*
 * Supplies the saved-items version of the my-list detail screen by filling in the hooks of
 * MyListDetailFragment. Products of the list named by listID are loaded one page at a time through
 * getCustomListProductsCaller. Each request is preceded by clearing getCustomListProductsParser,
 * whose total and page count then drive getDataCalled, filterOnClickAction and
 * getTotalNumberOfItem. Every removal, including removing a product once it has been added to the
 * cart, goes through deleteProductFromMyListCaller. The inherited mRemoveList field carries ids
 * between addCartCallBackAction, setSelectedListEqualRemoveList and removeProductAddedToCart, and
 * the remaining methods send analytics events with the "mylist" category.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetailFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveMyListDetailFragment extends MyListDetailFragment {
    /**
     * Screen name returned by getGAScreenName and used as the start of each analytics action sent
     * from this screen.
     */
    private static final String GA_SCREENNAME = "saving_area";

    @Override
    public void myListDetailAdapterSetData(List<OCCProduct> list){
        // mCalled, set by getDataCalled, goes in as the second argument; the third is always true
        // on this screen, while the scan history screen passes false.
        myListDetailAdapter.setData(list,mCalled,true);
    }

    @Override
    public void resetMyListDetailAdaperData(){
        // Clears the adapter by passing null data and false for the mCalled slot, keeping the same
        // third argument as myListDetailAdapterSetData.
        myListDetailAdapter.setData(null,false,true);
    }

    @Override
    public void showNoProductViewAction(){
        // An empty saved list gets no empty-state view here; the screen simply navigates back.
        onBackPress();
    }
    @Override
    public void getPageModeAndSerializable(Bundle bundle, String title) {

    }

    @Override
    public void setupListDetailUI() {
        // The cannot-add notice is shown and the copy row hidden, the reverse of the scan history
        // layout; getFakeHeaderHeight counts the notice's 25 dp.
        tvCannotAddProduct.setVisibility(View.VISIBLE);
        llScrollCopy.setVisibility(View.GONE);
    }

    @Override
    public void fetchData() {
        // A null or empty list id skips the request entirely, so the progress bar is only turned
        // on when a fetch really starts.
        if(listID!=null && !TextUtils.isEmpty(listID)) {
            //Call getCustomListProducts
            setProgressBar(true);
            // The parser is cleared with the current bundle before every fetch, the same order
            // scrollAction keeps.
            getCustomListProductsParser.clear(bundle);
            // The page index, the fixed value 10 and the current sort and filter codes are passed
            // as they stand, so a changed sort or filter code applies from the next fetch.
            getCustomListProductsCaller.fetch(listID, currentPage, 10, sortCode, filterCode);
        }
    }

    @Override
    public void scrollAction(){
        // Sends the same request as fetchData, but does not check listID or turn on the progress
        // bar.
        if(getCustomListProductsCaller != null){
            getCustomListProductsParser.clear(bundle);
            getCustomListProductsCaller.fetch(listID, currentPage, 10, sortCode, filterCode);
        }
    }

    @Override
    public void sortOnClickAction() {
        // Only the parser is cleared here; no request is sent from this hook.
        getCustomListProductsParser.clear(bundle);
    }

    @Override
    public void filterOnClickAction() {
        // The total is copied only when no filter code is set and the parser reports a non-zero
        // total, so totalNumberOfItem is never overwritten with a count taken under a filter or
        // with zero.
        if(TextUtils.isEmpty(filterCode) && getCustomListProductsParser!=null && getCustomListProductsParser.getTotal() != 0){
            totalNumberOfItem = getCustomListProductsParser.getTotal();
        }
    }

    @Override
    public void scrollRemoveOnClickAction(ArrayList<String> mRemoveList){
        setProgressBar(true);
        // All selected ids are deleted from listID in one request, after the progress bar is
        // turned on.
        deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST, listID, mRemoveList, "delete-products-from-my-list");
    }

    @Override
    public void removeItemAction(ArrayList<String> mRemoveList,String productId,String mListId){
        setProgressBar(true);
        // Uses the list id passed in rather than the listID field, so the caller decides which
        // list the ids are removed from.
        deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST, mListId, mRemoveList, "delete-products-from-my-list");
    }

    @Override
    public void getDataCalled(){
        // mCalled turns true once currentPage reaches or passes the parser's total page count;
        // with three pages, currentPage 2 gives false and currentPage 3 gives true.
        if (currentPage >= getCustomListProductsParser.getmTotalPage()){
            mCalled = true;
        }
        else{
            mCalled = false;
        }
    }

    @Override
    public void addCartCallBackAction(OCCProduct product){
        // A product added to the cart is taken out of the saved list: its id goes into a
        // one-element list, which is stored in mRemoveList so removeProductAddedToCart can send
        // the same removal again, and is then deleted from listID.
        ArrayList<String> mRemoveList = new ArrayList<>();
        mRemoveList.add(product.getId());
        setProgressBar(true);
        this.mRemoveList = mRemoveList;
        deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST, listID, this.mRemoveList, "delete-products-from-my-list");
    }

    @Override
    public void removeProductAddedToCart(){
        setProgressBar(true);
        // Sends the delete request for whatever ids mRemoveList holds at the time, as last set by
        // addCartCallBackAction or setSelectedListEqualRemoveList.
        deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST, listID, mRemoveList, "delete-products-from-my-list");
    }

    @Override
    public void setSelectedListEqualRemoveList(ArrayList<String> mRemoveList){
        // Stores the caller's list itself, not a copy, so later changes to that list are seen by
        // removeProductAddedToCart.
        this.mRemoveList = mRemoveList;
    }

    @Override
    public void updateSelectUIAddCartText(){
        // The button text embeds the count from getSelectedItemTotalCount as a decimal string;
        // getActivity() must be non-null when this runs.
        tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart_revamp_cell,Integer.toString(getSelectedItemTotalCount())));
    }

    @Override
    public void updateSelectedUIMoveToCartText(){
        tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart));
    }

    @Override
    public void onCloseMenuAction(){
        hideMenuBar();
    }

    @Override
    public void onOpenMenuAction(){
        showMenuBar();
    }

    @Override
    public void sharedListAddCartOnClickAction() {}

    @Override
    public void sharedListAddListOnClickAction() {}

    @Override
    public void emptyButtonOnClickAction(){
        // The empty-state button behaves exactly like a tap on the overlay close button, running
        // whatever listener that button has.
        overlayCloseButton.performClick();
    }

    @Override
    public int getTotalNumberOfItem(){
        return getCustomListProductsParser.getTotal();
    }

    @Override
    public int getFakeHeaderHeight(){
        // Each height is converted with dpToPx and added: 45 dp for the function bar, 25 dp for
        // the cannot-add notice and 45 dp for the sort and filter row, 115 dp in all, plus 34 dp
        // when the breadcrumb is visible for 149 dp.
        int totalFakeHeaderHeight = 0;

        LogUtils.d(TAG, "totalFakeHeaderHeight: " + "rlMyListDetailFunctionBar");
        totalFakeHeaderHeight += ScreenUtils.dpToPx(45);
        LogUtils.d(TAG, "totalFakeHeaderHeight: " + "tvCannotAddProduct");
        totalFakeHeaderHeight += ScreenUtils.dpToPx(25);
        LogUtils.d(TAG, "totalFakeHeaderHeight: " + "rlSortFilter");
        totalFakeHeaderHeight += ScreenUtils.dpToPx(45);

        if (llBreadcrumb.getVisibility() == View.VISIBLE) {
            LogUtils.d(TAG, "totalFakeHeaderHeight: " + "llBreadcrumb");
            totalFakeHeaderHeight += ScreenUtils.dpToPx(34);
            LogUtils.d(TAG, "breadcrumb visible");
        } else {
            LogUtils.d(TAG, "breadcrumb gone");
        }

        LogUtils.d(TAG, "totalFakeHeaderHeight: " + String.valueOf(totalFakeHeaderHeight));
        return totalFakeHeaderHeight;
    }

    @Override
    public void pingGAPromotionLabelOnClick(OCCProduct occProduct) {
        // A null product sends nothing.
        if(occProduct == null){
            return;
        }

        // The action is "saving_area_promotion"; each label part falls back to a fixed placeholder
        // when empty, with "NA" when no promotion code is found.
        GTMUtils.gaEventBuilder(GA_SCREENNAME + "_promotion")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(occProduct), "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGAPDPOnClick(OCCProduct occProduct, int position) {
        // A product tap sends three events in turn: a GA click event, an ecommerce product-click
        // event carrying the list position, and a Kafka select-item event.
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "pdp"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());

        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, getGAScreenName())
                .addProduct(occProduct, position)
                .ping(getActivity());

        KafkaUtils.pingSelectItem(getActivity(), occProduct, position, "", 1, getGAScreenName(), "");

    }

    @Override
    public void pingGAScrollRemove() {
        // Bulk removal is logged with the fixed label "selected" instead of per-product ids,
        // unlike pingGASingleRemove.
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "remove"))
                .setCategoryId("mylist")
                .setLabelId("selected").ping(getActivity());
    }

    @Override
    public void pingGASortOnClick() {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "sorter_button"))
                .setCategoryId("mylist")
                .setLabelId("NA").ping(getActivity());
    }

    @Override
    public void pingGAFilterOnClick() {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "category_filter_button"))
                .setCategoryId("mylist")
                .setLabelId("NA").ping(getActivity());
    }

    @Override
    public void pingGAFilterSubCat(String parentCode, String selectCode) {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "category_filter"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(selectCode, "undefined_AA"))
                .ping(getActivity());

    }

    @Override
    public void pingGAFilterSubSort(String getSortCode) {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "sorter"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(getSortCode, "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGAShareOnClick() {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "share"))
                .setCategoryId("mylist")
                .setLabelId("selected").ping(getActivity());
    }

    @Override
    public void pingGASelectAllOnClick() {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "select_all"))
                .setCategoryId("mylist")
                .setLabelId("NA").ping(getActivity());
    }

    @Override
    public void pingGASelectOnClick(OCCProduct occProduct) {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "select"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGABMSMAddToCartOnClick(OCCProduct occProduct, int position) {
        // The label carries the category code, the product id and the list position as text.
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "add_to_cart_bmsm"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(String.valueOf(position), "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGANotifyMeOnClick(OCCProduct occProduct) {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "notify_me"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGABottomAddToCartOnClick() {
        // Shares its action name with pingGASingleAddToCart; the two are told apart by the label,
        // "selected" here versus category and product id there.
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "add_to_cart"))
                .setCategoryId("mylist")
                .setLabelId("selected").ping(getActivity());
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void pingGASingleRemove(String primaryCatCode, String occProductID){
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "remove"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(primaryCatCode, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProductID, "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGASingleAddToCart(OCCProduct occProduct, int position){
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "add_to_cart"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
    }
}
