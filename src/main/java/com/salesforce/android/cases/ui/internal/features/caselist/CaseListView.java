/*
 * A CoordinatorLayout that inflates the case list layout, looks up its child views and implements
 * the case list contract's view side for a presenter supplied through setPresenter. User actions
 * such as the create button, toolbar navigation, pull to refresh, item clicks, swipes and snackbar
 * actions go to that presenter. The presenter in turn drives the screen through the show, hide,
 * insert, update and remove methods. The undo snackbar is shared state: scroll callbacks add to
 * scrollDistance and dismiss it, and the snackbar's own callback resets the distance. initView
 * runs from the constructor, so every child view is found before any presenter call can arrive.
 */
package com.salesforce.android.cases.ui.internal.features.caselist;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.salesforce.android.cases.R;
import com.salesforce.android.cases.ui.internal.features.caselist.viewmodel.CaseListItemViewModel;
import com.salesforce.android.cases.ui.internal.features.caselist.viewmodel.CaseListViewModel;
import com.salesforce.android.cases.ui.internal.utils.DividerItemDecoration;
import com.salesforce.android.cases.ui.internal.utils.ViewUtils;
import com.salesforce.android.service.common.ui.views.SalesforceProgressSpinner;
import com.salesforce.android.service.common.ui.views.SalesforceTitleTextToolbar;

public class CaseListView extends CoordinatorLayout implements CaseListContract.View, SwipeRefreshLayout.OnRefreshListener {

    Snackbar networkErrorSnackbar;
    Snackbar undoSnackbar;
    Snackbar genericErrorSnackbar;
    FloatingActionButton createCaseButton;
    /**
     * Total absolute vertical scroll, in pixels, since the current undo snackbar appeared; only
     * trackScroll adds to it, and the undo snackbar's show and dismiss callbacks reset it to 0.
     */
    private int scrollDistance;
    /**
     * Stays null until setPresenter is called, which is why most input handlers below check it
     * before forwarding.
     */
    private CaseListContract.Presenter presenter;
    SalesforceTitleTextToolbar toolbar;
    SalesforceProgressSpinner progressSpinner;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    ViewGroup emptyView;
    ViewGroup genericErrorView;
    ViewGroup networkErrorView;
    CaseListAdapter adapter;

    public CaseListView(Context context) {
        // Both shorter constructors chain down to the three-argument one, so initView runs exactly
        // once however the view is created.
        this(context, null);
    }

    public CaseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void scrollToTop() {
        // Depends on setUpRecyclerView having installed a layout manager, so it is only reached
        // from the adapter observer registered there.
        recyclerView.getLayoutManager().scrollToPosition(0);
    }

    private void setUpRecyclerView() {
        // When the layout has no recycler view, no adapter is created and adapter stays null; the
        // list update methods below test for that.
        if (recyclerView != null) {
            Resources resources = getResources();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            // The divider gets a left inset from a dimension resource and a right inset of 0.
            recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.cases_list_divider),
                    resources.getDimensionPixelSize(R.dimen.cases_case_list_divider_left_padding), 0));
            // The anonymous subclass routes each row click into onItemClicked, which forwards it
            // to the presenter.
            adapter = new CaseListAdapter(getContext()) {
                @Override
                void onCaseListItemClicked(CaseListItemViewModel caseListItem) {
                    onItemClicked(caseListItem);
                }
            };
            // Only changes that start at position 0 scroll the list back to the top. For example,
            // inserting at index 0 shows the new first case, while inserting at index 3 leaves the
            // scroll position alone.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    if (positionStart == 0) {
                        scrollToTop();
                    }
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    if (positionStart == 0) {
                        scrollToTop();
                    }
                }
            });
            recyclerView.setAdapter(adapter);

            // Swipe handling lives in CaseSwipeCallback below, which reports swiped rows through
            // onItemSwiped.
            new ItemTouchHelper(new CaseSwipeCallback()).attachToRecyclerView(recyclerView);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only the vertical delta counts toward dismissing the undo snackbar.
                    trackScroll(dy);
                }
            });
        }
    }

    private void setUpSwipeRefresh() {
        if (swipeRefreshLayout != null) {
            // A pull gesture calls onRefresh on this view.
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void showRefreshSnackbar() {
        // The snackbar lasts until the user acts on it or it is dismissed. It is not stored in a
        // field, so onRefresh and trackScroll never dismiss it.
        Snackbar snackbar = Snackbar.make(this, R.string.cases_case_list_out_of_date_snackbar_text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.cases_snackbar_refresh_action_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.cases_snackbar_refresh_text_color));
        snackbar.show();
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            presenter.refresh();
        }
        // Dismissing it fires the undo snackbar's onDismissed callback, which resets
        // scrollDistance and clears the field.
        if (undoSnackbar != null && undoSnackbar.isShown()) {
            undoSnackbar.dismiss();
        }
    }

    @Override
    public void hideEmptyView() {
        ViewUtils.hide(emptyView);
    }

    @Override
    public void showRefreshingIndicator() {
        // Unlike setUpSwipeRefresh, this assumes the layout provided the swipe refresh view;
        // hideRefreshingIndicator makes the same assumption.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoadingIndicator() {
        ViewUtils.hide(progressSpinner);
    }

    void onCreateCaseClicked() {
        if (presenter != null) {
            presenter.createCaseButtonClicked();
        }
    }

    void onRetryGenericErrorClicked() {
        if (presenter != null) {
            presenter.genericErrorSnackbarRetryClicked();
        }
    }

    void onRetryNetworkErrorClicked() {
        if (presenter != null) {
            presenter.networkErrorSnackbarRetryClicked();
        }
    }

    @Override
    public void showLoadingIndicator() {
        ViewUtils.show(progressSpinner);
    }

    void onNavigationClicked() {
        if (presenter != null) {
            presenter.handleBack();
        }
    }

    /**
     * Each call replaces undoSnackbar. The identity check in onDismissed keeps an older snackbar's
     * late dismissal from clearing the newer one.
     */
    @Override
    public void showListItemRemovedSnackbar(final CaseListItemViewModel caseListItem) {
        undoSnackbar = Snackbar.make(this, R.string.cases_case_list_item_removed_snackbar_message_text, Snackbar.LENGTH_INDEFINITE);
        undoSnackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar transientBottomBar) {
                // Starting the count when the snackbar appears means only scrolling done while it
                // is visible counts toward the 200-pixel limit in trackScroll.
                scrollDistance = 0;
            }

            @Override
            public void onDismissed(Snackbar snackbar, int i) {
                scrollDistance = 0;
                if (undoSnackbar == snackbar) {
                    undoSnackbar = null;
                }
            }
        });
        undoSnackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.cases_default_snackbar_text_color));
        undoSnackbar.setAction(R.string.cases_snackbar_undo_action_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // The final parameter is captured, so undo hands the presenter the same item
                    // that was reported as removed.
                    presenter.caseListItemRemovedSnackbarUndoClicked(caseListItem);
                }
            }
        });
        undoSnackbar.setTextColor(ContextCompat.getColor(getContext(), R.color.cases_default_snackbar_text_color));
        undoSnackbar.show();
    }

    @Override
    public void showCaseList(CaseListViewModel caseListViewModel) {
        ViewUtils.show(swipeRefreshLayout);
        ViewUtils.show(recyclerView);
        recyclerView.requestLayout();
        // Items are handed to the adapter after the list containers are made visible and a new
        // layout pass is requested.
        adapter.addItems(caseListViewModel.getItems());

    }

    @Override
    public void updateListItem(CaseListItemViewModel caseListItem) {
        // This does nothing while the adapter is empty or missing. insertListItem below has no such
        // empty check.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.itemUpdated(caseListItem);

        }
    }

    @Override
    public void removeListItem(CaseListItemViewModel caseListItem) {
        // Like updateListItem, this does nothing while the adapter is empty or missing.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.itemRemoved(caseListItem);

        }
    }

    @Override
    public void insertListItem(CaseListItemViewModel caseListItem, int index) {
        if (adapter != null) {
            // The index goes to the adapter as given, and this path runs even when the adapter is
            // empty.
            adapter.itemInserted(caseListItem, index);

        }
    }

    void onItemClicked(CaseListItemViewModel item) {
        if (presenter != null) {
            presenter.caseListItemClicked(item);
        }
    }

    void onItemSwiped(CaseListItemViewModel item) {
        if (presenter != null) {
            presenter.caseListItemSwiped(item);
        }
    }

    void trackScroll(int distance) {
        if (undoSnackbar != null) {
            // Dismiss the undo snackbar once the list has been scrolled far enough
            scrollDistance += Math.abs(distance);
            if (scrollDistance >= 200) {
                undoSnackbar.dismiss();
                // The field is cleared here directly, so a later scroll does not dismiss again
                // even before the onDismissed callback runs.
                undoSnackbar = null;
            }
        }
    }

    @Override
    public void showEmptyView() {
        ViewUtils.show(swipeRefreshLayout);
        ViewUtils.show(emptyView);
    }

    @Override
    public void hideCreateCaseButton() {
        // Assumes the layout contains the create button, although initView tolerates its absence.
        createCaseButton.hide();
    }

    @Override
    public void showGenericErrorView() {
        ViewUtils.show(genericErrorView);
    }

    @Override
    public void showNetworkErrorSnackbar() {
        networkErrorSnackbar = Snackbar.make(this, R.string.cases_network_error_title_text, Snackbar.LENGTH_INDEFINITE);
        networkErrorSnackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_action_text_color));
        networkErrorSnackbar.setAction(R.string.cases_snackbar_retry_action_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryNetworkErrorClicked();
                // Clearing the field after the retry click drops the reference to the snackbar the
                // user just acted on. The generic error snackbar below follows the same pattern.
                networkErrorSnackbar = null;
            }
        });

        showErrorSnackbar(networkErrorSnackbar);
    }

    @Override
    public void showGenericErrorSnackbar() {
        genericErrorSnackbar = Snackbar.make(this, R.string.cases_generic_error_title_text, Snackbar.LENGTH_INDEFINITE);
        genericErrorSnackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_action_text_color));
        genericErrorSnackbar.setAction(R.string.cases_snackbar_retry_action_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryGenericErrorClicked();
                genericErrorSnackbar = null;
            }
        });

        showErrorSnackbar(genericErrorSnackbar);
    }

    @Override
    public void setPresenter(CaseListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void showErrorSnackbar(Snackbar snackbar) {
        // Both error snackbars share this styling, so changing the colors here affects network and
        // generic errors alike.
        ViewUtils.styleSnackbar(snackbar, ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_background_color),
                ContextCompat.getColor(getContext(), R.color.cases_error_snackbar_text_color));
        snackbar.show();
    }

    @Override
    public void setTitle(String title) {
        toolbar.setTitleText(title);
    }

    @Override
    public void showNetworkErrorView() {
        ViewUtils.show(networkErrorView);
    }

    @Override
    public void showCreateCaseButton() {
        createCaseButton.show();
    }

    @Override
    public void hideRefreshingIndicator() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, new int[]{R.attr.colorControlNormal}, defStyleAttr, 0);
        ta.recycle();

        // Attaching to this view makes the layout's children its own, which the findViewById
        // lookups below depend on.
        LayoutInflater.from(context).inflate(R.layout.case_list_view, this, true);

        toolbar = findViewById(R.id.toolbar);

        progressSpinner = findViewById(R.id.progress_spinner);

        swipeRefreshLayout = findViewById(R.id.case_list_swipe_refresh);
        recyclerView = findViewById(R.id.case_list_recycler);
        emptyView = findViewById(R.id.case_list_empty_view);
        genericErrorView = findViewById(R.id.case_generic_error_view);
        networkErrorView = findViewById(R.id.case_network_error_view);
        createCaseButton = findViewById(R.id.create_case_button);
        // The null checks let a layout leave out the create button, toolbar or generic error view
        // without failing.
        if (createCaseButton != null) {
            createCaseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCreateCaseClicked();
                }
            });
        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.cases_ic_clear, null));
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationClicked();
                }
            });
            toolbar.setNavigationContentDescription(R.string.cases_close_button_text);
        }
        if (genericErrorView != null) {
            // Inside the generic error view, the message text view is assumed to exist.
            TextView errorMessage = genericErrorView.findViewById(R.id.case_generic_error_message);
            errorMessage.setText(R.string.cases_list_view_error_subtitle_text);
        }

        // These run last because they read the fields assigned by the lookups above.
        setUpSwipeRefresh();
        setUpRecyclerView();
    }

    // Swiping a case left or right removes it, drawing a background and a growing check icon behind it
    private class CaseSwipeCallback extends ItemTouchHelper.SimpleCallback {

        /**
         * These fields are built from the enclosing view's context and resources when
         * setUpRecyclerView creates the callback.
         */
        private Drawable backgroundDrawable = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.salesforce_feedback_secondary));
        private Drawable checkIcon = VectorDrawableCompat.create(getResources(), R.drawable.cases_ic_check, getContext().getTheme());
        private int checkMargin = getResources().getDimensionPixelSize(R.dimen.cases_case_list_check_horizontal_margin);

        CaseSwipeCallback() {
            // No drag directions are enabled, so rows can only be swiped horizontally, never
            // reordered.
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false rejects every move, consistent with drag being disabled.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Only a non-null item is reported to the presenter. The row's removal from the list
            // is left to the presenter calling removeListItem.
            CaseListItemViewModel item = adapter.getItem(viewHolder.getAdapterPosition());
            if (item != null) {
                onItemSwiped(item);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // Pull to refresh is disabled while the finger is down, so a swipe cannot also
                // start a refresh, and it is re-enabled while the row settles.
                swipeRefreshLayout.setEnabled(!isCurrentlyActive);

                View menuItemView = viewHolder.itemView;
                // The fraction of the row's width already swiped. For example, a 1000-pixel row
                // swiped with dX of -250 gives 0.25.
                float alpha = Math.abs(dX) / menuItemView.getWidth();
                int menuItemHeight = menuItemView.getBottom() - menuItemView.getTop();
                int dxDrawRight = menuItemView.getRight();
                int dxDrawLeft = menuItemView.getLeft();
                int top = menuItemView.getTop();
                int bottom = menuItemView.getBottom();

                float scale = .5f;
                // The icon grows from its intrinsic size to 1.5 times that size at a full swipe.
                // For example, an intrinsic width of 48 at alpha 0.25 gives 48 + 6 = 54.
                int checkIconScaleWidth = (int) (checkIcon.getIntrinsicWidth() + (checkIcon.getIntrinsicWidth() * alpha * scale));
                int checkIconScaleHeight = (int) (checkIcon.getIntrinsicHeight() + (checkIcon.getIntrinsicHeight() * alpha * scale));
                // This is the icon's top edge, which centers it vertically in the row. For
                // example, with a row height of 200, a top of 400 and an icon height of 54, the
                // edge is 146 / 2 + 400 = 473 and the bottom is 527.
                int iconHeight = (menuItemHeight - checkIconScaleHeight) / 2 + top;
                int iconBottom = iconHeight + checkIconScaleHeight;
                // The icon fades in with the swipe, so alpha 0.25 gives an opacity of 63 out of
                // 255.
                int iconAlpha = (int) (255.0f * alpha);
                int iconLeft;
                int iconRight;
                int backgroundRight;
                int backgroundLeft;

                // A positive dX is a rightward swipe, so the background and icon sit on the left
                // side. Otherwise they sit on the right side, spanning from right + dX to the
                // row's right edge.
                if (dX > 0) {
                    backgroundLeft = menuItemView.getLeft();
                    backgroundRight = (int) dX;

                    iconLeft = dxDrawLeft + checkMargin;
                    iconRight = iconLeft + checkIconScaleWidth;
                } else {
                    backgroundLeft = (int) (dxDrawRight + dX);
                    backgroundRight = dxDrawRight;

                    iconRight = dxDrawRight - checkMargin;
                    iconLeft = iconRight - checkIconScaleWidth;
                }

                backgroundDrawable.setBounds(backgroundLeft, top, backgroundRight, bottom);
                backgroundDrawable.draw(c);

                checkIcon.setBounds(iconLeft, iconHeight, iconRight, iconBottom);
                checkIcon.setAlpha(iconAlpha);
                checkIcon.draw(c);

                // The superclass draws the row translated by dX on top of the background and icon
                // just painted.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        }
    }

}
