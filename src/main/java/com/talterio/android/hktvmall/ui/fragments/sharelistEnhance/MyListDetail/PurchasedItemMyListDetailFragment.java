/*
 * Fills the hooks of MyListDetailFragment for the recently purchased list. Pages are loaded
 * through mGetPurchasedListCaller, and mGetPurchasedListParser is cleared with the shared bundle
 * before each request. Selected items are removed through deleteProductPurchasedCaller. Taps are
 * reported as analytics events, all in category "mylist", with actions that start with
 * "recently_purchased_". The overrides for adding items to the cart, adding them to another list
 * and the page-mode hooks are empty, so those actions do nothing in this fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListDetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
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

public class PurchasedItemMyListDetailFragment extends MyListDetailFragment {

	/**
	 * Returned by getGAScreenName and passed as the screen for the product-click ecommerce ping
	 * and the Kafka select-item ping.
	 */
	private static final String GA_SCREENNAME = "recently_purchased";
	/**
	 * Every GA action here is built from this prefix, so "sorter_button" becomes
	 * "recently_purchased_sorter_button".
	 */
	private static final String GA_ACTION_PREFIX = GA_SCREENNAME + "_";

	/**
	 * Left empty: the shared-list add-to-cart and add-to-list buttons have no effect on this list.
	 */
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
		// Clicks the overlay close button programmatically, so the empty-state button does
		// whatever closing the overlay does.
		overlayCloseButton.performClick();
	}

	@Override
	public void removeItemAction(ArrayList<String> removeItemList, String productName, String id) {
		// Only the product name is used; removeItemList and id are ignored, and removal is left to
		// removeSinglePurchaseListItem.
		removeSinglePurchaseListItem(productName);
	}

	@Override
	public void scrollRemoveOnClickAction(ArrayList<String> removeProductList) {
		// The progress bar is shown before the bulk delete request. The request carries the list
		// id, the selected product ids and the "delete-products-from-purchased" tag.
		setProgressBar(true);
		deleteProductPurchasedCaller.fetch(HKTVLibHostConfig.OCC_REMOVE_ITEMs_FROM_PURCHASED_LIST, listID,
		                                   removeProductList, "delete-products-from-purchased");
	}

	@Override
	public void addCartCallBackAction(OCCProduct product) {

	}

	@Override
	public void onOpenMenuAction() {
		// The menu bar and the frequent-purchase bar are shown together here and hidden together
		// in onCloseMenuAction, so they stay in step.
		showMenuBar();
		showFreqPurchaseBar();
	}

	@Override
	public void onCloseMenuAction() {
		hideMenuBar();
		hideFreqPurchaseBar();
	}

	@Override
	public void setSelectedListEqualRemoveList(ArrayList<String> removeItemList) {

	}

	@Override
	public void updateSelectUIAddCartText() {
		// Puts the selected count into the string resource as a decimal string, so three selected
		// items give "3".
		tvMyListDetailAddCart.setText(
				getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart_revamp_cell,
				                                       Integer.toString(getSelectedItemTotalCount())));
	}

	@Override
	public void updateSelectedUIMoveToCartText() {
		// Same button as above, but with the plain add-to-cart text and no count.
		tvMyListDetailAddCart.setText(getActivity().getResources().getString(R.string.shared_list_mylist_add_to_cart));
	}

	@Override
	public void sortOnClickAction() {
		// Sorting only resets the parser with the bundle. No request is made here, so a later
		// fetch has to load the sorted data.
		mGetPurchasedListParser.clear(bundle);
	}

	@Override
	public void filterOnClickAction() {
		// The total is captured only while no filter is set, so totalNumberOfItem keeps the
		// unfiltered count. A total of 0 is skipped, so an earlier non-zero count is not
		// overwritten.
		if (TextUtils.isEmpty(filterCode)) {
			HKTVPaginationParser purchasedListParser = mGetPurchasedListParser;
			if (purchasedListParser != null && purchasedListParser.getTotal() != 0) {
				totalNumberOfItem = mGetPurchasedListParser.getTotal();
			}
		}
	}

	@Override
	public void resetMyListDetailAdaperData() {
		// Null data with both flags false clears what the adapter shows.
		myListDetailAdapter.setData(null, false, false);
	}

	@Override
	public void showNoProductViewAction() {
		// The scan icon is hidden, and the "other" empty-state texts are used for the button and
		// the message.
		ivEmptyScan.setVisibility(View.GONE);
		tvEmptyBtnText.setText(getSafeString(R.string.shared_list_mylist_detail_empty_text_other));
		empty.setText(getSafeString(R.string.shared_list_mylist_detail_empty_other));
	}

	@Override
	public void myListDetailAdapterSetData(List<OCCProduct> mProduct) {
		// mCalled comes from getDataCalled and is true once the last page has been reached.
		myListDetailAdapter.setData(mProduct, mCalled, false);
	}

	@Override
	public void scrollAction() {
		// Unlike fetchData, this checks that the caller is non-null and does not show the progress
		// bar. Both request page currentPage with a fixed page size of 10.
		if (mGetPurchasedListCaller != null) {
			mGetPurchasedListParser.clear(bundle);
			mGetPurchasedListCaller.fetch(sortCode, filterCode, currentPage, 10);
		}
	}

	@Override
	public void fetchData() {
		// The order is progress bar, then parser clear, then request, so the parser is reset
		// before the new response arrives.
		setProgressBar(true);
		mGetPurchasedListParser.clear(bundle);
		mGetPurchasedListCaller.fetch(sortCode, filterCode, currentPage, 10);
	}

	@Override
	public void getDataCalled() {
		// If currentPage is 3 and the parser reports 3 pages, mCalled becomes true; if currentPage
		// is 2, it stays false. With 0 pages reported, a currentPage of 0 already counts as done.
		if (currentPage >= mGetPurchasedListParser.getmTotalPage()) {
			mCalled = true;
		} else {
			mCalled = false;
		}
	}

	@Override
	public void getPageModeAndSerializable(Bundle mBundle, String errorCode) {

	}

	@Override
	public String getGAScreenName() {
		return GA_SCREENNAME;
	}

	@Override
	public void setupListDetailUI() {
		// Hides the cannot-add notice, and shows the copy bar and the sort/filter row for this
		// list.
		tvCannotAddProduct.setVisibility(View.GONE);
		llScrollCopy.setVisibility(View.VISIBLE);
		rlSortFilter.setVisibility(View.VISIBLE);
	}

	@Override
	public int getTotalNumberOfItem() {
		// Reads the parser total directly, whether or not a filter is set, unlike the unfiltered
		// count kept by filterOnClickAction.
		return mGetPurchasedListParser.getTotal();
	}

	@Override
	public void pingGASortOnClick()
	{
		// Sort and filter button pings have no item context, so their label is the fixed "NA".
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "sorter_button" )
				.setCategoryId( "mylist" )
				.setLabelId( "NA" )
				.ping( getActivity() );
	}

	@Override
	public void pingGAFilterOnClick()
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "category_filter_button" )
				.setCategoryId( "mylist" )
				.setLabelId( "NA" )
				.ping( getActivity() );
	}

	@Override
	public void pingGAFilterSubSort( String subSortTitle)
	{
		// The sub-sort title is the label, and "NA" is used when it is empty.
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "sorter" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( subSortTitle, "NA" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGAFilterSubCat( String categoryId, String categoryName)
	{
		// Only the category name is sent; categoryId is unused. An empty name falls back to
		// "undefined_AA".
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "category_filter" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( categoryName, "undefined_AA" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGAPDPOnClick( OCCProduct product , int positionItem )
	{
		// A product tap sends three events: a GA event labelled with category code and product id,
		// an ecommerce ProductClick carrying the position, and a Kafka select-item ping with the
		// same position.
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "pdp" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( product.getPrimaryCatCode(), "undefined_AA" ), StringUtils.getFirstNonEmptyString( product.getId(), "undefined_S_" ) )
				.ping( getActivity() );

		GTMUtils.ecommProductEventBuilder( GTMUtils.EcommAction.ProductClick , getGAScreenName() )
				.addProduct( product , positionItem)
				.ping( getActivity() );

		KafkaUtils.pingSelectItem(getActivity(),product,positionItem,"",1,getGAScreenName(),"");
	}

	@Override
	public void pingGAMarketingLabelOnClick( OCCProduct product, ProductPromoDetail promoDetail )
	{
		// Nothing is sent when there is no promo detail or the fragment has no activity. The promo
		// code becomes the third label, falling back to "NA".
		if( promoDetail != null && getActivity() != null )
		{
			GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "marketing_label" )
					.setCategoryId( "mylist" )
					.setLabelId( StringUtils.getFirstNonEmptyString( product.getPrimaryCatCode(), "undefined_AA" ), StringUtils.getFirstNonEmptyString( product.getId(), "undefined_S_" ), StringUtils.getFirstNonEmptyString( promoDetail.getCode(), "NA" ) )
					.ping( getActivity() );
		}
	}

	@Override
	public void pingGAPromotionLabelOnClick( OCCProduct product )
	{
		// A null product sends nothing. The promotion code comes from
		// PromotionUtils.getPromotionCode.
		if( product == null )
		{
			return;
		}

		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "promotion" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( product.getPrimaryCatCode(), "undefined_AA" ), StringUtils.getFirstNonEmptyString( product.getId(), "undefined_S_" ), StringUtils.getFirstNonEmptyString( PromotionUtils.getPromotionCode( product ), "NA" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGANotifyMeOnClick( OCCProduct product )
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "notify_me" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( product.getPrimaryCatCode(), "undefined_AA" ), StringUtils.getFirstNonEmptyString( product.getId(), "undefined_S_" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGABottomAddToCartOnClick()
	{
		// Shares the "add_to_cart" action with pingGASingleAddToCart. The bottom button is told
		// apart by the label "selected" instead of category and id.
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "add_to_cart" )
				.setCategoryId( "mylist" )
				.setLabelId( "selected" )
				.ping( getActivity() );
	}

	@Override
	public void pingGABMSMAddToCartOnClick( OCCProduct product , int position )
	{
		// The list position, as a string, is the third label after the category code and product
		// id.
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "add_to_cart_bmsm" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( product.getPrimaryCatCode(), "undefined_AA" ), StringUtils.getFirstNonEmptyString( product.getId(), "undefined_S_" ), StringUtils.getFirstNonEmptyString( String.valueOf( position ), "NA" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGASingleAddToCart( OCCProduct product , int position )
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "add_to_cart" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( product.getPrimaryCatCode(), "undefined_AA" ), StringUtils.getFirstNonEmptyString( product.getId(), "undefined_S_" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGASingleRemove( String productCategoryPrimary, String productID )
	{
		// A single removal is labelled with category and id. The bulk version below uses the same
		// "remove" action with the label "selected".
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "remove" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( productCategoryPrimary, "undefined_AA" ), StringUtils.getFirstNonEmptyString( productID, "undefined_S_" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGAScrollRemove()
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "remove" )
				.setCategoryId( "mylist" )
				.setLabelId( "selected" )
				.ping( getActivity() );
	}

	@Override
	public void pingGAScrollCopyOnClick()
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "copy" )
				.setCategoryId( "mylist" )
				.setLabelId( "selected" )
				.ping( getActivity() );
	}

	@Override
	public void pingGAShareOnClick()
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "share" )
				.setCategoryId( "mylist" )
				.setLabelId( "selected" )
				.ping( getActivity() );
	}

	@Override
	public void pingGAQuantityPlusOnClick( OCCProduct product )
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "quantity_more" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( product.getPrimaryCatCode(), "undefined_AA" ), StringUtils.getFirstNonEmptyString( product.getId(), "undefined_S_" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGAQuantityMinusOnClick( OCCProduct product )
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "quantity_less" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( product.getPrimaryCatCode(), "undefined_AA" ), StringUtils.getFirstNonEmptyString( product.getId(), "undefined_S_" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGASelectOnClick( OCCProduct product )
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "select" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( product.getPrimaryCatCode(), "undefined_AA" ), StringUtils.getFirstNonEmptyString( product.getId(), "undefined_S_" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGASelectAllOnClick()
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "select_all" )
				.setCategoryId( "mylist" )
				.setLabelId( "NA" )
				.ping( getActivity() );
	}

	@Override
	public void pingGADeliveryModeOnClick( OCCProduct product )
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "delivery_mode" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( product.getPrimaryCatCode(), "undefined_AA" ), StringUtils.getFirstNonEmptyString( product.getId(), "undefined_S_" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGAUsualCategory( String CategoryName )
	{
		// The category name is the label, and an empty name falls back to "undefined_AA".
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "usual_category" )
				.setCategoryId( "mylist" )
				.setLabelId( StringUtils.getFirstNonEmptyString( CategoryName, "undefined_AA" ) )
				.ping( getActivity() );
	}

	@Override
	public void pingGAUsualCategoryExpand()
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "usual_category_expand" )
				.setCategoryId( "mylist" )
				.setLabelId( "NA" )
				.ping( getActivity() );
	}

	@Override
	public void pingGAUsualCategoryCollapse()
	{
		GTMUtils.gaEventBuilder( GA_ACTION_PREFIX + "usual_category_collapse" )
				.setCategoryId( "mylist" )
				.setLabelId( "NA" )
				.ping( getActivity() );
	}

	@Override
	public int getFakeHeaderHeight() {
		// Adds the heights of the stacked header rows, each converted from dp to px on its own.
		// The function bar, sort/filter row and frequent-purchase row always count 45 dp each. The
		// breadcrumb adds 34 dp only while visible, so the total is 169 dp with it and 135 dp
		// without.
		int fakeHeaderHeight = 0;
		LogUtils.d(TAG, "totalFakeHeaderHeight: rlMyListDetailFunctionBar");
		fakeHeaderHeight += ScreenUtils.dpToPx(45);

		LogUtils.d(TAG, "totalFakeHeaderHeight: rlSortFilter");
		fakeHeaderHeight += ScreenUtils.dpToPx(45);

		if (llBreadcrumb.getVisibility() == View.VISIBLE) {
			LogUtils.d(TAG, "totalFakeHeaderHeight: llBreadcrumb");
			LogUtils.d(TAG, "breadcrumb visible");
			fakeHeaderHeight += ScreenUtils.dpToPx(34);
		} else {
			LogUtils.d(TAG, "breadcrumb gone");
		}

		LogUtils.d(TAG, "totalFakeHeaderHeight: llFreqPurCat");
		fakeHeaderHeight += ScreenUtils.dpToPx(45);

		LogUtils.d(TAG, "totalFakeHeaderHeight: " + fakeHeaderHeight);
		return fakeHeaderHeight;
	}
}
