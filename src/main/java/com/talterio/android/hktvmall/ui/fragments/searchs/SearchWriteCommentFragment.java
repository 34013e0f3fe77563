/*
 * Shows a form where the user leaves an email and a comment about a search query, sent through
 * OCCSearchReportAPI together with the query given by setQuery. onCreateView finds the views,
 * wires the submit button and builds the API with its listener. onCreateDelayed prefills the email
 * for logged-in users. submit checks that both fields are non-empty, shows a progress HUD and
 * sends the request. The callbacks hide the HUD and then either show a dialog that closes the menu
 * overlay or write field errors below the form.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCSearchReportAPI;
import com.talterio.android.hktvlib.bg.utils.appbase.UserInfoHelper;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

public class SearchWriteCommentFragment extends HKTVFragment
{
    private static final String GA_SCREENNAME = "";

    private EditText mEmailEditText;
    private EditText mCommentEditText;
    private HKTVButton mSubmitButton;
    private OverlayCloseButton mOverlayCloseButton;
    private HKTVTextView mErrorText;

    /**
     * Passed unchanged as the third request argument; it stays null if setQuery was never called.
     */
    private String mQuery;

    /**
     * Created in setupAPI and set to null in onDestroy, which is why each lifecycle forward checks
     * it for null.
     */
    private OCCSearchReportAPI mSearchReportAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_search_write_comment, container, false);
        mEmailEditText = (EditText) view.findViewById(R.id.etEmail);
        mCommentEditText = (EditText) view.findViewById(R.id.etComment);
        mSubmitButton = (HKTVButton) view.findViewById(R.id.btnSubmit);
        mOverlayCloseButton = (OverlayCloseButton) view.findViewById(R.id.btnOverlayClose);
        mErrorText = (HKTVTextView) view.findViewById(R.id.tvError);

        mOverlayCloseButton.setFragment(this);

        mSubmitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                submit();
            }
        });

        // When either field gains focus, it asks the shared menu overlay container to openTop;
        // losing focus does nothing.
        mEmailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
                }
            }
        });

        mCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if (b)
                {
                    ContainerUtils.S_MENUOVERLAY_CONTAINER.openTop();
                }
            }
        });

        // Runs here so that mSearchReportAPI exists before the submit button can be tapped.
        setupAPI();

        return view;
    }

    @Override
    public String getGAScreenName()
    {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed()
    {
        // Prefills only for a logged-in user with a non-empty username, which is used as the
        // email; the view check covers a call made before onCreateView.
        if(HKTVLib.isLoggedIn())
        {
            String email = UserInfoHelper.getUsername();
            if(!StringUtils.isNullOrEmpty(email))
            {
                if(mEmailEditText != null)
                    mEmailEditText.setText(email);
            }
        }
    }

    private void setupAPI()
    {
        mSearchReportAPI = new OCCSearchReportAPI();
        mSearchReportAPI.setListener(new OCCSearchReportAPI.Listener()
        {
            @Override
            public void onException(Exception e)
            {
                // Returns early without a dialog when the fragment is detached, because MessageHUD
                // needs an activity.
                Activity activity = getActivity();
                if(activity == null)
                    return;

                String errorMsg = getSafeString(R.string._common_unexpected_error);
                String okButtonText = getSafeString(R.string._common_button_ok);
                ProgressHUD.hide();
                // Pressing OK hides the dialog and closes the menu overlay container, leaving the
                // form.
                MessageHUD.show(activity, errorMsg, okButtonText, false, false, null, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        MessageHUD.hide();
                        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                    }
                });
            }

            @Override
            public void onSuccess()
            {
                Activity activity = getActivity();
                if(activity == null)
                    return;

                ProgressHUD.hide();
                // On success the flow matches the error path: a message, then OK hides it and
                // closes the overlay.
                MessageHUD.show(activity, getSafeString(R.string.search_result_leave_comment_success), getSafeString(R.string._common_button_ok), false, false, null, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        MessageHUD.hide();
                        ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
                    }
                });
            }

            @Override
            public void onFail(boolean isEmailError, boolean isCommentError, boolean isCommentTooLong)
            {
                if(getActivity() == null)
                    return;

                ProgressHUD.hide();

                // A newline is added only between messages; for example, email and too-long flags
                // give two lines, with the email message first.
                StringBuilder errorMessageBuilder = new StringBuilder();

                if(isEmailError)
                {
                    errorMessageBuilder.append(getSafeString(R.string.search_result_leave_comment_fail_email));
                }

                if(isCommentError)
                {
                    if(!errorMessageBuilder.toString().equals(""))
                    {
                        errorMessageBuilder.append("\n");
                    }
                    errorMessageBuilder.append(getSafeString(R.string.search_result_leave_comment_fail_comment));
                }

                if(isCommentTooLong)
                {
                    if(!errorMessageBuilder.toString().equals(""))
                    {
                        errorMessageBuilder.append("\n");
                    }
                    errorMessageBuilder.append(getSafeString(R.string.search_result_leave_comment_fail_comment_toolong));
                }

                // Replaces any earlier error text. If no flag is set, the builder stays empty, the
                // text is cleared and a generic toast is shown instead.
                mErrorText.setText(errorMessageBuilder.toString());
                if(errorMessageBuilder.toString().equals(""))
                {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
            }
        });
    }

    private void submit()
    {
        Activity activity = getActivity();
        if(activity == null)
            return;

        String email = mEmailEditText.getText().toString();
        String comment = mCommentEditText.getText().toString();
        // Checks stop at the first empty field, email first, so only one message shows. Values are
        // not trimmed, so whitespace-only input passes.
        if(email == null || email.equals(""))
        {
            mErrorText.setText(getSafeString(R.string.search_result_leave_comment_fail_email));
            return;
        }

        if(comment == null || comment.equals(""))
        {
            mErrorText.setText(getSafeString(R.string.search_result_leave_comment_fail_comment));
            return;
        }

        // Converts newlines to HTML breaks before sending; for example, "a\nb" becomes "a<br />b".
        comment = comment.replace("\n", "<br />");
        // The HUD stays up until one of the listener callbacks hides it.
        ProgressHUD.show(activity, "", false, false, null);
        mSearchReportAPI.get(
            email,
            comment,
            mQuery
        );

        // Clears the error text as soon as the request is issued, before any result arrives.
        mErrorText.setText("");
    }

    public void setQuery(String query)
    {
        mQuery = query;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(mSearchReportAPI != null) mSearchReportAPI.onResume();
    }

    @Override
    public void onPause()
    {
        // Forwards the pause to the API, then hides the keyboard for both fields before calling
        // super.
        if(mSearchReportAPI != null) mSearchReportAPI.onPause();

        if(getActivity() != null)
            KeyboardUtils.hideKeyboard(getActivity(), mEmailEditText);
        if(getActivity() != null)
            KeyboardUtils.hideKeyboard(getActivity(), mCommentEditText);

        super.onPause();
    }

    @Override
    public void onStop()
    {
        if(mSearchReportAPI != null) mSearchReportAPI.onStop();

        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // Cleared before super so that any later lifecycle forward skips the API.
        mSearchReportAPI = null;

        if(getActivity() != null)
            KeyboardUtils.hideKeyboard(getActivity(), mEmailEditText);
        if(getActivity() != null)
            KeyboardUtils.hideKeyboard(getActivity(), mCommentEditText);

        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser)
        {
            Activity activity = getActivity();
            if(activity != null)
            {
                // Locks the activity to portrait whenever the fragment becomes visible; nothing
                // here restores the orientation when it is hidden.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
