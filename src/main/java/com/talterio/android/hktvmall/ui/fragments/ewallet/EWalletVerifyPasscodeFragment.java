/*
 * Asks for the wallet passcode before a payment. It wraps the base passcode view in its own title
 * bar, back button and "forget passcode" button. The digits typed are handed to a
 * PasscodeSubmitListener that the caller sets, and the result comes back through
 * FailPasscodeListener. On success the screen pops itself with a back press; on failure it shows
 * the error text. An error message passed in the arguments is shown when the screen is created,
 * and a locked-out wallet shows the lock-out message instead of a cleared input.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.occ.EwalletTransactionResponseData;
import com.talterio.android.hktvmall.R;
import resources.ViewIds;
import com.talterio.android.hktvmall.ui.adapters.common.FailPasscodeListener;
import com.talterio.android.hktvmall.ui.adapters.common.PasscodeSubmitListener;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NumberPadView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;

public class EWalletVerifyPasscodeFragment extends EWalletBaseTransPasscodeFragment implements FailPasscodeListener{

    public final String TAG = EWalletVerifyPasscodeFragment.class.getSimpleName();
    public static final String BUNDLE_TITLE_BAR_TITLE = "BUNDLE_TITLE_BAR_TITLE";
    /**
     * An optional error text given by the caller, shown in onCreateDelayed.
     */
    public static final String BUNDLE_TAG_ERROR_MESSAGE = "ERROR_MESSAGE";

    private OverlayBackButton mOverlayBackButton;
    private String mTitleBarTitle;
    private String mErrorMessage;

    private PasscodeSubmitListener mPasscodeSubmitListener;



    @Override
    public String getGAScreenName() {
        return "e-wallet_payment_pin";
    }

    /**
     * Returns the argument's error message, or "" when there are no arguments or the message is
     * empty. It also stores the value in mErrorMessage.
     */
    private String getErrorArgumentData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            mErrorMessage = bundle.getString(BUNDLE_TAG_ERROR_MESSAGE);
            if(!TextUtils.isEmpty(mErrorMessage)){
                return mErrorMessage;
            }
        }
        return "";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_wallet_verify_passcode, container, false);

        TextView tvTitle = (TextView) v.findViewById(ViewIds.tvTitle);
        mOverlayBackButton = (OverlayBackButton) v.findViewById(ViewIds.btnOverlayBack);

        FrameLayout flContentContainer = (FrameLayout) v.findViewById(ViewIds.flContentContainer);
        flContentContainer.removeAllViews();
        // The base passcode view must be built here, before mNumberPadView is used further down in
        // this method.
        flContentContainer.addView(super.onCreateView(inflater, container, savedInstanceState));

        // The title comes from mTitleBarTitle, which onPostCreate fills from
        // BUNDLE_TITLE_BAR_TITLE.
        tvTitle.setText(mTitleBarTitle);



        mOverlayBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        // Becomes the left key of the number pad and opens the passcode reset flow over the logon
        // container.
        TextView tv = NumberPadView.createTextButton(getActivity(), R.string.wallet_transaction_auth_forget_passcode);
        tv.setTextColor(getResources().getColor(R.color.app_green));
        tv.setTextSize(16);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                EWalletResetPasscodeAuthFragment f = new EWalletResetPasscodeAuthFragment();
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                        f, true, true,
                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

                GTMUtils.pingEvent(getActivity(), "e-wallet", "payment_forget_pin", null, 0);
            }
        });

        mNumberPadView.setLeftButton(tv);

        GTMUtils.pingScreen(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mTitleTextView belongs to the base passcode view, so this call comes after
        // super.onViewCreated.
        mTitleTextView.setText(R.string.wallet_transaction_auth_title);

        // While the wallet is locked out, the lock-out message is shown and the input is not
        // reset.
        if (isWalletLockedOut()) {
            showError(getWalletLockedOutMessage());
        } else {
            resetInput();
        }
    }

    public void setPasscodeSubmitListener(PasscodeSubmitListener listener){
        this.mPasscodeSubmitListener = listener;
    }

    @Override
    protected void onPasscodeSubmit(String passcode) {
        if (mPasscodeSubmitListener != null) {
            // If no listener is set, a submitted passcode is dropped.
            mPasscodeSubmitListener.onSubmitPasscode(passcode);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // getErrorArgumentData is called twice, and both calls read the same bundle value.
        if(!TextUtils.isEmpty(getErrorArgumentData())){
            showError(getErrorArgumentData());
        }
    }

    /**
     * Returns true for any text that Double.parseDouble accepts, such as "12", "1.5" or "1e3", and
     * false for null or text such as "abc".
     */
    public static boolean isNumeric(String str)
    {
        if(str==null) return false;
        try
        {
            double d = Double.parseDouble(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The title is read after the base onPostCreate has run, and it stays null when there are
        // no arguments.
        if (getArguments() != null)
            mTitleBarTitle = getArguments().getString(BUNDLE_TITLE_BAR_TITLE);
    }

    @Override
    public boolean onBackPress() {

        if(mPasscodeSubmitListener != null){
            // Fail listeners are cleared before the base back handling, so no failure is reported
            // to a screen that is leaving.
            mPasscodeSubmitListener.clearAllFailListener();
        }

        return super.onBackPress();
    }

    @Override
    public void onPassCodeSuccess(EwalletTransactionResponseData.Status status) {
        if (getActivity()!=null){
            // The result may arrive off the UI thread, so the back press is posted to the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    @Override
    public void onPassCodeFail(String errMsg) {
        showError(errMsg);
    }
}
