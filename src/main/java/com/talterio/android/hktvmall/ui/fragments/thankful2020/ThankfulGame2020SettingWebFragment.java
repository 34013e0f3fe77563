/*
 * Shows the thankful game 2020 account record page in the shared universal web view layout. The
 * page has a string resource title and a fixed analytics screen name. The overrides below give the
 * base web view fragment this page's layout, title, start page and link handling.
 */
package com.talterio.android.hktvmall.ui.fragments.thankful2020;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;

/**
 * The thankful game 2020 page of the account menu: the member's game record, in a web view.
 * Links inside it are opened as deeplinks.
 */
public class ThankfulGame2020SettingWebFragment extends HKTVBaseWebViewFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_universal_webview;
    }

    @Override
    protected String getTitle() {
        return getSafeString(R.string.thankful_game_2020_setting);
    }

    @Override
    public String getGAScreenName() {
        // The analytics screen name is a literal here, where the EcoMart view uses a GAUtils
        // constant.
        return "Thankful_2020";
    }

    @Override
    protected String getInitialUrl() {
        // The arguments are not read, so this override always starts on the record page.
        return HKTVmallHostConfig.THANKFUL_GAME_2020_ACCOUNT_RECORD_PAGE;
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        // Builds a new array on each call, listing only the three undefined deeplink kinds.
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink,
        };
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        // Gives false for every type and url, where EcoMart gives true for all but its own type.
        return false;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        return false;
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        return false;
    }
}
