/* Stand-in for the Service SDK's cases case feed presenter (not served): loads a case's subject and Chatter feed from the configured community, posts the user's comments to it, and drives the case feed view on the main thread. */
package com.salesforce.android.cases.ui.internal.features.casefeed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.core.CaseClient;
import com.salesforce.android.cases.core.CaseConfiguration;
import com.salesforce.android.cases.core.model.CaseDetailRecord;
import com.salesforce.android.cases.core.model.CaseFeed;
import com.salesforce.android.cases.core.model.CommentPost;
import com.salesforce.android.cases.core.model.Element;
import com.salesforce.android.cases.core.requests.CaseDetailRequest;
import com.salesforce.android.cases.core.requests.CaseFeedRequest;
import com.salesforce.android.cases.core.requests.CommentPostRequest;
import com.salesforce.android.cases.core.requests.CommunityIdRequest;
import com.salesforce.android.cases.core.requests.SetCaseLastReadDateRequest;
import com.salesforce.android.cases.ui.CaseUIClient;
import com.salesforce.android.cases.ui.internal.client.CaseUIClientImpl;
import com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel.CaseFeedViewModelFactory;
import com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel.SentMessageModel;
import com.salesforce.android.cases.ui.internal.features.shared.StandInPresenter;
import com.salesforce.android.service.common.fetchsave.exceptions.OfflineException;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.functional.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CaseFeedPresenter extends StandInPresenter<CaseFeedContract.View, CaseFeedContract.Presenter.Listener>
        implements CaseFeedContract.Presenter {

    private final CaseClient client;
    private final CaseConfiguration configuration;
    private String caseId;
    @Nullable
    private String communityId;
    @Nullable
    private String title;
    @Nullable
    private List<Object> messages;

    CaseFeedPresenter(CaseUIClient uiClient) {
        CaseUIClientImpl impl = (CaseUIClientImpl) uiClient;
        this.client = impl.getCaseClient();
        this.configuration = impl.getConfiguration();
    }

    /** The case to show; a different case starts afresh. */
    @Override
    public void create(String caseId) {
        if (caseId.equals(this.caseId)) {
            return;
        }
        this.caseId = caseId;
        messages = null;
        title = null;
        load();
    }

    @Override
    public void start(@NonNull CaseFeedContract.View view) {
        this.view = view;
        view.setPresenter(this);
        render();
    }

    @Override
    public void load() {
        if (loading || caseId == null) {
            return;
        }
        loading = true;
        error = null;
        render();
        final String id = caseId;
        client.setCaseLastReadDate(SetCaseLastReadDateRequest.create(id, new Date()));
        client.getCaseDetail(new CaseDetailRequest.CaseDetailRequestBuilder(id).build()).onResult(new Async.ResultHandler<CaseDetailRecord>() {
            @Override
            public void handleResult(Async<?> operation, @NonNull final CaseDetailRecord record) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        title = record.getSubject();
                        render();
                    }
                });
            }
        });
        client.getCommunityId(CommunityIdRequest.create(configuration.getCommunityUrl()))
                .chain(new Function<String, Async<CaseFeed>>() {
                    @Override
                    public Async<CaseFeed> apply(String resolvedCommunityId) {
                        communityId = resolvedCommunityId;
                        return client.getCaseFeed(new CaseFeedRequest.CaseFeedRequestBuilder(resolvedCommunityId, id).build());
                    }
                })
                .addHandler(new LoadHandler<CaseFeed>() {
                    @Override
                    public void handleResult(Async<?> operation, @NonNull final CaseFeed feed) {
                        final List<Object> items = toMessages(feed);
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                messages = items;
                                render();
                            }
                        });
                    }
                });
    }

    @Override
    public void refresh() {
        load();
    }

    @Override
    public void postComment(@NonNull final String comment) {
        if (communityId == null || caseId == null) {
            return;
        }
        if (view != null) {
            view.disableMessageSendButton();
            view.hideKeyboard();
        }
        client.postComment(new CommentPostRequest.CommentPostRequestBuilder(communityId, caseId, comment).build())
                .addHandler(new Async.Handler<CommentPost>() {
                    @Override
                    public void handleResult(Async<?> operation, @NonNull CommentPost result) {
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                SentMessageModel sent = new SentMessageModel(comment, new Date());
                                if (messages != null) {
                                    messages.add(sent);
                                }
                                if (view != null) {
                                    view.addMessage(sent);
                                    view.clearMessageEditText();
                                    view.enableMessageEditText();
                                }
                            }
                        });
                    }

                    @Override
                    public void handleError(Async<?> operation, @NonNull Throwable throwable) {
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.enableMessageSendButton();
                                    view.showPostCommentErrorSnackbar();
                                }
                            }
                        });
                    }

                    @Override
                    public void handleComplete(Async<?> operation) {
                    }
                });
    }

    @Override
    public void handleBack() {
        if (listener != null) {
            listener.exit();
        }
    }

    /** Oldest first, as a conversation reads. */
    private List<Object> toMessages(CaseFeed feed) {
        String userId = configuration.getUserAccount() != null ? configuration.getUserAccount().getUserId() : null;
        List<Object> items = new ArrayList<>();
        for (Element element : feed.getElements()) {
            items.add(0, CaseFeedViewModelFactory.fromElement(element, userId));
        }
        return items;
    }

    private void onMain(Runnable runnable) {
        mainThread.post(runnable);
    }

    @Override
    protected void render() {
        CaseFeedContract.View view = this.view;
        if (view == null) {
            return;
        }
        if (title != null) {
            view.setTitle(title);
        }
        if (loading && messages == null) {
            view.showLoadingIndicator();
        } else {
            view.hideLoadingIndicator();
            view.refreshComplete();
        }
        if (error != null && messages == null) {
            if (error instanceof IOException || error instanceof OfflineException) {
                view.showNetworkError();
            } else {
                view.showGenericError();
            }
            view.hideCaseFeed();
            return;
        }
        view.hideNetworkError();
        view.hideGenericError();
        if (messages != null) {
            view.showCaseFeed();
            view.addMessages(new ArrayList<>(messages));
        }
    }
}
