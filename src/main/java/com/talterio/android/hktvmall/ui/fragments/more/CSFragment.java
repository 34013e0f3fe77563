/*
 * Shows a customer-service menu of five option rows and keeps it in step with hotline and live
 * chat status fetched from a remote caller. onCreateView inflates the rows, hides some according
 * to HKTVmallHostConfig flags, wires each click to open a screen in the logon container or start a
 * handler, and calls setupApi. setupApi builds a caller and a parser around one shared Bundle.
 * onStart then calls fetchData on every start, and on success the parser callback sets the VIP
 * hotline and live chat fields that later clicks read. setupApi must have run before fetchData,
 * which holds because onCreateView comes before onStart in the fragment lifecycle.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCsHotlineInfoCaller;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.parser.occ.GetCsHotlineInfoParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultSalesforceCaseHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultSalesforceLiveChatHandler;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

@Deprecated
public class CSFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = CSFragment.class.getSimpleName();
    /**
     * Returned by getGAScreenName, which names both the screen-view ping and the Pre_Chat event.
     */
    private static final String GA_SCREENNAME = "cs_help";

    private OverlayCloseButton mOverlayCloseButton;
    /**
     * The five rows map to live chat, FAQ, send message, VIP hotline and amend delivery, in that
     * order.
     */
    private View mOptionView1;
    private View mOptionView2;
    private View mOptionView3;
    private View mOptionView4;
    private View mOptionView5;
    private HKTVTextView mCSServiceTextView;
    private HKTVTextView mVipTitleTextView;
    /**
     * Hidden in onCreateView and shown only when a successful parse makes the VIP hotline row
     * visible.
     */
    private View mUnderLine;

    private NinjaHelper mNinjaHelper;

    /**
     * setupApi passes this same instance to the caller's constructor and later to parseLast, so
     * the parser reads the Bundle the caller was built with.
     */
    private Bundle mBundle;
    private GetCsHotlineInfoCaller mGetCsHotlineInfoCaller;
    private GetCsHotlineInfoParser mGetCsHotlineInfoParser;
    /**
     * True only when the OCC token marks the user as VIP and the parsed response reports isVip. It
     * starts false, so a hotline click before any parse opens the unavailable dialog.
     */
    private boolean mVipHotlineAvailable = false;
    /**
     * These times are set only when the VIP check passed, the service is open and both times
     * parsed. Otherwise they keep their earlier values, or null before the first success.
     */
    private String mVipHotlineStartTime;
    private String mVipHotlineEndTime;
    /**
     * Copied from each successful parse. Until then a pre-chat click finds false and shows the
     * unavailable message with empty text.
     */
    private boolean mLiveChatAvailable = false;
    private String mLiveChatMessage = "";

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cs, container, false);

        mNinjaHelper = new NinjaHelper(this);

        //UI
        mOverlayCloseButton = (OverlayCloseButton) rootView.findViewById(R.id.btnOverlayClose);
        mOptionView1 = rootView.findViewById(R.id.llAction1);
        mOptionView2 = rootView.findViewById(R.id.llAction2);
        mOptionView3 = rootView.findViewById(R.id.llAction3);
        mOptionView4 = rootView.findViewById(R.id.llAction4);
        mOptionView5 = rootView.findViewById(R.id.llAction5);
        mUnderLine = rootView.findViewById(R.id.underLine);
        mCSServiceTextView = (HKTVTextView) rootView.findViewById(R.id.tvCsServiceHour);
        mVipTitleTextView = (HKTVTextView) rootView.findViewById(R.id.tvVipHotlineTitle);

        // The live chat and send-message rows can be removed entirely by host config flags; the
        // other rows stay visible here.
        mOptionView1.setVisibility(HKTVmallHostConfig.DISABLE_LIVE_CHAT ? View.GONE : View.VISIBLE);
        mOptionView3.setVisibility(HKTVmallHostConfig.DISABLE_CASE_PUBLISHER ? View.GONE : View.VISIBLE);
        // Kept hidden until the parser callback confirms the VIP hotline row can be shown.
        mUnderLine.setVisibility(View.GONE);

        // The hours suffix is added only when both start and end times are configured. For
        // example, "09:00" and "21:00" fill cs_option_1_service_hours after the cs_option_1 text,
        // and if either time is empty only the title is shown.
        String opt1HoursString = !TextUtils.isEmpty(OCCSystemConfig.LIVE_CHAT_SERVICE_START_TIME) && !TextUtils.isEmpty(OCCSystemConfig.LIVE_CHAT_SERVICE_END_TIME) ?
                getString(R.string.cs_option_1_service_hours, OCCSystemConfig.LIVE_CHAT_SERVICE_START_TIME, OCCSystemConfig.LIVE_CHAT_SERVICE_END_TIME) : "";
        mCSServiceTextView.setText(getSafeString(R.string.cs_option_1) + opt1HoursString);

        //Event
        //Close Button
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mNinjaHelper is set in onCreateView, so the check only guards against a click
                // arriving without it.
                if (null != mNinjaHelper) {
                    mNinjaHelper.goBack();
                }
            }
        });
        //Live Chat
        mOptionView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getFragmentActivity();
                // A detached fragment has no activity, and the direct live chat handler below
                // needs one to be constructed.
                if (null == activity) {
                    return;
                }

                //Pre-Chat
                if (HKTVmallHostConfig.SHOW_PRE_CHAT && !TextUtils.isEmpty(OCCSystemConfig.LIVE_CHAT_ORG_ID)) {
                    // mLiveChatAvailable reflects the last successful parse, so this branch
                    // depends on onStart's fetch having completed.
                    if (mLiveChatAvailable) {
                        CSPreChatFragment cfrag = new CSPreChatFragment();
                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, cfrag,
                                true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                        GTMUtils.pingEvent(getActivity(), getGAScreenName(), "Pre_Chat", null, 0);
                    } else {
                        DefaultSalesforceLiveChatHandler.showUnavailableMessage(getActivity(), mLiveChatMessage);
                    }
                }
                //Setup live chat directly
                else {
                    // The direct path ignores mLiveChatAvailable and mLiveChatMessage.
                    // setupLiveChat returns an object whose run() is called straight away.
                    DefaultSalesforceLiveChatHandler sfh = new DefaultSalesforceLiveChatHandler(activity);
                    sfh.setupLiveChat(
                            HKTVmallHostConfig.SF_LIVE_CHAT_ORG_ID,
                            HKTVmallHostConfig.SF_LIVE_CHAT_BTN_ID,
                            HKTVmallHostConfig.SF_LIVE_CHAT_DEPLOY_ID,
                            HKTVmallHostConfig.SF_LIVE_CHAT_AGENT_POD,
                            null)
                            .run();
                }
            }
        });
        //FAQ
        mOptionView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //FAQ
                UniversalWebViewFragment cfrag = new UniversalWebViewFragment(
                        UniversalWebViewFragment.MODE_GENERAL,
                        HKTVmallHostConfig.WEBVIEW_FAQ,
                        getSafeString(R.string.more_menu_list_faq),
                        GAUtils.kScreenName_FAQ);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, cfrag,
                        true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
        //Send Message
        mOptionView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When SALES_FORCE_CASE_PUBLISHER is false the click does nothing, even though the
                // row may still be visible.
                if (HKTVmallHostConfig.SALES_FORCE_CASE_PUBLISHER) {
                    DefaultSalesforceCaseHandler sfh = new DefaultSalesforceCaseHandler(getActivity());

                    sfh.setupCaseConfig(
                            OCCSystemConfig.CASE_PUB_COMM_URL,
                            OCCSystemConfig.CASE_PUB_ACTION,
                            "")
                            .run();
                }
            }
        });
        //Vip Hotline
        mOptionView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The availability flag comes from the parser callback. Before a fetch succeeds
                // the dialog is shown with whatever times are stored.
                if (!mVipHotlineAvailable) {
                    showVipHotlineNotAvailableDialog();
                } else {
                    CSVipHotlineFragment cfrag = new CSVipHotlineFragment();
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, cfrag,
                            true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
            }
        });
        //AmendDeliveryListFragment
        mOptionView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, this one opens its screen with no config or status check.
                AmendDeliveryListFragment cfrag = new AmendDeliveryListFragment();
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, cfrag,
                        true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });

        //Init Api
        setupApi();

        //GTM
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());

        // The fetch has not started yet; it begins in onStart.
        return rootView;
    }

    @Override
    public boolean onBackPress() {
        // Once the helper exists the back press is always consumed here. super.onBackPress runs
        // only if onCreateView has not set mNinjaHelper.
        if (null != mNinjaHelper) {
            mNinjaHelper.goBack();
            return true;
        } else {
            return super.onBackPress();
        }
    }

    /**
     * API Fetch
     */
    private void fetchData() {
        // This requires setupApi to have created the caller. onStart calls it each time the
        // fragment starts, so returning to this screen fetches again.
        mGetCsHotlineInfoCaller.fetch();
    }

    /**
     * API Setup
     */
    private void setupApi() {
        // Each call replaces the Bundle, the caller and the parser, so only the latest caller
        // passes the identity check in onSuccess.
        mBundle = new Bundle();

        mGetCsHotlineInfoCaller = new GetCsHotlineInfoCaller(mBundle);
        // The fragment itself receives the caller's result through onSuccess and onFailure below.
        mGetCsHotlineInfoCaller.setCallerCallback(this);

        mGetCsHotlineInfoParser = new GetCsHotlineInfoParser();
        mGetCsHotlineInfoParser.setCallback(new GetCsHotlineInfoParser.Callback() {
            @Override
            public void onSuccess(String hotlineStartTime, String hotlineEndTime, boolean isServiceOpen, boolean isVip,
                                  boolean isLiveChatAvailable, String liveChatMessage) {
                // The response's isVip alone is not enough; the user's own token must also say
                // VIP.
                boolean isVipUser = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
                mVipHotlineAvailable = isVipUser && isVip;

                // The row appears only when the user is VIP and the service is open. A VIP user
                // outside service hours gets the row hidden.
                if (mVipHotlineAvailable && isServiceOpen) {
                    // Times arrive as 24-hour "HH:mm" and are reformatted with
                    // cs_vip_hotline_time_format in the resource locale, for example "09:00" into
                    // the format that string resource defines.
                    DateFormat serviceTimeDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    DateFormat targetDateFormat = new SimpleDateFormat(getSafeString(R.string.cs_vip_hotline_time_format),
                            getResources().getConfiguration().locale);
                    try {
                        mVipHotlineStartTime = targetDateFormat.format(serviceTimeDateFormat.parse(hotlineStartTime));
                        mVipHotlineEndTime = targetDateFormat.format(serviceTimeDateFormat.parse(hotlineEndTime));
                        // The title shows the formatted start and end times; this runs only after
                        // both times have parsed.
                        mVipTitleTextView.setText(String.format(getSafeString(R.string.cs_option_4), mVipHotlineStartTime, mVipHotlineEndTime));

                        mOptionView4.setVisibility(View.VISIBLE);
                        mUnderLine.setVisibility(View.VISIBLE);

                    } catch (ParseException ignore) {
                        // If either time fails to parse, the row is hidden. mVipHotlineAvailable
                        // stays true, so a later click goes to CSVipHotlineFragment rather than
                        // the dialog.
                        mOptionView4.setVisibility(View.GONE);
                    }
                } else {
                    mOptionView4.setVisibility(View.GONE);
                }

                // Status values read when the live chat option is clicked.
                mLiveChatAvailable = isLiveChatAvailable;
                mLiveChatMessage = liveChatMessage;
            }

            @Override
            public void onFailure(Exception e) {
                // A parse failure hides the row but leaves the live chat fields as they were.
                mOptionView4.setVisibility(View.GONE);
            }
        });
    }

    private void showVipHotlineNotAvailableDialog() {
        // Uses the times from the last successful parse, so they may be null or out of date.
        String message = String.format(getSafeString(R.string.vip_hotline_not_available), mVipHotlineStartTime, mVipHotlineEndTime);

        // Both the cancel path and the OK button only hide the HUD, with no further action.
        MessageHUD.show(
                getActivity(),
                message,
                getSafeString(R.string._common_button_ok),
                false,
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MessageHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHUD.hide();
                    }
                });

    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only the current hotline caller's result is parsed; other callers are ignored.
        if (caller == mGetCsHotlineInfoCaller) {
            mGetCsHotlineInfoParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // Any caller failure opens the VIP unavailable dialog as soon as the fetch fails, without
        // a user click.
        showVipHotlineNotAvailableDialog();
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs after super.onStart on every start, so the status fields refresh each time the
        // screen returns.
        fetchData();
    }
}
