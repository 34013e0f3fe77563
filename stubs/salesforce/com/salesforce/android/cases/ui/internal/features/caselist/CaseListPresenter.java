/* Stand-in for the Service SDK's cases case list presenter (not served): loads the cases of the configured list view (all the user's cases when no list view is named), hides swiped cases, and drives the case list view on the main thread. */
package com.salesforce.android.cases.ui.internal.features.caselist;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.core.CaseClient;
import com.salesforce.android.cases.core.model.CaseListRecord;
import com.salesforce.android.cases.core.model.ListViewDescribe;
import com.salesforce.android.cases.core.requests.CaseListRequest;
import com.salesforce.android.cases.core.requests.ListViewDescribeRequest;
import com.salesforce.android.cases.core.requests.ListViewRequest;
import com.salesforce.android.cases.core.requests.SetCaseHiddenRequest;
import com.salesforce.android.cases.ui.internal.features.casefeed.CaseFeedActivity;
import com.salesforce.android.cases.ui.internal.features.caselist.viewmodel.CaseListItemViewModel;
import com.salesforce.android.cases.ui.internal.features.caselist.viewmodel.CaseListViewModel;
import com.salesforce.android.cases.ui.internal.features.shared.StandInPresenter;
import com.salesforce.android.service.common.fetchsave.exceptions.OfflineException;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;
import com.salesforce.android.service.common.utilities.functional.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class CaseListPresenter extends StandInPresenter<CaseListContract.View, CaseListContract.Presenter.Listener>
        implements CaseListContract.Presenter {

    /** The user's cases, newest activity first, each with its latest feed entry. */
    static final String ALL_CASES_QUERY = "SELECT Id, Subject, CaseNumber, CreatedDate, LastModifiedDate, "
            + "(SELECT Body, CreatedById, LastModifiedDate FROM Feeds ORDER BY LastModifiedDate DESC LIMIT 1) "
            + "FROM Case ORDER BY LastModifiedDate DESC";

    private final CaseClient client;
    @Nullable
    private final String caseListName;

    @Nullable
    private List<CaseListRecord> records;
    private int removedIndex;

    CaseListPresenter(CaseClient client, @Nullable String caseListName) {
        this.client = client;
        this.caseListName = caseListName;
    }

    @Override
    public void create(Void model) {
        load();
    }

    @Override
    public void start(@NonNull CaseListContract.View view) {
        this.view = view;
        view.setPresenter(this);
        // The publisher screen that creates cases is not part of this build.
        view.hideCreateCaseButton();
        render();
    }

    @Override
    public void createCaseButtonClicked() {
        // The button stays hidden: there is no publisher screen to open.
    }

    @Override
    public void refresh() {
        load();
    }

    @Override
    public void genericErrorSnackbarRetryClicked() {
        load();
    }

    @Override
    public void networkErrorSnackbarRetryClicked() {
        load();
    }

    @Override
    public void caseListItemRemovedSnackbarUndoClicked(CaseListItemViewModel item) {
        client.setCaseHidden(SetCaseHiddenRequest.create(item.getId(), false));
        if (view != null) {
            view.insertListItem(item, removedIndex);
            view.hideEmptyView();
        }
    }

    /** Opens the case's feed, which marks it read. */
    @Override
    public void caseListItemClicked(CaseListItemViewModel item) {
        Context context = view != null ? view.getContext() : null;
        if (context != null) {
            CaseFeedActivity.start(context, item.getId());
        }
    }

    @Override
    public void caseListItemSwiped(CaseListItemViewModel item) {
        client.setCaseHidden(SetCaseHiddenRequest.create(item.getId(), true));
        removedIndex = indexOf(item.getId());
        if (view != null) {
            view.removeListItem(item);
            view.showListItemRemovedSnackbar(item);
        }
    }

    /** Back on screen: a case made meanwhile shows up. */
    @Override
    public void resume() {
        load();
    }

    @Override
    public void handleBack() {
        if (listener != null) {
            listener.exit();
        }
    }

    private void load() {
        if (loading) {
            return;
        }
        loading = true;
        error = null;
        if (view != null) {
            showProgress(view);
        }
        caseQuery().chain(new Function<String, Async<List<CaseListRecord>>>() {
            @Override
            public Async<List<CaseListRecord>> apply(String query) {
                return client.getCaseList(CaseListRequest.create(query));
            }
        }).addHandler(new LoadHandler<List<CaseListRecord>>() {
            @Override
            public void handleResult(Async<?> operation, @NonNull final List<CaseListRecord> result) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        records = result;
                        render();
                    }
                });
            }
        });
    }

    /** The query of the named list view, with its label as the title; all cases when none is named. */
    private Async<String> caseQuery() {
        if (caseListName == null || caseListName.isEmpty()) {
            return BasicAsync.immediate(ALL_CASES_QUERY);
        }
        client.getListViewLabel(ListViewRequest.create(caseListName)).onResult(new Async.ResultHandler<String>() {
            @Override
            public void handleResult(Async<?> operation, @NonNull final String label) {
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.setTitle(label);
                        }
                    }
                });
            }
        });
        return client.getListViewId(ListViewRequest.create(caseListName)).chain(new Function<String, Async<ListViewDescribe>>() {
            @Override
            public Async<ListViewDescribe> apply(String listViewId) {
                return client.getListViewDescribe(ListViewDescribeRequest.create(listViewId));
            }
        }).map(new Function<ListViewDescribe, String>() {
            @Override
            public String apply(ListViewDescribe describe) {
                return describe.getQuery();
            }
        });
    }

    private void showProgress(CaseListContract.View view) {
        if (records == null) {
            view.showLoadingIndicator();
        } else {
            view.showRefreshingIndicator();
        }
    }

    @Override
    protected void render() {
        CaseListContract.View view = this.view;
        if (view == null) {
            return;
        }
        if (loading) {
            showProgress(view);
        } else {
            view.hideLoadingIndicator();
            view.hideRefreshingIndicator();
        }
        if (error != null) {
            boolean offline = error instanceof IOException || error instanceof OfflineException;
            if (records == null) {
                if (offline) {
                    view.showNetworkErrorView();
                } else {
                    view.showGenericErrorView();
                }
            } else if (offline) {
                view.showNetworkErrorSnackbar();
            } else {
                view.showGenericErrorSnackbar();
            }
            error = null;
            return;
        }
        if (records == null) {
            return;
        }
        Context context = view.getContext();
        List<CaseListItemViewModel> items = new ArrayList<>();
        for (CaseListRecord record : records) {
            if (!record.isHidden() && context != null) {
                items.add(new CaseListItemViewModel(context, record));
            }
        }
        if (items.isEmpty()) {
            view.showEmptyView();
        } else {
            view.hideEmptyView();
        }
        view.showCaseList(new CaseListViewModel(items));
    }

    private int indexOf(String caseId) {
        if (records != null) {
            int index = 0;
            for (CaseListRecord record : records) {
                if (record.isHidden()) {
                    continue;
                }
                if (record.getId() != null && record.getId().equals(caseId)) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }
}
