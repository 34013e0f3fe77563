/*
 * Shows the signed-in user's saved payment cards, lets them remove one after a yes/no
 * confirmation, and opens web pages to add or update a card. onCreateDelayed calls setupAPI and
 * then getPaymentMethods. The list API's success callback passes the cards to updateData, which
 * fills the adapter and may add a co-brand promotion header. That header's data flows from
 * PaymentListPromotionCaller into the shared mApiBundle, is read back by
 * PaymentListPromotionParser, and ends in loadPaymentListPromotionBanner. A successful removal
 * reloads the whole list through the same path.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCGetPaymentMethodsAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCRemovePaymentMethodAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.PaymentListPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.OCCPaymentMethod;
import com.talterio.android.hktvlib.bg.objects.occ.PaymentListPromotionBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PaymentListPromotionDto;
import com.talterio.android.hktvlib.bg.parser.occ.PaymentListPromotionParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.PaymentMethodAdapter;
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.SettingLayoutTopAppBarView;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

public class PaymentMethodFragment extends ComposeEdgeToEdgeFragment {

    private static final String TAG = "PaymentMethodFragment";
    private static final String GA_SCREENNAME = "e-wallet";
    private static final String CITI_GA_SCREENAME = "Citihktvmallcreditcard_MyWallet";

    /**
     * Title shown in the top app bar in edge-to-edge mode; this default applies when the fragment
     * is built without newInstance.
     */
    private int mTitleResId = R.string.more_menu_list_ewallet;
    /**
     * Chooses both the layout (v2 or classic) and the chrome: a top app bar in edge-to-edge mode,
     * overlay close and back buttons otherwise.
     */
    private boolean mIsEdgeToEdge = false;

    private ConstraintLayout addCreditCardView;
    private ConstraintLayout addCreditCardConstraintLayout;
    private OverlayCloseButton mOverlayCloseButton;
    private OverlayBackButton mOverlayBackButton;
    private OCCGetPaymentMethodsAPI mOCCGetPaymentMethodsAPI;
    private OCCRemovePaymentMethodAPI mOCCRemovePaymentMethodAPI;
    private ListView mListView;
    private PaymentMethodAdapter mPaymentMethodAdapter;
    private View mEmpty;
    private View mEmptySubString;
    private View mCoBrandCardPromotionHeader;
    private PaymentListPromotionCaller mPaymentListPromotionCaller ;
    private PaymentListPromotionParser mPaymentListPromotionParser;
    private SimpleDraweeView mCoBrandBanner;
    private View mBannerDividerView;
    /**
     * Recomputed on every updateData call; when true, the co-brand promotion header is not added.
     */
    private boolean mContainsCitiBankCard;
    /**
     * Read from the OCC token package in onCreateView and passed to the adapter there; it stays
     * false when no token package exists.
     */
    private boolean mEnableCitiCoBrand;
    /**
     * Shared hand-off between the promotion caller and parser: the caller is built with this
     * bundle, and the parser reads the latest result from it in parseLast.
     */
    private Bundle mApiBundle = new Bundle();

    public PaymentMethodFragment() {
    }

    public static PaymentMethodFragment newInstance(int titleResId, boolean isEdgeToEdge) {
        PaymentMethodFragment fragment = new PaymentMethodFragment();
        fragment.mTitleResId = titleResId;
        fragment.mIsEdgeToEdge = isEdgeToEdge;
        return fragment;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        // The progress bar stays on until the list API reports either success or an exception;
        // both callbacks in setupAPI turn it off.
        setProgressBar(true);
        setupAPI();
        getPaymentMethods();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(mIsEdgeToEdge ? R.layout.fragment_paymentmethod_v2 : R.layout.fragment_paymentmethod, container, false);
        // The promotion header is inflated once per view creation and kept detached; updateData
        // attaches it to the list only when it is needed.
        mCoBrandCardPromotionHeader = inflater.inflate(R.layout.element_payment_wallet_header_cell, mListView, false);
        mCoBrandBanner = mCoBrandCardPromotionHeader.findViewById(R.id.sdvCobrandCard);
        mBannerDividerView = mCoBrandCardPromotionHeader.findViewById(R.id.vBannerDivider);

        if (mIsEdgeToEdge) {
            SettingLayoutTopAppBarView topAppBarView = view.findViewById(R.id.cvSettingLayoutTopAppBar);
            topAppBarView.setVisibility(View.VISIBLE);
            topAppBarView.setTitle(getSafeString(mTitleResId));
            topAppBarView.setHktvFragment(this);
            RelativeLayout layoutContainer = view.findViewById(R.id.rlLayoutContainer);
            // The container gets bottom padding equal to the navigation bar inset so the last rows
            // are not covered; no padding is set when the window is null.
            Window window = getFragmentActivity().getWindow();
            if (window != null) {
                layoutContainer.setPadding(0, 0, 0, EdgeToEdgeUtils.INSTANCE.getNavigationBarsInsets(window).bottom);
            }
        } else {
            mOverlayCloseButton = view.findViewById(R.id.btnOverlayClose);
            mOverlayCloseButton.setFragment(this);
            mOverlayBackButton = view.findViewById(R.id.btnOverlayBack);
            mOverlayBackButton.setFragment(this);
        }

        addCreditCardView = view.findViewById(R.id.cl_add_credit_card);
        addCreditCardConstraintLayout = view.findViewById(R.id.cl_full_add_credit_card_layout);
        // The add-card row is wired only when an add-card URL is configured; otherwise the whole
        // add-card layout is hidden.
        if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_ADDCARD)) {
            addCreditCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_CHECKOUT, HKTVmallHostConfig.WEBVIEW_ADDCARD, getSafeString(R.string.add_card_webview_title), "", true);
                    // The add-card web view opens in the menu overlay container and slides in from
                    // the bottom.
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                    GTMUtils.gaEventBuilder("add_saved_card_credit_card").setCategoryId(PaymentMethodFragment.GA_SCREENNAME).setLabelId("NA").ping(getActivity());
                }
            });
        }else {
            addCreditCardConstraintLayout.setVisibility(View.GONE);
        }
        // Guarded because the token package can be null; this flag must be set before the adapter
        // is built on the next lines, since it is passed to the adapter's constructor.
        if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
            mEnableCitiCoBrand = TokenUtils.getInstance().getOCCTokenPackage().getIsCitiCoBrandEnable();
        }
        //Configure UI
        mPaymentMethodAdapter = new PaymentMethodAdapter(getActivity(), mEnableCitiCoBrand);
        mPaymentMethodAdapter.setListener(new PaymentMethodAdapter.Listener() {
            @Override
            public void onAddCardClick() {
                gotoLinkagePage();
                if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                    TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId();
                    GTMUtils.gaEventBuilder("add_citi_co-brand_card").setCategoryId(GA_SCREENNAME).setLabelId("NA").ping(getActivity());
                }
            }

            @Override
            public void onRemoveClick(final String cardNumber) {
                // The confirmation dialog needs a live activity, so nothing happens once the
                // fragment is detached.
                if (getActivity() == null) return;
                String dialogMessage = getSafeString(R.string.account_paymentmethod_remove_revamp_2019);
                String positiveButton = getSafeString(R.string._common_button_yes);
                String negativeBUtton = getSafeString(R.string._common_button_no);
                // Three callbacks follow: dialog cancel, then one per button. The first two only
                // close the dialog; the third closes it, shows a progress HUD and starts removal.
                // That HUD is hidden by whichever remove callback in setupAPI fires.
                YesNoHUD.show(getActivity(), dialogMessage, negativeBUtton, positiveButton, false, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YesNoHUD.hide();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YesNoHUD.hide();
                        ProgressHUD.show(getActivity(), "", false, false, null);
                        removePaymentMethod(cardNumber);
                    }
                });
                // The delete event is sent when the dialog opens, whether or not the user goes on
                // to confirm.
                GTMUtils.gaEventBuilder("delete").setCategoryId(GA_SCREENNAME).setLabelId("NA").ping(getActivity());
            }

            @Override
            public void onRenewCardButtonClick() {
                gotoUpdateCardPage();
            }
        });

        mListView = view.findViewById(R.id.lvMain);
        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());
        mListView.setAdapter(mPaymentMethodAdapter);
        mListView.setHeaderDividersEnabled(false);
        mEmpty = view.findViewById(R.id.tvEmpty);
        mEmptySubString = view.findViewById(R.id.tvEmptySubstring);

        if (!mIsEdgeToEdge) {
            // The back button is shown only when the logon container holds more than one fragment;
            // with a single fragment it stays invisible but still takes up layout space.
            if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_LOGON_CONTAINER_RESID) > 1) {
                mOverlayBackButton.setVisibility(View.VISIBLE);
            } else {
                mOverlayBackButton.setVisibility(View.INVISIBLE);
            }
        }

        //GA
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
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
    public void onTopmost() {
        super.onTopmost();
        // In edge-to-edge mode the menu bar container is closed whenever this fragment becomes the
        // topmost one.
        if (mIsEdgeToEdge) {
            ContainerUtils.S_MENUBAR_CONTAINER.close();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The activity is locked to portrait each time the fragment becomes visible; nothing here
        // restores the previous orientation.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Asynchronous: the result arrives through the listener set in setupAPI, which must already
     * have run, or this field is still null.
     */
    private void getPaymentMethods() {
        mOCCGetPaymentMethodsAPI.get();
    }

    private void fetchPaymentListPromotion() {
        // The caller exists only after setupAPI, so before that the request is skipped.
        if (mPaymentListPromotionCaller != null) {
            mPaymentListPromotionCaller.fetch();
        }
    }

    private void removePaymentMethod(String cardNumber) {
        mOCCRemovePaymentMethodAPI.get(cardNumber);
    }

    /**
     * Expects a non-null list, since it is iterated directly. Example: two cards, neither
     * co-brand, co-brand enabled and no header yet, so the header is added, the promotion is
     * fetched and both empty labels are hidden. After a removal the reload sees a header count of
     * 1, so the header is neither added nor fetched again. Nothing here ever removes the header,
     * so it stays even if a later list contains a co-brand card.
     */
    private void updateData(List<OCCPaymentMethod> data) {
        mListView.setVisibility(View.VISIBLE);
        mContainsCitiBankCard = false;
        // Stops at the first co-brand card; a single one is enough to suppress the promotion
        // header.
        for (OCCPaymentMethod item : data) {
            if (item.isCitiCobrandCard) {
                mContainsCitiBankCard = true;
                break;
            }
        }

        // The header-count check keeps repeated loads, such as the reload after a removal, from
        // adding the header twice or fetching the promotion again.
        if (!mContainsCitiBankCard
                && mListView != null
                && mListView.getHeaderViewsCount() == 0
                && mEnableCitiCoBrand) {
            mListView.addHeaderView(mCoBrandCardPromotionHeader);
            fetchPaymentListPromotion();
            //GA
            GTMUtils.pingScreenName(getActivity(), CITI_GA_SCREENAME + "_Banner");
        }
        // Both empty-state texts appear only for a zero-length list, and the list view itself
        // stays visible behind them.
        mEmpty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        mEmptySubString.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);

        // The adapter gets the same co-brand flag so its rows can match whether the promotion
        // header was suppressed.
        mPaymentMethodAdapter.setData(data, mContainsCitiBankCard);
        mListView.invalidate();
        mListView.requestLayout();
        mPaymentMethodAdapter.notifyDataSetChanged();

    }

    private void gotoUpdateCardPage() {
        // Uses the same configured URL as add-card but with an update title and a different
        // analytics event; it does nothing when the URL is unset.
        if (StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_ADDCARD)) return;
        UniversalWebViewFragment fragment = new UniversalWebViewFragment(UniversalWebViewFragment.MODE_CHECKOUT, HKTVmallHostConfig.WEBVIEW_ADDCARD, getSafeString(R.string.update_card_webview_title), "", true);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        GTMUtils.gaEventBuilder("update_saved_card_credit_card").setCategoryId(GA_SCREENNAME).setLabelId("NA").ping(getActivity());
    }

    private void gotoLinkagePage() {
        // Goes on only when the app-wide click event detector accepts the event, and only when an
        // activation URL is configured.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
        if (TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_CITIBANK_CARD_ACTIVATE)) return;
        // The activation URL goes through the deeplink parser rather than a web view fragment, and
        // the executor may hand it to an external browser.
        DeeplinkParser parser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_CITIBANK_CARD_ACTIVATE);
        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

    }

    /**
     * Builds the two card APIs, then the promotion caller and parser, each with its callback. It
     * must run before getPaymentMethods or removePaymentMethod, which use these fields directly.
     */
    public void setupAPI() {
        mOCCGetPaymentMethodsAPI = new OCCGetPaymentMethodsAPI();
        mOCCGetPaymentMethodsAPI.setListener(new OCCGetPaymentMethodsAPI.Listener() {
            @Override
            public void onException(Exception exception) {
                setProgressBar(false);
                // On failure the list is left as it was and the user sees a generic error toast.
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                if (exception != null) exception.printStackTrace();
                else LogUtils.d(TAG, "mOCCGetCreditAPI OnException");
            }

            @Override
            public void onSuccess(List<OCCPaymentMethod> value) {
                setProgressBar(false);
                updateData(value);
            }
        });
        mOCCRemovePaymentMethodAPI = new OCCRemovePaymentMethodAPI();
        mOCCRemovePaymentMethodAPI.setListener(new OCCRemovePaymentMethodAPI.Listener() {
            @Override
            public void onException(Exception exception) {
                // Hides the progress HUD shown when the removal was confirmed.
                ProgressHUD.hide();
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                if (exception != null) exception.printStackTrace();
                else LogUtils.d(TAG, "mOCCRemovePaymentMethodAPI OnException");
            }

            @Override
            public void onSuccess() {
                ProgressHUD.hide();
                // After a successful removal the list is fetched again from the server instead of
                // being edited locally; progress is not shown again for this reload.
                getPaymentMethods();
            }
        });

        mPaymentListPromotionCaller = new PaymentListPromotionCaller(mApiBundle);
        // Promotion failures are only logged; the header keeps whatever banner state it had.
        mPaymentListPromotionCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onFailure(HKTVCaller caller, Exception exception) {
                if (exception != null && !TextUtils.isEmpty(exception.toString()))
                    LogUtils.e(TAG, exception.toString());
            }

            @Override
            public void onSuccess(HKTVCaller caller) {
                // This callback reads the parser field when it runs, so the parser only has to
                // exist by the time a fetch completes. A fetch starts only from updateData, which
                // runs after setupAPI has finished.
                mPaymentListPromotionParser.parseLast(mApiBundle);
            }
        });

        mPaymentListPromotionParser = new PaymentListPromotionParser();
        mPaymentListPromotionParser.setCallback(new PaymentListPromotionParser.Callback() {
            @Override
            public void onFailure(Exception exception) {
                if (exception != null && !TextUtils.isEmpty(exception.toString()))
                    LogUtils.e(TAG, exception.toString());
            }

            @Override
            public void onSuccess(PaymentListPromotionDto paymentListPromotion) {
                // A missing DTO or banner leaves the banner views untouched instead of hiding
                // them.
                if (paymentListPromotion != null && paymentListPromotion.getPaymentListPromotionBanner() != null) {
                    loadPaymentListPromotionBanner(paymentListPromotion.getPaymentListPromotionBanner());
                }
            }
        });
    }

    private void loadPaymentListPromotionBanner(final PaymentListPromotionBanner paymentListPromotion) {
        // The banner and its divider are hidden when there is no banner or no image URL.
        // getImage() itself must be non-null, because it is read here without a check.
        if (paymentListPromotion == null || TextUtils.isEmpty(paymentListPromotion.getImage().url)) {
            mCoBrandBanner.setVisibility(View.GONE);
            mBannerDividerView.setVisibility(View.GONE);
            return;
        }

        // The image path is turned into a full link by OCCUtils before loading. On failure the
        // banner and divider are hidden again, undoing the visibility set below.
        HKTVImageUtils.loadImage(OCCUtils.getImageLink(paymentListPromotion.getImage().url), mCoBrandBanner, new HKTVImageLoader.DraweeViewImageListener() {
            @Override
            public void onImageFailed(String s) {
                mCoBrandBanner.setVisibility(View.GONE);
                mBannerDividerView.setVisibility(View.GONE);
            }

            @Override
            public void onImageLoaded(String s, ImageInfo imageInfo) {
                // When the image loads, the layout params are replaced with full width and
                // wrap-content height while keeping the existing margins.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCoBrandBanner.getLayoutParams();
                LinearLayout.LayoutParams currentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                currentLp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
                mCoBrandBanner.setLayoutParams(currentLp);
                // The promotion view event is sent only while attached, with "NA" standing in for
                // an empty click-through URL.
                if (getActivity() != null) {
                    //GA
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "banner")
                            .setCreativeScreenName(PaymentMethodFragment.this.getGAScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(paymentListPromotion.getClickThroughUrl(), "NA"), "add_citi_co-brand_card")
                            .ping(PaymentMethodFragment.this.getActivity());
                }
            }
        });

        // The banner is made visible right away, before the image finishes loading.
        mCoBrandBanner.setVisibility(View.VISIBLE);
        mBannerDividerView.setVisibility(View.VISIBLE);
        // A click handler is set only when a click-through URL exists; otherwise any earlier
        // listener is cleared, so a banner without a URL does nothing when tapped.
        if (!TextUtils.isEmpty(paymentListPromotion.getClickThroughUrl())) {
            mCoBrandBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        DeeplinkExecutor.Create(getActivity(), DeeplinkParser.Parse(paymentListPromotion.getClickThroughUrl())).setAllowExternalBrowser(true).execute();
                        //GA
                        GTMUtils.gaEventBuilder("add_citi_co-brand_card_banner").setCategoryId(GA_SCREENNAME).setLabelId(StringUtils.getFirstNonEmptyString(paymentListPromotion.getClickThroughUrl(), "NA")).ping(getActivity());
                        // A single tap sends two analytics events: the GA click event above and
                        // this ecommerce promotion click.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "banner")
                                .setCreativeScreenName(PaymentMethodFragment.this.getGAScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(paymentListPromotion.getClickThroughUrl(), "NA"), "add_citi_co-brand_card")
                                .ping(PaymentMethodFragment.this.getActivity());
                    }
                }
            });
        } else {
            mCoBrandBanner.setOnClickListener(null);
        }
    }
}
