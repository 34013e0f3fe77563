/*
 * Collects promotion-wall banners from one or more paginated responses into a shared list and
 * records the total result count from each page's pagination block. parseAll clears the list and
 * re-parses every stored page, while parseLast appends only the newest page. Parsing runs on a new
 * thread under mLock. The whole list is then posted to the callback on the Handler's thread. clear
 * resets the list, the total and the stored responses together.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class GetHomeFamilyPromotionWallParser extends HKTVPaginationParser {

    private Object mLock = new Object();
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();
    /**
     * Accumulates banners across pages. The callback receives this same list object rather than a
     * snapshot.
     */
    private List<ImageComponent> mList = new ArrayList<>();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            List<String> responses = getAllResponse(bundle, "get-homenfamily-promotion-wall");
            // Cleared before every stored page is parsed again, so pages already in the list are
            // not added twice.
            synchronized (mLock) {
                mList.clear();
            }
            new Thread(new Parser(responses)).start();
        } catch (BundleKeyNotFoundException e) {
            return false;
        }

        return true;
    }

    @Override
    public int getCount() {
        // Counts parsed banners, not totalResults. For example, pages of 3 and 2 elements where
        // one element lacks "image" give 4.
        return mList.size();
    }

    @Override
    public void clear(Bundle bundle) {
        // Resets the total, the banner list and the stored responses, so the next parse starts
        // from an empty state.
        setTotal(0);
        synchronized (mLock) {
            mList.clear();
        }
        clearAllResponse(bundle, "get-homenfamily-promotion-wall");
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            // Unlike parseAll, nothing is cleared here, so the newest page's banners are appended
            // after those already held.
            String response = getLastResponse(bundle, "get-homenfamily-promotion-wall");
            new Thread(new Parser(response)).start();
        } catch (BundleKeyNotFoundException e) {
            return false;
        }

        return true;
    }

    private class Parser implements Runnable{
        private List<String> mResponses;
        private Exception mException;
        private String mCurrent;

        public Parser(String response) {
            mResponses = new ArrayList<String>(){{add(response);}};
        }

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        /**
         * Elements without an "image" key are skipped. altText is taken from the element's
         * appTitle, not from the image.
         */
        private void parseImageComponents(IndiaJSONArray bannerSliders) {
            for (int i=0; i<bannerSliders.length(); i++) {
                IndiaJSONObject node = bannerSliders.getJSONObject(i);
                if (node.has("image")) {
                    IndiaJSONObject image = node.getJSONObject("image");
                    ImageComponent imageComponent = new ImageComponent();
                    imageComponent.url = image.getString("url");
                    imageComponent.altText = node.getString("appTitle");
                    imageComponent.clickThroughUrl = node.getString("clickThroughUrl");
                    mList.add(imageComponent);
                }
            }
        }

        private void parsePagination(IndiaJSONObject object) {
            // Overwritten on every page, so the last page parsed decides the total.
            setTotal(object.getInt("totalResults"));
        }

        private void parseJSON(String data) throws Exception {
            IndiaJSONObject object = new IndiaJSONObject(data);

            synchronized (mLock) {
                // Both steps run under the lock, so a clear() on another thread cannot run between
                // adding banners and setting the total.
                parseImageComponents(object.getJSONArray("homenfamilyPromotionBanners"));
                parsePagination(object.getJSONObject("pagination"));
            }
        }

        @Override
        public void run() {
            try {
                for (String r : mResponses) {
                    // Remembers the page being parsed so the catch block checks the page that
                    // failed for a maintenance reply.
                    mCurrent = r;
                    parseJSON(r);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            // The lock is held while the callback runs, so the list cannot be
                            // cleared or appended to during onSuccess.
                            if (mCallback != null) mCallback.onSuccess(mList);
                        }
                    }
                });
            } catch (final Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                } else {
                    mException = e;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onFailure(mException);
                    }
                });
            }
        }
    }

    public interface Callback {
        void onSuccess(List<ImageComponent> imageComponents);
        void onFailure(Exception exception);
    }
}
