/*
 * Reads the linked-account order response from a Bundle and, on a worker thread, builds processing
 * and completed order lists plus their pagination, then reports them to a Callback on the thread
 * that created the parser. parseAll fetches the raw string with getLastResponse and starts Parser,
 * whose parseJSON fills the parser-level maps and pagination objects. The posted success task then
 * copies the map values into fresh lists. Because the maps and pagination objects belong to the
 * outer parser, each parse on the same instance replaces the previous one's results.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.LinkedFamilyAccount;
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GetLinkageOrdersParser extends HKTVParser {

	private Object mLock = new Object();
	private Callback mCallback;
	private Handler mInternalHandler = new Handler();
	/**
	 * Keyed by order number in first-seen order, so a repeated order number keeps its first
	 * position but takes the later entry's values.
	 */
	private LinkedHashMap<String, OCCOrderIndex> mProcessing = new LinkedHashMap<String, OCCOrderIndex>();
	private LinkedHashMap<String, OCCOrderIndex> mCompleted = new LinkedHashMap<String, OCCOrderIndex>();
	/**
	 * Reused across parses and handed to the callback by reference rather than copied.
	 */
	private OCCOrderIndex.OrderPagination mProcessingOrderPagination = new OCCOrderIndex.OrderPagination();
	private OCCOrderIndex.OrderPagination mCompletedOrderPagination = new OCCOrderIndex.OrderPagination();

	public GetLinkageOrdersParser() {
		super();
	}

	public interface Callback {
		void onSuccess(List<OCCOrderIndex> processingOrder, List<OCCOrderIndex> completedOrder,
					   OCCOrderIndex.OrderPagination processingPagination, OCCOrderIndex.OrderPagination completedPagination);

		void onFailure(Exception e);
	}

	@Override
	public boolean parseAll(Bundle bundle) {

		try {

			String response;

			// Only a missing bundle key is caught and turned into false; a failure while parsing
			// reaches the callback as onFailure instead.
			response = this.getLastResponse(bundle, "get-linked-account-orders");

			Thread thread = new Thread(new Parser(response));
			thread.start();

			return true;

		} catch (BundleKeyNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean parseLast(Bundle bundle) {
		return this.parseAll(bundle);
	}

	private class Parser implements Runnable {

		private Exception mException;
		private String mResponse;
		private LinkedFamilyAccount mLinkedFamilyAccount;

		public Parser(String response) {
			this.mResponse = response;
		}

		private void parseJSON(String jsonData) throws JSONException {
			IndiaJSONObject json = new IndiaJSONObject(jsonData);

			// Clears earlier results first so that a second parse on the same instance does not
			// mix old orders with new ones. Pagination objects are not reset and are only
			// overwritten below.
			if (mProcessing != null && mCompleted != null) {
				mProcessing.clear();
				mCompleted.clear();
			}

			IndiaJSONArray processingOrder = json.getJSONArray("processingOrders");
			IndiaJSONArray completeOrder = json.getJSONArray("completedOrders");

			this.parseOrderIndex(processingOrder, mProcessing);
			this.parseOrderIndex(completeOrder, mCompleted);

			// If a pagination object comes back null, parseOrderPagination skips it and the
			// matching pagination keeps the values from the previous parse.
			IndiaJSONObject processingOrdersPagination = json.getJSONObject("processingOrdersPagination");
			IndiaJSONObject completedOrdersPagination = json.getJSONObject("completedOrdersPagination");

			this.parseOrderPagination(processingOrdersPagination, mProcessingOrderPagination);
			this.parseOrderPagination(completedOrdersPagination, mCompletedOrderPagination);

		}

		/**
		 * Fills map with one OCCOrderIndex per array element; a null array leaves the map as it
		 * was. Any required key that is missing ends the whole parse with a JSONException.
		 */
		private void parseOrderIndex(IndiaJSONArray orderIndexJSON, LinkedHashMap<String, OCCOrderIndex> map) throws JSONException {
			if (orderIndexJSON != null) {
				for (int i = 0; i < orderIndexJSON.length(); i++) {

					OCCOrderIndex occOrderIndex = new OCCOrderIndex();

					IndiaJSONObject orderObj = orderIndexJSON.getJSONObject(i);
					IndiaJSONObject priceObj = orderObj.getJSONObject("price");

					occOrderIndex.orderNumber = orderObj.getString("orderNumber");
					occOrderIndex.date = orderObj.getString("date");

					occOrderIndex.priceCurrency = priceObj.getString("currencyIso");
					occOrderIndex.priceType = priceObj.getString("priceType");
					occOrderIndex.priceValue = priceObj.getDouble("value");
					occOrderIndex.priceValueFormatted = priceObj.getString("formattedValue");
					occOrderIndex.transactionDescription = orderObj.getString("transactionDescription");
					occOrderIndex.transactionStatus = orderObj.getString("transactionStatus");

					// These two flags are optional in the reply and default to false when absent,
					// unlike showMoreProduct below, which must be present.
					if (orderObj.has("showReAddButton")) {
						occOrderIndex.showReAddCartBtn = orderObj.getBoolean("showReAddButton");
					} else {
						occOrderIndex.showReAddCartBtn = false;
					}

					if (orderObj.has("showAppInvoiceBtn")) {
						occOrderIndex.showInvoiceBtn = orderObj.getBoolean("showAppInvoiceBtn");
					} else {
						occOrderIndex.showInvoiceBtn = false;
					}

					occOrderIndex.transactionStatusCode = orderObj.getString("transactionStatusCode");

					JSONArray imageUrls = orderObj.getJSONArray("productImageUrls");


					// Only String entries are kept, and the list is created on the first one, so
					// productImageUrls stays null when there are none. For example, ["a.jpg", 5,
					// "b.jpg"] gives a list of two URLs.
					if(imageUrls != null){
						for(int n = 0; n < imageUrls.length(); ++n){
							Object obj = imageUrls.get(n);
							if(obj instanceof String){								
								if(occOrderIndex.productImageUrls == null)
									occOrderIndex.productImageUrls = new ArrayList<String>();
								occOrderIndex.productImageUrls.add((String)obj);
							}
						}
					}
					
					occOrderIndex.showMoreProduct = orderObj.getBoolean("showMoreProduct");

					// Putting a second order with the same number, say orders A, B and then A
					// again, yields the list [A(second), B].
					map.put(occOrderIndex.orderNumber, occOrderIndex);
				}
			}
		}

		private void parseOrderPagination(IndiaJSONObject orderPaginationJSON, OCCOrderIndex.OrderPagination orderPaginationObject) {
			if (orderPaginationJSON != null) {
				orderPaginationObject.numberOfPages = orderPaginationJSON.getInt("numberOfPages");
				orderPaginationObject.totalPages = orderPaginationJSON.getInt("totalPages");
				orderPaginationObject.totalNumberOfResults = orderPaginationJSON.getInt("totalNumberOfResults");
				orderPaginationObject.totalResults = orderPaginationJSON.getInt("totalResults");
				orderPaginationObject.currentPage = orderPaginationJSON.getInt("currentPage");
				orderPaginationObject.pageSize = orderPaginationJSON.getInt("pageSize");
			}
		}

		@Override
		public void run() {
			try {
				this.parseJSON(mResponse);

				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							// getProcessing and getCompleted make new lists on the handler thread,
							// so a later clear of the maps does not empty lists the callback
							// already holds.
							mCallback.onSuccess(getProcessing(), getCompleted(), mProcessingOrderPagination, mCompletedOrderPagination);
						}
					}
				});
			} catch (Exception e) {

				// The raw response is checked for a maintenance reply before the original
				// exception is passed on.
				if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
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

	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	/**
	 * Copies the map's values in insertion order into a new list. The OCCOrderIndex objects
	 * themselves are shared, not copied.
	 */
	private List<OCCOrderIndex> getProcessing() {
		synchronized (mProcessing) {
			List<OCCOrderIndex> processing = new ArrayList<OCCOrderIndex>();
			for (Map.Entry<String, OCCOrderIndex> entry : mProcessing.entrySet()) {
				processing.add(entry.getValue());
			}
			return processing;
		}
	}

	private List<OCCOrderIndex> getCompleted() {
		synchronized (mCompleted) {
			List<OCCOrderIndex> completed = new ArrayList<OCCOrderIndex>();
			for (Map.Entry<String, OCCOrderIndex> entry : mCompleted.entrySet()) {
				completed.add(entry.getValue());
			}
			return completed;
		}
	}
}
