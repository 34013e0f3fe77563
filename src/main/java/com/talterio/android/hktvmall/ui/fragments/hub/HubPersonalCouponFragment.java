/*
 * Shows a hub list of personal vouchers in a RecyclerView, switching between the list, an
 * empty-state text, a network-error text and a loading spinner. Data, the error flag and the theme
 * arrive through the public update methods, which may be called before the view exists. Those
 * methods cache their values in fields, and onViewCreated replays the caches once the views and
 * adapter are built. Adapter callbacks turn taps into navigation (search results, deep links),
 * clipboard copies and analytics pings to GTM and Kafka, and impressions are reported the same
 * way. The outer tag set by setOuterFragmentBundle is attached to each navigation this fragment
 * starts.
 */
package com.talterio.android.hktvmall.ui.fragments.hub;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.PersonalCouponTheme;
import com.talterio.android.hktvlib.bg.objects.PersonalVoucherDetails;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.hub.PersonalCouponAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;

public class HubPersonalCouponFragment extends LifecycleAwareHKTVFragment {
    private static final String TAG = HubPersonalCouponFragment.class.getSimpleName();

    private FrameLayout mRootLayout;
    private RecyclerView mPersonalCouponRecyclerView;
    private TextView mEmptyView;
    private TextView mNetworkErrorView;
    private PersonalCouponAdapter mPersonalCouponAdapter;
    private LinearLayout mPersonalCouponBackground;
    private LinearLayoutManager mLinearLayoutManager;
    private ProgressBar mPbLoading;
    private static final int LAZY_LOAD_OFFSET = 5;
    /**
     * Last non-null list passed to updatePersonalVoucherData. It is kept so that onViewCreated can
     * show it if the data arrived before the views were created.
     */
    private ArrayList<PersonalVoucherDetails> mPersonalVoucherDetails;

    /**
     * Theme cached by either theme update method. It supplies the banner image URL and the
     * background color, and it stays null until one of those methods is called.
     */
    private PersonalCouponTheme mPersonalCouponTheme;

    /**
     * Set only through updatePersonalVoucherData(Boolean). onViewCreated shows the error view from
     * it only when no voucher list has been cached.
     */
    private boolean mNetworkError = false;

    /**
     * Tag handed to registerNinja and DeeplinkExecutor.setOldTag on each navigation. It is an
     * empty string until setOuterFragmentBundle is called.
     */
    String outerFragmentBundle  = "";

    @Override
    public String getGAScreenName() {
        return "hub_recently_viewed";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view lookup below may leave its field null. Every method that touches these views
        // checks them first and returns or skips the step instead of failing.
        mRootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_hub_personal_coupon, container, false);
        if (mRootLayout != null) {
            mPersonalCouponRecyclerView = (RecyclerView) mRootLayout.findViewById(R.id.rvPersonalCoupon);
            mEmptyView = (TextView) mRootLayout.findViewById(R.id.tvEmptyView);
            mNetworkErrorView = (TextView) mRootLayout.findViewById(R.id.tvNetworkErrorView);
            mPbLoading = (ProgressBar) mRootLayout.findViewById(R.id.pbLoading);
            mPersonalCouponBackground = (LinearLayout) mRootLayout.findViewById(R.id.llPersonalCoupon);
        }
        // The screen-view ping uses the name from getGAScreenName and fires each time the view is
        // inflated.
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getContext());

        return mRootLayout;
    }

    @Override
    public void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter and the layout manager are built only when the RecyclerView was found and
        // the fragment is attached. Otherwise mPersonalCouponAdapter stays null, and
        // updateCouponListContent(ArrayList) does nothing.
        if (mPersonalCouponRecyclerView != null && getActivity() != null) {

            mPersonalCouponAdapter = new PersonalCouponAdapter(new PersonalCouponAdapter.Listener() {
                @Override
                public void onImagesClick(final int index, @NonNull String voucherCode, final @NonNull String title, final @NonNull String searchURL, String mabsRefId) {
                    // Taps go through the shared click-event detector first. When it rejects the
                    // event, the handler returns without navigating or pinging.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activityOrNull = getActivity();
                    if (activityOrNull == null) {
                        return;
                    }

                    // The tag is read at tap time, so a later setOuterFragmentBundle call affects
                    // any taps that follow.
                    String oFB = outerFragmentBundle;

                    // The tapped image opens a search result page for its searchURL. The page is
                    // pushed into the content container with slide animations and registered under
                    // the outer tag.
                    SearchResultFragment fragment = new SearchResultFragment();
                    fragment.searchLink(searchURL);
                    fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);


                    FragmentUtils.registerNinja(FragmentUtils.transaction(
                            activityOrNull.getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right
                    ), oFB);

                    // After the push, an overlay on top would cover the new page. A
                    // NinjaOverlayContainer is hidden and any other overlay container is closed,
                    // while a non-overlay container is left as it is.
                    FragmentContainer topmostFragmentContainer = ContainerUtils.findTopmostContainer();
                    if (topmostFragmentContainer != null) {
                        if (topmostFragmentContainer instanceof NinjaOverlayContainer) {
                            ((NinjaOverlayContainer) topmostFragmentContainer).hide(false);
                        } else if (topmostFragmentContainer.isOverlay()) {
                            topmostFragmentContainer.close();
                        }
                    }

                    // The GA label carries the voucher code and the search URL, each replaced by
                    // "NA" when empty, plus a mabs marker. For example, mabsRefId "42" gives
                    // "mabs_42", and a null or empty one gives "mabs_false".
                    GTMUtils.gaEventBuilder("personalised_voucher_promotion")
                            .setCategoryId("hub")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(voucherCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(searchURL, "NA"),
                                    StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
                            ).ping(getContext());
                    // Kafka receives a single-item promotion named "code | title" at the tapped
                    // position. The boolean argument is false here, as in every click ping in this
                    // class; only impressions pass true.
                    KafkaUtils.pingPromotion(getContext(), false, "personalised_voucher", "", KafkaUtils.getItemsForSingleItemPromotion(
                            StringUtils.join(" | ", voucherCode, title),
                            index,
                            mabsRefId,
                            ""
                    ));
                }

                @Override
                public void onBannerClick(int index, @NonNull PersonalVoucherDetails personalVoucherDetails) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activityOrNull = getActivity();
                    if (activityOrNull == null) {
                        return;
                    }

                    String oFB = outerFragmentBundle;

                    // The voucher's click-through link is parsed and executed as a deep link that
                    // may fall back to an external browser. pingPVClick then reports the tap.
                    DeeplinkExecutor.Create(
                        activityOrNull,
                        DeeplinkParser.Parse(
                            personalVoucherDetails.getVoucherClickThroughLink()
                        )
                    ).setAllowExternalBrowser(true)
                    .setOldTag(oFB)
                    .execute();
                    pingPVClick(personalVoucherDetails,index);
                }

                @Override
                public void onCopyClick(PersonalVoucherDetails personalVoucherDetails) {
                    if (getActivity() == null) {
                        return;
                    }
                    // The copied text is the voucher code, and the clip label is the literal
                    // string "%s".
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("%s", personalVoucherDetails.getVoucherCode());
                    cm.setPrimaryClip(clip);
                    ToastUtils.showShort(getSafeString(R.string.pc_copy_toast));

                    GTMUtils.gaEventBuilder("personalised_voucher_copy")
                            .setCategoryId("hub")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(personalVoucherDetails.getVoucherCode(), "NA"),
                                    StringUtils.isNullOrEmpty(personalVoucherDetails.getMabsRefId()) ? "mabs_false" : "mabs_" + personalVoucherDetails.getMabsRefId()
                            ).ping(getContext());
                    // Unlike the banner and image pings, the Kafka position here is fixed at 0,
                    // because the copy callback receives no index.
                    KafkaUtils.pingPromotion(getContext(), false, "personalised_voucher", "", KafkaUtils.getItemsForSingleItemPromotion(
                            StringUtils.join(" | ", personalVoucherDetails.getVoucherCode(), personalVoucherDetails.getTitle()),
                            0,
                            personalVoucherDetails.getMabsRefId(),
                            ""
                    ));
                }

                @Override
                public void onViewAllClick() {
                    // View-all opens a fixed account voucher page through the same deep-link path
                    // as banner taps, tagged with the current outer tag.
                    DeeplinkParser       parser   = DeeplinkParser.Parse("https://www.shop.example/shop/zh/my-account/voucher");
                    DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser)
                        .setAllowExternalBrowser(true)  // We allow external browser for these deep links
                        .setOldTag(outerFragmentBundle);
                    executor.execute();
                }
            }, new PersonalCouponAdapter.PingGAListener() {
                @Override
                public void onProductImpression(PersonalVoucherDetails personalVoucherDetails, int index) {
                    pingPVImpression(personalVoucherDetails,index);
                }
            });
            mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mPersonalCouponRecyclerView.setLayoutManager(mLinearLayoutManager);
            mPersonalCouponRecyclerView.setAdapter(mPersonalCouponAdapter);
            // Replays the cached list. When none has arrived yet, the list is null, so the
            // empty-state text shows instead of the spinner until updatePersonalVoucherData
            // supplies data.
            updateCouponListContent(mPersonalVoucherDetails);
            // A cached error is shown only when no list was cached. It runs after the list update,
            // so the error view replaces the empty text.
            if (mNetworkError && mPersonalVoucherDetails == null) {
                updateCouponListContent(mNetworkError);
            }
            // Applies a banner image URL that updatePersonalCouponBannerImage cached before the
            // adapter existed.
            if(mPersonalCouponAdapter != null && mPersonalCouponTheme != null) {
                mPersonalCouponAdapter.setPersonalCouponImageUrl(mPersonalCouponTheme.getImageUrl());
            }

            // Mirrors updatePersonalVoucherBackgroundColor for a theme cached before the view
            // existed. The color string is prefixed with "#" for Color.parseColor. If no theme is
            // cached yet or the string does not parse, the catch branch sets the fallback
            // background and empty-text colors. Logged-out users keep the layout's own colors.
            if(mPersonalCouponBackground != null && HKTVLib.isLoggedIn()) {
                try {
                    mPersonalCouponBackground.setBackgroundColor(Color.parseColor("#" + mPersonalCouponTheme.getBackgroundColor()));
                    if(mEmptyView != null) {
                        mEmptyView.setTextColor(Color.WHITE);
                    }
                }catch (Exception e) {
                    mPersonalCouponBackground.setBackgroundColor(Color.parseColor("#F0F0F0"));
                    if(mEmptyView != null) {
                        mEmptyView.setTextColor(Color.parseColor("#60000000"));
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null responses are ignored, so the last list stays cached and on screen. Any non-null list,
     * even an empty one, replaces it and refreshes the views.
     */
    public void updatePersonalVoucherData(ArrayList<PersonalVoucherDetails> response) {
        if (response == null) {
            return;
        }

        mPersonalVoucherDetails = response;
        updateCouponListContent(mPersonalVoucherDetails);
    }

    /**
     * Null is ignored. Passing false stores the flag but changes no view, because
     * updateCouponListContent(Boolean) acts only on true, so an error view already shown stays
     * visible.
     */
    public void updatePersonalVoucherData(Boolean error) {
        if (error == null) {
            return;
        }
        mNetworkError = error;
        updateCouponListContent(mNetworkError);
    }

    /**
     * Switches only to the network-error view. It returns early when any of the four views is
     * missing; in that case onViewCreated shows the cached error later.
     */
    private void updateCouponListContent(Boolean error) {
        if (mPersonalCouponRecyclerView == null || mEmptyView == null || mNetworkErrorView == null || mPbLoading == null) {
            return;
        }

        if (error) {
            mPbLoading.setVisibility(View.GONE);
            mPersonalCouponRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mNetworkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the empty state or the list state from the data and the login status. The spinner and
     * the error view are hidden in both states.
     */
    private void updateCouponListContent(ArrayList<PersonalVoucherDetails> voucherDetails) {
        if (mPersonalCouponRecyclerView == null || mEmptyView == null || mPersonalCouponAdapter == null || mNetworkErrorView == null || mPbLoading == null) {
            return;
        }

        // Login is checked along with the data. A logged-out user sees the anonymous empty text
        // even with vouchers cached, so a list of three vouchers shows no rows while logged out.
        if (voucherDetails == null || voucherDetails.size() <= 0 || !HKTVLib.isLoggedIn()) {
            mPbLoading.setVisibility(View.GONE);
            mPersonalCouponRecyclerView.setVisibility(View.GONE);
            if(!HKTVLib.isLoggedIn()){
                mEmptyView.setText(R.string.pc_empty_view_anonymous);
            }else {
                mEmptyView.setText(R.string.pc_empty_view_login);
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mNetworkErrorView.setVisibility(View.GONE);
        } else {
            mPbLoading.setVisibility(View.GONE);
            mPersonalCouponRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Only the list branch hands the data to the adapter. In the empty branch, the adapter
            // keeps its previous list behind the hidden RecyclerView.
            mPersonalCouponAdapter.setCouponDataList(voucherDetails);
            mNetworkErrorView.setVisibility(View.GONE);
        }
        mPersonalCouponAdapter.notifyDataSetChanged();
    }


    /**
     * Analytics for a banner tap. It returns without pinging when the voucher, its code or its
     * title is null; otherwise it sends a GA event, an ecommerce promo click and a Kafka
     * promotion.
     */
    private void pingPVClick (PersonalVoucherDetails details,int index) {
        if (details == null || details.getVoucherCode() == null || details.getTitle() == null) {
            return;
        }

        GTMUtils.gaEventBuilder("personalised_voucher_terms_and_conditions")
            .setCategoryId("hub")
            .setLabelId(
                StringUtils.getFirstNonEmptyString(details.getVoucherCode(), "NA"),
                StringUtils.isNullOrEmpty(details.getMabsRefId()) ? "mabs_false" : "mabs_" + details.getMabsRefId()
            ).ping(getContext());


        // The promo entry uses the code as its id, the first non-empty of mabsRefId, title and
        // "NA" as its name, and the position as a string. For example, no mabsRefId and the title
        // "Sale" at index 2 give the name "Sale" and the position "2".
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK , "hub_personalised_voucher")
            .addPromotion(StringUtils.getFirstNonEmptyString(details.getVoucherCode(),"NA"),
                    StringUtils.getFirstNonEmptyString(details.getMabsRefId(),details.getTitle(),"NA"),
                    String.valueOf(index))
            .ping(getActivity());

        KafkaUtils.pingPromotion(
            getContext(),
            false,
            "personalised_voucher",
            "",
            KafkaUtils.getItemsForSingleItemPromotion(StringUtils.join(" | ", details.getVoucherCode(), details.getTitle()),index,details.getMabsRefId(),"")
        );
    }

    /**
     * Uses the same guard and promo fields as pingPVClick, but with the VIEW action, no GA event,
     * and true as the Kafka boolean argument.
     */
    private void pingPVImpression(PersonalVoucherDetails details,int index) {
        if (details == null || details.getVoucherCode() == null || details.getTitle() == null) {
            return;
        }
        EcommPromoEventBuilder promoBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hub_personalised_voucher");


        promoBuilder.addPromotion(
            StringUtils.getFirstNonEmptyString(details.getVoucherCode(),"NA"),
            StringUtils.getFirstNonEmptyString(details.getMabsRefId(),details.getTitle(),"NA"),
            String.valueOf(index)
        );
        promoBuilder.ping(getContext());
        KafkaUtils.pingPromotion(
                getContext(),
                true,
                "personalised_voucher",
                "",
                KafkaUtils.getItemsForSingleItemPromotion(StringUtils.join(" | ", details.getVoucherCode(), details.getTitle()),index,details.getMabsRefId(),"")
            );
    }

    /**
     * The stored tag is read when a tap happens, so it applies only to navigations started after
     * this call.
     */
    public void setOuterFragmentBundle(String outerFragmentBundle) {
        this.outerFragmentBundle = outerFragmentBundle;
    }

    /**
     * Caches the theme for onViewCreated and, when the adapter already exists, passes its image
     * URL to the adapter.
     */
    public void updatePersonalCouponBannerImage(PersonalCouponTheme personalCouponTheme) {
        mPersonalCouponTheme = personalCouponTheme;
        if (mPersonalCouponAdapter != null) {
            mPersonalCouponAdapter.setPersonalCouponImageUrl(mPersonalCouponTheme.getImageUrl());
        }
    }

    /**
     * Caches the theme and applies its background color only when the background view exists and
     * the user is logged in. A color string that fails to parse leads to the fallback background
     * and empty-text colors.
     */
    public void updatePersonalVoucherBackgroundColor(PersonalCouponTheme personalCouponTheme) {
        mPersonalCouponTheme = personalCouponTheme;
        if (mPersonalCouponBackground != null && HKTVLib.isLoggedIn()) {
            try {
                mPersonalCouponBackground.setBackgroundColor(Color.parseColor("#" + personalCouponTheme.getBackgroundColor()));
                if (mEmptyView != null) {
                    mEmptyView.setTextColor(Color.WHITE);
                }
            } catch (Exception e) {
                mPersonalCouponBackground.setBackgroundColor(Color.parseColor("#F0F0F0"));
                if (mEmptyView != null) {
                    mEmptyView.setTextColor(Color.parseColor("#60000000"));
                }
                e.printStackTrace();
            }
        }
    }
}
