/*
 * Shows a custom list page by page and lets the user remove products or move them to the cart.
 * Products come from getCustomListProductsCaller using currentPage, sortCode and filterCode. The
 * parser is cleared before every request, and getDataCalled turns the parser's page count into the
 * mCalled flag that the adapter receives. Removals go through deleteProductFromMyListCaller.
 * mRemoveList is the shared state: setSelectedListEqualRemoveList stores it, and
 * removeProductAddedToCart later sends it. The remaining methods send events whose names start
 * with GA_SCREENNAME and whose category is "mylist".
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

public class ShareMyListDetailFragment extends MyListDetailFragment {
    /**
     * Joined with "_" to the action name to form event names; for example "share_list" and
     * "add_to_cart" give "share_list_add_to_cart". The promotion event uses its own literal name.
     */
    private static final String GA_SCREENNAME = "share_list";

    @Override
    public void fetchData() {
        // An empty listID makes no request and leaves the progress bar hidden.
        if (!TextUtils.isEmpty(listID)) {
            setProgressBar(true);
            getCustomListProductsParser.clear(bundle);
            // Requests currentPage with the fixed value 10 and the current sort and filter codes;
            // scrollAction repeats this call for later pages.
            getCustomListProductsCaller.fetch(listID,
                    currentPage,
                    10,
                    sortCode,
                    filterCode);
        }
    }

    @Override
    public void showNoProductViewAction() {
        // When the list has no products the screen is closed instead of showing an empty view.
        onBackPress();
    }

    @Override
    public void onOpenMenuAction() {
        showMenuBar();
    }

    @Override
    public void onCloseMenuAction() {
        hideMenuBar();
    }

    @Override
    public void emptyButtonOnClickAction() {
        // The empty-state button reuses the close button's click handling.
        overlayCloseButton.performClick();
    }

    @Override
    public void addCartCallBackAction(OCCProduct product) {
        // Builds a one-item list from the product id, for example ["P1"], and stores it as
        // mRemoveList before the delete is sent. A later removeProductAddedToCart therefore sends
        // the same ids.
        ArrayList<String> mRemoveList = new ArrayList<>();
        mRemoveList.add(product.getId());
        setSelectedListEqualRemoveList(mRemoveList);

        setProgressBar(true);
        deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST,
                listID,
                mRemoveList,
                "delete-products-from-my-list");
    }

    @Override
    public void scrollRemoveOnClickAction(ArrayList<String> removeList) {
        // Deletes the ids passed from the scroll bar from listID; mRemoveList is not touched.
        setProgressBar(true);
        deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST,
                listID,
                removeList,
                "delete-products-from-my-list");
    }

    @Override
    public void scrollAction() {
        // The null check is on the caller, but the parser is cleared too, so both must exist
        // before scrolling.
        if (getCustomListProductsCaller != null) {
            getCustomListProductsParser.clear(bundle);
            getCustomListProductsCaller.fetch(listID,
                    currentPage,
                    10,
                    sortCode,
                    filterCode);
        }
    }

    @Override
    public void setupListDetailUI() {

        // The "cannot add product" notice stays visible, and the bottom button reads "move to
        // cart".
        tvCannotAddProduct.setVisibility(View.VISIBLE);
        llScrollCopy.setVisibility(View.GONE);
        tvMyListDetailAddCart.setText(getSafeString(R.string.shared_list_mylist_move_to_cart));
    }

    @Override
    public void getDataCalled() {
        // mCalled becomes true once currentPage reaches or passes the parser's total page count.
        // For example, page 3 of 3 gives true and page 1 of 3 gives false. The value is handed to
        // the adapter in myListDetailAdapterSetData.
        if (currentPage >= getCustomListProductsParser.getmTotalPage()) {
            mCalled = true;
        } else {
            mCalled = false;
        }
    }

    @Override
    public void filterOnClickAction() {
        // totalNumberOfItem is updated only when no filter is active and the parser total is
        // nonzero, so a filtered or empty response keeps the earlier count.
        if (TextUtils.isEmpty(filterCode)) {
            if (getCustomListProductsParser != null && getCustomListProductsParser.getTotal() != 0) {
                totalNumberOfItem = getCustomListProductsParser.getTotal();
            }
        }
    }

    @Override
    public void sortOnClickAction() {
        // A new sort resets the parser so the reloaded pages start fresh.
        getCustomListProductsParser.clear(bundle);
    }

    @Override
    public void removeItemAction(ArrayList<String> mRemoveList, String removedProductId, String category) {
        setProgressBar(true);
        // Unlike the other delete calls, category is passed in the list-id position.
        deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST,
                category,
                mRemoveList,
                "delete-products-from-my-list");
    }

    @Override
    public void myListDetailAdapterSetData(List<OCCProduct> products) {
        // The third flag is true, unlike the share-link view, which passes false.
        myListDetailAdapter.setData(products, mCalled, true);
    }

    @Override
    public void resetMyListDetailAdaperData() {
        myListDetailAdapter.setData(null, false, true);
    }

    @Override
    public void removeProductAddedToCart() {
        setProgressBar(true);
        // Sends whatever mRemoveList was last stored by setSelectedListEqualRemoveList; it must be
        // set before this call.
        deleteProductFromMyListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST,
                listID,
                mRemoveList,
                "delete-products-from-my-list");
    }

    @Override
    public void updateSelectUIAddCartText() {
        // The selected-item count is turned into a string and formatted into the "move to cart"
        // text.
        tvMyListDetailAddCart.setText(getActivity().getResources()
                .getString(R.string.shared_list_mylist_move_to_cart_with_quantity, Integer.toString(getSelectedItemTotalCount())));
    }

    @Override
    public void updateSelectedUIMoveToCartText() {
        tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_move_to_cart));
    }

    /*
     * Selected list must equal removelist
     * */
    @Override
    public void setSelectedListEqualRemoveList(ArrayList<String> mRemoveList) {
        // Stores the same list object passed in, not a copy, so later changes by the caller are
        // seen here.
        this.mRemoveList = mRemoveList;
    }

    @Override
    public void getPageModeAndSerializable(Bundle savedInstanceState, String listId) {
    }

    @Override
    public int getTotalNumberOfItem() {
        // Reads the parser's current total, not the totalNumberOfItem kept by filterOnClickAction.
        return getCustomListProductsParser.getTotal();
    }

    /**
     * The share-link bottom-bar actions do nothing in this view.
     */
    @Override
    public void sharedListAddCartOnClickAction() {}

    @Override
    public void sharedListAddListOnClickAction() {}

    @Override
    public int getFakeHeaderHeight() {
        // Adds fixed heights of 45 + 25 + 45 dp, each converted to pixels separately, plus 34 dp
        // only when the breadcrumb is visible. That is 115 dp without the breadcrumb or 149 dp
        // with it.
        int totalFakeHeaderHeight = 0;
        LogUtils.d(TAG, "totalFakeHeaderHeight: rlMyListDetailFunctionBar");
        totalFakeHeaderHeight += ScreenUtils.dpToPx(45);
        LogUtils.d(TAG, "totalFakeHeaderHeight: tvCannotAddProduct");
        totalFakeHeaderHeight += ScreenUtils.dpToPx(25);
        LogUtils.d(TAG, "totalFakeHeaderHeight: rlSortFilter");
        totalFakeHeaderHeight += ScreenUtils.dpToPx(45);
        if (llBreadcrumb.getVisibility() == View.VISIBLE) {
            LogUtils.d(TAG, "totalFakeHeaderHeight: llBreadcrumb");
            LogUtils.d(TAG, "breadcrumb visible");
            totalFakeHeaderHeight += ScreenUtils.dpToPx(34);
        } else {
            LogUtils.d(TAG, "breadcrumb gone");
        }
        LogUtils.d(TAG, "totalFakeHeaderHeight: " + totalFakeHeaderHeight);
        return totalFakeHeaderHeight;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void pingGABottomAddToCartOnClick() {
        // Bulk actions use the label "selected"; select-all, filter and sort buttons use "NA".
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "add_to_cart"))
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(getActivity());
    }

    @Override
    public void pingGASelectAllOnClick() {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "select_all"))
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());
    }

    @Override
    public void pingGAScrollRemove() {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "remove"))
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(getActivity());
    }

    @Override
    public void pingGAShareOnClick() {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "share"))
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(getActivity());
    }

    @Override
    public void pingGAFilterOnClick() {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "category_filter_button"))
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());
    }

    @Override
    public void pingGASortOnClick() {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "sorter_button"))
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());
    }

    @Override
    public void pingGAFilterSubCat(String code, String name) {
        // Uses the filter name as the label, or the fallback string when the name is empty; code
        // is not sent.
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "category_filter"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(name, "undefined_AA"))
                .ping(getActivity());
    }

    @Override
    public void pingGAFilterSubSort(String code) {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "sorter"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(code, "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGASingleRemove(String primaryCode, String productId) {
        // Sends two labels: the category code and the product id, each with its own fallback
        // string.
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "remove"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(primaryCode, "undefined_AA"), StringUtils.getFirstNonEmptyString(productId, "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGASingleAddToCart(OCCProduct product, int variantSize) {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "add_to_cart"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"), StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGASelectOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "select"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"), StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGAPromotionLabelOnClick(OCCProduct product) {
        // Returns without sending an event when product is null.
        if (product == null) return;
        GTMUtils.gaEventBuilder("share_list_promotion")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGANotifyMeOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "notify_me"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"), StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGAPDPOnClick(OCCProduct product, int position) {

        // A product click sends three events in order: the "pdp" label event, an ecommerce
        // ProductClick carrying position, and a Kafka select-item ping.
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "pdp"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"), StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                .ping(getActivity());

        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, getGAScreenName())
                .addProduct(product, position)
                .ping(getActivity());

        KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, getGAScreenName(), "");
    }

    @Override
    public void pingGABMSMAddToCartOnClick(OCCProduct product, int position) {
        // The position is sent as a third label after the category code and product id.
        GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "add_to_cart_bmsm"))
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(String.valueOf(position), "NA"))
                .ping(getActivity());

    }
}
