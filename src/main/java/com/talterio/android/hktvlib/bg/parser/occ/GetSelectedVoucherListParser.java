/*
 * Parses a selected-voucher-list response on a background thread into one SelectedVouchers object
 * and delivers it through a callback on the Handler's thread. The Parser first builds the page
 * header, banner, pagination and voucher entries, where each entry holds optional store,
 * promoted-SKU and voucher data. It then scans the response's "errors" array, and any error object
 * there turns the whole result into onFailure, even though the vouchers were already parsed. A
 * Finder keyed "get_selected_voucher_list" supplies the response, and parseLast behaves the same
 * as parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.HKTVPagination;
import com.talterio.android.hktvlib.bg.objects.StoreVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreLogo;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreObject;
import com.talterio.android.hktvlib.bg.objects.occ.PromotedSku;
import com.talterio.android.hktvlib.bg.objects.occ.SelectedVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.VoucherContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetSelectedVoucherListParser extends HKTVParser {

	private Object mLock = new Object();
	private Callback mCallback;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so callbacks are
	 * delivered there.
	 */
	private Handler mInternalHandler = new Handler();

	@Override
	public boolean parseAll(Bundle pResult) {
		try {
			Finder f = new Finder(pResult, "get_selected_voucher_list", true);
			new Thread(new Parser(f)).start();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean parseLast(Bundle pResult) {
		return parseAll(pResult);
	}

	/*
	 *  Setter
	 */
	public void setCallback(Callback cb) {
		this.mCallback = cb;
	}

	/*
	 * Inner Interface
	 */
	public interface Callback {

		public void onSuccess(SelectedVouchers selectedVouchers);
		public void onFailure(Exception e);
	}

	/*
	 * Inner Class
	 */
	private class Parser implements Runnable {

		private Finder mFinder;
		private Exception mException;
		private SelectedVouchers mSelectedVouchers;

		public Parser(Finder finder) {
			this.mFinder = finder;
		}

		private void parseJSON(String response) {
			IndiaJSONObject jsonObj = null;
			try {
				jsonObj = new IndiaJSONObject(response);
				synchronized (mLock) {
					// The voucher detail is parsed before the errors are checked; if the errors
					// array then throws, mSelectedVouchers is filled but only onFailure is posted.
					mSelectedVouchers = parseSelectedVoucherDetail(jsonObj);
					parseErrors(jsonObj.getJSONArray("errors"));
				}
			} catch (Throwable th) {
				throw th;
			}
		}

		/**
		 * Returns null unless the object and its "image" child both exist; url and altText come
		 * from "image", while clickThroughUrl comes from the outer object.
		 */
		private ImageComponent parseBestDeals(IndiaJSONObject jsonObject) {
			if (null != jsonObject) {
				IndiaJSONObject bestDealsObject = jsonObject.getJSONObject("image");
				if (null != bestDealsObject) {
					ImageComponent component = new ImageComponent();
					component.url = bestDealsObject.getString("url");
					component.altText = bestDealsObject.getString("altText");
					component.clickThroughUrl = jsonObject.getString("clickThroughUrl");

					return component;
				}
			}

			return null;
		}

		private void parseErrors(IndiaJSONArray errors) {

			// A null errors array means no error objects to report, and the method returns
			// normally.
			if (null != errors) {
				for (int i = 0, size = errors.length(); i < size; i++) {
					try {
						IndiaJSONObject jsonObj = errors.getJSONObject(i);
						// The first error object throws IllegalStateException carrying its
						// message, which ends the loop. Other exceptions are caught here, but
						// this one always propagates.
						if (null != jsonObj)
							throw new IllegalStateException(jsonObj.getString("message"));

					} catch (IllegalStateException e) {
						throw e;
					} catch (Exception e) {
					}
				}
			}
		}

		/**
		 * Returns null in three cases: a null input object, a missing voucherContents array, or
		 * any exception during parsing (printed, then swallowed). onSuccess then receives null.
		 * For example, a single malformed voucherContents element makes the whole result null
		 * rather than dropping just that entry.
		 */
		private SelectedVouchers parseSelectedVoucherDetail(IndiaJSONObject jsonObject) {

			if (null != jsonObject) {

				try {

					SelectedVouchers selectedVouchers = new SelectedVouchers();

					selectedVouchers.mVoucherContents = new ArrayList<VoucherContent>();

					selectedVouchers.setVoucherPageHeader(jsonObject.getString("voucherPageHeader"));

					// The pagination object is always created, so it keeps its default field
					// values when voucherListPagination is absent.
					selectedVouchers.mVoucherListPagination = new HKTVPagination();

					if (null != selectedVouchers.mVoucherContents) {
						// mVoucherContents was assigned just above, so this branch is always
						// taken.
						selectedVouchers.mStoreVoucherBanner = parseBestDeals(jsonObject.getJSONObject("bannerImage"));
					}


					IndiaJSONObject paginationObject = jsonObject.getJSONObject("voucherListPagination");
					if (null != paginationObject) {
						// All six pagination values are read with getInt once the object exists.
						selectedVouchers.mVoucherListPagination.numberOfPages = paginationObject.getInt("numberOfPages");
						selectedVouchers.mVoucherListPagination.totalPages = paginationObject.getInt("totalPages");
						selectedVouchers.mVoucherListPagination.totalNumberOfResults = paginationObject.getInt("totalNumberOfResults");
						selectedVouchers.mVoucherListPagination.totalResults = paginationObject.getInt("totalResults");
						selectedVouchers.mVoucherListPagination.currentPage = paginationObject.getInt("currentPage");
						selectedVouchers.mVoucherListPagination.pageSize = paginationObject.getInt("pageSize");
					}

					IndiaJSONArray voucherContentsArray = jsonObject.getJSONArray("voucherContents");
					if (null != voucherContentsArray) {


						for (int i = 0; i < voucherContentsArray.length(); i++) {

							VoucherContent voucherContent = new VoucherContent();

							IndiaJSONObject voucherContentsObject = voucherContentsArray.getJSONObject(i);

							// Each array element is dereferenced without a null check, so a null
							// element throws and makes the method return null.
							IndiaJSONObject storeObject = voucherContentsObject.getJSONObject("store");

							//Store
							if(null != storeObject){
								HKTVStoreObject hktvStoreObject = new HKTVStoreObject();

								// A store with an empty name or click-through skips the entire
								// entry via continue, so none of its promoted SKUs or voucher data
								// is added. For example, with entries A, B and C where B's
								// storeName is empty, the list ends with A and C.
								if (TextUtils.isEmpty(storeObject.getString("storeName")) || TextUtils.isEmpty(storeObject.getString("storeClickThrough"))) {
									continue;
								}

								hktvStoreObject.setStoreName(storeObject.getString("storeName"));
								hktvStoreObject.setStoreCode(storeObject.getString("storeCode"));
								hktvStoreObject.setStoreClickThrough(storeObject.getString("storeClickThrough"));

								IndiaJSONObject storeImageObject = storeObject.getJSONObject("storeLogos");

								// The logo is optional, and the store is still attached without
								// one.
								if(null != storeImageObject){


									HKTVStoreLogo hktvStoreLogo= new HKTVStoreLogo();
									hktvStoreLogo.setLogoUrl(storeImageObject.getString("logo_url"));
									hktvStoreLogo.setBannerUrl(storeImageObject.getString("banner_url"));
									hktvStoreObject.setHKTVStoreLogo(hktvStoreLogo);

								}

								voucherContent.setStoreObject(hktvStoreObject);
							}

							// Promoted Sku Display Image
							JSONArray promotedSkuDisplayImages = voucherContentsObject.getJSONArray("promotedSkuImage");
							if (null != promotedSkuDisplayImages) {
								// The image list is created only when promotedSkuImage exists, so
								// otherwise the field keeps whatever VoucherContent initialised it
								// to.
								if (null == voucherContent.mPromotedSkuDisplayImage)
									voucherContent.mPromotedSkuDisplayImage = new ArrayList<String>();
								for (int p = 0; p < promotedSkuDisplayImages.length(); p++)
									voucherContent.mPromotedSkuDisplayImage.add(promotedSkuDisplayImages.getString(p));
							}

							// Promoted Skus
							IndiaJSONArray promotedSkuArray = voucherContentsObject.getJSONArray("promotedSkus");

							if (null != promotedSkuArray) {
								List<PromotedSku> promotedSkus = new ArrayList<PromotedSku>();
								for (int z = 0; z < promotedSkuArray.length(); z++) {
									IndiaJSONObject promotedSkuObject = promotedSkuArray.getJSONObject(z);

									// Null elements are skipped, so the promoted SKU list can be
									// shorter than the array.
									if (null != promotedSkuObject) {
										PromotedSku promotedSku = new PromotedSku();

										promotedSku.setImageUrl(promotedSkuObject.getString("imageUrl"));
										promotedSku.setProductId(promotedSkuObject.getString("product_id"));
										promotedSkus.add(promotedSku);
									}
								}

								voucherContent.setPromotedSkus(promotedSkus);
							}


							IndiaJSONObject voucherObject = voucherContentsObject.getJSONObject("voucher");

							//Voucher
							if(null != voucherObject){
								StoreVoucherDetail storeVoucherDetail = new StoreVoucherDetail();



								// This continue runs after the store and promoted SKUs were
								// already parsed for the entry, so a voucher with an empty prefix
								// or display value discards the whole entry.
								if (TextUtils.isEmpty(voucherObject.getString("voucherPrefix")) || TextUtils.isEmpty(voucherObject.getString("voucherDisplayValue"))) {
									continue;
								}

								storeVoucherDetail.setVoucherPrefix(voucherObject.getString("voucherPrefix"));
								storeVoucherDetail.setVoucherDisplayValue(voucherObject.getString("voucherDisplayValue"));
								storeVoucherDetail.setVoucherDesc(voucherObject.getString("voucherDesc"));
								storeVoucherDetail.setVoucherValidDateFormatted(voucherObject.getString("voucherValidDateFormatted"));
								storeVoucherDetail.setVoucherTnc(voucherObject.getString("voucherTnc"));
								storeVoucherDetail.setVoucherTncTerms(voucherObject.getString("voucherTncTerms"));
								storeVoucherDetail.setVoucherTncTermsUrl(voucherObject.getString("voucherTncTermsUrl"));
								storeVoucherDetail.setVoucherStatus(voucherObject.getString("voucherStatus"));


								voucherContent.setStoreVoucherDetail(storeVoucherDetail);

							}

							// An entry with neither a store nor a voucher object still reaches
							// this line and is added.
							selectedVouchers.mVoucherContents.add(voucherContent);
						}

						if (null != selectedVouchers.mVoucherContents) {
							// The banner is parsed again from the same key and replaces the value
							// set before the loop.
							selectedVouchers.mStoreVoucherBanner = parseBestDeals(jsonObject.getJSONObject("bannerImage"));
							return selectedVouchers;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public void run() {
			String res = "";
			try {
				res = mFinder.getResponse();
				// A parse that yields null still counts as success here, so callers must handle
				// onSuccess(null).
				parseJSON(res);


				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mSelectedVouchers);
						}
					}
				});
			} catch (Exception e) {
				// When the error came from the errors array, the response is still checked first;
				// a maintenance reply takes priority over the IllegalStateException.
				if (OCCExceptionHandler.isHybrisMaintenanceException(res)) {
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(res));
				} else {
					mException = e;
				}

				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onFailure(mException);
						}
					}
				});
			}
		}
	}
}
