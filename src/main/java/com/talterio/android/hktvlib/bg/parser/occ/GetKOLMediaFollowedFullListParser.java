/*
 * Turns the last "get-full-followed-media-list" response into a
 * GetMediaFollowedFullListResponseObject with Gson on a worker thread and posts the result to the
 * callback through a Handler. parseAll simply delegates to parseLast. Failures from the bundle
 * lookup, an empty response, a null Gson result or a parse exception all end in onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.GetMediaFollowedFullListResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetKOLMediaFollowedFullListParser extends HKTVParser {
    /**
     * Created in the constructor, so callbacks run on the Looper thread that built this parser.
     */
    private Handler mInternalHandler;
    private GetKOLMediaFollowedFullListParser.Callback mCallback;

    public GetKOLMediaFollowedFullListParser() {
        this.mInternalHandler = new Handler();
    }

    public boolean parseAll(Bundle data) {
        return this.parseLast(data);
    }

    /**
     * Always returns true; when the bundle lookup throws, the failure is reported through the callback.
     */
    public boolean parseLast(Bundle data) {
        try {
            // If this lookup throws, no thread starts; the catch posts the failure instead of
            // returning false.
            String response = this.getLastResponse(data, "get-full-followed-media-list");
            Thread t = new Thread(new GetKOLMediaFollowedFullListParser.Parser(response));
            t.start();
        } catch (final Exception e) {
            this.mInternalHandler.post(new Runnable() {
                public void run() {
                    if (GetKOLMediaFollowedFullListParser.this.mCallback != null) {
                        GetKOLMediaFollowedFullListParser.this.mCallback.onFailure(e);
                    }

                }
            });
        }

        return true;
    }

    public void setCallback(GetKOLMediaFollowedFullListParser.Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSuccess(GetMediaFollowedFullListResponseObject data);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private GetMediaFollowedFullListResponseObject mFollowedFullList;
        private Exception mException;

        private Parser(String response) {
            this.mResponse = response;
        }

        public void run() {
            // A null or empty response skips parsing and falls through to onFailure with
            // mException still null.
            if (!TextUtils.isEmpty(this.mResponse)) {
                try {
                    this.mFollowedFullList = this.parseJson(this.mResponse);
                    // Gson yields null for a document that is just null; that case becomes an
                    // IllegalArgumentException with no message.
                    if (this.mFollowedFullList == null) {
                        throw new IllegalArgumentException();
                    }

                    GetKOLMediaFollowedFullListParser.this.mInternalHandler.post(new Runnable() {
                        public void run() {
                            if (GetKOLMediaFollowedFullListParser.this.mCallback != null) {
                                GetKOLMediaFollowedFullListParser.this.mCallback.onSuccess(Parser.this.mFollowedFullList);
                            }

                        }
                    });
                    // Returning here keeps the failure post below from also running after a
                    // success.
                    return;
                } catch (Exception e) {
                    this.mException = e;
                }
            }

            // Reached on an empty response or a caught exception.
            GetKOLMediaFollowedFullListParser.this.mInternalHandler.post(new Runnable() {
                public void run() {
                    if (GetKOLMediaFollowedFullListParser.this.mCallback != null) {
                        GetKOLMediaFollowedFullListParser.this.mCallback.onFailure(Parser.this.mException);
                    }

                }
            });
        }

        private GetMediaFollowedFullListResponseObject parseJson(String json) {
            return GsonUtils.get().fromJson(json, GetMediaFollowedFullListResponseObject.class);
        }
    }
}
