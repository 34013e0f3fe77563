/*
 * Starts customer-service live chat once a hotline-info request reports that chat is open.
 * startLiveChatWithData() fetches that info. On success, the parser callback either picks a button
 * id from the issue type and account tier, stores the chat settings through setupLiveChat() and
 * calls run(), or shows an unavailable dialog. mCsLiveChatMessage is shared by these paths: it is
 * set by setCsLiveChatMessage() or by the last successful parse, and it is the text shown on
 * failure. run() itself only checks connectivity and shows a toast when offline.
 */
package com.talterio.android.hktvmall.bg.handler;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCsHotlineInfoCaller;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.parser.occ.GetCsHotlineInfoParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.Connectivity;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DefaultSalesforceLiveChatHandler implements Runnable {

    private static final String TAG = "DefaultSalesforceLiveChatHandler";
    private FragmentActivity mActivity;
    /**
     * Chat settings stored by setupLiveChat(); they stay null until it is called.
     */
    private String mOrgId;
    private String mBtnId;
    private String mDeployId;
    private String mAgentPod;
    /**
     * Holds its own copy of the extra data, so later changes to the caller's map do not reach it.
     */
    private HashMap<String, Object> mMoreData;

    /**
     * Issue types are the index given to getLiveChatBtnId(). NONE and any value outside 1 to 4 end
     * in the default branch, the same as OTHER.
     */
    public static final int ISSUE_TYPE_NONE = 0;
    private static final int ISSUE_TYPE_PRODUCT = 1;
    private static final int ISSUE_TYPE_DELIVERY = 2;
    private static final int ISSUE_TYPE_MISSING = 3;
    private static final int ISSUE_TYPE_REFUND = 4;
    public static final int ISSUE_TYPE_OTHER = 5;

    private static final String ISSUE_CHAT_TYPE_PDP = "pdp";
    private static final String ISSUE_CHAT_TYPE_ORDER = "order";
    private static final String ISSUE_CHAT_TYPE_OTHER = "other";
    /**
     * Text shown when chat cannot start; null or empty makes showUnavailableMessage build a
     * default text.
     */
    private String mCsLiveChatMessage;

    public DefaultSalesforceLiveChatHandler(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Does nothing without an activity. An empty message is replaced by the creation-failed text
     * followed by the service hours. The hours are added only when both start and end times are
     * non-empty. Cancelling the dialog and tapping OK both hide it.
     */
    public static void showUnavailableMessage(Activity activity, String message) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            String serviceTime = "";
            if (!TextUtils.isEmpty(OCCSystemConfig.LIVE_CHAT_SERVICE_START_TIME) &&
                    !TextUtils.isEmpty(OCCSystemConfig.LIVE_CHAT_SERVICE_END_TIME)) {
                serviceTime = activity.getString(R.string.vivocha_agent_chat_failed_service_hours, OCCSystemConfig.LIVE_CHAT_SERVICE_START_TIME, OCCSystemConfig.LIVE_CHAT_SERVICE_END_TIME);
            }
            message = activity.getString(R.string.vivocha_agent_chat_creation_failed) + serviceTime;
        }
        MessageHUD.show(activity, message, activity.getString(R.string._common_button_ok),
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

    /**
     * Returns this for chaining. The value is overwritten by the service time on the next
     * successful hotline parse.
     */
    public DefaultSalesforceLiveChatHandler setCsLiveChatMessage(String csLiveChatMessage) {
        mCsLiveChatMessage = csLiveChatMessage;
        return this;
    }

    /**
     * The bound on M accepts any map that is also serializable. A null moreData keeps the previous
     * mMoreData rather than clearing it.
     */
    public <M extends Map<String, ? extends Object> & Serializable> DefaultSalesforceLiveChatHandler setupLiveChat(String orgId, String btnId, String deployId, String agentPod, M moreData) {
        mOrgId = orgId;
        mBtnId = btnId;
        mDeployId = deployId;
        mAgentPod = agentPod;
        if (moreData != null) {
            mMoreData = new HashMap<>(moreData);
        }
        return this;
    }


    /**
     * Picks from per-issue arrays, using index 1 for a VIP account and 0 otherwise. Example: index
     * 3 with a VIP account gives LIVE_CHAT_MISSING[1]; index 0 with a normal account hits the
     * default branch and gives LIVE_CHAT_OTHER[0].
     */
    protected String getLiveChatBtnId(int index) {
        String btnId = "";
        LogUtils.d(TAG, "selected item: " + index);
        boolean isOCCVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        int accountType = isOCCVip ? 1 : 0;

        switch (index) {
            case ISSUE_TYPE_PRODUCT:
                btnId = OCCSystemConfig.LIVE_CHAT_PRODUCT[accountType];
                break;
            case ISSUE_TYPE_DELIVERY:
                btnId = OCCSystemConfig.LIVE_CHAT_DELIVERY[accountType];
                break;
            case ISSUE_TYPE_MISSING:
                btnId = OCCSystemConfig.LIVE_CHAT_MISSING[accountType];
                break;
            case ISSUE_TYPE_REFUND:
                btnId = OCCSystemConfig.LIVE_CHAT_REFUND[accountType];
                break;
            case ISSUE_TYPE_OTHER:
            default:
                btnId = OCCSystemConfig.LIVE_CHAT_OTHER[accountType];
        }
        return btnId;
    }

    public HashMap<String, Object> getLiveChatData(int issueType, String liveChatType, String liveChatMessage) {
        HashMap<String, Object> liveChatDataMap = new HashMap<>();
        boolean isOCCVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        return liveChatDataMap;
    }


    /**
     * The same Bundle is handed to the caller and, after a successful fetch, to parseLast, which
     * then fires the parser callback.
     */
    public void startLiveChatWithData(final int issueType, final String liveChatType, final String liveChatMessage) {
        Bundle bundle = new Bundle();
        final GetCsHotlineInfoParser hotlineInfoParser = new GetCsHotlineInfoParser();
        hotlineInfoParser.setCallback(new GetCsHotlineInfoParser.Callback() {
            @Override
            public void onSuccess(String s, String s1, boolean b, boolean b1, boolean chatAvailable, String serviceTime) {
                // serviceTime is stored before the availability check, so even an available result
                // replaces any earlier message.
                mCsLiveChatMessage = serviceTime;
                if (chatAvailable) {
                    HashMap<String, Object> moreData = getLiveChatData(issueType, liveChatType, liveChatMessage);
                    String btnId = getLiveChatBtnId(issueType);
                    setupLiveChat(OCCSystemConfig.LIVE_CHAT_ORG_ID, btnId, OCCSystemConfig.LIVE_CHAT_DEPLOY_ID, OCCSystemConfig.LIVE_CHAT_AGENT_POD, moreData);
                    // run() comes after setupLiveChat so it sees the new settings.
                    run();
                } else {
                    showUnavailableMessage(mActivity, mCsLiveChatMessage);
                }
            }

            @Override
            public void onFailure(Exception e) {
                showUnavailableMessage(mActivity, mCsLiveChatMessage);
            }
        });

        GetCsHotlineInfoCaller caller = new GetCsHotlineInfoCaller(bundle);
        caller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                hotlineInfoParser.parseLast(bundle);
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                showUnavailableMessage(mActivity, mCsLiveChatMessage);
            }
        });
        // Nothing is requested until fetch(); results arrive only through the callbacks above.
        caller.fetch();
    }


    @Override
    public void run() {
        // When offline, the user gets a toast and the method returns.
        if (!Connectivity.isConnected(mActivity)) {
            ToastUtils.showLong(mActivity.getString(R.string._common_no_internet_connection));
            return;
        }
    }


}
