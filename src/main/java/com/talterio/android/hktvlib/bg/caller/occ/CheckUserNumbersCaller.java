/*
 * Asks the OCC check-user-numbers endpoint about a set of phone numbers and email addresses. fetch
 * wraps both arrays in a Caller and runs it now when the OCC token is ready, or otherwise hands it
 * to TokenUtils as a waiting task. run puts lang and the user-id parameter in the URL query
 * string. It then sends each phone as a repeated "numbers" form pair and each email as a repeated
 * "emails" pair. The response is stored under "check_user_numbers" before successCallback, and
 * errors go to the OCC exception handler first and to failureCallback only if unconsumed.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckUserNumbersCaller extends HKTVCaller {

    public CheckUserNumbersCaller(Bundle eventBundle) {
        super(eventBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }


    /**
     * Both arrays must be non-null, because run loops over them directly and a null array throws
     * NullPointerException there; empty arrays are allowed and just add no pairs.
     */
    public void fetch(String[] phones, String[] emails) {


        Caller caller = new Caller(phones, emails);

        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }

    }

    private class Caller implements Runnable, HKTVAPICancellable{
        private OCCHttpRequest mRequest;
        private final CheckUserNumberBody mCheckUserNumberBody;

        private Caller (String[] phones, String[] emails){
            // CheckUserNumberBody takes emails first and phones second, the reverse of this
            // constructor, so the arguments are swapped here to match.
            mCheckUserNumberBody = new CheckUserNumberBody(emails, phones);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_CHECK_USER_NUMBERS);
            List<NameValuePair> queryParams = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            ParamUtils.addUserIdParam(queryParams);
            // Joins endpoint and query with "%s?%s"; for endpoint E and query lang=L followed by
            // the user-id pair, the result is E?lang=L&..., with lang first because it was added
            // before addUserIdParam.
            url = String.format("%s?%s", url, OCCUtils.convertToQueryString(queryParams));

            List<NameValuePair> postBody = new ArrayList<>();
            // Keys repeat once per entry: phones {"1","2"} and emails {"a"} give numbers=1,
            // numbers=2, emails=a, with all phones before all emails.
            for( String phone: mCheckUserNumberBody.mPhones ) {
                postBody.add(new BasicNameValuePair("numbers", phone));
            }
            for( String email: mCheckUserNumberBody.mEmails ) {
                postBody.add(new BasicNameValuePair("emails", email));
            }

            LogUtils.d(TAG, "url: " + url );
            LogUtils.d(TAG, "postBody: " + postBody.toString() );
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // This Caller is passed as the cancellable, and only an unconsumed error
                    // reaches failureCallback.
                    boolean isConsumed = OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true);
                    if (!isConsumed){
                        CheckUserNumbersCaller.this.failureCallback(responseNetworkEntity.getException());
                    }

                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "check_user_numbers");
                    CheckUserNumbersCaller.this.successCallback();

                }
            }, false)).addOCCAPIAppToken();

            // A null third argument is passed where the other POST callers give a content type
            // string.
            mRequest.post(url, postBody, null);
        }
    }



    /**
     * Holds the two arrays that run reads; the Gson annotations name them emails and numbers, the
     * same keys the form body uses.
     */
    private class CheckUserNumberBody {

        @Expose
        @SerializedName("emails")
        final String [] mEmails;

        @Expose
        @SerializedName("numbers")
        final String [] mPhones;


        public CheckUserNumberBody(String[] emails, String[] phones) {
            mEmails = emails;
            mPhones = phones;
        }
    }

}
