/*
 * Abstract base for landing pages that sends analytics pings from child views, tagging each with
 * the subclass's GA screen name, and reserves room for the floating Live Show view. onViewCreated
 * fetches the activity-scoped LiveShowViewModel and observes its existence flag forever. When the
 * Live Show shows in content-menu-bar mode and no EPG big card is selected, the observer sizes the
 * subclass's spacer view to the Live Show's last visible size and attaches a listener that
 * recolours the status bar on layout changes. onDestroyView removes both the observer and the
 * listener. The slider A and B helpers build GA and promotion events and feed them into the same
 * ping methods, and they skip an impression whose banner URL matches the last one pinged.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.LandingLiveShowViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.MinimizeLiveShowViewOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class to contain some basic features for the main landing page, supposed to display the products.
 * Now BaseLandingFragment contains Live Show part variables and functions.
 */
public abstract class BaseLandingFragment extends HKTVInternetFragment implements RequestGaPingListener {

    /**
     * Log tag for the warnings about a missing spacer view or content container.
     */
    private static final String TAG = "BaseLandingFragment";

    /**
     * This offset x have meaning times of current position + visible considered position
     * to start an pre-loading event of next page,
     * value should > 0
     */
    protected static final int LAZY_LOAD_OFFSET = 5;

    /**
     * LiveShowViewModel is required to check the status of live show view, based on that,
     * we can make decision is we should be visible
     */
    private LiveShowViewModel mLiveShowViewModel;
    /**
     * Observes the existence of the Live Show view and shows or hides the reserved space view accordingly.
     */
    private Observer<Boolean> mLiveShowViewExistenceObserver;
    /**
     * It is dispatched to all listeners added to current container of Live Show,
     * so be careful don't add any listener any many times
     */
    private LandingLiveShowViewListener mLandingLiveShowViewListener;

    /**
     * Random id made once per fragment instance in the constructor; getCurrentZoneId registers it
     * against the subclass's zone code each time it is read.
     */
    protected String mZoneId;

    /**
     * URL of the last slider A banner whose impression was pinged; it starts null, so the first
     * non-null URL always pings, and after that only a different URL (ignoring case) sends a new
     * impression.
     */
    private String mLastPingedImpressionSliderABannerUrl;
    /**
     * Same as the slider A URL, kept separately so slider B impressions are deduplicated
     * independently.
     */
    private String mLastPingedImpressionSliderBBannerUrl;

    public BaseLandingFragment() {
        super();
        // Set here, so the zone id stays the same for this instance across any number of view
        // recreations.
        this.mZoneId = ZoneUtils.genRandomZoomId();
    }

    @Override
    public void onRequestEcommPromoPing(EcommPromoEventBuilder eventBuilder) {
        // Nothing is sent without an activity to ping against, and a null builder is dropped
        // silently.
        if (getActivity()==null || eventBuilder==null){
            return;
        }

        // The subclass's GA screen name becomes the creative screen name before the event is sent.
        eventBuilder.setCreativeScreenName(getNewGaScreenName()).ping(getActivity());
    }

    @Override
    public void onRequestEcommPromoPing(EcommPromoEventBuilder eventBuilder,String ecommZoneName,List<ItemsItem> items,boolean isImpression) {
        // Sends the promotion to Kafka with the zone name, the GA screen name and the items; the
        // slider helpers pass isImpression true for impressions and false for clicks.
        KafkaUtils.pingPromotion(getContext(), isImpression, ecommZoneName, getNewGaScreenName(),items);
    }


    /**
     * Spacer the subclass keeps in its layout for the Live Show in content-menu-bar mode; the
     * existence observer sizes, shows and hides it, and it returns early with a warning if this is
     * null.
     */
    protected abstract View getLiveShowContentMenuBarModeReversedSpaceView();

    /**
     * Return the main RecyclerView,
     * used in onViewCreated() to set OnScrollListener() (MinimizeLiveShowViewOnScrollListener) to it
     * @return the main RecyclerView on the layout,
     *         null when the RecyclerView is not yet created
     */
    protected abstract RecyclerView getMainRecyclerView();

    /**
     * Zone code that getCurrentZoneId stores in ZoneUtils together with mZoneId.
     */
    protected abstract String getCurrentZoneCode();

    /**
     * The live show or video that a deeplink asks this landing to play; the zone landings that
     * carry a live show slider play it when they next show it.
     */
    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
    }

    /**
     * Every call records this zone code and id as the current zone in ZoneUtils before returning
     * the id, so reading the id also marks this landing as current.
     */
    protected synchronized String getCurrentZoneId() {
        ZoneUtils.setCurrentZone(getCurrentZoneCode(), mZoneId);
        return mZoneId;
    }

    /**
     * Each entry removes one observer added through observeLive; removeLiveObservers runs them all
     * and empties the list.
     */
    private final List<Runnable> mObserverRemovers = new ArrayList<>();

    /**
     * Observes live data with the activity as the lifecycle owner, as the landings' shared view
     * models do, and keeps the observer so that removeLiveObservers can take it off again; else
     * each new load or view of the landing would add another observer that holds this fragment.
     */
    protected <T> void observeLive(LiveData<T> liveData, Observer<? super T> observer) {
        // The cast takes the context to be the hosting activity acting as the LifecycleOwner, so
        // the observer lives as long as the activity, not as long as this view.
        liveData.observe((LifecycleOwner) getContext(), observer);
        mObserverRemovers.add(() -> liveData.removeObserver(observer));
    }

    /**
     * Runs every stored remover and then empties the list, so a second call removes nothing and
     * later observeLive calls start a fresh list.
     */
    protected void removeLiveObservers() {
        for (Runnable remover : mObserverRemovers) {
            remover.run();
        }
        mObserverRemovers.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Required because observeForever is tied to no lifecycle; without this, the observer
        // would keep this fragment and its old spacer view alive after the view is gone.
        mLiveShowViewModel.getLiveShowViewExistence().removeObserver(mLiveShowViewExistenceObserver);
        // The Live Show view outlives this view, so the listener holding its spacer is removed too.
        ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
        if (contentContainer != null && contentContainer.getLiveShowView() != null) {
            contentContainer.getLiveShowView().removeLiveShowViewListener(mLandingLiveShowViewListener);
        }
        // Cleared so that a later onViewCreated starts with no listener left to remove.
        mLandingLiveShowViewListener = null;
    }

    @Override
    public void onRequestEcommProductPing(EcommProductEventBuilder eventBuilder) {
        if (getActivity() == null || eventBuilder == null){
            return;
        }
        // The GA ping always goes first; Kafka is pinged only for product click and impression
        // actions whose first product is non-null.
        eventBuilder.setProductListNameScreenName(getNewGaScreenName()).ping(getActivity());
        if (eventBuilder.getAction() == GTMUtils.EcommAction.ProductClick
                && eventBuilder.getProducts() != null
                && eventBuilder.getProducts().size() != 0
                && eventBuilder.getProducts().get(0).getProduct() != null) {

            // A click reports only the first product and its position, with a fixed empty string
            // and 1 as the other Kafka arguments.
            OCCProduct selestedProduct = eventBuilder.getProducts().get(0).getProduct();
            int position = eventBuilder.getProducts().get(0).getPosition();
            KafkaUtils.pingSelectItem(getContext(), selestedProduct, position, "", 1, eventBuilder.getProductListNameComponentName(), getNewGaScreenName());
        }
        if (eventBuilder.getAction() == GTMUtils.EcommAction.ProductImpress
                && eventBuilder.getProducts() != null
                && eventBuilder.getProducts().size() != 0
                && eventBuilder.getProducts().get(0).getProduct() != null) {
            // An impression sends the products of every entry in the builder, together with the
            // list component name and the list MABS ref id.
            List<OCCProduct> impresstions = new ArrayList<>();
            for (EcommProductEventBuilder.EcommProduct ecommProduct : eventBuilder.getProducts()) {
                impresstions.add(ecommProduct.getProduct());
            }
            String productListName = eventBuilder.getProductListNameComponentName();
            KafkaUtils.pingViewItemList(getContext(), impresstions, 0, true, "", productListName, "", getNewGaScreenName(),
            eventBuilder.getProductListMabsRefId());

        }
    }

    @Override
    public void onRequestGaPing(GAEventBuilder eventBuilder) {
        if (getActivity()==null || eventBuilder==null){
            return;
        }

        // The screen name is sent as the GA category id.
        eventBuilder.setCategoryId(getNewGaScreenName()).ping(getActivity());
    }

    /**
     * Screen name that every ping method in this class attaches to its event.
     */
    protected abstract String getNewGaScreenName() ;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so every landing in that activity shares one LiveShowViewModel
        // and sees the same existence flag.
        mLiveShowViewModel = new ViewModelProvider((ViewModelStoreOwner) getActivity()).get(LiveShowViewModel.class);

        mLiveShowViewExistenceObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isShow) {
                /**
                 * Handle the case when Live Show appears
                 */
                View contentMenuBarModeReversedSpaceView = getLiveShowContentMenuBarModeReversedSpaceView();

                // The spacer may be absent, for example if the subclass has not bound its header
                // yet; in that case nothing changes and only a warning is logged.
                if (contentMenuBarModeReversedSpaceView == null) {
                    LogUtils.w(TAG, "liveShowContentMenuBarModeReversedSpaceView is null unexpectedly, something about Live Show might go wrong");
                    return;
                }

                ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
                if (contentContainer == null) {
                    LogUtils.w(TAG, "ContainerUtils.S_CONTENT_CONTAINER is null unexpectedly, something about Live Show might go wrong");
                    return;
                }
                ILiveShowView liveShowView = contentContainer.getLiveShowView();
                boolean hasContentContainerEpgBigCard = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null;
                // The spacer is shown only when three things hold: the Live Show exists (a null
                // value counts as hidden), no EPG big card is selected, and the Live Show is in
                // content-menu-bar mode. Every other combination falls to the hide branch.
                if (Boolean.TRUE.equals(isShow)
                        && !hasContentContainerEpgBigCard // currently we hide banner overlay menubar if EPG Big Card is showing.
                        && liveShowView != null && liveShowView.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_CONTENT_MENU_BAR) {

                    ViewGroup.LayoutParams layoutParams = contentMenuBarModeReversedSpaceView.getLayoutParams();
                    // The spacer copies the Live Show's last visible width and height, so it takes
                    // the same room as the Live Show view.
                    layoutParams.width = liveShowView.getLastVisibleViewWidth();
                    layoutParams.height = liveShowView.getLastVisibleViewHeight();
                    contentMenuBarModeReversedSpaceView.setLayoutParams(layoutParams);
                    contentMenuBarModeReversedSpaceView.setVisibility(View.VISIBLE);

                    // A new listener is created each time Live Show appears; the one added at the
                    // last appearance is removed first, so the Live Show view holds one at a time.
                    liveShowView.removeLiveShowViewListener(mLandingLiveShowViewListener);
                    mLandingLiveShowViewListener = createLandingLiveShowViewListener(contentMenuBarModeReversedSpaceView);
                    liveShowView.addLiveShowViewListener(mLandingLiveShowViewListener);
                } else {
                    /**
                     * Handle the case when Live Show is hide
                     */
                    contentMenuBarModeReversedSpaceView.setVisibility(View.GONE);
                    // In the hide branch the listener is detached and forgotten, so the next
                    // appearance builds a fresh one.
                    if (liveShowView != null) liveShowView.removeLiveShowViewListener(mLandingLiveShowViewListener);
                    mLandingLiveShowViewListener = null;
                }
            }
        };
        // With observeForever the observer also fires while the fragment is stopped, which is why
        // onDestroyView must remove it; registering it also delivers the current value at once if
        // one is set.
        mLiveShowViewModel.getLiveShowViewExistence().observeForever(mLiveShowViewExistenceObserver);

        RecyclerView mainRecyclerView = getMainRecyclerView();
        if (mainRecyclerView != null) {
            // Lets scrolling of the main list minimize the Live Show view; this is skipped when
            // the subclass has no RecyclerView yet.
            mainRecyclerView.addOnScrollListener(new MinimizeLiveShowViewOnScrollListener());
        }
    }


    /**
     * Returns null with a warning for a missing spacer; the observer calls it only after checking
     * that the spacer is non-null.
     */
    private LandingLiveShowViewListener createLandingLiveShowViewListener(View contentMenuBarModeReversedSpaceView) {
        if (contentMenuBarModeReversedSpaceView == null) {
            LogUtils.w(TAG, "liveShowContentMenuBarModeReversedSpaceView is null unexpectedly, something about Live Show might go wrong");
            return null;
        }
        return new LandingLiveShowViewListener(contentMenuBarModeReversedSpaceView) {
            @Override
            public void onLiveShowLayoutModeChanged(int newMode) {
                // The super call keeps the spacer handling of LandingLiveShowViewListener; this
                // override adds the status bar colour, black in full-screen mode and transparent
                // in every other mode.
                super.onLiveShowLayoutModeChanged(newMode);

                if (newMode == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                    if (getActivity() != null) getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.black));
                } else {
                    if (getActivity() != null) getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                }
            }
        };
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
    }

    /**
     * Subclasses must call this so that the status bar restore and the express entrance broadcast
     * still happen.
     */
    @CallSuper
    @Override
    public void onWillShow() {
        super.onWillShow();

        ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
        ILiveShowView liveShowView = contentContainer.getLiveShowView();
        boolean hasContentContainerEpgBigCard = ContainerUtils.S_CONTENT_CONTAINER.getSelectedEpgCardSliderModelDto() != null;

        Activity activity = getActivity();
        // Applies only when there is an activity, no EPG big card is selected and the Live Show is
        // full screen, so returning to this landing brings back the black status bar of
        // full-screen mode.
        if (activity != null
                && !hasContentContainerEpgBigCard // currently we hide banner overlay menubar if EPG Big Card is showing.
                && liveShowView != null && liveShowView.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
            Window window = getActivity().getWindow();

            if (window != null) {
                // The translucent-status flag is cleared and system-bar background drawing is
                // enabled because setStatusBarColor takes effect only under those window flags.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
            }
        }

        // Broadcast on every show, whatever the Live Show state.
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_EXPRESS_ENTRANCE);

    }

    protected abstract void requireLazyLoadData();

    /**
     * A slider A click sends two events: a GA event whose label is the first non-empty of name or
     * NA, of the click-through URL or NA, and of the formatted MABS ref id or mabs_false; then a
     * click promotion built from the click URL or NA, the MABS ref id or name or NA, and the
     * position as text. For example, name Sale with an empty URL gives a label starting Sale, NA.
     */
    protected void pingGaSliderAClick(MallSliderAdapter.Data slider , int position ) {

        if (null == slider) {
            return;
        }

        this.onRequestGaPing(GTMUtils.gaEventBuilder("slider_a")
                .setLabelId(StringUtils.getFirstNonEmptyString(slider.name,"NA"),
                        StringUtils.getFirstNonEmptyString(slider.clickThroughUrl,"NA"),
                        StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(slider.mMabsRefId),"mabs_false")
                        )
        );
        // The promotion goes through the Kafka overload with isImpression false.
        this.onRequestEcommPromoPing(
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,"slider_a")
                        .addPromotion(StringUtils.getFirstNonEmptyString(slider.clickThroughUrl,"NA"),
                                StringUtils.getFirstNonEmptyString(slider.mMabsRefId,slider.name,"NA"),
                                String.valueOf(position)
                        ),"slider_a" ,KafkaUtils.getItemsForSingleItemPromotion(slider.name, position, slider.mMabsRefId,slider.clickThroughUrl),false
        );

    }

    /**
     * Sends only a VIEW promotion, with no GA event. It drops the call when the slider or its URL
     * is null, or when the URL matches the last slider A impression. For example, the URLs a, a,
     * b, A in turn ping a, b and A.
     */
    protected void pingGaSliderAImpression(MallSliderAdapter.Data slider , int position) {

        if (null == slider) {
            return;
        }
        if (null == slider.url) {
            return;
        }
        if (slider.url.equalsIgnoreCase(mLastPingedImpressionSliderABannerUrl)) {
            return;
        }
        // Stored before sending, so this URL is skipped on later calls until a different banner's
        // impression is pinged.
        mLastPingedImpressionSliderABannerUrl = slider.url;


        this.onRequestEcommPromoPing(
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW,"slider_a")
                        .addPromotion(StringUtils.getFirstNonEmptyString(slider.clickThroughUrl,"NA"),
                                StringUtils.getFirstNonEmptyString(slider.mMabsRefId,slider.name,"NA"),
                                String.valueOf(position)
                        ), "slider_a", KafkaUtils.getItemsForSingleItemPromotion(slider.name, position,slider.mMabsRefId,slider.clickThroughUrl),true
        );

    }

    /**
     * A zoom-in sends only a GA event, under slider_a_zoom_in, with the same three label parts as
     * a click.
     */
    protected void pingGaSliderAZoomIn(MallSliderAdapter.Data slider ) {

        if (null == slider) {
            return;
        }

        this.onRequestGaPing(GTMUtils.gaEventBuilder("slider_a_zoom_in")
                .setLabelId(StringUtils.getFirstNonEmptyString(slider.name,"NA"),
                        StringUtils.getFirstNonEmptyString(slider.clickThroughUrl,"NA"),
                        StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(slider.mMabsRefId),"mabs_false")
                )
        );
    }

    /**
     * Same two events as a slider A click, under the slider_b event and promotion names.
     */
    protected void pingGaSliderBClick(MallSliderAdapter.Data slider ,int position) {

        if (null == slider) {
            return;
        }

        this.onRequestGaPing(GTMUtils.gaEventBuilder("slider_b")
                .setLabelId(StringUtils.getFirstNonEmptyString(slider.name,"NA"),
                        StringUtils.getFirstNonEmptyString(slider.clickThroughUrl,"NA"),
                        StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(slider.mMabsRefId),"mabs_false")
                )
        );
        this.onRequestEcommPromoPing(
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,"slider_b")
                        .addPromotion(StringUtils.getFirstNonEmptyString(slider.clickThroughUrl,"NA"),
                                StringUtils.getFirstNonEmptyString(slider.mMabsRefId,slider.name,"NA"),
                                String.valueOf(position)
                        ), "slider_b" , KafkaUtils.getItemsForSingleItemPromotion(slider.name, position,slider.mMabsRefId,slider.clickThroughUrl),false
        );
    }

    /**
     * Same rules as the slider A impression, but compared against the separate slider B last URL.
     */
    protected void pingGaSliderBImpression(MallSliderAdapter.Data slider,int position) {

        if (null == slider) {
            return;
        }

        if (null == slider.url) {
            return;
        }
        if (slider.url.equalsIgnoreCase(mLastPingedImpressionSliderBBannerUrl)) {
            return;
        }

        mLastPingedImpressionSliderBBannerUrl = slider.url;

        this.onRequestEcommPromoPing(
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW,"slider_b")
                        .addPromotion(StringUtils.getFirstNonEmptyString(slider.clickThroughUrl,"NA"),
                                StringUtils.getFirstNonEmptyString(slider.mMabsRefId,slider.name,"NA"),
                                String.valueOf(position)
                        ), "slider_b" , KafkaUtils.getItemsForSingleItemPromotion(slider.name, position,slider.mMabsRefId,slider.clickThroughUrl),true

        );


    }

    /**
     * Sends only a GA event under slider_b_zoom_in, labelled like a slider B click.
     */
    protected void pingGaSliderBZoomIn(MallSliderAdapter.Data slider ) {

        if (null == slider) {
            return;
        }

        this.onRequestGaPing(GTMUtils.gaEventBuilder("slider_b_zoom_in")
                .setLabelId(StringUtils.getFirstNonEmptyString(slider.name,"NA"),
                        StringUtils.getFirstNonEmptyString(slider.clickThroughUrl,"NA"),
                        StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(slider.mMabsRefId),"mabs_false")
                )
        );
    }

}
