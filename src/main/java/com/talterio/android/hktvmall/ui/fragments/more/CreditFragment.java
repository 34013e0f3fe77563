/*
 * Shows the credit screen: a list whose header sums up the mall dollar total and the rebate and
 * refund breakdowns, with the rows supplied by CreditAdapter. onCreateView inflates the layout,
 * builds the header and wires the list. onCreateDelayed then shows the progress bar, creates the
 * credit API with its listener and starts the request. The listener hides the progress bar and
 * then either passes the result to updateData, which fills the adapter and the header, or shows an
 * error toast. updateData writes to header text views that initHeader stored in fields, so it
 * relies on onCreateView having run first.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCGetCreditAPI;
import com.talterio.android.hktvlib.bg.objects.OCCCredit;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.CreditAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AdjustLineOverlapSpan;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class CreditFragment extends HKTVInternetFragment {

    private static final String TAG = "CreditsFragment";

    /**
     * Returned by getGAScreenName and sent with the screen-view event in onCreateView.
     */
    private static final String GA_SCREENNAME = "mall_dollar";
    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;

    private ListView mListView;
    private View mHeader;

    private HKTVTextView mActivityTitleText;
    private HKTVTextView mRefundTotalText;
    private TextView mRefundItemLeftText;
    private TextView mRefundItemRightText;
    private View mRefundLayout;
    private HKTVTextView mRebateTotalText;
    private TextView mRebateItemLeftText;
    private TextView mRebateItemRightText;
    private View mRebateLayout;
    private HKTVTextView mMallDollarText;
    private CreditAdapter mCreditAdapter;

    /**
     * Created in setupAPI and null until then, so getOrders must not run earlier.
     */
    private OCCGetCreditAPI mOCCGetCreditAPI;

    //region Init

    @Override
    public void onCreateDelayed() {

        // The progress bar stays on until the listener's onSuccess or onException turns it off.
        setProgressBar(true);

        // setupAPI must come first because it creates mOCCGetCreditAPI and attaches the listener
        // that receives the request's result.
        setupAPI();
        getOrders();
    }

    //endregion

    //region Fragment LifeCycle

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_credit, container, false);
        // Builds the header view and stores its text views in fields for updateData; addHeaderView
        // below places it above the adapter rows.
        mHeader = initHeader();

        mOverlayCloseButton = view.findViewById(R.id.btnOverlayClose);
        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton = view.findViewById(R.id.btnOverlayBack);
        mOverlayBackButton.setFragment(this);

        mCreditAdapter = new CreditAdapter(getActivity());
        mListView = view.findViewById(R.id.lvMain);
        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());
        // addHeaderView is called before setAdapter, because older Android versions reject a
        // header added after an adapter is set.
        mListView.addHeaderView(mHeader);
        mListView.setAdapter(mCreditAdapter);
        mListView.setHeaderDividersEnabled(false);

        // The back button shows only when the logon container holds more than one fragment: a
        // count of 2 shows it and a count of 1 hides it. INVISIBLE keeps its space in the layout.
        if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_LOGON_CONTAINER_RESID) > 1) {
            mOverlayBackButton.setVisibility(View.VISIBLE);
        } else {
            mOverlayBackButton.setVisibility(View.INVISIBLE);
        }

        GTMUtils.screenViewEventBuilder(getGAScreenName())
                .ping(getActivity());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Orientation is locked only when the fragment becomes visible; becoming hidden leaves it
        // unchanged.
        if (isVisibleToUser) {
            // make sure orientation is locked to portrait
            Activity activity = getActivity();
            // getActivity returns null when the fragment is not attached, and in that case the
            // lock is skipped.
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
    //endregion

    //region Sections

    private View initHeader() {
        // getActivity is used here without a null check, so an attached activity is required.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.element_credit_header_cell, mListView, false);

        mMallDollarText = view.findViewById(R.id.tvMallDollar);
        mRebateLayout = view.findViewById(R.id.llRebate);
        mRebateTotalText = view.findViewById(R.id.tvRebateTotal);
        mRebateItemLeftText = view.findViewById(R.id.tvRebateItemsLeft);
        mRebateItemRightText = view.findViewById(R.id.tvRebateItemsRight);
        mRefundLayout = view.findViewById(R.id.llRefund);
        mRefundTotalText = view.findViewById(R.id.tvRefundTotal);
        mRefundItemLeftText = view.findViewById(R.id.tvRefundItemsLeft);
        mRefundItemRightText = view.findViewById(R.id.tvRefundItemsRight);
        mActivityTitleText = view.findViewById(R.id.tvActivityTitle);

        return view;
    }

    /**
     * Called from onSuccess with the API result; it refreshes the list and then rebuilds each
     * header section from the same credit object.
     */
    private void updateData(OCCCredit credit) {
        mListView.setVisibility(View.VISIBLE);
        mCreditAdapter.setData(credit);
        mCreditAdapter.notifyDataSetChanged();
        mListView.invalidate();
        mListView.requestLayout();

        List<OCCCredit.OCCCreditRecentActivities> recentActivities = credit.recentActivities;

        // A null or empty recent-activity list hides the activity title with GONE, so the title
        // takes no space.
        if (recentActivities != null && recentActivities.size() != 0) {
            mActivityTitleText.setVisibility(View.VISIBLE);
        } else {
            mActivityTitleText.setVisibility(View.GONE);
        }

        SpannableStringBuilder sb;

        // The rebate section shows when the total is non-zero or there is at least one item; a
        // zero total with no items hides it.
        if (credit.breakdownRebateTotal != 0 || credit.breakdownRebateItems.size() > 0) {
            mRebateLayout.setVisibility(View.VISIBLE);
            // The total is shown with two decimals, so 3.456 appears as "$3.46".
            mRebateTotalText.setText(String.format("$%.2f", credit.breakdownRebateTotal));
            // The breakdown text starts with a single newline, so the first item begins on the
            // second line.
            sb = new SpannableStringBuilder("\n");
            AlignmentSpan alignmentSpan;
            for (int i=0; i< credit.breakdownRebateItems.size(); i++) {
                OCCCredit.OCCCreditBreakdown breakdownRebate = credit.breakdownRebateItems.get(i);
                // A null or empty status is shown as "-".
                String leftSideText = StringUtils.isNullOrEmpty(breakdownRebate.status) ? "-" : breakdownRebate.status;
                String rightSideText = String.format("$%s", breakdownRebate.mallDoller);
                SpannableString displayText;

                // Each item becomes the status, a newline, the amount and another newline. For
                // status "Paid" and amount 12.5 this gives "Paid\n$12.5\n", which is 11 characters
                // long, with the status at 0..4.
                String finalText = leftSideText + '\n' + rightSideText + '\n';
                // This position is the full length of finalText, so the alignment span below runs
                // from the end of the status to the end of the item.
                int rightSideStartPos = finalText.length();
                int rightSideEndPos = rightSideStartPos + rightSideText.length();
                int leftSideStartPos = 0;
                int leftSideEndPos = leftSideText.length();

                displayText = new SpannableString(finalText);

                alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                // AdjustLineOverlapSpan covers only the status. The opposite alignment covers the
                // newline, the amount and the trailing newline (4..11 in the "Paid" example),
                // which sets the amount line against the opposite edge.
                displayText.setSpan(new AdjustLineOverlapSpan(), leftSideStartPos, leftSideEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayText.setSpan(alignmentSpan, leftSideEndPos, rightSideStartPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(displayText);
            }
            // All items are joined into one spanned string in the left text view, and each item
            // carries its own spans.
            mRebateItemLeftText.setText(sb);
        } else {
            mRebateLayout.setVisibility(View.GONE);
        }

        // The refund section follows the same rules and layout as the rebate section above,
        // reading the refund total and items instead.
        if (credit.breakdownRefundTotal != 0 || credit.breakdownRefundItems.size() > 0) {
            mRefundLayout.setVisibility(View.VISIBLE);
            mRefundTotalText.setText(String.format("$%.2f", credit.breakdownRefundTotal));
            sb = new SpannableStringBuilder("\n");
            AlignmentSpan alignmentSpan;
            for (int i=0; i< credit.breakdownRefundItems.size(); i++) {
                OCCCredit.OCCCreditBreakdown breakdownRefund = credit.breakdownRefundItems.get(i);
                String leftSideText = StringUtils.isNullOrEmpty(breakdownRefund.status) ? "-" : breakdownRefund.status;
                String rightSideText = String.format("$%s", breakdownRefund.mallDoller);
                SpannableString displayText;

                String finalText = leftSideText + '\n' + rightSideText + '\n';
                int rightSideStartPos = finalText.length();
                int rightSideEndPos = rightSideStartPos + rightSideText.length();
                int leftSideStartPos = 0;
                int leftSideEndPos = leftSideText.length();

                displayText = new SpannableString(finalText);

                alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                displayText.setSpan(new AdjustLineOverlapSpan(), leftSideStartPos, leftSideEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                displayText.setSpan(alignmentSpan, leftSideEndPos, rightSideStartPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(displayText);
            }
            mRefundItemLeftText.setText(sb);
        } else {
            mRefundLayout.setVisibility(View.GONE);
        }

        // The resource string is used as a format pattern, and totalMallDollar fills its
        // placeholder.
        String mallDollarString = getSafeString(R.string.account_credit_current_malldollar);

        mMallDollarText.setText(String.format(mallDollarString, credit.totalMallDollar));

    }

    //endregion

    //region API

    private void getOrders() {
        // Sends the request; the result is delivered to the listener set in setupAPI.
        mOCCGetCreditAPI.get();
    }

    public void setupAPI() {
        mOCCGetCreditAPI = new OCCGetCreditAPI();
        // Both callbacks hide the progress bar before doing anything else.
        mOCCGetCreditAPI.setListener(new OCCGetCreditAPI.Listener() {
            @Override
            public void onSuccess(OCCCredit occCredit) {
                setProgressBar(false);
                updateData(occCredit);
            }

            @Override
            public void onException(Exception e) {
                setProgressBar(false);
                // A failure leaves the header and list as they were and shows a long generic error
                // toast.
                ToastUtils.showLong( getSafeString(R.string._common_unexpected_error));
                // A null exception is still reported, as a debug log line instead of a stack
                // trace.
                if (e != null) e.printStackTrace();
                else LogUtils.d(TAG, "mOCCGetCreditAPI OnException");
            }
        });
    }

    //endregion
}
