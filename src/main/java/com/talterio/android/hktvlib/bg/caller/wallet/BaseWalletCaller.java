/*
 * Base class for wallet callers that adds a shared check turning certain 401 error bodies into
 * WalletStatusException. Subclasses call checkWalletStatusError from their own error paths. A
 * response with any other status, or one that is not a ResponseNetworkEntity, passes through with
 * no effect.
 */
package com.talterio.android.hktvlib.bg.caller.wallet;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.wallet.WalletStatusException;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.WalletClientUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWalletCaller extends HKTVCaller {

    public BaseWalletCaller(Bundle data) {
        super(data);
    }

    /**
     * This method parses a 401 error response. If the error is of invalid wallet status or a disabled wallet,
     * then we will trigger a WalletStatusException exception; a disabled wallet also clears the saved bio auth pair.
     *
     * @throws WalletStatusException
     */
    protected void checkWalletStatusError(ResponseEntity responseEntity) throws WalletStatusException, JSONException {
        if (responseEntity instanceof ResponseNetworkEntity) {
            ResponseNetworkEntity respNetworkEntity = (ResponseNetworkEntity) responseEntity;

            // Only 401 responses are parsed; every other status returns without reading the body.
            if (respNetworkEntity.getHttpStatusCode() == 401) {
                IndiaJSONObject jsonObj = new IndiaJSONObject(respNetworkEntity.getString());
                // Parse failures surface as JSONException, which this method declares rather than
                // catches.
                JSONArray errors = jsonObj.getJSONArray("errors");
                // The first error whose type matches ends the loop with a throw, and other types
                // are skipped. For example, with [{type:"other"}, {type:"walletDisabled"}] the
                // second entry throws, and a 401 whose errors have only unknown types returns
                // normally.
                for (int i = 0; i < errors.length(); i++) {
                    JSONObject errorObj = errors.getJSONObject(i);
                    if (errorObj != null) {
                        String type = errorObj.getString("type");
                        if ("invalidWalletStatus".equals(type)) {
                            String message = errorObj.getString("message");
                            throw new WalletStatusException(type, message);
                        } else if ("walletDisabled".equals(type)) {
                            String message = errorObj.getString("message");
                            // The stored bio auth pair is cleared before the throw, so the change
                            // holds even though the caller sees only the exception.
                            WalletClientUtils.saveWalletBioAuthPair("");
                            throw new WalletStatusException(type, message);
                        }
                    }
                }
            }
        }
    }
}
