/*
 * Checked exception storing a header status plus the response body, from which getErrorMessage
 * extracts a readable message lazily.
 */
package com.talterio.android.hktvlib.bg.exception;

import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import org.json.JSONException;

public class QNAHeaderErrorException extends Exception{
    int mHeaderStatus;
    String jsonData;
    String errorMessage;

    public QNAHeaderErrorException(int headerStatus, String jsonData){
        this.mHeaderStatus = headerStatus;
        this.jsonData = jsonData;
    }

    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        try {
            // Parsing repeats on every call; JSON errors are printed and swallowed, so the
            // returned message can be null or left over from an earlier call.
            parseErrorMessage();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return errorMessage;
    }

    /**
     * @return the mHeaderStatus
     */
    public int getHeaderStatus() {
        return mHeaderStatus;
    }

    /**
     * @return the jsonData
     */
    public String getResponseString() {
        return jsonData;
    }


    public void parseErrorMessage() throws JSONException {
        if (!StringUtils.isNullOrEmpty(jsonData)) {
            IndiaJSONObject jsonObject = new IndiaJSONObject(jsonData);
            // The "message" key is the source; if it is missing, errorMessage is not changed and
            // starts out null.
            if (jsonObject.has("message")) {
                errorMessage = jsonObject.getString("message");
            }
        }
    }
}
