/*
 * Custom CoordinatorLayout that inflates the case feed layout and routes user actions (send,
 * retry, pull-to-refresh, toolbar back) to a CaseFeedContract.Presenter. The presenter drives the
 * screen in return through the show and hide methods and the message-list methods. A
 * MessageTextWatcher reports each text change to onMessageChanged, which enables the send button
 * only while the input is non-empty. The presenter must be attached with setPresenter before
 * setCaseId, refresh or back navigation are used, because those paths call it directly.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.snackbar.Snackbar;
import com.salesforce.android.cases.R;
import com.salesforce.android.cases.core.internal.util.StringUtils;
import com.salesforce.android.cases.ui.internal.features.casefeed.binder.CaseFeedItemBinder;
import com.salesforce.android.cases.ui.internal.utils.ViewUtils;
import com.salesforce.android.service.common.ui.feed.adapter.FeedAdapter;
import com.salesforce.android.service.common.ui.feed.binder.DefaultFeedItemBinder;
import com.salesforce.android.service.common.ui.feed.input.MessageTextWatcher;
import com.salesforce.android.service.common.ui.views.SalesforceProgressSpinner;
import com.salesforce.android.service.common.ui.views.SalesforceTitleTextToolbar;

import java.util.List;

public class CaseFeedView extends CoordinatorLayout
        implements CaseFeedContract.View, MessageTextWatcher.Listener {
    /**
     * Null until setPresenter is called; submitMessage checks for null, but the refresh, back and
     * setCaseId paths rely on it being set.
     */
    CaseFeedContract.Presenter presenter;

    SalesforceTitleTextToolbar toolbar;
    View feedContainer;
    ViewGroup genericErrorView;
    ViewGroup networkErrorView;
    SwipeRefreshLayout swipeRefreshLayout;
    SalesforceProgressSpinner progressSpinner;

    RecyclerView recyclerView;
    FeedAdapter feedAdapter;

    EditText messageInput;
    MessageTextWatcher messageWatcher;
    View sendMessageButton;

    public CaseFeedView(final Context context) {
        this(context, null);
    }

    public CaseFeedView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here with a null attribute set and a default style of zero,
     * so every construction path builds the child views exactly once.
     */
    public CaseFeedView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void setPresenter(final CaseFeedContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setCaseId(final String caseId) {
        // Both values are required because the presenter's create call starts loading the feed for
        // this case.
        if (presenter == null || caseId == null) {
            throw new IllegalStateException("CaseFeedContract.Presenter and caseId cannot be null.");
        }

        presenter.create(caseId);
    }

    @Override
    public void showLoadingIndicator() {
        ViewUtils.show(progressSpinner);
    }

    @Override
    public void hideLoadingIndicator() {
        ViewUtils.hide(progressSpinner);
    }

    @Override
    public void showGenericError() {
        ViewUtils.show(genericErrorView);
    }

    @Override
    public void hideGenericError() {
        ViewUtils.hide(genericErrorView);
    }

    @Override
    public void showNetworkError() {
        ViewUtils.show(networkErrorView);
    }

    @Override
    public void hideNetworkError() {
        ViewUtils.hide(networkErrorView);
    }

    @Override
    public void clearMessageEditText() {
        messageInput.setText("");
    }

    @Override
    public void enableMessageEditText() {
        messageInput.setEnabled(true);
    }

    @Override
    public void enableMessageSendButton() {
        sendMessageButton.setEnabled(true);
    }

    @Override
    public void disableMessageSendButton() {
        sendMessageButton.setEnabled(false);
    }

    @Override
    public void showCaseFeed() {
        ViewUtils.show(feedContainer);
    }

    @Override
    public void hideCaseFeed() {
        ViewUtils.hide(feedContainer);
    }

    @Override
    public void setTitle(final String title) {
        toolbar.setTitleText(title);
    }

    @Override
    public void addMessages(final List<Object> items) {
        // The adapter is cleared first, so the list replaces the feed rather than appending to it;
        // an empty list leaves the feed empty.
        feedAdapter.clear();
        for (final Object item : items) {
            addMessage(item);
        }
    }

    @Override
    public void addMessage(final Object item) {
        feedAdapter.add(item);
        // Scrolls to the newest entry; after a third item is added the count is 3 and the list
        // moves to index 2.
        recyclerView.getLayoutManager().scrollToPosition(feedAdapter.getItemCount()-1);
    }

    @Override
    public void refreshComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void hideKeyboard() {
        ViewUtils.hideKeyboard(this);
    }

    @Override
    public void showPostCommentErrorSnackbar() {
        final Snackbar snackbar;
        // LENGTH_INDEFINITE keeps the error visible until it is dismissed or its retry action is
        // tapped.
        snackbar = Snackbar.make(this, R.string.cases_post_comment_error_snackbar_text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_action_text_color));
        snackbar.setAction(R.string.cases_snackbar_retry_action_text, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Retry reads the input text at the moment of the tap rather than a stored copy of
                // the failed message.
                sendMessage();
            }
        });

        ViewUtils.styleSnackbar(snackbar,
                ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_background_color),
                ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_text_color));

        snackbar.show();
    }

    @Override
    public Context getApplicationContext() {
        // Served through the contract so the presenter can get an application context from the
        // view.
        return getContext().getApplicationContext();
    }

    @Override
    public void onMessageChanged(final Editable editable) {
        // Only the length is checked, so whitespace-only text still enables the button; filtering
        // that content is left to StringUtils.isValid in submitMessage.
        final boolean validMessage = editable.length() > 0;

        if (validMessage) {
            enableMessageSendButton();
        } else {
            disableMessageSendButton();
        }
    }

    private void initViews(final Context context) {
        // Attaching to this layout makes the inflated children part of this view, so the
        // findViewById lookups below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.case_feed_view, this, true);
        toolbar = (SalesforceTitleTextToolbar) findViewById(R.id.toolbar);
        feedContainer = findViewById(R.id.case_feed_container);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressSpinner = (SalesforceProgressSpinner) findViewById(R.id.progress_spinner);
        genericErrorView = (ViewGroup) findViewById(R.id.case_generic_error_view);
        networkErrorView = (ViewGroup) findViewById(R.id.case_network_error_view);

        messageInput = (EditText) findViewById(R.id.salesforce_message_input);
        sendMessageButton = findViewById(R.id.salesforce_send_message_button);
        messageWatcher = new MessageTextWatcher();
        messageWatcher.setListener(this);

        if (messageInput != null) {
            // Tints the input's background drawable with the contrast colour using SRC_IN.
            messageInput.getBackground().setColorFilter(ContextCompat.getColor(context.getApplicationContext(), R.color.salesforce_contrast_secondary), PorterDuff.Mode.SRC_IN);
            // Restored when the input loses focus
            final Drawable originalBackground = messageInput.getBackground();

            // Together with the unlimited line count, this lets long messages wrap onto more lines
            // instead of scrolling sideways.
            messageInput.setHorizontallyScrolling(false);
            messageInput.setMaxLines(Integer.MAX_VALUE);
            messageInput.addTextChangedListener(messageWatcher);
            messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                    // The IME send key follows the same rule as the button: it sends only while
                    // the button is enabled, that is, while the input is non-empty. Returning
                    // false lets other editor actions take their default handling.
                    if ((actionId == EditorInfo.IME_ACTION_SEND) && sendMessageButton.isEnabled()) {
                        sendMessage();
                        return true;
                    }
                    return false;
                }
            });
            messageInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (hasFocus) {
                        // While focused, the input shows a transparent background instead of the
                        // tinted drawable.
                        messageInput.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    } else {
                        messageInput.setBackground(originalBackground);
                    }
                }
            });
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh asks the presenter to reload, and the presenter ends the
                    // spinner through refreshComplete.
                    presenter.refresh();
                }
            });
        }

        if (toolbar != null) {
            toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.cases_ic_arrow_back, null));
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onToolbarNavigationClicked();
                }
            });
            toolbar.setNavigationContentDescription(R.string.cases_navigate_back_content_description);
        }

        final FeedAdapter.Builder builder = new FeedAdapter.Builder();
        // Both binders are registered with the adapter in this order.
        builder.add(new CaseFeedItemBinder());
        builder.add(new DefaultFeedItemBinder());
        feedAdapter = builder.build();
        if (recyclerView != null) {
            feedAdapter.attachTo(recyclerView);
        }

        if (sendMessageButton != null) {
            // Starts disabled because the input begins empty, and onMessageChanged enables it once
            // text appears.
            disableMessageSendButton();
            sendMessageButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    sendMessage();
                }
            });
        }
    }

    /**
     * Silently ignores the call when there is no presenter or StringUtils.isValid rejects the
     * text; the input is not cleared here.
     */
    void submitMessage(final String message) {
        if (presenter != null && StringUtils.isValid(message)) {
            presenter.postComment(message);
        }
    }

    private void sendMessage() {
        submitMessage(messageInput.getText().toString());
    }

    public void onToolbarNavigationClicked() {
        // Back handling from the toolbar is left to the presenter instead of finishing the
        // activity directly.
        presenter.handleBack();
    }
}
