/*
 * Shows the account insurance and extended warranty history page from a fixed host config URL,
 * with one extra cookie. When the fragment sits in a ContentContainer, onCreateView swaps the base
 * WebView header for a settings-style top app bar and pads for the navigation bar. In that case
 * onTopmost also closes the menu bar container each time the page comes to the top. In other
 * containers the base layout stays as it is. Undefined links are reported as handled without being
 * opened, and the page's own deeplink type is kept out of undefined handling.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingLayoutTopAppBarView;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils;

public class InsuranceHistoryWebViewFragment extends HKTVBaseWebViewFragment {
    /**
     * Views looked up from the base layout in onCreateView; each can be null if the layout lacks
     * that id.
     */
    private RelativeLayout mLayoutContainer;
    private SettingLayoutTopAppBarView mSettingLayoutTopAppBarView;
    private RelativeLayout mDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base fragment inflates the layout, so the lookups below run on the view it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mLayoutContainer = view.findViewById(R.id.rlLayoutContainer);
        mSettingLayoutTopAppBarView = view.findViewById(R.id.cvSettingLayoutTopAppBar);
        mDivider = view.findViewById(R.id.rlDivider);

        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);

        Window window = getFragmentActivity().getWindow();
        // The empty branch keeps the base header for any container that is not a ContentContainer,
        // including when no bundle or container is found.
        if (fragmentBundle == null || fragmentBundle.getContainer() == null || !(fragmentBundle.getContainer() instanceof ContentContainer)) {
        } else {
            if (mLayoutContainer != null) {
                mLayoutContainer.setBackgroundResource(R.color.app_background);
                if (window != null) {
                    // Bottom padding equals the navigation bar inset so the page content ends
                    // above the system bar; for example, a 48 px inset gives 48 px of bottom
                    // padding.
                    int bottom = EdgeToEdgeUtils.INSTANCE.getNavigationBarsInsets(window).bottom;
                    mLayoutContainer.setPadding(0, 0, 0, bottom);
                }
            }

            // The base title and overlay buttons are hidden because the settings top app bar below
            // takes their place.
            mTitleTV.setVisibility(View.GONE);
            mOverlayBackButton.setVisibility(View.GONE);
            mOverlayCloseButton.setVisibility(View.GONE);

            mDivider.setBackgroundResource(R.color.white);
            if (mSettingLayoutTopAppBarView != null) {
                mSettingLayoutTopAppBarView.setVisibility(View.VISIBLE);
                mSettingLayoutTopAppBarView.setTitle(getSafeString(R.string.insurance_and_extended_warranty_history));
                mSettingLayoutTopAppBarView.setHktvFragment(this);
            }
        }

        return view;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_universal_webview;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.insurance_and_extended_warranty_history);
    }

    @Override
    public String getGAScreenName() {
        return "insurance_order";
    }

    @Override
    protected String getInitialUrl() {
        return HKTVmallHostConfig.WEBVIEW_ACCOUNT_INSURANCE_HISTORY;
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.UndefinedPromoLink,
                DeeplinkType.WebviewMyAccountInsuranceHistory,
        };
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String url) {
        // Returns false only for the history page's own type, matching the ignored list above.
        return !DeeplinkType.WebviewMyAccountInsuranceHistory.equals(type);
    }

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    @Override
    protected void deeplinkPreAction(DeeplinkType type) {
        super.deeplinkPreAction(type);
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType deeplinkType) {
        // Both undefined-link handlers report every such link as handled without opening it.
        return true;
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType deeplinkType) {
        return true;
    }

    @Override
    public String[] getMoreCookies() {
        // A single extra cookie in name=value form, given to the base fragment for this page.
        return new String[] {"inappfeature.supportInsuranceRenewal=true"};
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        FragmentUtils.FragmentBundle fragmentBundle = FragmentUtils.findFragmentBundle(this);
        // Same ContentContainer test as onCreateView; only then is the menu bar container closed
        // whenever this fragment comes to the top.
        if (fragmentBundle == null || fragmentBundle.getContainer() == null || !(fragmentBundle.getContainer() instanceof ContentContainer)) {
        } else {
            ContainerUtils.S_MENUBAR_CONTAINER.close();
        }
    }
}
