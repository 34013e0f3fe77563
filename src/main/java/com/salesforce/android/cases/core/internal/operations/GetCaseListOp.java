/*
 * Fetches the case list from the network or the cache, then marks each record as unread or hidden
 * using state kept on the device. Both fetch paths chain SetUnreadStatusFunction first and
 * SetHiddenStatusFunction second. That order matters because the hidden step reads isUnread(),
 * which only the first step sets. The inner classes use the outer mLocalRepository, change the
 * records in place and return the same list instance.
 */
package com.salesforce.android.cases.core.internal.operations;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.internal.http.util.CaseConstants;
import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.internal.util.StringUtils;
import com.salesforce.android.cases.core.model.CaseListFeedRecord;
import com.salesforce.android.cases.core.model.CaseListRecord;
import com.salesforce.android.cases.core.requests.CaseListRequest;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;
import com.salesforce.android.service.common.utilities.functional.Function;
import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Used to fetch a list of {@link CaseListRecord}s.
 */
public class GetCaseListOp extends CaseFetchSaveOperation<CaseListRequest, List<CaseListRecord>> {
    GetCaseListOp(CaseListRequest request, LocalRepository localRepository, RemoteRepository remoteRepository) {
        super(request, localRepository, remoteRepository);
    }

    @Override
    protected Async<List<CaseListRecord>> fetchFromRemoteRepository(RemoteRepository remoteRepository,
                                                                    CaseListRequest request) {
        // Unread is computed before hidden because the hidden rule depends on the unread flag.
        return remoteRepository.getCaseList(request).chain(new SetUnreadStatusFunction()).chain(new SetHiddenStatusFunction());
    }

    @Override
    protected Async<List<CaseListRecord>> fetchFromLocalRepository(LocalRepository localRepository,
                                                                   CaseListRequest request) {
        // Cached lists get the same decoration as network lists, so both sources produce the same
        // flags.
        return localRepository.getCaseList(request).chain(new SetUnreadStatusFunction()).chain(new SetHiddenStatusFunction());
    }

    @Override
    protected Async<Void> storeInLocalRepository(LocalRepository localRepository,
                                                 CaseListRequest request,
                                                 @NonNull List<CaseListRecord> result) {
        return localRepository.setCaseList(request, result);
    }

    @Override
    protected String getOfflineExceptionMessage() {
        return "Cannot Get Case List, Offline";
    }

    /**
     * Private class to calculate the unread status for cases.
     */
    private class SetUnreadStatusFunction implements Function<List<CaseListRecord>, Async<List<CaseListRecord>>> {
        @Override
        public Async<List<CaseListRecord>> apply(List<CaseListRecord> list) {
            return retrieveLastReadDate(list);
        }

        private Async<List<CaseListRecord>> retrieveLastReadDate(final List<CaseListRecord> cases) {
            // With no local repository, this step ends with an immediate Async that carries no
            // value instead of the list.
            if (mLocalRepository == null) {
                return BasicAsync.immediate();
            }
            return mLocalRepository.getCaseLastReadDates().chain(new Function<Map<String, Date>, Async<List<CaseListRecord>>>() {
                @Override
                public Async<List<CaseListRecord>> apply(Map<String, Date> lastReadDates) {
                    // The authenticated users are read once for the whole batch, so isUnread can
                    // ignore feed activity created by any of these accounts.
                    List<UserAccount> authenticatedUsers = SalesforceSDKManager.getInstance()
                            .getUserAccountManager().getAuthenticatedUsers();

                    // For each case, look through to see if we have a stored lastReadDate
                    for (CaseListRecord caseListRecord : cases) {
                        // If we have a lastReadDate, compare if the case was modified after the lastReadDate
                        String caseId = caseListRecord.getId();
                        if (lastReadDates.containsKey(caseId)) {
                            Date lastRead = lastReadDates.get(caseId);
                            boolean isUnread = isUnread(caseListRecord, lastRead, authenticatedUsers);
                            caseListRecord.setUnread(isUnread);
                        } else {
                            // A case with no stored read date is compared against
                            // CaseConstants.NO_DATE instead of being skipped.
                            boolean isUnread = isUnread(caseListRecord, CaseConstants.NO_DATE, authenticatedUsers);
                            // If we don't have a lastReadDate, we will consider it as a NO_DATE
                            caseListRecord.setUnread(isUnread);
                        }
                    }

                    return BasicAsync.immediate(cases);
                }
            });
        }

        /**
         * Returns true only when the latest feed record exists, its last-modified date is after
         * lastRead, and its non-empty creator id matches none of the authenticated users. Every
         * other case returns false. Example: with lastRead at 10:00 and a post at 10:05 by another
         * user, the result is true. The same post by a signed-in user gives false, and a post at
         * 09:55 gives false.
         */
        private boolean isUnread(CaseListRecord caseListRecord, Date lastRead, List<UserAccount> authenticatedUsers) {
            CaseListFeedRecord caseListFeedRecord = caseListRecord.getLatestFeedRecord();
            if (caseListFeedRecord != null) {
                Date updateDate = caseListFeedRecord.getLastModifiedDate();
                if (updateDate != null && updateDate.after(lastRead)) {
                    String userId = caseListFeedRecord.getCreatedById();
                    // A missing or empty creator id counts as read, even when the update is newer
                    // than lastRead.
                    if (userId != null && !userId.isEmpty()) {
                        for (UserAccount userAccount : authenticatedUsers) {
                            // The user's own posts never make a case unread.
                            if (userAccount.getUserId().equals(userId)) {
                                return false;
                            }
                        }
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * Private class to calculate the hidden status for cases.
     */
    private class SetHiddenStatusFunction implements Function<List<CaseListRecord>, Async<List<CaseListRecord>>> {
        @Override
        public Async<List<CaseListRecord>> apply(List<CaseListRecord> list) {
            return retrieveHidden(list);
        }

        /**
         * Cases that are not in the stored hidden map keep whatever hidden value the record
         * already has.
         */
        private Async<List<CaseListRecord>> retrieveHidden(final List<CaseListRecord> cases) {
            if (mLocalRepository == null) {
                return BasicAsync.immediate();
            }
            return mLocalRepository.getCaseHiddenStatus().chain(new Function<Map<String, Boolean>, Async<List<CaseListRecord>>>() {
                @Override
                public Async<List<CaseListRecord>> apply(Map<String, Boolean> hiddenStatuses) {
                    for (CaseListRecord caseListRecord : cases) {
                        String caseId = caseListRecord.getId();
                        if (hiddenStatuses.containsKey(caseId)) {
                            // When a case is stored as hidden and is now unread, its stored flag
                            // is cleared with setCaseHidden(false), but its in-memory hidden flag
                            // is left as it is. When a case is stored as hidden and is read, it is
                            // marked hidden.
                            if (hiddenStatuses.get(caseId)) {
                                if (caseListRecord.isUnread()) {
                                    if (StringUtils.isNotEmpty(caseListRecord.getId())) {
                                        // The Async from setCaseHidden is not chained, so the list
                                        // is returned without waiting for this write to finish.
                                        mLocalRepository.setCaseHidden(caseListRecord.getId(), false);
                                    }
                                } else {
                                    caseListRecord.setHidden(true);
                                }
                            } else {
                                caseListRecord.setHidden(false);
                            }
                        }
                    }

                    // Returns the same list object that came in, now carrying the hidden flags.
                    return BasicAsync.immediate(cases);
                }
            });
        }
    }
}
