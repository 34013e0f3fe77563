/*
 * Adapts the shared my-list detail screen to a wish list by overriding the hooks of
 * MyListDetailFragment. Products are fetched a page at a time through mGetWishListCaller, after
 * mGetWishListParser is cleared with the shared bundle, and the parser's totals drive paging and
 * item counts. Removals go through deleteProductWishListCaller with a list of codes. The remaining
 * hooks choose which views show, what text they carry, and which analytics events a tap sends.
 * Every GA event here uses category "mylist" and an action that starts with "wishlist_".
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

public class WishListMyListDetailFragment extends MyListDetailFragment {

    /**
     * Prepended to every GA action name in this class, so "pdp" is sent as "wishlist_pdp".
     */
    private static final String GA_ACTION_PREFIX = "wishlist_";
    /**
     * Returned by getGAScreenName and passed as the screen name to the ecommerce and Kafka pings
     * in pingGAPDPOnClick.
     */
    private static final String GA_SCREENNAME = "wishlist";

    @Override
    public void getPageModeAndSerializable(Bundle bundle, String transactionId) {

    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void removeItemAction(ArrayList<String> removeCodeList, String addCartCode, String addCartProductId) {
        // Only removeCodeList reaches the server, and addCartCode and addCartProductId are
        // ignored. Unlike scrollRemoveOnClickAction, this path does not turn on the progress bar
        // first.
        deleteProductWishListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_WISH_LIST, removeCodeList, "delete-products-from-wish-list");
    }

    @Override
    public void myListDetailAdapterSetData(List<OCCProduct> products) {
        // Passes mCalled as getDataCalled last set it, so that method has to run first if the flag
        // should match the newest page.
        myListDetailAdapter.setData(products, mCalled, false);
    }

    @Override
    public void getDataCalled() {
        // mCalled becomes true once currentPage reaches the parser's total page count. For
        // example, page 2 of 2 gives true and page 1 of 3 gives false. With a total of 0 pages,
        // any non-negative page gives true.
        if (currentPage >= mGetWishListParser.getmTotalPage()) {
            mCalled = true;
        } else {
            mCalled = false;
        }
    }

    @Override
    public int getFakeHeaderHeight() {
        // The height is built from fixed dp values, each converted to pixels separately. That
        // gives 45 + 45 = 90 dp when the breadcrumb is hidden and 124 dp when it is visible.
        int totalFakeHeaderHeight = 0;

        LogUtils.d(TAG, "totalFakeHeaderHeight: rlMyListDetailFunctionBar");
        totalFakeHeaderHeight += ScreenUtils.dpToPx(45);
        LogUtils.d(TAG, "totalFakeHeaderHeight: rlSortFilter");
        totalFakeHeaderHeight += ScreenUtils.dpToPx(45);

        // llBreadcrumb
        if (llBreadcrumb.getVisibility() == View.VISIBLE) {
            LogUtils.d(TAG, "totalFakeHeaderHeight: llBreadcrumb");
            LogUtils.d(TAG, "breadcrumb visible");
            // The breadcrumb adds its 34 dp only when it is VISIBLE. INVISIBLE and GONE both leave
            // it out.
            totalFakeHeaderHeight += ScreenUtils.dpToPx(34);
        } else {
            LogUtils.d(TAG, "breadcrumb gone");
        }

        LogUtils.d(TAG, "totalFakeHeaderHeight: " + totalFakeHeaderHeight);
        return totalFakeHeaderHeight;
    }

    @Override
    public void sortOnClickAction() {
        // Only the parser is cleared here. The new fetch is left to whatever runs next, such as
        // fetchData.
        mGetWishListParser.clear(bundle);
    }

    @Override
    public void fetchData() {
        // The progress bar goes on before the request, so the user sees loading while the page is
        // fetched.
        setProgressBar(true);

        mGetWishListParser.clear(bundle);
        // Requests page currentPage with a page size of 10. scrollAction uses the same size, so
        // change both together or page numbers will point at different items.
        mGetWishListCaller.fetch(sortCode, filterCode, currentPage, 10);
    }

    @Override
    public int getTotalNumberOfItem() {
        // Comes straight from the parser, so it reflects the last parsed response, filtered or
        // not.
        return mGetWishListParser.getTotal();
    }

    @Override
    public void filterOnClickAction() {
        // The total is cached only while no filter is set, which keeps totalNumberOfItem as the
        // unfiltered count. A null parser or a total of 0 leaves the previous value in place.
        if (TextUtils.isEmpty(filterCode)) {
            if (mGetWishListParser != null && mGetWishListParser.getTotal() != 0) {
                totalNumberOfItem = mGetWishListParser.getTotal();
            }
        }
    }

    @Override
    public void addCartCallBackAction(OCCProduct mAddToCartProduct) {

    }

    @Override
    public void scrollRemoveOnClickAction(ArrayList<String> selectedCodeList) {
        setProgressBar(true);
        // Sends the same removal request as removeItemAction, but with the progress bar already
        // on.
        deleteProductWishListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_WISH_LIST, selectedCodeList, "delete-products-from-wish-list");
    }

    @Override
    public void scrollAction() {
        // Loads the next page with the same sort, filter and page size as fetchData, but without
        // the progress bar. Nothing is requested when the caller is null.
        if (mGetWishListCaller != null) {
            mGetWishListParser.clear(bundle);
            mGetWishListCaller.fetch(sortCode, filterCode, currentPage, 10);
        }
    }

    @Override
    public void showNoProductViewAction() {
        // The empty state hides the scan icon and uses the "other" wording for both the button and
        // the message.
        ivEmptyScan.setVisibility(View.GONE);
        tvEmptyBtnText.setText(getSafeString(R.string.shared_list_mylist_detail_empty_text_other));
        empty.setText(getSafeString(R.string.shared_list_mylist_detail_empty_other));
    }

    @Override
    public void setSelectedListEqualRemoveList(ArrayList<String> selectedList) {

    }

    @Override
    public void setupListDetailUI() {
        // Turns off the cannot-add notice and turns on the copy bar and the sort/filter bar for
        // the wish list.
        tvCannotAddProduct.setVisibility(View.GONE);
        llScrollCopy.setVisibility(View.VISIBLE);
        rlSortFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateSelectUIAddCartText() {
        // The selected item count is formatted into the string resource. For example, 3 selected
        // items put "3" into the placeholder.
        tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart_revamp_cell, Integer.toString(getSelectedItemTotalCount())));
    }

    @Override
    public void updateSelectedUIMoveToCartText() {
        // Uses the fixed add-to-cart text with no count.
        tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart));
    }

    @Override
    public void sharedListAddCartOnClickAction() {

    }

    @Override
    public void sharedListAddListOnClickAction() {

    }

    @Override
    public void removeProductAddedToCart() {

    }

    @Override
    public void emptyButtonOnClickAction() {
        // Reuses whatever click handler is attached to the overlay close button, so both buttons
        // do the same thing.
        overlayCloseButton.performClick();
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
    public void resetMyListDetailAdaperData() {
        // Empties the adapter by passing null data with both flags false.
        myListDetailAdapter.setData(null, false, false);
    }

    /* GA Ping */
    @Override
    public void pingGAPDPOnClick(OCCProduct product, int position) {
        // A product tap sends three events: a GA event labelled with category code and product id,
        // an ecommerce ProductClick carrying the list position, and a Kafka select-item ping.
        // Empty codes fall back to "undefined_AA" and "undefined_S_".
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "pdp")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                .ping(getActivity());

        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, getGAScreenName())
                .addProduct(product, position)
                .ping(getActivity());

        KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, getGAScreenName(), "");
    }

    @Override
    public void pingGASelectOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "select")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGANotifyMeOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "notify_me")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGAPromotionLabelOnClick(OCCProduct product) {
        // A null product sends nothing, so no GA event goes out without a product.
        if (product == null) {
            return;
        }

        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "promotion")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGAMarketingLabelOnClick(OCCProduct product, ProductPromoDetail productPromoDetail) {
        // Stops when there is no promo detail or no attached activity. Otherwise the promo code,
        // or "NA", becomes the third label part.
        if (productPromoDetail == null || getActivity() == null) {
            return;
        }

        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "marketing_label")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGABMSMAddToCartOnClick(OCCProduct product, int position) {
        // String.valueOf on an int is never empty, so the third label part is always the position
        // number, for example "4".
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart_bmsm")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(String.valueOf(position), "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGAQuantityMinusOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "quantity_less")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGAQuantityPlusOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "quantity_more")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGADeliveryModeOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "delivery_mode")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGASelectAllOnClick() {
        // Actions that concern no single product are labelled "NA".
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "select_all")
                .setCategoryId("mylist")
                .setLabelId("NA")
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
    public void pingGAFilterOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "category_filter_button")
                .setCategoryId("mylist")
                .setLabelId("NA")
                .ping(getActivity());
    }

    @Override
    public void pingGAFilterSubSort(String sort) {
        // Labels the event with the chosen sort value, or "NA" when it is empty.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "sorter")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(sort, "NA"))
                .ping(getActivity());
    }

    @Override
    public void pingGAFilterSubCat(String rootCategoryCode, String subCategoryCode) {
        // Only subCategoryCode goes into the label, and it falls back to "undefined_AA" when
        // empty.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "category_filter")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(subCategoryCode, "undefined_AA"))
                .ping(getActivity());
    }

    @Override
    public void pingGAScrollCopyOnClick() {
        // Bulk actions on the current selection use the fixed label "selected".
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "copy")
                .setCategoryId("mylist")
                .setLabelId("selected")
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
    public void pingGAScrollRemove() {
        // Shares the action "wishlist_remove" with pingGASingleRemove. The two are told apart only
        // by the label: "selected" here, category code and id there.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "remove")
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(getActivity());
    }

    @Override
    public void pingGASingleAddToCart(OCCProduct product, int position) {
        // Shares the action "wishlist_add_to_cart" with pingGABottomAddToCartOnClick. This one is
        // labelled with product codes, and position is not sent.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGASingleRemove(String primaryCatCode, String id) {
        // Takes raw codes rather than a product, so the fallbacks apply when either code is empty.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "remove")
                .setCategoryId("mylist")
                .setLabelId(StringUtils.getFirstNonEmptyString(primaryCatCode, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(id, "undefined_S_"))
                .ping(getActivity());
    }

    @Override
    public void pingGABottomAddToCartOnClick() {
        // The bottom bar's add-to-cart is labelled "selected" to set it apart from the
        // single-product event.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart")
                .setCategoryId("mylist")
                .setLabelId("selected")
                .ping(getActivity());
    }
}
