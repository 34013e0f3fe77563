/*
 * Shows the VIP hotline in a web view, in one of two modes chosen by mLoadUrl. With no link it
 * loads HKTVmallHostConfig.WEBVIEW_GOLD_VIP_HOTLINE, needs user OAuth, has no back button and
 * takes its title and header styling from the user's membership level. When a SalesForceDomain or
 * SalesForceExternalDomain link is tapped, handleUndefinedUrl pushes a new instance given that URL
 * through setLink, and that instance has a back button, no OAuth and the web page's title. Other
 * deeplinks close this fragment first in deeplinkPreAction.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class CSGoldVIPHotlineFragment extends HKTVBaseWebViewFragment {

    private static final String GA_DIAMONDVIP_SCREEN_NAME = "Diamondvip_hotline";
    private static final String GA_GOLDVIP_SCREEN_NAME = "Goldvip_hotline";

    /**
     * Empty marks the first-level hotline page. A non-empty value comes from setLink and switches
     * every mode check below.
     */
    private String mLoadUrl = "";
    /**
     * Read from the token in onCreateView; may be null or empty, which getTitle, onViewCreated and
     * getGAScreenName all treat as gold.
     */
    private String mMembershipLevel;

    @BindView(R.id.rlMemberHeaderBar)
    public RelativeLayout rlMemberHeaderBar;


    @Override
    public String getGAScreenName() {
        // Only a case-insensitive "diamondvip" gives the diamond name. Null, empty or any other
        // level gives the gold name.
        return TextUtils.isEmpty(mMembershipLevel) ? GA_GOLDVIP_SCREEN_NAME :
                (mMembershipLevel.equalsIgnoreCase("diamondvip") ? GA_DIAMONDVIP_SCREEN_NAME : GA_GOLDVIP_SCREEN_NAME);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cs_gold_vip_hotline;
    }

    @Override
    protected boolean hasBackBtn() {
        // Only an instance opened through setLink gets a back button.
        return !TextUtils.isEmpty(mLoadUrl);
    }

    @Override
    protected String getTitle() {
        WebView webView = getPageWebView();
        // With a link, the title is the web view's page title, or "" if there is no web view yet.
        // Without one, it is the diamond or gold hotline title string.
        return !TextUtils.isEmpty(mLoadUrl) ? (null == webView ? "" : webView.getTitle())
                : getString("diamondvip".equalsIgnoreCase(mMembershipLevel) ? R.string.cs_diamond_vip_hotline_title : R.string.cs_gold_vip_hotline_title);
    }

    @Override
    protected boolean deeplinkAllowExternalBrowser() {
        return true;
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.WebviewCsGoldVIPHotline,
                DeeplinkType.WebviewMyAccountInsuranceHistory,
                DeeplinkType.SalesForceExternalDomain,
                DeeplinkType.SalesForceDomain
        };
    }

    @Override
    protected String getInitialUrl() {
        // An instance opened through setLink loads its own URL instead of the config page.
        return !TextUtils.isEmpty(mLoadUrl) ? mLoadUrl : HKTVmallHostConfig.WEBVIEW_GOLD_VIP_HOTLINE;
    }

    @Override
    protected boolean needUserOauth() {
        // Only the first-level page asks for user OAuth.
        return TextUtils.isEmpty(mLoadUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The level is read before super.onCreateView so that onViewCreated, which runs after it,
        // can style the header by level.
        mMembershipLevel = TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void deeplinkPreAction(DeeplinkType type) {
        super.deeplinkPreAction(type);
        // Every deeplink type except the two SalesForce types closes this fragment. Those two are
        // opened by handleUndefinedUrl as a new instance instead.
        if (type != DeeplinkType.SalesForceExternalDomain && type != DeeplinkType.SalesForceDomain) {
            performClose();
        }
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        // In a linked instance the two SalesForce types return false. Otherwise the result is true
        // for every type except the hotline and insurance-history web views.
        if (!TextUtils.isEmpty(mLoadUrl) && (type == DeeplinkType.SalesForceDomain || type == DeeplinkType.SalesForceExternalDomain))
            return false;
        return !(type == DeeplinkType.WebviewCsGoldVIPHotline || type == DeeplinkType.WebviewMyAccountInsuranceHistory);
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        return false;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType type) {
        // Only the two SalesForce domain types are handled, by pushing a new instance that loads
        // the tapped URL. Any other type returns false.
        if (type == DeeplinkType.SalesForceExternalDomain || type == DeeplinkType.SalesForceDomain) {
            CSGoldVIPHotlineFragment cfrag = new CSGoldVIPHotlineFragment();
            cfrag.setLink(url);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, cfrag,
                    true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The level comparison matches getTitle and getGAScreenName, so a null level gets the gold
        // styling.
        if ("diamondvip".equalsIgnoreCase(mMembershipLevel)) { // DVip
            ((OverlayCloseButton) getCloseBtn()).setImageResource(R.drawable.ic_overlay_cs_dvip_hotline_close);
            getTitleTv().setTextColor(getResources().getColor(R.color.app_diamondvip_banner_text));
            rlMemberHeaderBar.setBackgroundResource(R.drawable.bg_cs_diamond_vip_hotline_title_bar);
        } else { // Gold Vip
            ((OverlayCloseButton) getCloseBtn()).setImageResource(R.drawable.ic_overlay_close);
            getTitleTv().setTextColor(getResources().getColor(R.color.white));
            rlMemberHeaderBar.setBackgroundResource(R.drawable.bg_cs_gold_vip_hotline_title_bar);
        }
    }

    /**
     * handleUndefinedUrl calls this on a new instance before its transaction, before
     * getInitialUrl, needUserOauth, hasBackBtn or getTitle can read the link.
     */
    public void setLink(String url) {
        mLoadUrl = url;
    }

}
