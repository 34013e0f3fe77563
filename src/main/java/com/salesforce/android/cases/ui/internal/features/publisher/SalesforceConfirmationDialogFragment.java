/*
 * A confirmation dialog fragment that shows a title and a message from string resources and
 * reports a continue tap to a listener. newInstance stores both resource IDs in the arguments
 * bundle. onCreate sets the no-title style and makes the dialog non-cancelable. onCreateView
 * inflates the layout, reads the IDs back into the two text views and wires the buttons. Continue
 * only notifies the listener, which is a plain field set through setListener and is not kept in
 * the arguments, while cancel dismisses the dialog itself.
 */
package com.salesforce.android.cases.ui.internal.features.publisher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.salesforce.android.cases.R;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;

/**
 * The dialog box asking the user if they would continue with their case.
 */
public class SalesforceConfirmationDialogFragment extends AppCompatDialogFragment {
    /**
     * These are the bundle keys for the two string resource IDs; newInstance writes them and
     * onCreateView reads them, so both must use the same keys.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    private SalesforceConfirmationDialogListener listener;

    public interface SalesforceConfirmationDialogListener {
        void onContinueButtonClicked();
    }

    /**
     * Resource IDs are passed rather than strings, so the text is resolved when the view is built,
     * and the arguments bundle is restored by the framework when the fragment is recreated.
     */
    public static SalesforceConfirmationDialogFragment newInstance(@StringRes int title,
                                                                   @StringRes int message) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TITLE, title);
        bundle.putInt(ARG_MESSAGE, message);

        SalesforceConfirmationDialogFragment
                salesforceConfirmationDialogFragment = new SalesforceConfirmationDialogFragment();
        salesforceConfirmationDialogFragment.setArguments(bundle);

        return salesforceConfirmationDialogFragment;
    }

    public void setListener(SalesforceConfirmationDialogListener listener) { this.listener = listener; }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.Widget_ServiceCase_Dialog);
        setShowsDialog(true);
        // With cancelable off, the back key and taps outside do not close the dialog, so it ends
        // only through the cancel button or its host.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salesforce_confirmation_dialog, container, false);

        Bundle args = getArguments();
        // A fragment built without newInstance has no arguments, so the title and message keep
        // whatever text the layout gives them.
        if (args != null) {
            SalesforceTextView title = view.findViewById(R.id.progress_title);
            title.setText(args.getInt(ARG_TITLE));

            SalesforceTextView message = view.findViewById(R.id.progress_message);
            message.setText(args.getInt(ARG_MESSAGE));
        }

        view.findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue does not dismiss the dialog, and when no listener has been set the tap
                // has no effect.
                if(listener != null) {
                    listener.onContinueButtonClicked();
                }
            }
        });

        view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog directly and does not tell the listener.
                SalesforceConfirmationDialogFragment.this.getDialog().dismiss();
            }
        });

        return view;
    }
}
