/*
 * Fingerprint prompt dialog whose texts and callbacks are set through setters before it is shown,
 * and whose state comes from a FingerprintAuthenticationViewModel scoped to this fragment.
 * onCreateView applies the title, description and optional secondary button, and onViewCreated
 * observes the view model's status to update the icon and status line or to report the outcome to
 * the AuthenticationListener. Listening is stopped in onPause and restarted in onResume only while
 * the status is still RECOGNIZING, using the CryptoObject passed to setCryptoObject.
 */
package com.talterio.android.hktvmall.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareDialogFragment;
import com.talterio.android.hktvmall.ui.viewmodel.FingerprintAuthenticationViewModel;

public class FingerprintAuthenticationDialogFragment extends LifecycleAwareDialogFragment {

    private final static String TAG = FingerprintAuthenticationDialogFragment.class.getSimpleName();

    /**
     * Callbacks for the caller: onCancel after the cancel button, onAuthenticated on completion
     * with the result's CryptoObject, and onFailed on each failure, where returning true skips the
     * default error display.
     */
    public interface AuthenticationListener {
        void onCancel();

        void onAuthenticated(FingerprintManager.CryptoObject cryptoObject);

        boolean onFailed(DialogInterface dialogInterface);
    }

    /**
     * Set in onAttach and used there only to reach the Application for the view model factory.
     */
    private Activity mActivity;

    private FingerprintAuthenticationViewModel mAuthViewModel;
    private AuthenticationListener mAuthenticationListener;

    private FingerprintManager.CryptoObject mCryptoObject;

    private CharSequence mTitle;
    private int mTitleResId;

    private CharSequence mDescription;
    private int mDescriptionResId;

    private CharSequence mSecondaryButtonText;
    private int mSecondaryButtonTextResId;

    private DialogInterface.OnClickListener mSecondaryButtonOnClickListener;

    private ImageView mIconImageView;
    private TextView mStatusTextView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        mActivity = getActivity();
        // The provider is keyed to this fragment, so the view model lives in the fragment's
        // ViewModelStore and is shared across recreations of its view.
        mAuthViewModel = new ViewModelProvider(
                FingerprintAuthenticationDialogFragment.this,
                new ViewModelProvider.AndroidViewModelFactory(
                        mActivity.getApplication()
                )
        ).get(FingerprintAuthenticationViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(
                STYLE_NORMAL,
                android.R.style.Theme_Material_Light_Dialog
        );
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.dialog_fingerprint_authentication, container, false);

        TextView descriptionTextView = rootView.findViewById(R.id.tvDescription);
        mIconImageView = rootView.findViewById(R.id.ivIcon);
        mStatusTextView = rootView.findViewById(R.id.tvStatus);
        Button cancelButton = rootView.findViewById(R.id.btnCancel);
        Button secondaryButton = rootView.findViewById(R.id.btnSecondary);

        // Title precedence: a positive resource ID wins, then the CharSequence, then the default
        // fingerprint title; a resource ID of 0 counts as unset.
        if (mTitleResId > 0) {
            getDialog().setTitle(mTitleResId);
        } else if (mTitle != null) {
            getDialog().setTitle(mTitle);
        } else {
            getDialog().setTitle(R.string.fingerprint_authentication_dialog_title);
        }

        // Description uses the same precedence but has no fallback, so with neither set the
        // layout's own text stays.
        if (mDescriptionResId > 0) {
            descriptionTextView.setText(mDescriptionResId);
        } else if (mDescription != null) {
            descriptionTextView.setText(mDescription);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onCancel runs, so the listener sees it already
                // closing.
                dismiss();
                if (mAuthenticationListener != null) {
                    mAuthenticationListener.onCancel();
                }
            }
        });

        // The secondary button is wired and made visible only when a text was given; a listener
        // set without text is never attached.
        if (mSecondaryButtonTextResId > 0 || mSecondaryButtonText != null) {
            if (mSecondaryButtonTextResId > 0) {
                secondaryButton.setText(mSecondaryButtonTextResId);
            } else {
                secondaryButton.setText(mSecondaryButtonText);
            }
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSecondaryButtonOnClickListener != null) {
                        // 0 is passed as the which value, and the dialog is not dismissed here.
                        mSecondaryButtonOnClickListener.onClick(getDialog(), 0);
                    }
                }
            });
            secondaryButton.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the view model's listening whenever the fragment pauses, for example when the app
        // goes to the background.
        mAuthViewModel.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status is read directly rather than through the observer; when it is null or in any
        // state other than RECOGNIZING, no listening starts, so a finished or failed attempt does
        // not restart on resume.
        FingerprintAuthenticationViewModel.Status status = (FingerprintAuthenticationViewModel.Status) mAuthViewModel.getStatus().getValue();
        if (
                status != null &&
                status.getRecognitionStatus() == FingerprintAuthenticationViewModel.RecognizeStatus.RECOGNIZING
        ) {
            mAuthViewModel.startListening(mCryptoObject);
        }
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        // Observing with the view lifecycle owner ties the observer to the view, so it stops when
        // the view is destroyed and never touches a detached mIconImageView or mStatusTextView.
        mAuthViewModel.getStatus().observe(getViewLifecycleOwner(), new Observer<FingerprintAuthenticationViewModel.Status>() {
            @Override
            public void onChanged(FingerprintAuthenticationViewModel.Status status) {
                switch (status.getRecognitionStatus()) {
                    case RECOGNIZING:
                        mIconImageView.setImageResource(R.drawable.ic_fingerprint);
                        mStatusTextView.setTextColor(getResources().getColor(
                                R.color.app_gray_text_2,
                                null
                        ));
                        mStatusTextView.setText(R.string.fingerprint_authentication_dialog_status_hint);
                        break;
                    case RECOGNIZED:
                        mIconImageView.setImageResource(R.drawable.ic_fingerprint_success);
                        mStatusTextView.setTextColor(getResources().getColor(
                                R.color.app_gray_text_2,
                                null
                        ));
                        mStatusTextView.setText(R.string.fingerprint_authentication_dialog_status_recognized);
                        break;
                    case ERROR:
                        mIconImageView.setImageResource(R.drawable.ic_fingerprint_error);
                        mStatusTextView.setTextColor(getResources().getColor(
                                R.color.design_default_color_error,
                                null
                        ));
                        // ERROR shows the message from the view model status in the error color,
                        // and the listener is not told.
                        mStatusTextView.setText(status.getMessageFromManager());
                        break;
                    case FAILED:
                        // When onFailed returns true the break skips the error display; with no
                        // listener or a false return, FAILED looks the same as ERROR.
                        if (
                                mAuthenticationListener != null &&
                                        mAuthenticationListener.onFailed(getDialog())
                        ) {
                            break;
                        }
                        mIconImageView.setImageResource(R.drawable.ic_fingerprint_error);
                        mStatusTextView.setTextColor(getResources().getColor(
                                R.color.design_default_color_error,
                                null
                        ));
                        mStatusTextView.setText(status.getMessageFromManager());
                        break;
                    case COMPLETED:
                        // Dismissed first, then onAuthenticated gets the CryptoObject from the
                        // result; a null result dismisses without calling the listener.
                        dismiss();
                        if (mAuthenticationListener != null && status.getResult() != null) {
                            mAuthenticationListener.onAuthenticated(status.getResult().getCryptoObject());
                        }
                        break;
                    default:
                        // Any other status value only logs a warning and leaves the view
                        // unchanged.
                        LogUtils.w(TAG, "Unknown recognition status");
                }
            }
        });
    }

    /**
     * Set the listener to be notified when the authentication status changes.
     * @param listener The listener to be notified
     *
     * @see FingerprintAuthenticationDialogFragment.AuthenticationListener
     */
    public void setAuthenticationListener(AuthenticationListener listener) {
        // Read at event time, so it may be replaced while the dialog is showing.
        this.mAuthenticationListener = listener;
    }

    /**
     * Set the Crypto Object which will use for Finger Print Authentication.
     * @param cryptoObject Crypto Object to be used.
     */
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        // Used only in onResume, so it has to be set before the dialog resumes to take effect.
        this.mCryptoObject = cryptoObject;
    }

    /**
     * Set the dialog description to use
     * @param description The description for the dialog
     */
    public void setDescription(CharSequence description) {
        this.mDescription = description;
    }

    /**
     * Set the dialog description to use
     * @param descriptionResId The description string resource ID
     */
    public void setDescriptionResId(int descriptionResId) {
        // Read once in onCreateView, and a positive ID here overrides any text from
        // setDescription.
        this.mDescriptionResId = descriptionResId;
    }

    /**
     * Set the dialog title to use
     * @param title The title for the dialog
     */
    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    /**
     * Set the dialog title to use
     * @param titleResId The title string resource ID for the dialog
     */
    public void setTitleResId(int titleResId) {
        // A positive ID overrides setTitle text; like the other texts, it has to be set before the
        // view is created.
        this.mTitleResId = titleResId;
    }

    /**
     * Set the secondary button on the dialog.
     *
     * @param secondaryButtonText       The text for the button
     * @param secondaryButtonOnClickListener The <code>DialogInterface.OnClickListener</code> to use for the callback
     */
    public void setSecondaryButton(CharSequence secondaryButtonText, DialogInterface.OnClickListener secondaryButtonOnClickListener) {
        this.mSecondaryButtonText = secondaryButtonText;
        this.mSecondaryButtonOnClickListener = secondaryButtonOnClickListener;
    }

    /**
     * Set the secondary button on the dialog.
     *
     * @param secondaryButtonTextResId       The text resource ID for the button
     * @param secondaryButtonOnClickListener The <code>DialogInterface.OnClickListener</code> to use for the callback
     */
    public void setSecondaryButton(int secondaryButtonTextResId, DialogInterface.OnClickListener secondaryButtonOnClickListener) {
        // Shares the listener field with the other overload, so the last call's listener is the
        // one used; if both overloads were called, the resource ID text wins.
        this.mSecondaryButtonTextResId = secondaryButtonTextResId;
        this.mSecondaryButtonOnClickListener = secondaryButtonOnClickListener;
    }
}
