/*
 * Lets a user pick a chat topic from a spinner, enter a product detail or a 13-character order
 * number for it, and then start a live chat. onCreateDelayed builds a hotline-info caller and
 * parser that share one Bundle, then starts the request. When the caller succeeds, the parser
 * reads that Bundle, and its callback stores whether live chat is available and the message to
 * show. Selecting a topic stores the chat button IDs for it, then refreshes the input block and
 * the Continue button; typing refreshes the button too. Continue validates the input, then either
 * shows the unavailable message or opens the chat.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCsHotlineInfoCaller;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.parser.occ.GetCsHotlineInfoParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultSalesforceLiveChatHandler;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

import java.util.HashMap;

/**
 * Provide an interface for user to select the pre-defined chat topics before entering the live chat session
 */
@Deprecated
public class CSPreChatFragment extends HKTVFragment implements HKTVCaller.CallerCallback {
    private static final String TAG = "CSPreChatFragment";

    /**
     * Positions in the issue-type spinner, compared against getSelectedItemPosition. Position 0
     * counts as no topic chosen, and 5 is the one topic that needs no extra input.
     */
    private static final int ISSUE_TYPE_NONE = 0;
    private static final int ISSUE_TYPE_PRODUCT = 1;
    private static final int ISSUE_TYPE_DELIVERY = 2;
    private static final int ISSUE_TYPE_MISSING = 3;
    private static final int ISSUE_TYPE_REFUND = 4;
    private static final int ISSUE_TYPE_OTHER = 5;

    @BindView(R.id.btnOverlayClose) protected OverlayCloseButton mOverlayCloseButton;
    @BindView(R.id.spinner_issue_type) protected AppCompatSpinner mIssueTypeSp;
    @BindView(R.id.llOrderDetail) protected View mOrderDetailBlock;
    @BindView(R.id.tvOrderDetailLbl) protected TextView mOrderDetailLbl;
    @BindView(R.id.etIssueData) protected EditText mIssueDataInputBox;
    @BindView(R.id.tvDataErrorMsg) protected TextView mDataErrorMsgTv;
    @BindView(R.id.btnContinue) protected Button mContinueBtn;

    private GetCsHotlineInfoParser mGetCsHotlineInfoParser;
    private GetCsHotlineInfoCaller mGetCsHotlineInfoCaller;

    /**
     * Passed to the caller's constructor and later to the parser's parseLast, so both must use the
     * one instance created in setupApi.
     */
    private Bundle mBundle;
    /**
     * Chat button IDs for the chosen topic, indexed by VIP status (1 for an OCC VIP, 0 otherwise);
     * null while no topic is chosen.
     */
    private String[] mSelectedBtn;
    private String mOrigin;

    /**
     * Starts true, so Continue still tries to open a chat before the hotline request has answered
     * or after it fails; only a successful parse can set it false.
     */
    private boolean mLiveChatAvailable = true;

    /**
     * Message from the last successful hotline parse, null until then; it is passed both to the
     * unavailable notice and to the chat handler.
     */
    private String mLiveChatMessage;

    @Override
    public String getGAScreenName() {
        return "pre-chat";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_chat, container, false);


        // Bind the view
        ButterKnife.bind(this, view);

        // Setup the close button
        mOverlayCloseButton.setFragment(this);

        return view;
    }

    // Set the API handling procedure, i.e. Caller and Parser
    private void setupApi() {
        // Setup Caller
        mBundle = new Bundle();
        // The caller reports to this fragment's onSuccess and onFailure, which hand the same
        // Bundle on to the parser.
        mGetCsHotlineInfoCaller = new GetCsHotlineInfoCaller(mBundle);
        mGetCsHotlineInfoCaller.setCallerCallback(this);

        // Setup Parser with callback
        mGetCsHotlineInfoParser = new GetCsHotlineInfoParser();
        // Parser results arrive here; a parse failure keeps chat available rather than blocking
        // the user.
        mGetCsHotlineInfoParser.setCallback(new GetCsHotlineInfoParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                mLiveChatAvailable = true;
            }

            @Override
            public void onSuccess(String hotlineNumber, String hotlineName,
                                  boolean callCenterOpen, boolean cutOverState,
                                  boolean liveChatAvailable, String liveChatMessage) {
                mLiveChatAvailable = liveChatAvailable;
                mLiveChatMessage = liveChatMessage;
            }
        });

    }

    @SuppressWarnings("ConstantConditions")
    private void fetchData() {
        // Guards against fetching before setupApi has built the caller.
        if (mGetCsHotlineInfoCaller != null) {
            mGetCsHotlineInfoCaller.fetch();
        }
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // setupApi must run before fetchData, otherwise the null check turns the fetch into a
        // no-op.
        setupApi();
        fetchData();
    }

    /**
     * Hides any validation error, then enables Continue from the topic and input alone: no topic
     * disables it, Others enables it, and every other topic needs non-empty text. Length is not
     * checked here, so a delivery topic with text "123" enables the button and validateData
     * rejects it on click.
     */
    private void updateButtonStatus() {
        // Hide the error message
        mDataErrorMsgTv.setVisibility(View.INVISIBLE);

        int issueTypeIndex = mIssueTypeSp.getSelectedItemPosition();

        // Disable continue button if not selected issue type
        if (issueTypeIndex == ISSUE_TYPE_NONE) { // Not Select
            mContinueBtn.setEnabled(false);
        }
        else if (issueTypeIndex == ISSUE_TYPE_OTHER) { // Others
            // No corresponding Issue Data, so just enable the button
            mContinueBtn.setEnabled(true);
        }
        else if (TextUtils.isEmpty(mIssueDataInputBox.getText())){ // Issue Data is empty or null
            mContinueBtn.setEnabled(false);
        } else {
            mContinueBtn.setEnabled(true);
        }
    }

    /**
     * Clears the input on every topic change, which fires the text watcher and so resets the box
     * background and rechecks the button. The block uses INVISIBLE rather than GONE, so it keeps
     * its space in the layout when hidden for Others or no topic.
     */
    private void updateIssueDataBlock() {
        int issueTypeIndex = mIssueTypeSp.getSelectedItemPosition();
        // Clear the input
        mIssueDataInputBox.setText("");
        // Show/Hide Issue Data Block
        if (issueTypeIndex == ISSUE_TYPE_OTHER || issueTypeIndex == ISSUE_TYPE_NONE) { // Others or not select
            mOrderDetailBlock.setVisibility(View.INVISIBLE);
        } else {
            mOrderDetailBlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on Continue and returns whether the input fits the chosen topic. On failure it shows
     * that topic's error text and switches the box to the error background. A position outside 0
     * to 5 matches no case and returns false without any message.
     */
    private boolean validateData() {
        boolean isValid = false;
        int issueTypeIndex = mIssueTypeSp.getSelectedItemPosition();

        // Validate Data
        switch (issueTypeIndex) {
            // Continue is disabled for this position, so this case only guards a direct call.
            case ISSUE_TYPE_NONE:
                // Not Select (Disabled)
                isValid = false;
                break;
            case ISSUE_TYPE_OTHER:
                // Others
                isValid = true;
                break;
            // A product detail only needs to be non-empty; its content is not checked.
            case ISSUE_TYPE_PRODUCT:
                // Product
                isValid = !TextUtils.isEmpty(mIssueDataInputBox.getText());
                if (!isValid) {
                    mDataErrorMsgTv.setText(R.string.pre_chat_error_product);
                    mDataErrorMsgTv.setVisibility(View.VISIBLE);
                    mIssueDataInputBox.setBackgroundResource(R.drawable.bg_pre_chat_input_box_error);
                }
                break;
            // The three order topics fall through to one check on the text length: "1234567890123"
            // passes, while a 12-character entry shows the order-number error.
            case ISSUE_TYPE_DELIVERY:
                // Delivery
            case ISSUE_TYPE_MISSING:
                // Missing
            case ISSUE_TYPE_REFUND:
                // Refund
                // Validate Order Number is not empty or null, and is exactly 13 digits length
                isValid = !TextUtils.isEmpty(mIssueDataInputBox.getText()) &&
                        mIssueDataInputBox.getText().length() == 13;
                if (!isValid) {
                    mDataErrorMsgTv.setText(R.string.pre_chat_error_order_number);
                    mDataErrorMsgTv.setVisibility(View.VISIBLE);
                    mIssueDataInputBox.setBackgroundResource(R.drawable.bg_pre_chat_input_box_error);
                }
                break;
        }

        return isValid;
    }

    /**
     * Called by the binding's text watcher on every edit. The last argument is the number of
     * characters just inserted, not the text length. So typing or pasting turns the box green, and
     * a deletion turns it grey even when text remains. Either way it replaces any error background
     * set by validateData.
     */
    @OnTextChanged(R.id.etIssueData)
    protected void editIssueData(CharSequence text, int start, int before, int after) {
        // Update the background accordingly
        if (after > 0) {
            mIssueDataInputBox.setBackgroundResource(R.drawable.bg_pre_chat_input_box_green);
        } else {
            mIssueDataInputBox.setBackgroundResource(R.drawable.bg_pre_chat_input_box_grey);
        }

        // This also hides the error message, so any edit clears the previous validation error.
        updateButtonStatus();
    }

    public HashMap<String, Object> getLiveChatData() {
        HashMap<String, Object> params = new HashMap<>();

        return params;
    }

    @SuppressWarnings("ConstantConditions")
    private void goToLiveChat() {
        // When the last hotline parse reported chat as off, only the notice is shown and the
        // inputs stay enabled.
        if (!mLiveChatAvailable) {
            DefaultSalesforceLiveChatHandler.showUnavailableMessage(getActivity(), mLiveChatMessage);
        } else {
            HashMap<String, Object> params = getLiveChatData();
            // The VIP flag is read at click time, so it can differ from the flag used to build
            // mOrigin when the topic was selected.
            int occVipIndex = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip() ? 1 : 0;
            // Does nothing when no topic is chosen or the topic has no button ID for this user
            // type.
            if(mSelectedBtn != null && !TextUtils.isEmpty(mSelectedBtn[occVipIndex])){
                // Disable All user inputs
                mContinueBtn.setEnabled(false);
                // Disabling the inputs keeps the topic and detail fixed while the chat is set up;
                // no code here re-enables the spinner or the input box.
                mIssueTypeSp.setEnabled(false);
                mIssueDataInputBox.setEnabled(false);

                // Setup Live Chat
                DefaultSalesforceLiveChatHandler liveChatHandler = new DefaultSalesforceLiveChatHandler(getFragmentActivity());
                // Configures the handler with the org, chosen button, deployment and pod IDs, then
                // the chained calls attach the hotline message and run it.
                liveChatHandler.setupLiveChat(OCCSystemConfig.LIVE_CHAT_ORG_ID,
                        mSelectedBtn[occVipIndex],
                        OCCSystemConfig.LIVE_CHAT_DEPLOY_ID,
                        OCCSystemConfig.LIVE_CHAT_AGENT_POD,
                        params).setCsLiveChatMessage(mLiveChatMessage).run();
            }
        }
    }


    /**
     * Fired by the binding whenever the spinner selection changes. It records the topic's button
     * IDs and an origin label whose wording depends on VIP status; for example, position 4 for a
     * VIP gives "Live Chat - VIP Refund Status". Product switches the label and hint to product
     * wording and the three order topics use order wording. Others leaves both unchanged, since
     * its block is hidden.
     */
    @OnItemSelected(value = R.id.spinner_issue_type, callback = OnItemSelected.Callback.ITEM_SELECTED)
    protected void issueTypeItemSelected(int position) {
        LogUtils.d(TAG, "selected item: " + position);
        mOrigin = "Live Chat - ";
        boolean isVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        switch (position) {
            case ISSUE_TYPE_OTHER: // Others
                mOrigin += (isVip ? "VIP Others" : "Others");
                mSelectedBtn = OCCSystemConfig.LIVE_CHAT_OTHER;
                break;
            case ISSUE_TYPE_REFUND: // Refund
                mOrigin += (isVip ? "VIP Refund Status" : "Refund status");
                mSelectedBtn = OCCSystemConfig.LIVE_CHAT_REFUND;
                mOrderDetailLbl.setText(R.string.pre_chat_lbl_order_detail);
                mIssueDataInputBox.setHint(R.string.pre_chat_hint_order_detail);
                break;
            case ISSUE_TYPE_MISSING: // Missing
                mOrigin += (isVip ? "VIP Missing/Bad Item" : "Missing item/bad item");
                mSelectedBtn = OCCSystemConfig.LIVE_CHAT_MISSING;
                mOrderDetailLbl.setText(R.string.pre_chat_lbl_order_detail);
                mIssueDataInputBox.setHint(R.string.pre_chat_hint_order_detail);
                break;
            case ISSUE_TYPE_DELIVERY: // Delivery
                mOrigin += (isVip ? "VIP Delivery Enquiry" : "Shop Delivery enquiry");
                mSelectedBtn = OCCSystemConfig.LIVE_CHAT_DELIVERY;
                mOrderDetailLbl.setText(R.string.pre_chat_lbl_order_detail);
                mIssueDataInputBox.setHint(R.string.pre_chat_hint_order_detail);
                break;
            case ISSUE_TYPE_PRODUCT: // Product
                mOrigin += (isVip ? "VIP Product Enquiry" : "Shop Product enquiry");
                mSelectedBtn = OCCSystemConfig.LIVE_CHAT_PRODUCT;
                mOrderDetailLbl.setText(R.string.pre_chat_lbl_product_detail);
                mIssueDataInputBox.setHint(R.string.pre_chat_hint_product_detail);
                break;
            case ISSUE_TYPE_NONE: // Not select (disabled)
                // With no button IDs stored, goToLiveChat does nothing even if it is reached.
                mSelectedBtn = null;
                mOrigin = "";
                break;

        }
        // The block is refreshed first, then the button, so the button state reflects the freshly
        // cleared input and the new topic.
        updateIssueDataBlock();
        updateButtonStatus();
    }

    @OnClick(R.id.btnContinue)
    protected void continueClicked() {
        // Invalid input leaves the error shown by validateData and stays on this screen.
        if (!validateData()) {
            return;
        }

        // Go to live chat
        goToLiveChat();

    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only the hotline caller's result is handled; the parser is given the shared mBundle.
        if (caller == mGetCsHotlineInfoCaller) {
            if (mGetCsHotlineInfoParser != null) {
                mGetCsHotlineInfoParser.parseLast(mBundle);
            }
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // A failed hotline request leaves chat available; it opens only when Continue is pressed.
        mLiveChatAvailable = true;
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard whenever the fragment pauses, so it does not stay open over the
        // next screen.
        super.onPause();

        // Clear keyboard if there's any
        KeyboardUtils.hideKeyboard(getActivity());
    }
}
