/*
 * Parses the home overlay shortcut response into two lists of ImageComponent and delivers both
 * through a Callback. parseAll reads the last stored response from the Bundle and runs a Parser on
 * a new Thread. The Parser builds both lists, then posts onSuccess or onFailure through
 * mInternalHandler, so the Callback runs on the thread that created this parser. A JSON error in
 * either array ends the whole parse, and no partial lists are delivered.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetHomeOverlayShortcutParser extends HKTVParser {

    // Constant
    private static final int MAX_ICON = 8;

    // Member Variable
    private Callback mCallback;
    private Object mLock = new Object();

    /**
     * Bound to the constructing thread's Looper, so this object must be created on a thread that
     * has one.
     */
    private Handler mInternalHandler = new Handler();

    // Code Start
    public interface Callback {
        void onSuccess(List<ImageComponent> shortcuts, List<ImageComponent> otherShortcuts);

        void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle data) {
        String response = null;
        try {
            response = getLastResponse(data, "get-home_overlay_shortcut");
            new Thread(new Parser(response)).start();
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {
        private String mResponse;

        private List<ImageComponent> mHomeOverlayShortcuts;
        private List<ImageComponent> mHomeOverlayOtherShortcuts;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        /**
         * Both lists are created fresh before reading, so a repeated parse never appends to an
         * earlier result. A null array leaves its list empty rather than null.
         */
        private void parseJSON(String response) throws JSONException {
            IndiaJSONObject indiaJSONObject = new IndiaJSONObject(response);
            synchronized (mLock) {
                mHomeOverlayShortcuts = new ArrayList<>();
                JSONArray shortcutArray = indiaJSONObject.getJSONArray("homeOverlayShortcuts");
                if (shortcutArray != null) {
                    int size = shortcutArray.length();
                    for (int i = 0; i < size; i++) {
                        ImageComponent shortcut = new ImageComponent();
                        JSONObject shortcutObj = shortcutArray.getJSONObject(i);

                        // In the main shortcut list the JSON name goes into altText, while the
                        // other-shortcuts list below stores it in name. Code that reads these
                        // components must look in the matching field.
                        shortcut.altText = shortcutObj.getString("name");
                        shortcut.clickThroughUrl = shortcutObj.getString("clickThroughUrl");
                        shortcut.mMabsRefId = shortcutObj.getString("mabsRefId");

                        mHomeOverlayShortcuts.add(shortcut);
                    }
                }

                mHomeOverlayOtherShortcuts = new ArrayList<>();
                JSONArray otherShortcutArray = indiaJSONObject.getJSONArray("othersShortcuts");
                if (otherShortcutArray != null) {
                    int count = otherShortcutArray.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject shortcutObj = otherShortcutArray.getJSONObject(i);
                        ImageComponent otherShortcut = new ImageComponent();

                        otherShortcut.name = shortcutObj.getString("name");
                        otherShortcut.clickThroughUrl = shortcutObj.getString("clickThroughUrl");
                        otherShortcut.gaAction = shortcutObj.getString("gaAction");
                        // The image object is optional; without it, url and altText keep their
                        // ImageComponent defaults.
                        JSONObject imageObj = shortcutObj.optJSONObject("image");
                        if (imageObj != null) {
                            otherShortcut.url = imageObj.getString("url");
                            otherShortcut.altText = imageObj.getString("altText");
                        }

                        // An entry is kept only if it has a name or an image url to show. For
                        // example, an entry with an empty name and an image with an empty url is
                        // dropped, while one with a name but no image is kept.
                        if(!StringUtils.isNullOrEmpty(otherShortcut.name) || !StringUtils.isNullOrEmpty(otherShortcut.url)) {
                            mHomeOverlayOtherShortcuts.add(otherShortcut);
                        }

                    }
                }
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mHomeOverlayShortcuts, mHomeOverlayOtherShortcuts);
                        }
                    }
                });
            } catch (final Exception e) {
                // The raw response is checked, so a maintenance reply is reported as
                // HybrisMaintenanceException instead of the parse error it caused.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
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
}
