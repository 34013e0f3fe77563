/*
 * Fills in the hooks of MyListDetailFragment for a list the user created. It loads the list's
 * products page by page through getCustomListProductsCaller, using listID, currentPage, sortCode
 * and filterCode from the base class. It reads totals and page counts back from
 * getCustomListProductsParser, and removes items through deleteProductFromMyListCaller.
 * getDataCalled turns the page position into mCalled, which myListDetailAdapterSetData then hands
 * to the adapter. Every analytics event here is built with GA_ACTION_PREFIX under the "mylist"
 * category, and hooks this list type does not need are left empty.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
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

public class UserCreateMyListDetailFragment extends MyListDetailFragment {

    /**
     * Prepended to every event action in this class, so "share" is sent as "custom_list_share".
     */
    private static final String GA_ACTION_PREFIX = "custom_list_";
    /**
     * Returned by getGAScreenName, which pingGAPDPOnClick also passes as the screen name for its
     * ecommerce and Kafka events.
     */
    private static final String GA_SCREENNAME = "custom_list";


    @Override
    public void addCartCallBackAction(OCCProduct occProduct) {
        // Nothing to do
    }

    @Override
    public void emptyButtonOnClickAction() {
        // The empty-state button simulates a tap on the overlay close button, so whatever listener
        // is set on that button runs as if the user had pressed it.
        overlayCloseButton.performClick();
    }

    @Override
    public void fetchData() {
            // With an empty or null list id nothing is requested and the progress bar is left
            // untouched.
            if (!TextUtils.isEmpty(listID)) {
                setProgressBar(true);
                // The parser is cleared with the shared bundle before each request; scrollAction
                // follows the same clear-then-fetch order.
                getCustomListProductsParser.clear(bundle);
                // Requests page currentPage with a fixed page size of 10, filtered and sorted by
                // the current codes.
                getCustomListProductsCaller.fetch(listID, currentPage, 10, sortCode, filterCode);
            }
    }

    @Override
    public void filterOnClickAction() {
        // The parser total is copied into totalNumberOfItem only while no filter is applied. A
        // missing parser or a total of 0 leaves the stored count as it was.
        if(TextUtils.isEmpty(filterCode)){
            if(getCustomListProductsParser != null && getCustomListProductsParser.getTotal() != 0){
                totalNumberOfItem = getCustomListProductsParser.getTotal();
            }
        }
    }

    @Override
    public void getDataCalled() {
        // Marks whether the last page has been reached. With getmTotalPage 3, a currentPage of 3
        // or more sets mCalled true and 2 sets it false.
        if (currentPage >= getCustomListProductsParser.getmTotalPage()) {
            mCalled = true;
        } else {
            mCalled = false;
        }
    }

    @Override
    public int getFakeHeaderHeight() {
        // Sums the heights of the header views in pixels: two 45dp bars plus 34dp for the
        // breadcrumb, giving 90dp or 124dp before each part is converted.
        int fakeHeaderHeight = 0;
        LogUtils.d(TAG, "totalFakeHeaderHeight: rlMyListDetailFunctionBar");
        fakeHeaderHeight += ScreenUtils.dpToPx(45);

        LogUtils.d(TAG, "totalFakeHeaderHeight: rlSortFilter");
        fakeHeaderHeight += ScreenUtils.dpToPx(45);

        // Only VISIBLE adds the breadcrumb height; both INVISIBLE and GONE skip it.
        if(llBreadcrumb.getVisibility() == View.VISIBLE){
            LogUtils.d(TAG, "totalFakeHeaderHeight: llBreadcrumb");
            LogUtils.d(TAG, "breadcrumb visible");
            fakeHeaderHeight += ScreenUtils.dpToPx(34);
        } else {
            LogUtils.d(TAG, "breadcrumb gone");
        }
        LogUtils.d(TAG, "totalFakeHeaderHeight: " + fakeHeaderHeight);
        return fakeHeaderHeight;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * No page mode or serialized data is read for a user-created list.
     */
    @Override
    public void getPageModeAndSerializable(Bundle bundle, String pageMode) {

    }

    @Override
    public int getTotalNumberOfItem(){
        // Read from the parser on each call, unlike filterOnClickAction, which stores the total in
        // totalNumberOfItem.
        return getCustomListProductsParser.getTotal();
    }

    @Override
    public void myListDetailAdapterSetData(List<OCCProduct> occProductList) {
        // The second argument is the last-page flag computed in getDataCalled; the third is always
        // false for this list type.
        myListDetailAdapter.setData(occProductList, mCalled, false);
    }

    @Override
    public void onCloseMenuAction() {
        hideMenuBar();
    }

    @Override
    public void onOpenMenuAction() {
        showMenuBar();
    }

    @Override
    public void pingGABMSMAddToCartOnClick(OCCProduct occProduct, int position) {
        // The label joins the primary category, the product id and the list position, and each
        // part falls back to its placeholder when empty.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart_bmsm")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(String.valueOf(position), "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGABottomAddToCartOnClick() {
        // The bottom-bar add-to-cart event uses a fixed "selected" label. It shares its action
        // name with pingGASingleAddToCart, which labels by category and product id instead.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart")
                .setCategoryId("mylist")
                .setLabelId("selected")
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
    public void pingGAFilterOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "category_filter_button")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());
    }

    @Override
    public void pingGAFilterSubCat(String catFilterName, String catFilterCode) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "category_filter")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(catFilterCode, "undefined_AA"))
                .ping(getActivity());
    }

    @Override
    public void pingGAFilterSubSort(String sortCode) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "sorter")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(sortCode, "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGAMarketingLabelOnClick(OCCProduct occProduct, ProductPromoDetail productPromoDetail) {
        // Sends nothing when there is no promo detail or the fragment has no activity.
        if (productPromoDetail == null || getActivity() == null) {
            return;
        }

        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "marketing_label")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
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
    public void pingGAPDPOnClick(OCCProduct occProduct, int position) {
        // One product tap sends three events. The first is a GA event labelled by category and id.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "pdp")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
        // The second is an ecommerce product-click event that carries the list position.
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, getGAScreenName())
                .addProduct(occProduct, position)
                .ping(getActivity());
        // The third is a Kafka select-item event with quantity 1 and the same screen name.
        KafkaUtils.pingSelectItem(getActivity(), occProduct, position, "", 1, getGAScreenName(), "");

    }

    @Override
    public void pingGAPromotionLabelOnClick(OCCProduct occProduct) {
        // A null product sends no event.
        if (occProduct == null) {
            return;
        }
        // The third label part is the promotion code from PromotionUtils, or "NA" when it is
        // empty.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "promotion")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(occProduct), "NA"))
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
    public void pingGAQuantityPlusOnClick(OCCProduct occProduct) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "quantity_more")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGAScrollCopyOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "copy")
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(getActivity());
    }

    @Override
    public void pingGAScrollRemove() {
        // Uses the same "custom_list_remove" action as pingGASingleRemove. The bulk removal here
        // is labelled "selected", while the single removal is labelled by category and product id.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "remove")
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(getActivity());
    }

    @Override
    public void pingGASelectAllOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "select_all")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());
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
    public void pingGAShareOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "share")
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(getActivity());
    }

    @Override
    public void pingGASingleAddToCart(OCCProduct occProduct, int position) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGASingleRemove(String primaryCatCode, String productId) {
        // Takes the category and id as strings rather than a product, and each falls back to its
        // placeholder when empty.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "remove")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(primaryCatCode, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(productId, "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGASortOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "sorter_button")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());
    }

    @Override
    public void removeItemAction(ArrayList<String> removeList, String cartId, String cartCode) {
        // The progress bar is shown before the delete request is sent.
        setProgressBar(true);
        // Sends cartCode as the list identifier, while scrollRemoveOnClickAction sends listID to
        // the same endpoint under the same tag.
        deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST,
                cartCode,
                removeList,
                "delete-products-from-my-list");
    }

    @Override
    public void removeProductAddedToCart() {
        // Nothing for my list
    }

    @Override
    public void resetMyListDetailAdaperData() {
        // Empties the adapter by passing a null list with both flags false.
        myListDetailAdapter.setData(null, false, false);
    }

    @Override
    public void scrollAction() {
        // Sends the same page request as fetchData, but without the list-id check or the progress
        // bar. It runs only when the caller exists.
        if (getCustomListProductsCaller != null) {
            getCustomListProductsParser.clear(bundle);
            getCustomListProductsCaller.fetch(listID, currentPage, 10, sortCode, filterCode);
        }
    }

    @Override
    public void scrollRemoveOnClickAction(ArrayList<String> allRemoveList) {
        setProgressBar(true);
        // Bulk removal from the scroll bar uses this fragment's own listID as the list identifier.
        deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST,
                listID,
                allRemoveList,
                "delete-products-from-my-list");
    }

    @Override
    public void setSelectedListEqualRemoveList(ArrayList<String> removeList) {
    }

    @Override
    public void setupListDetailUI() {
        // A user-created list hides the cannot-add notice and shows the copy bar and the sort and
        // filter bar.
        tvCannotAddProduct.setVisibility(View.GONE);
        llScrollCopy.setVisibility(View.VISIBLE);
        rlSortFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public void sharedListAddCartOnClickAction() {
    }

    @Override
    public void sharedListAddListOnClickAction() {
    }

    @Override
    public void showNoProductViewAction() {
        // Hide the scan button
        ivEmptyScan.setVisibility(View.GONE);
        // The empty state swaps in the "other" texts for both the button and the message.
        tvEmptyBtnText.setText(getSafeString(R.string.shared_list_mylist_detail_empty_text_other));
        empty.setText(getSafeString(R.string.shared_list_mylist_detail_empty_other));
    }

    @Override
    public void sortOnClickAction() {
        // Only the parser is cleared here; this method sends no request.
        getCustomListProductsParser.clear(bundle);
    }

    @Override
    public void updateSelectUIAddCartText() {
        // Formats the selected item count into the label; for example, three selected items put
        // "3" into the string resource. It needs the fragment to be attached to an activity.
        tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart_revamp_cell, Integer.toString(getSelectedItemTotalCount())));
    }

    @Override
    public void updateSelectedUIMoveToCartText() {
        // Shows the plain add-to-cart label with no count.
        tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart));
    }
}
