/*
 * Picks the landing page for the user's zone, moves the content menu bar to the matching tab and
 * replaces the main content with that page. If a deferred deeplink was set, it then opens that
 * deeplink. The zone comes from getCurrentZone(), which can swap in the stored default zone. A
 * logged-in user with country code 853 is always sent to macau, whatever zone is stored. Callers
 * set the SuperFollow flag and the deeplink URL through the two setters before run(), which is the
 * only place either is read.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.UserInfoHelper;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.zone.LandingZone;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.ElectricalLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.FinanceLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.GadgetsLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.HealthLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.HousewaresLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.LandmarksLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.MacauLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.MotherLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.PetCareLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.SaleLandingV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.homes.SportsLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.SupermarketLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.homes.ToysLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Helper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;

public class DefaultLandingHandler implements Runnable {

    /**
     * Supplies the fragment manager for the page swap and the context for the deeplink executor.
     */
    private Activity mActivity;
    /**
     * When true, the deeplink may not open in an external browser and an analytics event is sent.
     * It stays false until setFromSuperFollow is called.
     */
    private boolean isFromSuperFollow = false;
    /**
     * Optional; when it is null or empty, run() opens only the landing page.
     */
    private String mDeferredDeeplinkUrl;


    public DefaultLandingHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns the stored default zone instead of the live zone only when both are non-empty and
     * differ. Otherwise it returns the live zone as is, even if that is null or empty. Example:
     * live "fashion" with stored "pets" gives "pets"; live "" with stored "pets" gives "".
     */
    private String getCurrentZone() {
        String currentZone = ZoneUtils.getCurrentZone();

        String preDefaultZone =
                HKTVmallPreference.get(HKTVmallPreference.KEY_DEFAULT_ZONE, "");
        if (!StringUtils.isNullOrEmpty(currentZone) && !StringUtils.isNullOrEmpty(preDefaultZone)) {
            if (!TextUtils.equals(currentZone, preDefaultZone)) {
                currentZone = preDefaultZone;
            }
        }
        return currentZone;
    }

    /**
     * 這個class會先去拿CurrentZone的值，設定對應的ContentMenuBar，
     * 然後跳到對應的zone
     * <p>
     * 從SuperFollow進入時，DeeplinkExecutor 的allowExternalBrowser要設定成 false，
     * 因為要確保deeplink會在hktv mall app內打開
     */
    @Override
    public void run() {
        // Mode 101 is used for every older landing page. Each branch below overwrites the
        // position, so 201 is only a starting value.
        int contentMenuBarMode = 101;
        int contentMenuBarPos = 201;
        String currentZone = getCurrentZone();
        // This override wins over both the live zone and the stored zone.
        if (HKTVLib.isLoggedIn() && "853".equals(UserInfoHelper.getCountryCode())) {
            currentZone = "macau";
        }

        HKTVInternetFragment hktvFragment;
        // Null becomes an empty string so the comparisons below cannot throw. An empty or unknown
        // zone falls through to the supermarket page at position 201.
        String safeCurrentZone = currentZone != null ? currentZone : "";

        // Matching ignores case, so "Housewares" and "housewares" pick the same page.
        if (safeCurrentZone.equalsIgnoreCase("housewares")) {
            hktvFragment = new HousewaresLandingFragment();
            contentMenuBarPos = 206;
        } else if (safeCurrentZone.equalsIgnoreCase("fashion")) {
            // Fashion always uses the page-code based landing at position 221, with no account
            // check.
            hktvFragment =
                    PagesLandingV2Fragment.Companion.newInstance(LandingZone.FASHION.getZoneInfo().getPageCode());
            contentMenuBarPos = 221;
        } else if (safeCurrentZone.equalsIgnoreCase("homenfamily")) {
            hktvFragment = new ElectricalLandingFragment();
            contentMenuBarPos = 204;
        } else if (safeCurrentZone.equalsIgnoreCase("deals")
                || safeCurrentZone.equalsIgnoreCase("sale")) {
            // Deals and sale share one page. Accounts flagged by the helper get the page-code
            // based landing at position 221, and others get the older sale page at 205. Finance
            // and gadgets below follow the same pattern with their own flags and positions.
            if (PagesLandingV2Helper.INSTANCE.isDealsPatAccount()) {
                hktvFragment = PagesLandingV2Fragment.Companion.newInstance(LandingZone.SALE.getZoneInfo().getPageCode());
                contentMenuBarPos = 221;
            } else {
                hktvFragment = new SaleLandingV2Fragment();
                contentMenuBarPos = 205;
            }
        } else if (safeCurrentZone.equalsIgnoreCase("macau")) {
            hktvFragment = new MacauLandingFragment();
            contentMenuBarPos = 219;
        } else if (safeCurrentZone.equalsIgnoreCase("personalcarenhealth")) {
            hktvFragment = new HealthLandingFragment();
            contentMenuBarPos = 215;
        } else if (safeCurrentZone.equalsIgnoreCase("pets")) {
            hktvFragment = new PetCareLandingFragment();
            contentMenuBarPos = 209;
        } else if (safeCurrentZone.equalsIgnoreCase("sportsntravel")) {
            hktvFragment = new SportsLandingFragment();
            contentMenuBarPos = 210;
        } else if (safeCurrentZone.equalsIgnoreCase("mothernbaby")) {
            hktvFragment = new MotherLandingFragment();
            contentMenuBarPos = 211;
        } else if (safeCurrentZone.equalsIgnoreCase("toysnbooks")) {
            hktvFragment = new ToysLandingFragment();
            contentMenuBarPos = 212;
        } else if (safeCurrentZone.equalsIgnoreCase("finance")) {
            if (PagesLandingV2Helper.INSTANCE.isFinancePatAccount()) {
                hktvFragment = PagesLandingV2Fragment.Companion.newInstance(LandingZone.FINANCE.getZoneInfo().getPageCode());
                contentMenuBarPos = 221;
            } else {
                hktvFragment = new FinanceLandingFragment();
                contentMenuBarPos = 213;
            }
        } else if (safeCurrentZone.equalsIgnoreCase("gadgetsandelectronics")) {
            if (PagesLandingV2Helper.INSTANCE.isGadgetsAndElectronicsPatAccount()) {
                hktvFragment = PagesLandingV2Fragment.Companion.newInstance(LandingZone.GADGETS.getZoneInfo().getPageCode());
                contentMenuBarPos = 221;
            } else {
                hktvFragment = new GadgetsLandingFragment();
                contentMenuBarPos = 218;
            }
        } else if (safeCurrentZone.equalsIgnoreCase("thirteenlandmarks")) {
            hktvFragment = new LandmarksLandingFragment();
            contentMenuBarPos = 217;
        } else if (safeCurrentZone.equalsIgnoreCase("beautynhealth")) {
            hktvFragment =
                    PagesLandingV2Fragment.Companion.newInstance(LandingZone.BEAUTYNHEALTH.getZoneInfo().getPageCode());
            contentMenuBarPos = 221;
        } else {
            hktvFragment = new SupermarketLandingFragment();
            contentMenuBarPos = 201;
        }

        // When there is no menu bar, only the content is swapped.
        ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
        if (contentMenuBar != null) {
            // Page-code based landings always switch to mode 105 at position 221 and ignore
            // contentMenuBarMode.
            if (hktvFragment instanceof PagesLandingV2Fragment) {
                contentMenuBar.switchMode(105, 221);
            } else {
                contentMenuBar.switchMode(contentMenuBarMode, contentMenuBarPos);
                if (contentMenuBar instanceof ContentMenuBar2018) {
                    // Posted so the scroll runs later on the UI thread, after switchMode has
                    // returned.
                    contentMenuBar.post(() -> ((ContentMenuBar2018) contentMenuBar).scrollToCurrentZone());
                }
            }
        }
        // Both duplicate settings are applied before the transaction so it sees them, with the
        // override set after the base behaviour.
        FragmentUtils.setPreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_CANCEL);
        FragmentUtils.overridePreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_REPLACE);
        // Uses the no-animation in and out transitions, so the landing page appears without a
        // slide.
        FragmentUtils.transaction(mActivity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                hktvFragment,
                false,
                true,
                R.anim.no_ani_in,
                R.anim.no_ani_out);

        // Runs after the landing transaction has been requested, so the landing page is already on
        // its way in when the deeplink is handled.
        if (!TextUtils.isEmpty(mDeferredDeeplinkUrl)) {
            DeeplinkParser parser = DeeplinkParser.Parse(mDeferredDeeplinkUrl);
            DeeplinkExecutor.Create(mActivity, parser).setAllowExternalBrowser(!isFromSuperFollow).execute();
            if (isFromSuperFollow) {
                GTMUtils.gaEventBuilder("default_landing")
                        .setCategoryId("default_landing")
                        .setLabelId(mDeferredDeeplinkUrl)
                        .ping(mActivity);
            }

        }
    }


    /**
     * Has effect only if called before run().
     */
    public void setFromSuperFollow(boolean fromSuperFollow) {
        isFromSuperFollow = fromSuperFollow;
    }

    /**
     * Takes effect on the next run(); null or empty skips the deeplink step.
     */
    public void setmDeferredDeeplinkUrl(String deeplinkUrl) {
        this.mDeferredDeeplinkUrl = deeplinkUrl;
    }
}
