/*
 * Reads the category splash advertisement response and delivers it as a
 * CategoryAdvertisementSplash through Callback. parseAll wraps the Bundle in a Finder for
 * "et_category_advertisement" and starts Parser on a new Thread; the response text is fetched from
 * the Finder only inside that thread. Parser maps the "splashAdvertisement" object, fails the run
 * if "errors" holds an entry, and posts onSuccess or onFailure to mInternalHandler. That Handler
 * runs on the Looper of the thread that created this parser. parseLast is the same as parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryAdvertisementSplash;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import org.json.JSONException;

public class GetCategorySplashParser extends HKTVParser {

    private Object mLock = new Object();
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Any exception while building the Finder makes the method return false, with no
            // thread started and no callback.
            Finder finder = new Finder(bundle, "et_category_advertisement", true);
            new Thread(new GetCategorySplashParser.Parser(finder)).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    private class Parser implements Runnable {

        private Finder mFinder;

        private Exception mException;
        /**
         * Stays null when parseAdvertisementObj is given a null object, and that null is what
         * onSuccess receives.
         */
        private CategoryAdvertisementSplash mCategoryAdvertisementSplash;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        /**
         * Returns null for null input. Otherwise it copies the ref id, name and display interval,
         * and attaches an ImageComponent only when an image object is present.
         */
        private CategoryAdvertisementSplash parseAdvertisementObj(IndiaJSONObject categoryAdverAp) {
            CategoryAdvertisementSplash categoryAdvertisement = null;

            if(categoryAdverAp != null) {
                categoryAdvertisement = new CategoryAdvertisementSplash();
                categoryAdvertisement.setMabsRefId(categoryAdverAp.getString("mabsRefId"));
                categoryAdvertisement.setName(categoryAdverAp.getString("name"));
                categoryAdvertisement.setIntervalInMilliSeconds(categoryAdverAp.getLong("displayIntervalInMilliSeconds"));
                IndiaJSONObject image = categoryAdverAp.getJSONObject("image");
                if(image != null) {
                    ImageComponent imageComponent = new ImageComponent();
                    imageComponent.clickThroughUrl = image.getString("clickThroughUrl");
                    imageComponent.url = image.getString("url");

                    categoryAdvertisement.setImageComponent(imageComponent);
                }
            }
            return categoryAdvertisement;
        }

        // Any error entry in the response fails the whole parse
        private void parseErrors(IndiaJSONArray errors) {
            if(errors != null) {
                int size = errors.length();

                for(int index = 0; index < size; index++) {
                    // A failure while reading an entry is swallowed and the loop moves on, so only
                    // an entry whose message is actually read raises the error.
                    try {
                        IndiaJSONObject errorAp = errors.getJSONObject(index);
                        if(errorAp != null) {
                            throw new IllegalStateException(errorAp.getString("message"));
                        }
                    } catch (Exception exception) {
                        // Only the deliberately thrown IllegalStateException escapes, failing the
                        // run with the server's message.
                        if (exception instanceof IllegalStateException) {
                            throw (IllegalStateException) exception;
                        }
                    }

                }
            }
        }

        private void parseJSON(String json) {
            IndiaJSONObject jsonObject = new IndiaJSONObject(json);
            synchronized (mLock) {
                mCategoryAdvertisementSplash = parseAdvertisementObj(jsonObject.getJSONObject("splashAdvertisement"));
                // Errors are checked after the advertisement is mapped, so a response carrying
                // both still ends in onFailure even though the field has been set.
                parseErrors(jsonObject.getJSONArray("errors"));
            }
        }

        @Override
        public void run() {

            // Declared outside the try so the catch block can check the fetched text for the
            // maintenance payload.
            String json = "";
            try {
                json = mFinder.getResponse();
                parseJSON(json);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mCategoryAdvertisementSplash);
                        }
                    }
                });
            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(json)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(json));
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

    public interface Callback {
        void onSuccess(CategoryAdvertisementSplash advertisementSplash);

        void onFailure(Exception e);
    }
}
