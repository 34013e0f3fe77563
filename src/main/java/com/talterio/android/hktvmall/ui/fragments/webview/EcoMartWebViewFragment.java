package com.talterio.android.hktvmall.ui.fragments.webview;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.GAUtils;

/**
 * Web view over the EcoMart page. Links to EcoMart itself stay in this view; other links are
 * opened as deeplinks.
 */
public class EcoMartWebViewFragment extends HKTVBaseWebViewFragment {

    /**
     * The EcoMart screen reuses the shared universal web view layout.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_universal_webview;
    }

    @Override
    protected String getTitle() {
        return getSafeString(R.string.zonescreen_other_ecomart);
    }

    @Override
    public String getGAScreenName() {
        return GAUtils.kEventAction_Ecomart;
    }

    /** The page given in the arguments (ARGS_INITIAL_URL, an Ecomart link's page), else the EcoMart page. */
    @Override
    protected String getInitialUrl() {
        // getString's default covers a bundle without the key or with a null value, and null
        // arguments fall back to the same page.
        return getArguments() != null ? getArguments().getString(ARGS_INITIAL_URL, HKTVmallHostConfig.HKTV_ECOMART_PAGE) : HKTVmallHostConfig.HKTV_ECOMART_PAGE;
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        // Ecomart is listed here with the undefined types, so EcoMart's own links stay in this
        // view.
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink,
                DeeplinkType.Ecomart,
        };
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        // Ecomart is the only type that gives false.
        return !DeeplinkType.Ecomart.equals(type);
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        // Undefined URLs are left unhandled here.
        return false;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        return false;
    }
}
