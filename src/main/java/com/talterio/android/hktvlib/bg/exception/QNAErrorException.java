/*
 * Checked exception that keeps a header status and the raw response body, and pulls a readable
 * message out of that body when asked.
 */
package com.talterio.android.hktvlib.bg.exception;

import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import org.json.JSONException;

public class QNAErrorException extends Exception{
    int mHeaderStatus;
    String jsonData;
    String errorMessage;

    public QNAErrorException(int headerStatus, String jsonData){
        this.mHeaderStatus = headerStatus;
        this.jsonData = jsonData;
    }

    /**
     * @return the errorMessage
     */
    public String getErrorMessage() {
        try {
            // Each call parses the body again; a JSONException is printed and swallowed, so
            // callers may get null or a value from an earlier parse.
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
            // This class reads the "message" key; when it is absent errorMessage keeps its current
            // value, null at first.
            if (jsonObject.has("message")) {
                errorMessage = jsonObject.getString("message");
            }
        }
    }
}
