/*
 * Shows the SKUs of one order that a user can report a problem with, and lets the user select some
 * of them, filter the list and go on to the next report step. onViewCreated builds a caller and
 * parser pair that share mBundle, and onCreateDelayed then calls fetchData, which calls the caller
 * with the order code and the hash map. The caller's onSuccess hands the bundle to the parser,
 * whose callback fills the adapter and sets the list, error and "nothing" views. Selected SKUs
 * build up in mReportedList, which drives the count label and is passed to the next-step fragment.
 * setOrderCode must be called before the fetch runs, or the fetch goes down the failure path.
 */
package com.talterio.android.hktvmall.ui.fragments.reportsku;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetReportSkuAllSkuListWithFilterCaller;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSku;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuAllListData;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuAllListResp;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuTutorialFlag;
import com.talterio.android.hktvlib.bg.objects.occ.common.ReportSkuShopFilter;
import com.talterio.android.hktvlib.bg.parser.occ.GetReportSkuAllSkuListWithFilterParser;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuAllActionAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.reportskurevamp.ReportSkuReportProductFragment;
import com.talterio.android.hktvmall.ui.fragments.reportskurevamp.ReportSkuSortFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The fragment is the CallerCallback of its own list caller, so both network outcomes arrive at
 * onSuccess(HKTVCaller) and onFailure(HKTVCaller, Exception) below.
 */
public class ReportSkuAllListV2Fragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {


  /**
   * Returned by getGAScreenName and pinged as a screen view each time onCreateView runs.
   */
  private static final String GA_SCREENNAME = "return_and_refund_report_product_problem";
  private static final String GA_EVENT_CATEGORY = "3R";
  private static final String TAG = "ReportSkuAllListV2Fragment";
  @BindView(R.id.btnOverlayBack) protected OverlayBackButton mBackBtn;
  @BindView(R.id.btnOverlayClose) protected OverlayCloseButton mCloseBtn;
  @BindView(R.id.tvTitle) protected TextView mTitleTv;
  @BindView(R.id.rvReportSkuAllList) protected RecyclerView mReportSkuAllListRv;
  @BindView(R.id.rlLoading) protected RelativeLayout mLoadingRl;
  @BindView(R.id.llError) protected LinearLayout mErrorLl;
  @BindView(R.id.btRetry) protected Button mRetryBt;
  @BindView(R.id.ivError) protected ImageView mErrorIv;
  @BindView(R.id.llErrorMessage) protected LinearLayout mErrorMessageLayout;
  @BindView(R.id.tvErrorMessage) protected HKTVTextView mErrorMessageTv;
  @BindView(R.id.llGoToNextStep) protected LinearLayout mGoToNextStepBtn;
  @BindView(R.id.tvErrorMsg) protected TextView mErrorMsgTv;
  @BindView(R.id.tvFilterText) protected TextView mTextFilter;
  @BindView(R.id.llAdvanceFilter) protected LinearLayout mFitlerView;
  @BindView(R.id.ivFilterLeft) protected ImageView mIvFilterLeft;
  @BindView(R.id.ivFilterRight) protected ImageView mIvFilterRight;
  @BindView(R.id.tvTotalCount) protected TextView mTvCount;
  @BindView(R.id.tvNothing) protected TextView mTvNothing;
  @BindView(R.id.vNothingLine) protected View mVNothingLine;
  @BindView(R.id.llFilterArea) protected LinearLayout mLayoutFitlerArea;
  @BindView(R.id.vSplitterFilter) protected View mSplitterFilter;
  @BindView(R.id.llStickyNextActionButton) protected LinearLayout mStickyNextButton;

  /**
   * Needed by fetchData, where null or empty takes the failure path; it is also sent as the
   * order_id web parameter and as the GA label, with "NA" used when it is empty.
   */
  private String mOrderCode;
  /**
   * Forwarded unchanged to the caller's fetch and to the next-step fragment.
   */
  private LinkedHashMap<String, String> mHashMap;
  private GetReportSkuAllSkuListWithFilterParser mGetReportSkuAllSkuListParser;
  /**
   * Holds the SKUs selected so far, in the order they were picked, with no duplicates; this same
   * list object is handed to the next-step fragment.
   */
  private ArrayList<ReportSku> mReportedList = new ArrayList<>();
  private GetReportSkuAllSkuListWithFilterCaller mGetReportSkuAllSkuListCaller;
  /**
   * Stays null until a "success" response carries data; the filter button refuses to open while it
   * is null.
   */
  private ReportSkuAllListData mReportSkuAllListData;
  private ReportSkuAllActionAdapter mReportSkuAllListAdapter;
  private ReportSkuTutorialFlag mReportSkuTutorialFlag = new ReportSkuTutorialFlag();
  /**
   * Replaced by the shop filters from each successful response and given to the sort fragment.
   */
  private ArrayList<ReportSkuShopFilter> mFilters = new ArrayList<>();
  /**
   * The bundle the caller is built with and the one the parser reads in parseLast; setupApi swaps
   * in a fresh Bundle after onViewCreated assigns it.
   */
  private Bundle mBundle;
  /**
   * Read in onCreateDelayed to decide whether restoreState runs before the fetch.
   */
  private boolean mHasSavedState;

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      mBundle = new Bundle();
      mHasSavedState = false;
    } else {
      mBundle = savedInstanceState;
      mHasSavedState = true;
    }
    // setupApi runs after super.onViewCreated, so the caller and parser exist before
    // onCreateDelayed calls fetchData.
    super.onViewCreated(view, savedInstanceState);
    setupApi();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View v = inflater
        .inflate(R.layout.fragment_report_sku_all_list_v2, container, false);
    ButterKnife.bind(this, v);
    mCloseBtn.setFragment(this);
    // Closing asks for confirmation first; only the last listener given to YesNoHUD closes the
    // container, while the dialog-cancel and the other button just hide the dialog.
    mCloseBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Activity activity = getActivity();
        if (activity == null) {
          return;
        }

        final String message = getSafeString(R.string.report_sku_revamp_close_menu_alert);
        final String confirm = getSafeString(R.string.report_sku_close_menu_alert_confirm);
        final String cancel = getSafeString(R.string.report_sku_201905_close_menu_alert_cancel);

        YesNoHUD.show(activity, message, cancel, confirm, false, true, new DialogInterface.OnCancelListener() {

          @Override
          public void onCancel(DialogInterface dialog) {
            YesNoHUD.hide();
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            YesNoHUD.hide();
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            YesNoHUD.hide();
            closePage();
          }
        });
      }
    });
    mBackBtn.setFragment(this);

    LinearLayoutManager layoutManager = null;
    // A layout manager is only created when the RecyclerView has none, so one that is already set
    // is kept.
    if (mReportSkuAllListRv.getLayoutManager() == null) {
      layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
      mReportSkuAllListRv.setLayoutManager(layoutManager);
    }

    mReportSkuAllListAdapter = new ReportSkuAllActionAdapter(getActivity());
    mReportSkuAllListAdapter.setListener(new ReportSkuAllActionAdapter.Listener() {
      @Override
      public void onSortClick() {
      }

      @Override
      public void onOpenBatch(int count) {
        openBatch();
      }

      @Override
      public void onCsHelpRequire() {
      }

      @Override
      public void onSkuSelected(ReportSku sku) {
        // The selected flag lives on the ReportSku itself, which the adapter reads when redrawing,
        // and list membership is kept in step with it. Example: tapping an unselected SKU sets the
        // flag and adds it (size 1, label shows 1); tapping it again clears the flag and removes
        // it (label shows 0).
        sku.setSelected(!sku.isSelected());
        if (sku.isSelected()) {
          if (!mReportedList.contains(sku)) {
            mReportedList.add(sku);
          }
        } else {
          mReportedList.remove(sku);
        }
        // getActivity() is used without a null check here and in the other label updates in this
        // method.
        mTvCount.setText(getActivity().getString(R.string
                .report_sku_report_selected_item_count,
            mReportedList.size()));
        if (mReportSkuAllListAdapter != null) {
          mReportSkuAllListAdapter.notifyDataSetChanged();
        }
      }
    });
    mReportSkuAllListRv.setAdapter(mReportSkuAllListAdapter);


    // Opens the sort screen with the filters from the last response, and takes the user's choice
    // back through SortCallback.
    mFitlerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mReportSkuAllListData == null) {
          ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
          return;
        }
        ReportSkuSortFragment reportSkuSortFragment = new ReportSkuSortFragment();
        reportSkuSortFragment.setSortData(mFilters);
        reportSkuSortFragment.setSortCallback(
            new ReportSkuSortFragment.SortCallback() {
              @Override
              public void onSortSelected(ReportSkuShopFilter sort) {
                // A filter with an empty name is passed with -1 as its count, and any other filter
                // with its own count.
                if (sort.name.isEmpty()){
                  mReportSkuAllListAdapter.setDisplayItemList(sort.query,sort.name,-1);
                }else{
                  mReportSkuAllListAdapter.setDisplayItemList(sort.query,sort.name,sort.count);
                }
                // A non-empty query shows green text and icons to mark an active filter; an empty
                // query puts the default black styling back.
                if (!sort.query.isEmpty()) {
                  mTextFilter.setTextColor(Color.parseColor("#3a993a"));
                  mIvFilterLeft.setImageResource(R.drawable.ic_filter_green);
                  mIvFilterRight.setImageResource(R.drawable.ic_dropdown_arrow_green);
                } else if (sort.query.isEmpty()) {
                  mTextFilter.setTextColor(Color.BLACK);
                  mIvFilterLeft.setImageResource(R.drawable.ic_report_sku_filter);
                  mIvFilterRight.setImageResource(R.drawable.ic_report_sku_filter_arrow);
                }
                // Filtering leaves mReportedList alone, so selections made before the filter
                // changed are still counted.
                mTvCount.setText(getActivity().getString(R.string
                        .report_sku_report_selected_item_count,
                    mReportedList.size()));
              }
            }
        );
        // Pushed onto the logon container with the no-animation transitions.
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
            ContainerUtils.S_LOGON_CONTAINER_RESID,
            reportSkuSortFragment, true,
            false, R.anim.no_ani_in, R.anim.no_ani_out);
      }
    });
    mTvCount.setText(getActivity().getString(R.string.report_sku_report_selected_item_count,
        mReportedList.size()));
    // The loading overlay stays up until the parser callback or an error path replaces it.
    startLoading();

    GTMUtils.screenViewEventBuilder(getGAScreenName())
        .ping(getActivity());
    return v;
  }

  /**
   * The caller stores its response in mBundle and reports to this fragment; onSuccess below then
   * has the parser read that bundle, and the parser's callback runs the UI updates.
   */
  private void setupApi() {
    mBundle = new Bundle();
    mGetReportSkuAllSkuListCaller = new GetReportSkuAllSkuListWithFilterCaller(mBundle);
    mGetReportSkuAllSkuListCaller.setCallerCallback(this);

    mGetReportSkuAllSkuListParser = new GetReportSkuAllSkuListWithFilterParser();

    mGetReportSkuAllSkuListParser.setCallback(new GetReportSkuAllSkuListWithFilterParser.Callback() {
      @Override
      public void onSuccess(ReportSkuAllListResp result) {
        // A null status falls through to the generic error overlay at the end of this method.
        if (result.getStatus() != null) {
          // The sticky next button is shown for any non-null status, whether or not the request
          // succeeded.
          mStickyNextButton.setVisibility(View.VISIBLE);

          // "success" with a data object fills the adapter and hides the overlay; "success"
          // without data shows the retryable error instead.
          if (result.getStatus().equals("success")) {
            if (result.getReportSkuAllListData() != null) {
              mReportSkuAllListData = result.getReportSkuAllListData();
              mReportSkuAllListRv.setVisibility(View.VISIBLE);
              mErrorMessageLayout.setVisibility(View.GONE);
              mReportSkuAllListAdapter.setReportSkuAllListData(mReportSkuAllListData);
              mFilters = result.getReportSkuAllListData().getReportSkuShopFilters();
              mReportSkuAllListAdapter.notifyDataSetChanged();
              stopLoading();
            } else {
              showError(getString(R.string.report_sku_error_msg),
                  mRetryListener);
            }

          } else if (result.getStatus().equals("fail")) {
            // A "fail" response with a message hides the list and shows the server's message
            // inline, then removes the loading overlay rather than showing its error panel.
            if (result.getMessage() != null && !result.getMessage().isEmpty()) {
              mReportSkuAllListRv.setVisibility(View.GONE);
              mErrorMessageLayout.setVisibility(View.VISIBLE);
              mErrorMessageTv.setText(result.getMessage());
              stopLoading();
            } else {
              showError(getString(R.string.report_sku_error_msg),
                  mRetryListener);
            }
          } else {
            showError(getString(R.string.report_sku_error_msg),
                mRetryListener);
          }
          // This block runs for any non-null status, including "fail" and unknown ones; a missing
          // data object is treated the same as an empty valid SKU list.
          if (result.getReportSkuAllListData() != null
              && result.getReportSkuAllListData().getValidSkuList() != null
              && result.getReportSkuAllListData().getValidSkuList().size() != 0) {
            mTvNothing.setVisibility(View.GONE);
            mVNothingLine.setVisibility(View.GONE);
            mSplitterFilter.setVisibility(View.VISIBLE);
            // mutate() gives this view its own copy of the drawable state, so recolouring the
            // button does not change other views that share the same background.
            GradientDrawable drawable = (GradientDrawable) mGoToNextStepBtn
                .getBackground().mutate();
            mLayoutFitlerArea.setVisibility(View.VISIBLE);
            drawable.setColor(Color.parseColor("#3a993a"));
          } else {
            mTvNothing.setVisibility(View.VISIBLE);
            mVNothingLine.setVisibility(View.VISIBLE);
            mSplitterFilter.setVisibility(View.GONE);

            GradientDrawable drawable = (GradientDrawable) mGoToNextStepBtn
                .getBackground().mutate();
            drawable.setColor(Color.parseColor("#cecece"));
            // With no valid SKUs the grey button loses its click listener, so tapping it does
            // nothing.
            mGoToNextStepBtn.setOnClickListener(null);
            mLayoutFitlerArea.setVisibility(View.GONE);

          }
        } else {
          showError(getString(R.string.report_sku_error_msg), mRetryListener);
        }
      }

      @Override
      public void onFailure(Exception e) {
        // A parse failure shows the same retryable error as a response with a bad status.
        e.printStackTrace();
        showError(getString(R.string.report_sku_error_msg), mRetryListener);
      }
    });
  }
  /**
   * Retry shows the spinner again and fetches with the same caller and parser.
   */
  private View.OnClickListener mRetryListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      startLoading();
      fetchData();
    }
  };


  @Override
  public void onCreateDelayed() {
    super.onCreateDelayed();

    // restoreState runs only when the fragment was recreated from saved state; the fetch follows
    // every time.
    if (mHasSavedState) {
      restoreState();
    }
    fetchData();
  }

  @Override
  protected Bundle storeState(Bundle outState, Bundle bundle) {
    Bundle result = super.storeState(outState, bundle);

    return result;
  }

  private void restoreState() {
  }

  @Override
  public void onWillShow() {
    super.onWillShow();
    // Returns early when the activity or the bound views are gone, so the label is never touched
    // before binding or after the view is torn down.
    if (getActivity() == null || mTvCount == null) {
      return;
    }
    if (mReportedList != null) {
      // Counts only entries whose isSelected flag is set, rather than taking the list size, so an
      // entry still in the list with its flag cleared is not counted.
      int length = 0;
      for (ReportSku sku : mReportedList) {
        if (sku.isSelected()) {
          length++;
        }
      }
      mTvCount.setText(getActivity().getString(R.string.report_sku_report_selected_item_count,
          length));
    }
  }

  private void goToCsHelpAllProblem() {
    // Builds the web help URL with order_id as a query parameter and opens it through the deeplink
    // executor, which may hand it to an external browser; a null URL does nothing.
    final String url = HKTVmallHostConfig.WEBVIEW_REPORT_SKU_REVAMP_ALL_PROBLEM;
    if (url != null) {
      List<NameValuePair> queryList = new ArrayList<NameValuePair>();
      queryList.add(new BasicNameValuePair("order_id", mOrderCode));
      String webviewUrl = EncodeUtils.convertToQueryString(url, queryList);
      DeeplinkParser parser = DeeplinkParser.Parse(webviewUrl);
      DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
    }
  }

  @OnClick protected void goToNextReportStep() {
    // When the adapter reports its select-all option and the CS help count reaches the response's
    // threshold, the user goes to the web help page; otherwise openBatch runs. Example: threshold
    // 2 and count 3 opens the web page, count 1 opens the batch step.
    if (mReportSkuAllListAdapter != null) {
      if (mReportSkuAllListAdapter.getSelectedAllOption()
          && mReportSkuAllListAdapter.getCsHelpCount()
          >= mReportSkuAllListData.getTriggerProblematicForm()){
        goToCsHelpAllProblem();
      }else{
        openBatch();
      }
    }
    // The GA next-step event is sent on every tap, even when the adapter is null.
    GTMUtils.gaEventBuilder("report_product_problem_step_1_next")
        .setCategoryId("return_and_refund")
        .setLabelId(StringUtils.getFirstNonEmptyString(mOrderCode, "NA"))
        .ping(getActivity());
  }

  private void openBatch() {
    // With nothing selected, the adapter is told to show its error state and redrawn, and
    // navigation does not happen.
    if (mReportedList == null || mReportedList.isEmpty()) {
      mReportSkuAllListAdapter.showError(true);
      mReportSkuAllListAdapter.notifyDataSetChanged();
      return;
    }
    // The next step gets the order code, the hash map, this adapter and the selected list, and
    // slides in from the right onto the logon container.
    ReportSkuReportProductFragment reportSkuReportProductFragment = new ReportSkuReportProductFragment();
    reportSkuReportProductFragment.setOrderCode(mOrderCode);
    reportSkuReportProductFragment.setHashMap(mHashMap);
    reportSkuReportProductFragment.setPerviousAdapter(mReportSkuAllListAdapter);
    reportSkuReportProductFragment.setReportProductLists(mReportedList);
    LogUtils.d(TAG, "passing data to next step 2");
    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER,
        ContainerUtils.S_LOGON_CONTAINER_RESID,
        reportSkuReportProductFragment, true,
        true, R.anim.slide_in_from_right,
        R.anim.slide_out_to_right);
  }

  private void closePage() {
    // Closes the container that hosts this fragment, if one is found.
    FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
    if (bundle != null && bundle.getContainer() != null) {
      bundle.getContainer().close();
    }
  }

  public void setOrderCode(String orderCode) {
    mOrderCode = orderCode;
  }

  public void setHashMap(LinkedHashMap<String, String> hashMap) {
    mHashMap = hashMap;
  }

  private void fetchData() {
    // fetchData has three outcomes: fetch with the order code, report an IllegalArgumentException
    // through onFailure when the code is empty, or show the error overlay when setupApi has not
    // run.
    if (mGetReportSkuAllSkuListCaller != null) {
      if (!TextUtils.isEmpty(mOrderCode)) {
        mGetReportSkuAllSkuListCaller.fetch(mOrderCode, mHashMap);
      } else {
        // Going through onFailure gives an empty order code the same error UI and retry button as
        // a network failure.
        onFailure(mGetReportSkuAllSkuListCaller,
            new IllegalArgumentException());
      }
    } else {
      showError(getString(R.string.report_sku_error_msg), mRetryListener);
    }
  }

  private void showError(String message,
                         View.OnClickListener retryListener) {
    refreshLoading(true, true, message,
        retryListener);
  }

  private void startLoading() {
    refreshLoading(true, false, null, null);
  }

  private void stopLoading() {
    refreshLoading(false, false, null, null);
  }


  /**
   * Maps the flags to the overlay: loading without error shows the spinner, loading with error
   * shows the message and a retry button bound to retryListener, and not loading hides the
   * overlay. It does nothing before ButterKnife binding.
   */
  private void refreshLoading(boolean isLoading,
                              boolean isError,
                              String errorMessage,
                              View.OnClickListener retryListener) {
    if (mLoadingRl == null) {
      return;
    }
    if (isLoading) {
      mLoadingRl.setVisibility(View.VISIBLE);
      if (isError) {
        setProgressBar(false);
        mErrorLl.setVisibility(View.VISIBLE);
        mErrorMsgTv.setText(errorMessage);
        mRetryBt.setOnClickListener(retryListener);
      } else {
        setProgressBar(true);
        mErrorLl.setVisibility(View.GONE);
      }
    } else {
      setProgressBar(false);
      mLoadingRl.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSuccess(HKTVCaller callerRef) {
    // Only a callback from this fragment's own caller is parsed from mBundle; any other caller
    // reference shows the error overlay.
    if (callerRef == mGetReportSkuAllSkuListCaller
        && mGetReportSkuAllSkuListParser != null) {
      mGetReportSkuAllSkuListParser.parseLast(mBundle);
    } else {
      showError(getString(R.string.report_sku_error_msg), mRetryListener);
    }
  }

  @Override
  public void onFailure(HKTVCaller callerRef, Exception e) {
    e.printStackTrace();
    // Network failures use a different message resource from the parse and status errors.
    showError(getString(R.string.revamp2019_report_sku_error_msg), mRetryListener);
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // The saved bundle passes through storeState together with mBundle before it reaches the
    // superclass.
    super.onSaveInstanceState(storeState(savedInstanceState, mBundle));
  }

  @Override
  public String getGAScreenName() {
    return GA_SCREENNAME;
  }

}
