/*
 * Collects an 8-digit phone number from a VIP user and enables Submit only while the number passes
 * fieldValidate. On submit it opens the VIP hotline web page for that number in a new fragment.
 * Submit can come from the button, the Enter key or the keyboard's Send action; the key paths
 * check validity themselves, while the button relies on being enabled. Submitting either saves the
 * number and the remember flag to preferences or clears them. onCreateView restores both, with the
 * checkbox on by default.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;

/**
 * Fragment for allow CS VIP users to enter phone number
 *  and open the hotline webview with that number
 */
public class CSVipHotlineFragment extends HKTVInternetFragment {
    private static final String TAG = "CSVipHotlineFragment";
    private static final String GA_SCREENNAME = "";

    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;

    private View mFormView;
    private EditText mPhoneEditText;
    private CheckBox mRemeberPhoneCheckBox;
    private HKTVButton mSubmitButton;

    /**
     * Accepts exactly 8 digits that start with 2, 3, 5, 6, 8 or 9 and do not begin with 999.
     * matches needs the whole string to fit the pattern, and the single & evaluates both checks.
     * For example "91234567" passes, "99912345" fails on the prefix, "41234567" fails on the first
     * digit, and "9123456" fails on length.
     */
    private boolean fieldValidate() {
        String phone = mPhoneEditText.getText().toString();
        boolean validate = phone.length() == 8 & phone.matches("^[235689]\\d{7}");
        validate = validate && !phone.startsWith("999");
        return validate;
    }

    private void submitVipHotline() {
        // Checked stores the flag and the current number; unchecked stores the flag as false and
        // deletes any saved number, so the next visit starts with an empty field.
        if (mRemeberPhoneCheckBox.isChecked()) {
            HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_SAVE_HOTLINE_PHONE, true);
            HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_HOTLINE_PHONE_NUMBER, mPhoneEditText.getText().toString());
        } else {
            HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_SAVE_HOTLINE_PHONE, false);
            HKTVmallPreference.removeAndCommit(HKTVmallPreference.KEY_HOTLINE_PHONE_NUMBER);
        }
        // getActivity can be null once the fragment is detached, so the keyboard is hidden only
        // when an activity is present.
        if (getActivity() != null) {
            KeyboardUtils.hideKeyboard(getActivity());
        }
        // The field text becomes the number query parameter as typed; for example, 91234567 gives
        // "?number=91234567" followed by the fixed extra parameter.
        String url = HKTVmallHostConfig.WEBVIEW_CS_HOTLINE + "?number=" + mPhoneEditText.getText().toString() + "&debugYuiCombo=true";
        // Opens in VIP hotline mode with the hotline title string and the VIP hotline call screen
        // name.
        UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_VIP_HOTLINE, url, getSafeString(R.string.cs_vip_hotline_title), GAUtils.kScreenName_VipHotline_Call);
        // Pushed into the logon container with slide-in-from-right and slide-out-to-right
        // animations.
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cs_vip_hotline, container, false);
        mOverlayCloseButton = (OverlayCloseButton)view.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton = (OverlayBackButton)view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);
        mFormView = view.findViewById(R.id.svMain);
        mPhoneEditText = (EditText)view.findViewById(R.id.etPhone);
        mRemeberPhoneCheckBox = (CheckBox)view.findViewById(R.id.cbRememberPhone);
        mSubmitButton = (HKTVButton)view.findViewById(R.id.btnSubmit);

        // Rechecks the number after every edit, including the restore from preferences below, so
        // the Submit state follows the field.
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                mSubmitButton.setEnabled(fieldValidate());
            }
        });
        // Handles a hardware Enter key. When the click detector rejects the event, the key is
        // still reported as handled so nothing else acts on it. An invalid number returns false,
        // so the key passes on.
        mPhoneEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER: {
                        if (!HKTVmall.getClickEventDetector().onEvent(event)) {
                            return true;
                        }
                        if (fieldValidate()) {
                            submitVipHotline();
                            result = true;
                        }
                        break;
                    }
                }
                return result;
            }
        });
        mPhoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Masking with IME_MASK_ACTION strips option flags, so only the action itself is
                // compared with Send.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_SEND: {
                        if (!HKTVmall.getClickEventDetector().onEvent(event)) {
                            return true;
                        }
                        if (fieldValidate()) {
                            submitVipHotline();
                            result = true;
                        }
                        break;
                    }
                }
                return result;
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls submitVipHotline without fieldValidate and depends on the text watcher
                // having disabled the button for an invalid number.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                submitVipHotline();
            }
        });

        // Restoring after the listeners are attached lets the watcher set the Submit state for the
        // saved number. An empty saved value leaves the field untouched, and the remember box
        // defaults to checked when no preference has been stored.
        String phoneStr = HKTVmallPreference.get(HKTVmallPreference.KEY_HOTLINE_PHONE_NUMBER, "");
        mRemeberPhoneCheckBox.setChecked(HKTVmallPreference.get(HKTVmallPreference.KEY_SAVE_HOTLINE_PHONE, true));
        if (!StringUtils.isNullOrEmpty(phoneStr)) {
            mPhoneEditText.setText(phoneStr);
        }

        return view;
    }
}
