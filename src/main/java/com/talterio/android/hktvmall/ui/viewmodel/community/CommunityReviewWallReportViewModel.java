/*
 * Runs a two-step report flow for reviews, Q&A questions and Q&A answers. startReportReview stores
 * the target id, hidden flag and type string, then fetches report reasons. The reasons are sent as
 * JSON in an EVENT_DISPLAY_REPORT_REASONS event together with the stored values. If the fetch
 * fails, the parse fails or no reasons come back, an empty list is sent instead.
 * submitReportReview then sends the chosen reason through the caller that matches the numeric
 * type. Every report outcome becomes a success or error event and clears the stored state, as
 * cancelReportReview also does.
 */
package com.talterio.android.hktvmall.ui.viewmodel.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetReportReasonsCaller;
import com.talterio.android.hktvlib.bg.caller.community.ReportInappropriateAnswerCaller;
import com.talterio.android.hktvlib.bg.caller.community.ReportInappropriateQuestionCaller;
import com.talterio.android.hktvlib.bg.caller.community.ReportInappropriateReviewCaller;
import com.talterio.android.hktvlib.bg.dto.community.GetReportReasonsResponse;
import com.talterio.android.hktvlib.bg.exception.HeaderErrorException;
import com.talterio.android.hktvlib.bg.exception.QNAHeaderErrorException;
import com.talterio.android.hktvlib.bg.parser.community.GetReportReasonsParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

import java.util.ArrayList;

public class CommunityReviewWallReportViewModel extends BaseViewModel {

    private static final String TAG = CommunityReviewWallReportViewModel.class.getSimpleName();

    /**
     * Keys of the display-reasons event bundle. They echo back the state stored by
     * startReportReview so the view can submit with it.
     */
    public static final String BUNDLE_REPORT_REVIEW_ID = "review_id";
    public static final String BUNDLE_REPORT_IS_HIDDEN = "is_hidden";
    public static final String BUNDLE_REPORT_TYPE = "report_type";
    public static final String BUNDLE_REPORT_REASONS_JSON = "report_reasons_json";

    public static final String BUNDLE_EXCEPTION = "exception";
    public static final String BUNDLE_ERROR_MESSAGE = "error_message";

    /**
     * EVENT_REPORT_QNA_APIS_ERROR is used only for a QNAHeaderErrorException. Every other report
     * failure uses EVENT_REPORT_APIS_ERROR.
     */
    public static final String EVENT_REPORT_APIS_ERROR = "report_apis_error";
    public static final String EVENT_REPORT_QNA_APIS_ERROR = "report_qna_apis_error";
    public static final String EVENT_REPORT_SUCCESS = "report_success";
    public static final String EVENT_DISPLAY_REPORT_REASONS = "display_report_reasons";

    /**
     * Numeric types produced by getCorrectTypeInt and switched on by submitReportReview.
     */
    public static final int TYPE_REIVEW = 0;
    public static final int TYPE_QNA_QUESTION = 1;
    public static final int TYPE_QNA_ANS = 2;

    /**
     * Holds the review, question or answer id being reported. Set by startReportReview, used as
     * the target on submit, and cleared by resetData.
     */
    private String mReportingReviewId;
    private boolean mIsHiddenUGC;
    /**
     * Set only by the four-argument overload and read only when reporting an answer.
     */
    private String mQNAQuestionID;

    /**
     * The raw type string from startReportReview, echoed in the reasons event. It is separate from
     * the int type used on submit.
     */
    private String mType;

    private GetReportReasonsCaller mGetReportReasonsCaller;
    private GetReportReasonsParser mGetReportReasonsParser;
    private Bundle mApiBundle = new Bundle();

    private ReportInappropriateReviewCaller mReportInappropriateReviewCaller;
    private ReportInappropriateQuestionCaller mReportInappropriateQuestionCaller;
    private ReportInappropriateAnswerCaller mReportInappropriateAnswerCaller;

    /**
     * mQuestBundle is given to both the review and the question report callers. mAnsBundle serves
     * only the answer caller.
     */
    private Bundle mQuestBundle = new Bundle();
    private Bundle mAnsBundle = new Bundle();

    public CommunityReviewWallReportViewModel() {
        initReportReviewApis();
    }

    private void initReportReviewApis() {
        mGetReportReasonsCaller = new GetReportReasonsCaller(mApiBundle);
        mGetReportReasonsCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mGetReportReasonsParser.parseAll(mApiBundle);
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                // A network failure still opens the report screen, only with no reasons to choose
                // from.
                LogUtils.e(TAG, e.toString());
                // return the 'Report' with empty reason
                mockResponseWhenReasonAPIFail();
            }
        });

        mGetReportReasonsParser = new GetReportReasonsParser();
        mGetReportReasonsParser.setCallback(new GetReportReasonsParser.Callback() {
            @Override
            public void onSuccess(GetReportReasonsResponse reportReasonsResponse) {
                // A null response or null reasons list takes the same fallback. An empty but
                // non-null list passes through the normal path.
                if (reportReasonsResponse != null && reportReasonsResponse.getReasons() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_REPORT_REASONS_JSON, GsonUtils.get().toJson(reportReasonsResponse.getReasons()));
                    bundle.putString(BUNDLE_REPORT_REVIEW_ID, mReportingReviewId);
                    bundle.putBoolean(BUNDLE_REPORT_IS_HIDDEN, mIsHiddenUGC);
                    bundle.putString(BUNDLE_REPORT_TYPE, mType);
                    sendEvent(new ViewModelEvent(EVENT_DISPLAY_REPORT_REASONS, bundle));
                } else {
                    // return the 'Report' with empty reason
                    mockResponseWhenReasonAPIFail();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // return the 'Report' with empty reason
                mockResponseWhenReasonAPIFail();
            }
        });

        mReportInappropriateReviewCaller = new ReportInappropriateReviewCaller(mQuestBundle);
        mReportInappropriateReviewCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                sendEvent(new ViewModelEvent(EVENT_REPORT_SUCCESS));
                // State is cleared after every outcome so the next report starts without leftover
                // ids. The same happens in the question and answer callbacks below.
                resetData();
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                LogUtils.e(TAG, e.toString());
                sendEvent(createErrorEventFromReportApiException(e));
                resetData();

            }
        });

        mReportInappropriateQuestionCaller = new ReportInappropriateQuestionCaller(mQuestBundle);
        mReportInappropriateQuestionCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                sendEvent(new ViewModelEvent(EVENT_REPORT_SUCCESS));
                resetData();
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                LogUtils.e(TAG, e.toString());
                sendEvent(createErrorEventFromReportApiException(e));
                resetData();

            }
        });

        mReportInappropriateAnswerCaller = new ReportInappropriateAnswerCaller(mAnsBundle);
        mReportInappropriateAnswerCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                sendEvent(new ViewModelEvent(EVENT_REPORT_SUCCESS));
                resetData();
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                LogUtils.e(TAG, e.toString());
                sendEvent(createErrorEventFromReportApiException(e));
                resetData();

            }
        });
    }

    /**
     * Picks the event by exception type. HeaderErrorException adds its message under
     * EVENT_REPORT_APIS_ERROR. QNAHeaderErrorException adds its message under
     * EVENT_REPORT_QNA_APIS_ERROR. Any other exception is attached alone under
     * EVENT_REPORT_APIS_ERROR.
     */
    private ViewModelEvent createErrorEventFromReportApiException(final Exception e) {
        final Bundle extra = new Bundle();
        extra.putSerializable(BUNDLE_EXCEPTION, e);
        if (e instanceof HeaderErrorException) {
            extra.putSerializable(BUNDLE_ERROR_MESSAGE, ((HeaderErrorException) e).getErrorMessage());
        } else if (e instanceof QNAHeaderErrorException) {
            final QNAHeaderErrorException qnaException = (QNAHeaderErrorException) e;
            extra.putSerializable(BUNDLE_ERROR_MESSAGE, qnaException.getErrorMessage());
            return new ViewModelEvent(EVENT_REPORT_QNA_APIS_ERROR, extra);
        }
        return new ViewModelEvent(EVENT_REPORT_APIS_ERROR, extra);
    }

    /**
     * Builds the same bundle as the success path, but with an empty reasons list, so the view
     * handles both cases alike.
     */
    private void mockResponseWhenReasonAPIFail() {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_REPORT_REASONS_JSON, returnReportReasonEmptyListJSON());
        bundle.putString(BUNDLE_REPORT_REVIEW_ID, mReportingReviewId);
        bundle.putBoolean(BUNDLE_REPORT_IS_HIDDEN, mIsHiddenUGC);
        bundle.putString(BUNDLE_REPORT_TYPE, mType);

        sendEvent(new ViewModelEvent(EVENT_DISPLAY_REPORT_REASONS, bundle));
    }

    /**
     * Also clears mQNAQuestionID, so a later answer report started without a question id does not
     * send a stale one.
     */
    private void resetData() {
        mReportingReviewId = null;
        mIsHiddenUGC = false;
        mType = null;
        mQNAQuestionID = null;
    }

    /**
     * Serializes through GetReportReasonsResponse.getReasons so the JSON has the same shape as the
     * success path.
     */
    private String returnReportReasonEmptyListJSON() {
        GetReportReasonsResponse response = new GetReportReasonsResponse();
        response.setReasons(new ArrayList<>());
        return GsonUtils.get().toJson(response.getReasons());
    }

    /**
     * Start call report reason api
     */
    public void startReportReview(String reportingReviewId, boolean isHiddenUGC, String type) {
        setLoadingStatus(true);
        mReportingReviewId = reportingReviewId;
        mIsHiddenUGC = isHiddenUGC;
        mType = type;
        // The reasons event built by the callbacks carries the three values stored just above.
        mGetReportReasonsCaller.fetch();
    }

    /**
     * Start call report reason api - for QNA answer report
     */
    public void startReportReview(String answerID, String questionID, boolean isHiddenUGC, String type) {
        // The question id is stored before delegating. The answer id itself becomes
        // mReportingReviewId.
        mQNAQuestionID = questionID;
        startReportReview(answerID, isHiddenUGC, type);
    }

    public void cancelReportReview() {
        // Clears loading and the stored target so a later submit cannot reuse them.
        setLoadingStatus(false);
        resetData();
    }

    /**
     * Matches "REVIEW", "QUESTION" and "ANSWER" exactly and case-sensitively. Null, empty or any
     * other string returns -1; for example "review" gives -1.
     */
    public int getCorrectTypeInt(String type) {
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        switch (type) {
            case "REVIEW":
                return TYPE_REIVEW;
            case "QUESTION":
                return TYPE_QNA_QUESTION;
            case "ANSWER":
                return TYPE_QNA_ANS;
            default:
                return -1;
        }
    }

    public String getReportingReviewId() {
        return mReportingReviewId;
    }

    public boolean isHiddenUGC() {
        return mIsHiddenUGC;
    }

    /**
     * Turns loading on, then sends the stored target id with the reason. An unknown type such as
     * -1 falls to default and sends no request.
     */
    public void submitReportReview(String reason, int actualType) {
        setLoadingStatus(true);
        switch (actualType) {
            case CommunityReviewWallReportViewModel.TYPE_QNA_QUESTION:
                mReportInappropriateQuestionCaller.send(mReportingReviewId, reason);
                break;
            case CommunityReviewWallReportViewModel.TYPE_QNA_ANS:
                // The answer caller also needs the parent question id stored by the four-argument
                // overload. It is null if the three-argument overload started the flow.
                mReportInappropriateAnswerCaller.send(mReportingReviewId, reason, mQNAQuestionID);
                break;
            case CommunityReviewWallReportViewModel.TYPE_REIVEW:
                mReportInappropriateReviewCaller.send(mReportingReviewId, reason);
                break;
            default:
                break;
        }
    }
}
