/*
 * Loads landing-page campaign data for a user and fills a lucky-draw banner and an optional news
 * banner with it. fetch sends the request through LandingCampaignBannerCaller. On success this
 * class, acting as the caller's callback, has LandingCampaignBannerParser read the response from
 * the Bundle both were given in setupApi, and the parser callback updates the views. For a
 * logged-in non-guest user with an eCoins rebate total, one eCoins entry is appended to the news
 * list before it is shown. A failure in either the request or the parsing hides both banners and
 * notifies the optional StatusListener.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.LandingCampaignBannerCaller;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.NewsBannerBean;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.LandingCampaignBannerParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;

import java.util.ArrayList;
import java.util.List;

public class LandingCampaignBannerHelper implements HKTVCaller.CallerCallback {
    /**
     * Every callback uses this banner without a null check, so both constructors must receive a
     * non-null view.
     */
    private LuckyDrawBanner mLuckyDrawBanner;
    /**
     * Null when the single-argument constructor is used; each use checks for that.
     */
    private NewsBanner mNewsBanner;
    private LandingCampaignBannerCaller mLandingCampaignBannerCaller;
    private LandingCampaignBannerParser mLandingCampaignBannerParser;
    /**
     * Shared by caller and parser: the caller is built with it and the parser reads it in
     * parseLast, so both must hold this same instance.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Optional; set through setStatusListener and checked for null before each call.
     */
    private StatusListener mStatusListener;

    public LandingCampaignBannerHelper (LuckyDrawBanner luckyDrawBanner) {
        mLuckyDrawBanner = luckyDrawBanner;
        setupApi();
    }

    public LandingCampaignBannerHelper (LuckyDrawBanner luckyDrawBanner, NewsBanner newsBanner) {
        mLuckyDrawBanner = luckyDrawBanner;
        mNewsBanner = newsBanner;
        setupApi();
    }

    /**
     * Creates one caller and one parser per helper. Both constructors call it after assigning the
     * banners that the parser callback reads.
     */
    private void setupApi() {
        mLandingCampaignBannerCaller = new LandingCampaignBannerCaller(mBundle);
        mLandingCampaignBannerCaller.setCallerCallback(this);

        mLandingCampaignBannerParser = new LandingCampaignBannerParser();
        mLandingCampaignBannerParser.setCallback(new LandingCampaignBannerParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                // A parse failure is handled like a request failure: both banners are hidden and
                // the listener is told.
                e.printStackTrace();
                mLuckyDrawBanner.setVisibility(View.GONE);
                if (mNewsBanner != null) {
                    mNewsBanner.setVisibility(View.GONE);
                }
                if (mStatusListener != null) {
                    mStatusListener.onFailure();
                }
            }

            @Override
            public void onSuccess(LandingCampaignBanner campaignBanner, List<NewsBannerBean> list) {

                // The lucky-draw banner is made visible and given the data even when
                // campaignBanner is null; only the status report below depends on an image URL.
                mLuckyDrawBanner.setVisibility(View.VISIBLE);
                mLuckyDrawBanner.setData(campaignBanner);

                // onSuccess is reported only when the banner has a non-empty image URL. Otherwise
                // the listener hears neither success nor failure.
                if (mStatusListener != null &&
                        campaignBanner != null &&
                        campaignBanner.image != null &&
                        !TextUtils.isEmpty(campaignBanner.image.url)) {
                    mStatusListener.onSuccess();
                }

                 // The eCoins entry is only considered for a logged-in, non-guest token with a
                 // non-empty rebate total. Guests and empty totals leave the parsed list
                 // unchanged.
                 if (HKTVLib.isLoggedIn()) {
                    if (!TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()
                            && !StringUtils.isNullOrEmpty(TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal())) {
                        // The total must be numeric text, since it is parsed as a double; the raw
                        // text, not the parsed number, is what is shown and tracked.
                        double totalEcoins = Double.parseDouble(TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal());
                        // A null list is replaced here so the eCoins entry has somewhere to go;
                        // outside this block a null list stays null.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // Positive totals use the description with the total filled in, and zero
                        // uses a separate text; a negative total adds nothing. Each case also
                        // needs its description text to be non-empty, or no entry is added.
                        if (totalEcoins > 0) {
                            NewsBannerBean newsBannerBean;
                            if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION)) {
                                newsBannerBean = new NewsBannerBean();
                                if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_LANDING_ICON_URL)) {
                                    newsBannerBean.setBannerIcon(OCCUtils.getImageLink(OCCSystemLocalization.ECOINS_LANDING_ICON_URL));
                                }
                                if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION_PLACEHOLDER)) {
                                    // Every occurrence of the placeholder is replaced with the
                                    // total text. With description "You have {n} eCoins",
                                    // placeholder "{n}" and total "12.5", the entry reads "You
                                    // have 12.5 eCoins".
                                    newsBannerBean.setDisplayText(
                                            OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION.replace(OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION_PLACEHOLDER, TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal()));
                                } else {
                                    newsBannerBean.setDisplayText(OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION);
                                }
                                newsBannerBean.setClickThroughUrl(OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION_URL);
                                // Fixed styling shared with the zero case: background and text
                                // colours as hex codes without a leading '#', plus a red border.
                                newsBannerBean.setBgColor("fff2ce");
                                newsBannerBean.setBorderColor(Color.RED);
                                newsBannerBean.setColorCode("916102");
                                // Tracking label built from "ecoins" and the rebate total text.
                                newsBannerBean.setGaLabel(StringUtils.join("_", "ecoins", TokenUtils.getInstance().getOCCTokenPackage().getEcoinsRebateTotal()));
                                list.add(newsBannerBean);
                            }
                        } else if (totalEcoins == 0) {
                            NewsBannerBean newsBannerBean;
                            if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION_ZERO)) {
                                newsBannerBean = new NewsBannerBean();
                                if (!StringUtils.isNullOrEmpty(OCCSystemLocalization.ECOINS_LANDING_ICON_URL)) {
                                    newsBannerBean.setBannerIcon(OCCUtils.getImageLink(OCCSystemLocalization.ECOINS_LANDING_ICON_URL));
                                }
                                   newsBannerBean.setDisplayText(OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION_ZERO);

                                newsBannerBean.setClickThroughUrl(OCCSystemLocalization.ECOINS_LANDING_DESCRIPTION_URL);
                                newsBannerBean.setBgColor("fff2ce");
                                newsBannerBean.setBorderColor(Color.RED);
                                newsBannerBean.setColorCode("916102");
                                // Zero totals are labelled with "NA" in place of the amount.
                                newsBannerBean.setGaLabel(StringUtils.join("_", "ecoins", "NA"));
                               // Appended after the parsed entries, so it appears last.
                               list.add(newsBannerBean);
                            }

                           }
                    }

                }
                // The news banner is only updated and shown for a non-empty list; an empty or null
                // result leaves it in whatever state it had.
                if (mNewsBanner != null &&
                        list != null &&
                        list.size() > 0) {
                    mNewsBanner.setData(list);
                    mNewsBanner.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts the request; results arrive through onSuccess or onFailure below, and userId is
     * passed to the caller as given.
     */
    public void fetch(String userId) {
        mLandingCampaignBannerCaller.fetch(userId);
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // On a request failure both banners are hidden and failure is reported, the same as for a
        // parse failure.
        e.printStackTrace();
        mLuckyDrawBanner.setVisibility(View.GONE);
        if (mNewsBanner != null) {
            mNewsBanner.setVisibility(View.GONE);
        }
        if (mStatusListener != null) {
            mStatusListener.onFailure();
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Parsing only happens for this helper's own caller; a success from any other caller is
        // ignored.
        if (caller.equals(mLandingCampaignBannerCaller)) {
            mLandingCampaignBannerParser.parseLast(mBundle);
        }
    }

    public interface StatusListener {
        void onSuccess();
        void onFailure();
    }

    /**
     * Replaces any previous listener; null turns off status reports.
     */
    public void setStatusListener(StatusListener statusListener) {
        mStatusListener = statusListener;
    }
}
