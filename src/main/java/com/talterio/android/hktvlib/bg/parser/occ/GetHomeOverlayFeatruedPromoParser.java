/*
 * Turns the home overlay featured-promo response into a HomeOverlayMediaContent and hands it to a
 * registered Callback. parseAll takes the last stored response out of the Bundle and starts a new
 * Thread running a Parser, so the JSON work happens off the caller's thread. The Parser fills its
 * result field, then posts onSuccess or onFailure through mInternalHandler, so callbacks arrive on
 * the thread that created this parser. mCallback is read only when the posted Runnable runs, so
 * setCallback can be called before or after parsing starts.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.FollowedContentListItem;
import com.talterio.android.hktvlib.bg.objects.occ.HomeOverlayMediaContent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GetHomeOverlayFeatruedPromoParser extends HKTVParser {

    // Member Variable
    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, so
     * the parser must be created on a thread that has one, and every callback is delivered there.
     */
    private Handler mInternalHandler = new Handler();

    // Code Start
    public interface Callback {
        void onSuccess(HomeOverlayMediaContent homeOverlayMediaContent);

        void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle data) {
        String response = null;
        try {
            response = getLastResponse(data, "get-home_overlay_featured_promo");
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

        private HomeOverlayMediaContent mHomeOverlayMediaContent;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        /**
         * A body that is not valid JSON throws from the IndiaJSONObject constructor and reaches
         * onFailure. A problem inside mediaContent instead ends in onSuccess with a null argument,
         * so callbacks must allow null.
         */
        private void parseJSON(String response) throws JSONException {
            IndiaJSONObject jsonBody = new IndiaJSONObject(response);
            synchronized (mLock) {
                // Errors in the media content are ignored; the result then stays null
                try {
                    mHomeOverlayMediaContent = parseSuperFollowMediaConfiguration(jsonBody.getJSONObject("mediaContent"));
                } catch (Exception e) {
                }
            }
        }

        /**
         * Copies four arrays from mediaContent into one HomeOverlayMediaContent, keeping JSON
         * order. When an array comes back null its setter is not called, so that property keeps
         * whatever default HomeOverlayMediaContent gives it.
         */
        private HomeOverlayMediaContent parseSuperFollowMediaConfiguration(IndiaJSONObject jsonObject) throws JSONException {
            HomeOverlayMediaContent homeOverlayMediaContent = new HomeOverlayMediaContent();

            ArrayList<FollowedContentListItem> followedContentListItems = new ArrayList<>();
            ArrayList<String> followedStorePageUrls = new ArrayList<>();

            JSONArray followedStorePageUrlsArrayNode = jsonObject.getJSONArray("followedStorePageUrls");
            if (followedStorePageUrlsArrayNode != null) {
                for (int i = 0; i < followedStorePageUrlsArrayNode.length(); i++) {
                    followedStorePageUrls.add(followedStorePageUrlsArrayNode.getString(i));
                }
                homeOverlayMediaContent.setFollowedStorePageUrls(followedStorePageUrls);
            }

            IndiaJSONArray followedContentListsArrayNode = jsonObject.getJSONArray("followedContentLists");
            if (followedContentListsArrayNode != null) {
                for (int i = 0; i < followedContentListsArrayNode.length(); i++) {
                    IndiaJSONObject followedContentListJsonNode = followedContentListsArrayNode.getJSONObject(i);

                    // Null entries are skipped, so the list can be shorter than the array; for
                    // example, three entries with the second one null give a two-item list.
                    if (followedContentListJsonNode != null) {
                        FollowedContentListItem followedContentListItem = new FollowedContentListItem();

                        followedContentListItem.setName(followedContentListJsonNode.getString("name"));
                        followedContentListItem.setClickThroughUrl(followedContentListJsonNode.getString("clickThroughUrl"));
                        followedContentListItem.setContentId(followedContentListJsonNode.getString("contentId"));

                        followedContentListItems.add(followedContentListItem);
                    }
                }

                homeOverlayMediaContent.setFollowedContentListItemArrayList(followedContentListItems);
            }

            JSONArray followedContentArrayNode = jsonObject.getJSONArray("followedContent");
            if (followedContentArrayNode != null) {
                ArrayList<String> followedIdList = new ArrayList<>();

                for (int i = 0; i < followedContentArrayNode.length(); i++) {
                    followedIdList.add(followedContentArrayNode.getString(i));
                }

                homeOverlayMediaContent.setFollowedIdList(followedIdList);
            }

            JSONArray favouriteContentArrayNode = jsonObject.getJSONArray("favouriteContent");
            if (favouriteContentArrayNode != null) {
                ArrayList<String> favouriteIdList = new ArrayList<>();

                for (int i = 0; i < favouriteContentArrayNode.length(); i++) {
                    favouriteIdList.add(favouriteContentArrayNode.getString(i));
                }

                homeOverlayMediaContent.setFavouriteIdList(favouriteIdList);
            }

            return homeOverlayMediaContent;
        }


        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is looked up here on the handler thread, so clearing it
                        // before this Runnable runs drops the result without notice.
                        if (mCallback != null) {
                            mCallback.onSuccess(mHomeOverlayMediaContent);
                        }
                    }
                });
            } catch (final Exception e) {
                // The raw response is checked, not the exception. A maintenance reply that fails
                // JSON parsing is therefore reported as a HybrisMaintenanceException built from
                // what OCCExceptionHandler extracts. Any other failure passes through unchanged.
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
