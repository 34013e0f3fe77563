/*
 * Parses the last "get-landing-compaign-banner" response on a worker thread into one
 * LandingCampaignBanner and a list of NewsBannerBean. Both are posted together through Callback on
 * the thread that created the parser. The banner fields are read one by one from the nested JSON,
 * while each news banner is mapped whole by Gson. News banners with no display text are dropped.
 * Any exception during parsing, including a maintenance response, goes to onFailure instead.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.NewsBannerBean;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * API : get-landing-compaign-banner
 * Get Landing Campaign Banner
 */
public class LandingCampaignBannerParser extends HKTVParser {

    public interface Callback {
        void onSuccess(LandingCampaignBanner landingCampaignBanner, List<NewsBannerBean> newsBannerBeanList);

        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Only the newest stored response is parsed, and a missing key returns false without
            // starting a thread.
            String s = getLastResponse(bundle, "get-landing-compaign-banner");
            Thread t = new Thread(new Parser(s));
            t.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // Both entry points do the same thing because only the last response is ever used.
        return parseAll(bundle);
    }

    private class Parser implements Runnable {
        private String mResponse;
        private Exception mException;
        /**
         * The results are built on the worker thread and read by the posted success Runnable.
         */
        private LandingCampaignBanner mLandingCampaignBanner;
        private List<NewsBannerBean> mNewsBannerBeanList;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mLandingCampaignBanner,mNewsBannerBeanList);
                        }
                    }
                });
            } catch (Exception e) {
                // The maintenance check looks at the raw text, so it works even when the JSON
                // itself could not be parsed.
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

        private void parseJSON(String s) {
            IndiaJSONObject json = new IndiaJSONObject(s);
            // Both sections are read before the lock is taken, so an exception here leaves the
            // previous results and goes straight to onFailure.
            IndiaJSONObject bannerObject = json.getJSONObject("landingCampaignBannner");
            IndiaJSONArray newsBannerArray = json.getJSONArray("newsBanner");
            synchronized (mLock) {
                // A new banner and list are created on every parse, so results from an earlier run
                // are never mixed in.
                mLandingCampaignBanner = new LandingCampaignBanner();
                mLandingCampaignBanner.showBanner = bannerObject.getBoolean("showBanner");
                mLandingCampaignBanner.showButton = bannerObject.getBoolean("showButton");
                mLandingCampaignBanner.image = parseImage(bannerObject.getJSONObject("image"));
                mLandingCampaignBanner.upperButton = parserBannerButton(bannerObject.getJSONObject("upperButton"));
                mLandingCampaignBanner.lowerButton = parserBannerButton(bannerObject.getJSONObject("lowerButton"));
                // mabsRefId is copied as a plain string, and no other banner field depends on it.
                mLandingCampaignBanner.mabsRefId = bannerObject.getString("mabsRefId");
                mNewsBannerBeanList = new ArrayList<>();
                for (int i = 0; i < newsBannerArray.length(); i++) {
                    IndiaJSONObject image = newsBannerArray.getJSONObject(i);
                    // Each entry is turned back into JSON text so Gson can map it, which fills any
                    // NewsBannerBean field whose name matches a key.
                    NewsBannerBean newsBannerBean = GsonUtils.get().fromJson(image.toString(),NewsBannerBean.class);
                    // TextUtils.isEmpty is true for both null and "", so for example three entries
                    // with display texts "Sale", "" and none give a list of one.
                    if(!TextUtils.isEmpty(newsBannerBean.getDisplayText())) {
                        mNewsBannerBeanList.add(newsBannerBean);
                    }
                }

            }
        }

        /**
         * Only clickThroughUrl is read, so any other keys in the button object are ignored.
         */
        private LandingCampaignBanner.BannerButton parserBannerButton(IndiaJSONObject jsonObject) {
            LandingCampaignBanner.BannerButton upperButton = new LandingCampaignBanner.BannerButton();
            upperButton.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            return upperButton;
        }

        /**
         * Copies the url, altText and clickThroughUrl strings, and is used for the banner's single
         * image object.
         */
        private ImageComponent parseImage(IndiaJSONObject jsonObject) {
            ImageComponent backgroundImageComponent = new ImageComponent();
            backgroundImageComponent.url = jsonObject.getString("url");
            backgroundImageComponent.altText = jsonObject.getString("altText");
            backgroundImageComponent.clickThroughUrl = jsonObject.getString("clickThroughUrl");
            return backgroundImageComponent;
        }
    }
}
