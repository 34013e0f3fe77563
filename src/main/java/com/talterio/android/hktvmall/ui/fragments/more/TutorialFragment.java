/*
 * Lists the app's tutorials under a top app bar titled from a string resource, and opens the
 * tapped tutorial in the logon container. Two items open native fragments, three open web pages
 * whose URLs come from host configuration, and one runs a deeplink. Every successful tap also
 * sends an analytics event whose category is the screen name and whose label is "NA". The
 * container is padded by the navigation bar inset, and the menu bar is hidden when the screen is
 * about to show and closed when it reaches the top.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.TutorialAdapter;
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingLayoutTopAppBarView;
import com.talterio.android.hktvmall.ui.fragments.tutorial.ABCFragment;
import com.talterio.android.hktvmall.ui.fragments.tutorial.QRCodeFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils;

public class TutorialFragment extends ComposeEdgeToEdgeFragment {

    private static final String TAG = "TutorialFragment";
    private static final String GA_SCREENNAME = "tutorial";
    private static final String GA_EVENT_CATEGORY = "Account";

    private ListView mList;
    private TutorialAdapter mAdapter;
    private SettingLayoutTopAppBarView mSettingLayoutTopAppBarView;
    private RelativeLayout mLayoutContainer;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);

        // Pad the bottom of the container by the navigation bar inset
        mLayoutContainer = view.findViewById(R.id.rlLayoutContainer);
        // The bottom padding is applied only when the activity has a window. Otherwise the list is
        // laid out with no padding.
        final Window window = getFragmentActivity().getWindow();
        if(null != window){
            // Only the bottom navigation bar inset is used, so content scrolls clear of the system
            // bar while the sides and top keep no padding.
            final int bottomPadding = EdgeToEdgeUtils.INSTANCE.getNavigationBarsInsets(window).bottom;
            mLayoutContainer.setPadding(0, 0, 0, bottomPadding);
        }

        mSettingLayoutTopAppBarView = view.findViewById(R.id.cvSettingLayoutTopAppBar);
        mSettingLayoutTopAppBarView.setTitle(getSafeString(R.string.more_menu_list_tutorial));
        // Gives the app bar a reference to this fragment, presumably so its controls can act on
        // it.
        mSettingLayoutTopAppBarView.setHktvFragment(this);

        mList = (ListView) view.findViewById(R.id.lvMain);
        mAdapter = new TutorialAdapter(getActivity());
        mAdapter.setListener(new TutorialAdapter.Listener() {
            @Override
            public void onClick(TutorialAdapter.TutorialItem item) {
                // A tap that arrives after the fragment has left its activity does nothing, which
                // also guards the activity passed to each analytics ping.
                final Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                // Enum items are matched by identity in order. Each branch opens its screen with
                // the same container and fade animations, then logs its own event name.
                if (item == TutorialAdapter.TutorialItem.ABC) {
                    final ABCFragment fragment = new ABCFragment();
                    // The logon container and its resource id decide where the tutorial is shown;
                    // the fade animations are used for the switch.
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.fade_in, R.anim.fade_out);

                    GTMUtils.gaEventBuilder("abc_bundle")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId("NA")
                            .ping(activity);

                } else if(item == TutorialAdapter.TutorialItem.QRCode){
                    final QRCodeFragment fragment = new QRCodeFragment();
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.fade_in, R.anim.fade_out);

                    GTMUtils.gaEventBuilder("qr_code")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId("NA")
                            .ping(activity);

                } else if (item == TutorialAdapter.TutorialItem.SMSLogin && !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_TUTORIAL_SMS)) {
                    UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_TUTORIAL,
                            HKTVmallHostConfig.WEBVIEW_TUTORIAL_SMS, getString(R.string.more_menu_list_tutorial), "tutorial_phone");
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.fade_in, R.anim.fade_out);

                    GTMUtils.gaEventBuilder("phone")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId("NA")
                            .ping(activity);

                } else if (item == TutorialAdapter.TutorialItem.CitiBankPwp && !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_TUTORIAL_CITI_REWARD)) {
                    UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_TUTORIAL,
                            HKTVmallHostConfig.WEBVIEW_TUTORIAL_CITI_REWARD, getString(R.string.more_menu_list_tutorial), "tutorial_pay_with_points");
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.fade_in, R.anim.fade_out);

                    GTMUtils.gaEventBuilder("pay_with_points")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId("NA")
                            .ping(activity);

                } else if (item == TutorialAdapter.TutorialItem.Insurance && !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_TUTORIAL_INSURANCE)) {
                    UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_TUTORIAL,
                            HKTVmallHostConfig.WEBVIEW_TUTORIAL_INSURANCE, getString(R.string.more_menu_list_tutorial), "tutorial_insurance");
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.fade_in, R.anim.fade_out);

                    GTMUtils.gaEventBuilder("insurance")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId("NA")
                            .ping(activity);

                } else if (item == TutorialAdapter.TutorialItem.FamilyLinkage) {
                    // Unlike the web items, this URL is not checked for emptiness. It is parsed as
                    // a deeplink and executed with an external browser allowed.
                    final DeeplinkParser parser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_FAMILY_LINKAGE_TUTORIAL);
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true).execute();

                    GTMUtils.gaEventBuilder("linkage")
                            .setCategoryId(GA_SCREENNAME)
                            .setLabelId("NA")
                            .ping(activity);
                }
            }
        });
        // The listener is attached before the adapter is set on the list, so taps are handled as
        // soon as rows are shown.
        mList.setAdapter(mAdapter);

        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());

        return view;
    }

    @Override
    public void onTopmost() {
        super.onTopmost();

        // Closes the menu bar container each time this screen becomes the top fragment.
        ContainerUtils.S_MENUBAR_CONTAINER.close();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();

        // Asks for the menu bar to be hidden before the screen appears, alongside the close done
        // in onTopmost.
        requestHideMenubar();
    }
    
}
