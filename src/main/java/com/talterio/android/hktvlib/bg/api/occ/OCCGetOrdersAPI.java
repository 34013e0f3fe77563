/*
 * Fetches a paged order list from an OCC endpoint in two groups, processing and completed, each
 * with its own page number and pagination data. get() builds a Caller, which runs at once if the
 * OCC token is ready and is otherwise queued with TokenUtils until it is. Caller builds the query
 * and issues a GET whose body goes to mParser. The parser's run fills the shared ordered maps and
 * pagination objects, and runUi then wraps the listener call in a Runnable passed to setReturn.
 * Delivery is held while paused and posted on resume, so each Runnable given to setReturn reaches
 * the handler at most once.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex;
import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex.OrderPagination;
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceivalInformation;
import com.talterio.android.hktvlib.bg.objects.occ.OrderWithBatches;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class OCCGetOrdersAPI extends HKTVAPI
{
    private static final String TAG = "OCCGetOrdersAPI";

    /**
     * mPausing blocks delivery; mReturned marks the current mReturnRunnable as already posted, so
     * a later onResume does not post it a second time.
     */
    private boolean mPausing = false, mReturned = false;
    private Runnable mReturnRunnable = null;
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so this
     * object must be created on a thread with a Looper, and listener callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * Kept so onStop can cancel the request in flight; each get call replaces it.
     */
    private Caller mCaller;

    /**
     * Keyed by orderNumber, so a duplicate order number in one response leaves one entry holding
     * the last parsed order, at the position of its first insertion.
     */
    private LinkedHashMap<String, OCCOrderIndex> mProcessing, mCompleted;
    private Listener mListener;
    /**
     * Held as strings; the value "-1" means the matching query parameter is left out.
     */
    private String mProcessingCurrentPage, mCompletedCurrentPage;
    private String mPageSize;

    /**
     * Allocated once and overwritten field by field for each response, so the listener receives
     * the same instances on every call.
     */
    private OrderPagination mProcessingOrderPagination,  mCompletedOrderPagination;

    public interface Listener
    {
        /**
         * The lists are fresh copies in response order; the two pagination objects are the shared
         * instances held by this API.
         */
        void onSuccess(List<OCCOrderIndex> processing,
                       List<OCCOrderIndex> completed,
                       OrderPagination processingPagination,
                       OrderPagination completedPagination);
        void onException(Exception e);
    }

    /**
     * Creating the maps and paginations here means parsing and the getters never meet a null
     * container.
     */
    public OCCGetOrdersAPI()
    {
        mProcessing = new LinkedHashMap<String, OCCOrderIndex>();
        mCompleted = new LinkedHashMap<String, OCCOrderIndex>();
        mProcessingOrderPagination = new OrderPagination();
        mCompletedOrderPagination = new OrderPagination();
    }

    public void setListener(Listener l)
    {
        mListener = l;
    }

    public Listener getListener()
    {
        return mListener;
    }

    /**
     * Example: get(-1, 2, 10) sends processingCurrentPage=2 and pageSize=10 but no
     * completedCurrentPage. Each call replaces mCaller without cancelling the previous one.
     */
    public void get(int completedCurrentPage, int processingCurrentPage, int pageSize) {
        mCompletedCurrentPage = Integer.toString(completedCurrentPage);
        mProcessingCurrentPage = Integer.toString(processingCurrentPage);
        mPageSize = Integer.toString(pageSize);

        // Wait for token to be ready, then call API
        mCaller = new Caller();

        // A queued Caller reads the page fields only when it runs, so a later get before the token
        // is ready changes what the earlier queued call sends.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    @Override
    public void onPause()
    {
        // A result that arrives while paused is stored by setReturn but not posted.
        mPausing = true;
    }

    @Override
    public void onResume()
    {
        mPausing = false;
        // Posts a result that arrived during the pause and has not yet been delivered.
        doReturn();
    }

    @Override
    public void onStop() {
        // Cancels only the HTTP request; a result already stored by setReturn can still be posted
        // on resume.
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    /**
     * Posting needs all three conditions: not paused, not already posted, and something to post.
     * Setting mReturned afterwards turns repeat calls into no-ops.
     */
    private void doReturn()
    {
        if (!mPausing && !mReturned && mReturnRunnable != null)
        {
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    /**
     * Resetting mReturned lets a new result be delivered even when an earlier one was already
     * posted.
     */
    private void setReturn(Runnable r)
    {
        mReturnRunnable = r;
        mReturned = false;
        doReturn();
    }

    /**
     * Implements HKTVAPICancellable so OCCExceptionHandler can be handed this Caller, and so
     * onStop can cancel its request.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest request;

        @Override
        public void run()
        {
            // OCC endpoint
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_ORDERS);

            List<NameValuePair> query = ParamUtils.getOrdersParams(LanguageCodeUtils.getOCCLangCode());
            // The -1 sentinel set in get suppresses the parameter, letting the caller ask for only
            // one group's page.
            if (!mCompletedCurrentPage.equalsIgnoreCase("-1"))
            {
                query.add(new BasicNameValuePair("completedCurrentPage", mCompletedCurrentPage));
            }
            if (!mProcessingCurrentPage.equalsIgnoreCase("-1"))
            {
                query.add(new BasicNameValuePair("processingCurrentPage", mProcessingCurrentPage));
            }
            // Replacement orders are always requested; their flag is read per order as
            // isReplacementOrder.
            query.add(new BasicNameValuePair("includeReplacementOrders","true"));
            query.add(new BasicNameValuePair("pageSize", mPageSize));

            // The query is appended to the endpoint URL, since the request is sent as a GET.
            url = String.format("%s?%s", url, OCCUtils.convertToQueryString(query));

            LogUtils.d(TAG, url);
            // mParser handles the response body; this listener only reacts to failures, and its
            // parse callbacks do nothing.
            request = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {

                @Override
                public void onParseSuccess() {

                }

                @Override
                public void onParseFail() {

                }

                @Override
                public void onException(Exception e, ResponseNetworkEntity entity) {
                    // When handleOCCHttpException returns true, the error counts as handled there
                    // and the listener is not told; otherwise the exception is delivered through
                    // setReturn, subject to pause handling.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        final Exception ee = e;
                        setReturn(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mListener != null)
                                {
                                    mListener.onException(ee);
                                }
                            }
                        });
                    }
                }
            });

            // The app token is attached before the GET is issued.
            request.addOCCAPIAppToken();
            request.get(url);
        }

        @Override
        public void cancel() {
            if (request != null) {
                request.cancel();
            }
        }
    }

    /**
     * run parses the body and returns whether it succeeded; runUi receives that flag as parsed and
     * chooses success or exception delivery. mException carries the failure from run to runUi.
     */
    private ResponseParser mParser = new ResponseParser()
    {
        private Exception mException = null;

        @Override
        public boolean run(ResponseEntity re)
        {
            try
            {
                String content = ResponseEntityHelper.getStringFromEntity(re);

                // An empty body is made a failure by throwing, so it goes through the same catch
                // as a parse error.
                if (!StringUtils.isNullOrEmpty(content))
                {
                    parseJSON(content);
                }
                else
                {
                    throw new NullPointerException("No string content in return entity");
                }
                return true;
            }
            catch (Exception e)
            {
                LogUtils.d(TAG, e.toString());
                // A maintenance response becomes a HybrisMaintenanceException built from
                // onHybrisError; any other failure keeps the original exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(re)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(re));
                } else {
                    mException = e;
                }
                return false;
            }
        }

        @Override
        public void runUi(boolean parsed,
                          boolean terminated,
                          boolean validUsePicture)
        {
            // Only parsed decides the outcome; terminated and validUsePicture are not used.
            if (parsed)
            {
                setReturn(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mListener != null)
                        {
                            // The order lists are copied when this Runnable runs on the handler,
                            // not when parsing finished.
                            mListener.onSuccess(getProcessing(),
                                                getCompleted(),
                                                mProcessingOrderPagination,
                                                mCompletedOrderPagination);
                        }
                    }});
            }
            else
            {
                setReturn(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mListener != null)
                        {
                            mListener.onException(mException);
                        }
                    }});
            }
        }

        private void parseJSON(String jsonString) throws JSONException
        {
            IndiaJSONObject json = new IndiaJSONObject(jsonString);

            // Both maps are emptied before refilling, so each response replaces the previous page.
            // If a later field throws, the maps hold only the orders parsed before the failure.
            if (mProcessing != null && mCompleted != null) {
                mProcessing.clear();
                mCompleted.clear();
            }

            // Orders are parsed before pagination, so a failure inside the orders leaves the
            // pagination objects with the previous response's values.
            parseOrderIndex(json.getJSONArray("processingOrders"), mProcessing);
            parseOrderIndex(json.getJSONArray("completedOrders"), mCompleted);

            parseOrderPagination(json.getJSONObject("processingOrdersPagination"), mProcessingOrderPagination);
            parseOrderPagination(json.getJSONObject("completedOrdersPagination"), mCompletedOrderPagination);
        }

        private void parseOrderIndex(IndiaJSONArray jArray, LinkedHashMap<String, OCCOrderIndex> list) throws JSONException {
            // A null array leaves the target map empty.
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    OCCOrderIndex oi = new OCCOrderIndex();
                    IndiaJSONObject object = jArray.getJSONObject(i);

                    IndiaJSONObject price = object.getJSONObject("price");

                    oi.orderNumber = object.getString("orderNumber");
                    oi.date = object.getString("date");
                    oi.priceCurrency = price.getString("currencyIso");
                    oi.priceType = price.getString("priceType");
                    oi.priceValue = price.getDouble("value");
                    oi.priceValueFormatted = price.getString("formattedValue");
                    oi.transactionDescription = object.getString("transactionDescription");
                    oi.transactionStatus = object.getString("transactionStatus");

                    // A missing flag defaults to false rather than failing the whole order.
                    if (object.has("showReAddButton")){
                        oi.showReAddCartBtn = object.getBoolean("showReAddButton");
                    } else {
                        oi.showReAddCartBtn = false;
                    }

                    if (object.has("showAppInvoiceBtn")){
                        oi.showInvoiceBtn = object.getBoolean("showAppInvoiceBtn");
                    } else {
                        oi.showInvoiceBtn = false;
                    }

                    oi.transactionStatusCode = object.getString("transactionStatusCode");

                    // Only non-empty string entries are kept. Example: ["a", ""] gives a list of
                    // one; [""] gives an empty list; an array with no string entries leaves
                    // productImageUrls null.
                    JSONArray imageArray =object.getJSONArray("productImageUrls");
                    if( imageArray != null){
                        for( int j = 0 ; j < imageArray.length() ; j ++){
                            Object imageUrlObj = imageArray.get(j);
                            if( imageUrlObj instanceof  String){
                                String imagUrl = (String)imageUrlObj;
                                if(oi.productImageUrls == null){
                                    oi.productImageUrls= new ArrayList<String>() ;
                                }

                                if( !StringUtils.isNullOrEmpty(imagUrl)){
                                    oi.productImageUrls.add(imagUrl);
                                }
                            }
                        }
                    }

                    // These three flags are read without a has check, so a missing one throws and
                    // fails the whole parse.
                    oi.showMoreProduct = object.getBoolean("showMoreProduct");
                    oi.isLiveShowOrder = object.getBoolean("isLiveshowOrder");
                    oi.isReplacementOrder = object.getBoolean("isReplacementOrder");

                    try {
                        // Any failure in this block, including a missing or null field, ends with
                        // receivalInformation null while the order itself is still kept.
                        if( !object.has("receivalInformation") || object.isNull("receivalInformation")) {
                            oi.receivalInformation = null;
                        }
                        IndiaJSONObject occReceiverInfo = object.getJSONObject("receivalInformation");

                        // insert it into OrderReceivalInformation
                        oi.receivalInformation = GsonUtils.get().fromJson(occReceiverInfo.toString(), OrderReceivalInformation.class);
                    }
                    catch (Exception e){
                        oi.receivalInformation = null;
                    }

                    // Address fields are set only when an address object is present.
                    IndiaJSONObject address = object.getJSONObject("address");

                    if (address != null){
                        oi.addressPhone = address.getString("phone");
                        oi.addressAddress = address.getString("address");
                        oi.addressAddressId = address.getString("address_id");
                        oi.addressName = address.getString("name");
                        // For macau
                        try {
                            if(address.getString("type") != null) {
                                // A Macau home address is mapped to HOME_ADDRESS. Any other type
                                // must exactly match an AddressType constant name, or valueOf
                                // throws; the catch logs it and leaves addressType unset without
                                // failing the order.
                                if (address.getString("type").equals("HOME_ADDRESS_MACAU")) {
                                    oi.addressType = OrderWithBatches.AddressType.valueOf("HOME_ADDRESS");
                                } else {
                                    oi.addressType = OrderWithBatches.AddressType.valueOf(address.getString("type"));
                                }
                            }
                        } catch (Exception e){
                            LogUtils.e(TAG, e.toString());
                        }
                        oi.addressDeliverableRegionLabel = address.getString("deliverableRegionLabel");
                        oi.isShop = address.getBoolean("isShop");
                        oi.shopRemarks = address.getString("shopRemarks");
                        oi.shopName = address.getString("shopName");
                        oi.countryCode = address.getString("countryCode");
                    }
                    // Stored under its order number, which also decides the list order the
                    // listener later sees.
                    list.put(oi.orderNumber, oi);
                }
            }
        }

        // A null object leaves the previous values in place.
        private void parseOrderPagination(IndiaJSONObject object, OrderPagination orderPagination){
            if (object != null){
                orderPagination.numberOfPages = object.getInt("numberOfPages");
                orderPagination.totalPages = object.getInt("totalPages");
                orderPagination.totalNumberOfResults = object.getInt("totalNumberOfResults");
                orderPagination.totalResults = object.getInt("totalResults");
                orderPagination.currentPage = object.getInt("currentPage");
                orderPagination.pageSize = object.getInt("pageSize");

            }
        }
    };

    /**
     * Returns a snapshot copy in insertion order, so the listener can keep the list while later
     * responses clear and refill the map.
     */
    private List<OCCOrderIndex> getProcessing()
    {
        List<OCCOrderIndex> orders = null;
        synchronized (mProcessing)
        {
            orders = new ArrayList<OCCOrderIndex>();
            for (Map.Entry<String, OCCOrderIndex> e : mProcessing.entrySet())
            {
                orders.add(e.getValue());

            }
        }
        return orders;
    }

    /**
     * Same snapshot copy as getProcessing, taken from the completed map.
     */
    private List<OCCOrderIndex> getCompleted()
    {
        List<OCCOrderIndex> orders = null;
        synchronized (mCompleted)
        {
            orders = new ArrayList<OCCOrderIndex>();
            for (Map.Entry<String, OCCOrderIndex> e : mCompleted.entrySet())
            {
                orders.add(e.getValue());
            }
        }
        return orders;
    }
}
