/*
 * Checked exception that holds a header status and the raw response text, and derives a
 * user-facing message from that text on demand.
 */
package com.talterio.android.hktvlib.bg.exception;

import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import org.json.JSONException;

public class HeaderErrorException extends Exception{
    int mHeaderStatus;
    String jsonData;
    String errorMessage;

    public HeaderErrorException(int headerStatus, String jsonData){
        this.mHeaderStatus = headerStatus;
        this.jsonData = jsonData;
    }

    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        // The text is parsed again on each call; a JSONException is printed and swallowed, so the
        // result is whatever errorMessage holds, possibly null.
        try {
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
            // Without a userMessage key errorMessage is left as it is, which is null unless an
            // earlier call set it.
            if (jsonObject.has("userMessage")) {
                errorMessage = jsonObject.getString("userMessage");
            }
        }
    }
}
