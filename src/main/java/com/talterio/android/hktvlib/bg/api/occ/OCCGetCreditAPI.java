/*
 * Requests the user's credit detail from the OCC credit-detail endpoint and parses the JSON reply
 * into an OCCCredit. The OCCCredit holds the mall dollar total, the rebate and refund breakdowns
 * and the recent activities, and is handed to a Listener, as is any exception. get runs a Caller
 * at once when the OCC token is ready, or queues it with TokenUtils until it is. Both the parser
 * and the network error path end in setReturn, which stores one result runnable. doReturn posts
 * that runnable to mInternalHandler only while not paused and only once, so onPause holds a result
 * back and onResume delivers it.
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
import com.talterio.android.hktvlib.bg.objects.OCCCredit;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class OCCGetCreditAPI extends HKTVAPI {
    private static final String TAG = OCCGetCreditAPI.class.getSimpleName();

    private Listener mListener;
    /**
     * True between onPause and onResume; while it is set, a finished result waits in
     * mReturnRunnable instead of being posted.
     */
    private boolean mPausing = false;
    /**
     * Set once the current result has been posted, so a later onResume does not deliver it again;
     * setReturn clears it whenever a new result is stored.
     */
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs this
     * object, and the Listener is called on that thread.
     */
    private Handler mInternalHandler = new Handler();

    private Caller mCaller;

    private ResponseParser mParser = new ResponseParser() {

        // Filled only by a parse that completes, and read by the success runnable built in runUi.
        private OCCCredit mCredit = null;
        private Exception mException = null;

        // Reads the body as text, treating null or empty text as a failure, then parses it; on
        // failure it records the exception for runUi and returns false.
        @Override
        public boolean run(ResponseEntity entity) {
            try {
                String str = ResponseEntityHelper.getStringFromEntity(entity);
                if (StringUtils.isNullOrEmpty(str)) {
                    throw new NullPointerException("No string content in return entity");
                }

                parseJSON(str);
                return true;

            } catch (Exception e) {
                // A reply the handler recognises as a Hybris maintenance response is reported as a
                // HybrisMaintenanceException built from the entity, whatever the parse error was;
                // any other failure keeps the original exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                } else {
                    mException = e;
                }
                return false;
            }
        }

        // Expects a top-level breakdown object with REBATE and REFUND entries, each holding a
        // total and an items array of mallDollar/status pairs, plus a recentActivities array. All
        // of these sections are fetched before any item is built.
        private void parseJSON(String JSON) {
            try {
                IndiaJSONObject jsonData = new IndiaJSONObject(JSON);

                IndiaJSONObject breakdown = jsonData.getJSONObject("breakdown");
                IndiaJSONObject rebate = breakdown.getJSONObject("REBATE");
                IndiaJSONArray rebateItems = rebate.getJSONArray("items");
                IndiaJSONObject refund = breakdown.getJSONObject("REFUND");
                IndiaJSONArray refundItems = refund.getJSONArray("items");
                IndiaJSONArray recentActivities = jsonData.getJSONArray("recentActivities");

                OCCCredit credit = new OCCCredit();
                credit.totalMallDollar = jsonData.getDouble("totalMallDollar");
                credit.breakdownRebateTotal = rebate.getDouble("total");

                for (int i = 0; i < rebateItems.length(); i++) {
                    IndiaJSONObject o = rebateItems.getJSONObject(i);

                    OCCCredit.OCCCreditBreakdown breakdown1 = new OCCCredit.OCCCreditBreakdown();
                    // The per-item amount is kept as a string, while both totals are read as
                    // doubles.
                    breakdown1.mallDoller = o.getString("mallDollar");
                    breakdown1.status = o.getString("status");
                    credit.breakdownRebateItems.add(breakdown1);
                }

                credit.breakdownRefundTotal = refund.getDouble("total");

                for (int i = 0; i < refundItems.length(); i++) {
                    IndiaJSONObject o = refundItems.getJSONObject(i);

                    OCCCredit.OCCCreditBreakdown breakdown2 = new OCCCredit.OCCCreditBreakdown();
                    breakdown2.mallDoller = o.getString("mallDollar");
                    breakdown2.status = o.getString("status");
                    credit.breakdownRefundItems.add(breakdown2);
                }

                // Each activity copies four string fields; an empty array adds nothing to the
                // list.
                for (int i = 0; i < recentActivities.length(); i++) {
                    IndiaJSONObject o = recentActivities.getJSONObject(i);

                    OCCCredit.OCCCreditRecentActivities activity = new OCCCredit.OCCCreditRecentActivities();
                    activity.mallDollar = o.getString("mallDollar");
                    activity.description = o.getString("description");
                    activity.type = o.getString("type");
                    activity.date = o.getString("date");
                    credit.recentActivities.add(activity);
                }

                // Assigned only after every section has been read, so a parse that throws midway
                // never exposes a partly filled OCCCredit.
                mCredit = credit;

            } catch (Throwable tr) {
                // Rethrows any Throwable unchanged, checked ones included, so that it reaches the
                // catch in run, which stores it as mException.
                throw sneakyThrow(tr);
            }
        }

        // Picks the success or failure callback from parseSuccess alone; mListener is read when
        // the runnable runs, so the listener set at delivery time is the one called.
        @Override
        public void runUi(boolean parseSuccess, boolean uiConnect, boolean dataConnect) {
            if (parseSuccess) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccess(mCredit);
                        }
                    }
                });

            } else {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onException(mException);
                        }
                    }
                });
            }
        }
    };

    /**
     * Example: a reply arrives after onPause, so setReturn stores the runnable and this method
     * returns early. onResume then clears mPausing, posts the runnable and sets mReturned, and a
     * second onResume returns here because mReturned is true.
     */
    private void doReturn() {
        if (mPausing || mReturned || mReturnRunnable == null) {
            return;
        }

        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }

    private void setReturn(Runnable r) {
        mReturnRunnable = r;
        mReturned = false;
        doReturn();
    }

    /**
     * Casting to the type parameter T lets a checked Throwable be thrown without a throws clause.
     * It never returns normally; the RuntimeException return type only lets callers write throw
     * sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        //noinspection unchecked
        throw (T) t;
    }

    /**
     * Each call replaces mCaller with a new Caller, so onStop reaches only the latest one.
     */
    public void get() {
        mCaller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        }else{
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    @Override
    public void onPause() {
        mPausing = true;
    }

    @Override
    public void onResume() {
        mPausing = false;
        doReturn();
    }

    /**
     * Cancels the latest Caller's request; a result that is already stored stays pending and is
     * still delivered by a later onResume.
     */
    @Override
    public void onStop() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    public interface Listener {
        void onSuccess(OCCCredit credit);
        void onException(Exception e);
    }

    /**
     * Sends the request and is also the task passed to the OCC exception handler when the request
     * fails.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void run() {
            // The query string is built from the credit-detail parameters for the current OCC
            // language code and appended after a question mark.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_CREDIT_DETAIL),
                    OCCUtils.convertToQueryString(ParamUtils.getCreditDetailParams(LanguageCodeUtils.getOCCLangCode())));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {
                }
                @Override
                public void onParseFail() {
                }
                @Override
                public void onException(final Exception e, ResponseNetworkEntity entity) {
                    // When handleOCCHttpException returns true, it has taken over the error and
                    // nothing is delivered from here. Otherwise the exception reaches the Listener
                    // through setReturn, under the same pause rule.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onException(e);
                                }
                            }
                        });
                    }
                }
            });

            // The OCC app token is attached before get sends the request.
            mRequest.addOCCAPIAppToken();

            mRequest.get(url);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

    }

}
