/*
 * Shows a progress dialog that has no title bar and cannot be cancelled, with its title and
 * message taken from string resource IDs. newInstance stores both IDs in the fragment arguments.
 * onCreateView reads them back into the two text views of the inflated layout.
 */
package com.salesforce.android.cases.ui.internal.features.shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.salesforce.android.cases.R;
import com.salesforce.android.service.common.ui.views.SalesforceTextView;

public class SalesforceProgressDialogFragment extends AppCompatDialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * The IDs go into the arguments bundle rather than constructor fields because Android
     * recreates fragments through the no-argument constructor and restores only their arguments.
     */
    public static SalesforceProgressDialogFragment newInstance(@StringRes int title, @StringRes int message) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_MESSAGE, message);
        SalesforceProgressDialogFragment fragment = new SalesforceProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Widget_ServiceCase_Dialog);
        setShowsDialog(true);
        // Back presses and outside touches do not dismiss the dialog, so the owner must dismiss it
        // in code.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_salesforce_progress_dialog, container, false);

        Bundle args = getArguments();
        // Without arguments, as when the fragment is built directly instead of through
        // newInstance, the text views are left unset.
        if (args != null) {
            ((SalesforceTextView) mainView.findViewById(R.id.progress_title)).setText(args.getInt(ARG_TITLE));
            ((SalesforceTextView) mainView.findViewById(R.id.progress_message)).setText(args.getInt(ARG_MESSAGE));
        }

        return mainView;
    }
}
