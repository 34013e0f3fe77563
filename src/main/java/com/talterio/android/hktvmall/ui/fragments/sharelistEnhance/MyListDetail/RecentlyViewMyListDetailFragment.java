/*
 * Adapts the shared my-list detail screen to recently viewed products, choosing between two data
 * paths each time a branching method runs. When both recently viewed endpoints are configured,
 * pages come from a server list caller ten items at a time and removals go through a delete caller
 * keyed by list id. Otherwise SKU groups are built from local storage, indexed by page number, and
 * removals edit local storage before refetching. The inherited currentPage, mCalled, mRequireSkus
 * and parser fields carry state between fetching, scrolling and the last-page check, while the GA
 * methods send events named with a shared prefix.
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
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MyListDetailFragment for Recently View
 */

public class RecentlyViewMyListDetailFragment extends MyListDetailFragment {

    /**
     * Reported as the GA screen name, and also used as the list name for the product-click
     * ecommerce event and the Kafka select-item event in pingGAPDPOnClick.
     */
    private static final String GA_SCREENNAME = "recently_viewed";
    /**
     * Put in front of every GA action in this class, e.g. "recently_viewed_" + "pdp" gives
     * "recently_viewed_pdp"; every event also uses category "mylist".
     */
    private static final String GA_ACTION_PREFIX = "recently_viewed_";
    // The revamped data flow is used only when both recently viewed endpoints are configured
    public static boolean enableMylistRecentlyViewDataRevamp() {
        // Both values must be non-null and non-empty; if either is missing, each branching method
        // below takes its else branch, the local SKU path.
        return !StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_GET_RECENTLY_VIEW_LIST) &&
                !StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_RECENTVIEWED_LIST);
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void getPageModeAndSerializable(Bundle arguments, String mPageMode) {
        // Only the local mode reads the paged SKU map from the arguments; in server mode
        // mRequireSkus is left as it is and pages are fetched by list id. mPageMode is not read
        // here.
        if(!enableMylistRecentlyViewDataRevamp()) {
            // Unchecked cast, so the bundle entry must be a map from page index to SKU list,
            // because fetchData and scrollAction look it up with currentPage.
            mRequireSkus = (HashMap<Integer, List<String>>)arguments.getSerializable(BUNDLE_MYLIST_PRODUCT_HASHMAP);
        }
    }

    @Override
    public void setupListDetailUI() {
        // This screen keeps the scroll copy bar but hides the cannot-add notice and the
        // sort/filter bar.
        tvCannotAddProduct.setVisibility(View.GONE);
        llScrollCopy.setVisibility(View.VISIBLE);
        rlSortFilter.setVisibility(View.GONE);
    }

    @Override
    public void sortOnClickAction() {
        if(enableMylistRecentlyViewDataRevamp()){
            // In server mode a sort click only clears the parsed data in bundle; no request is
            // sent here, and in local mode the method does nothing.
            mGetRecentlyViewListParser.clear(bundle);
        }
    }

    @Override
    public void removeItemAction(final ArrayList<String> resetRemoveSkuList,final String mRemoveSku, final String listId) {
        if(enableMylistRecentlyViewDataRevamp()){
            setProgressBar(true);
            // Removes the SKUs in resetRemoveSkuList from the list named by the listId argument;
            // mRemoveSku is not used in this branch.
            deleteProductRecentlyViewListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_RECENTVIEWED_LIST, listId, resetRemoveSkuList, "delete-products-from-recently-view-list");
        } else {
            // Local mode removes only the single SKU from local storage, then calls
            // resetAllParaAndFetch; fetchData calls prepareLocalData each time, so a local fetch
            // reads the updated storage.
            removeRecentlyViewItem(mRemoveSku);
            resetAllParaAndFetch();
        }
    }

    @Override
    public void emptyButtonOnClickAction() {
        // The empty-state button reuses the overlay close button's click handler, so it behaves
        // like closing the overlay.
        overlayCloseButton.performClick();
    }

    @Override
    public void scrollRemoveOnClickAction(final ArrayList<String> resetRemoveSkuList){
        if(enableMylistRecentlyViewDataRevamp()){
            setProgressBar(true);
            // Uses the listID field, whereas removeItemAction takes the list id as a parameter.
            deleteProductRecentlyViewListCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_RECENTVIEWED_LIST, listID, resetRemoveSkuList, "delete-products-from-recently-view-list");
        } else {
            // Local bulk removal walks mRemoveList, not the resetRemoveSkuList argument, removing
            // SKUs one at a time and then calling resetAllParaAndFetch once.
            for (int i = 0; i < mRemoveList.size(); i++) {
                removeRecentlyViewItem(mRemoveList.get(i));
            }
            resetAllParaAndFetch();
        }
    }

    @Override
    public void fetchData() {
        if(enableMylistRecentlyViewDataRevamp()){
            setProgressBar(true);
            mGetRecentlyViewListParser.clear(bundle);
            // Requests page currentPage with page size 10 and the current sortCode and filterCode;
            // the parser is cleared first so data from the previous page does not remain in
            // bundle.
            mGetRecentlyViewListCaller.fetch(listID, currentPage, 10, sortCode, filterCode);
        } else {
            // A null or empty map shows the no-product view and sends no request.
            mRequireSkus = prepareLocalData(MyListFragment.MyListLocalMode.RECENTLY_VIEW);
            if(mRequireSkus != null && mRequireSkus.size() > 0) {
                showHaveProductView();
                setProgressBar(true);
                mLegacyGetRecentlyViewProductListParser.clear(bundle);
                // Fetches the products for the SKU group of the current page only.
                mLegacyGetRecentlyViewProductListCaller.fetch(mRequireSkus.get(currentPage));
            } else {
                showNoProductView();
            }
        }
    }

    @Override
    public void scrollAction(){
        if(enableMylistRecentlyViewDataRevamp()){
            // If the caller is null, nothing is fetched on scroll.
            if(mGetRecentlyViewListCaller != null){
                mGetRecentlyViewListParser.clear(bundle);
                mGetRecentlyViewListCaller.fetch(listID, currentPage, 10, sortCode, filterCode);
            }
        } else {
            mLegacyGetRecentlyViewProductListParser.clear(bundle);
            // Requests the SKU group at currentPage from the map that fetchData built or that the
            // arguments supplied.
            mLegacyGetRecentlyViewProductListCaller.fetch(mRequireSkus.get(currentPage));
        }
    }
    @Override
    public void showNoProductViewAction(){
        ivEmptyScan.setVisibility(View.GONE);
        tvEmptyBtnText.setText(getSafeString(R.string.shared_list_mylist_detail_empty_text_other));
        empty.setText(getSafeString(R.string.shared_list_mylist_detail_empty_other));
    }
    @Override
    public void getDataCalled() {
        if(enableMylistRecentlyViewDataRevamp()){
            // mCalled marks that the last page has been reached, e.g. with getmTotalPage() at 3,
            // currentPage 3 sets it true and currentPage 2 sets it false; the adapter later
            // receives it in setData.
            if(currentPage >= mGetRecentlyViewListParser.getmTotalPage()){
                mCalled = true;
            } else {
                mCalled = false;
            }
        } else {
            // In local mode the page count is the number of SKU groups, e.g. with 2 groups,
            // currentPage 2 gives true.
            if(currentPage >= mRequireSkus.size()){
                mCalled = true;
            } else {
                mCalled = false;
            }
        }
    }

    @Override
    public int getTotalNumberOfItem() {
        if(enableMylistRecentlyViewDataRevamp()){
            // The total comes from whichever parser the active mode fills.
            return mGetRecentlyViewListParser.getTotal();
        } else {
            return mLegacyGetRecentlyViewProductListParser.getTotal();
        }
    }

    @Override
    public int getFakeHeaderHeight() {
        LogUtils.d(TAG, "totalFakeHeaderHeight: " + "rlMyListDetailFunctionBar");
        // A fixed 45 dp converted to pixels; the log line prints a label, not a measured height.
        return ScreenUtils.dpToPx(45);
    }

    @Override
    public void updateSelectedUIMoveToCartText() {
        tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart));
    }

    @Override
    public void updateSelectUIAddCartText() {
        // The label is filled with the selected item count as text, e.g. 3 selected items puts "3"
        // into the format string.
        tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart_revamp_cell,
                Integer.toString(getSelectedItemTotalCount())));
    }
    @Override
    public void myListDetailAdapterSetData(List<OCCProduct> productList) {
        // Passes mCalled so the adapter knows whether the last page is loaded; the third flag is
        // always false on this screen.
        myListDetailAdapter.setData(productList, mCalled,false);
    }
    @Override
    public void resetMyListDetailAdaperData(){
        // A null list with both flags false clears the adapter.
        myListDetailAdapter.setData(null, false, false);
    }
    /**
     * No-op: this screen does not copy the remove list into the selection list.
     */
    @Override
    public void setSelectedListEqualRemoveList(ArrayList<String> productList){}
    /**
     * No-op: products added to cart are not removed from recently viewed.
     */
    @Override
    public void removeProductAddedToCart(){}
    @Override
    public void filterOnClickAction(){
        if(enableMylistRecentlyViewDataRevamp()){
            // In server mode totalNumberOfItem changes only when no filter is active and the
            // parser reports a nonzero total, so a filtered or empty result keeps the earlier
            // count.
            if(TextUtils.isEmpty(filterCode)){
                if(mGetRecentlyViewListParser != null && mGetRecentlyViewListParser.getTotal() != 0){
                    totalNumberOfItem = mGetRecentlyViewListParser.getTotal();
                }
            }
        } else {
            totalNumberOfItem = mGetRecentlyViewListParser.getTotal();
        }
    }
    /**
     * No-op: nothing extra runs after an add-to-cart callback.
     */
    @Override
    public void addCartCallBackAction(OCCProduct product){}
    /**
     * No-op hooks for the shared-list buttons, which this screen does not handle.
     */
    @Override
    public void sharedListAddListOnClickAction(){}
    @Override
    public void sharedListAddCartOnClickAction(){}

    /**
     * GA
     */
    @Override
    public void pingGABMSMAddToCartOnClick(OCCProduct product, int position) {
        // Label has three parts, category code, product id and list position, each replaced by its
        // placeholder when empty.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart_bmsm").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(String.valueOf(position), "NA")).
                ping(getActivity());
    }

    @Override
    public void pingGABottomAddToCartOnClick() {
        // Same action as pingGASingleAddToCart, but labelled "selected" to mark the bottom-bar
        // action on the selected items.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart").setCategoryId("mylist").
                setLabelId("selected").
                ping(getActivity());
    }

    @Override
    public void pingGADeliveryModeOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "delivery_mode").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).
                ping(getActivity());
    }

    @Override
    public void pingGAFilterOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "category_filter_button").setCategoryId("mylist").
                setLabelId("NA").
                ping(getActivity());
    }

    @Override
    public void pingGAFilterSubCat(String name, String code) {
        // The name parameter is not sent; only the category code goes into the label.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "category_filter").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(code, "undefined_AA")).
                ping(getActivity());
    }

    @Override
    public void pingGAFilterSubSort(String sortCodeLabel) {
        // Records the chosen sort label, while pingGASortOnClick records the sort button press
        // itself.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "sorter").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(sortCodeLabel, "NA")).
                ping(getActivity());
    }

    @Override
    public void pingGAMarketingLabelOnClick(OCCProduct product, ProductPromoDetail productPromoDetail) {
        // No event is sent when there is no promo detail or the fragment has no activity.
        if(productPromoDetail == null || getActivity() == null){
            return;
        }

        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "marketing_label").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA")).
                ping(getActivity());
    }

    @Override
    public void pingGANotifyMeOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "notify_me").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).
                ping(getActivity());
    }

    @Override
    public void pingGAPDPOnClick(OCCProduct product, int position) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "pdp").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).
                ping(getActivity());

        // Alongside the GA event, a product-click ecommerce event and a Kafka select-item event
        // carry the item's position, with the screen name as list name.
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, getGAScreenName()).addProduct(product,position).ping(getActivity());
        KafkaUtils.pingSelectItem(getActivity(),product,position,"",1,getGAScreenName(),"");
    }

    @Override
    public void pingGAPromotionLabelOnClick(OCCProduct product) {
        // A null product returns at once, as PromotionUtils needs a product for the third label
        // part.
        if(product == null){
            return;
        }

        // The third label part is the promotion code taken from the product, or "NA" when empty.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "promotion").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA")).
                ping(getActivity());
    }

    @Override
    public void pingGAQuantityMinusOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "quantity_less").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).
                ping(getActivity());
    }

    @Override
    public void pingGAQuantityPlusOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "quantity_more").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).
                ping(getActivity());
    }

    @Override
    public void pingGAScrollCopyOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "copy").setCategoryId("mylist").
                setLabelId("selected").
                ping(getActivity());
    }

    @Override
    public void pingGAScrollRemove() {
        // Shares the "remove" action with pingGASingleRemove; bulk removal is labelled "selected",
        // single removal by category code and product id.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "remove").setCategoryId("mylist").
                setLabelId("selected").
                ping(getActivity());
    }

    @Override
    public void pingGASelectAllOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "select_all").setCategoryId("mylist").
                setLabelId("NA").
                ping(getActivity());

    }

    @Override
    public void pingGASelectOnClick(OCCProduct product) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "select").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).
                ping(getActivity());
    }

    @Override
    public void pingGAShareOnClick() {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "share").setCategoryId("mylist").
                setLabelId("selected").
                ping(getActivity());
    }

    @Override
    public void pingGASingleAddToCart(OCCProduct product, int position) {
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "add_to_cart").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).
                ping(getActivity());
    }

    @Override
    public void pingGASingleRemove(String primaryCatCode, String productId) {
        // The caller passes the category code and id as strings, so this works without an
        // OCCProduct.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "remove").setCategoryId("mylist").
                setLabelId(StringUtils.getFirstNonEmptyString(primaryCatCode, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(productId, "undefined_S_")).
                ping(getActivity());
    }

    @Override
    public void pingGASortOnClick() {
        // Marks the sort button press; the chosen sort is sent separately by pingGAFilterSubSort.
        GTMUtils.gaEventBuilder(GA_ACTION_PREFIX + "sorter_button").setCategoryId("mylist").
                setLabelId("NA").
                ping(getActivity());
    }
}
