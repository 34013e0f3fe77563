package com.talterio.android.hktvmall.ui.fragments.homes;

import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import java.util.List;

/**
 * Landing page for the supermarket zone. The zone code and the new GA screen name are both
 * "supermarket".
 */
public class SupermarketLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
                                                                            PromoEnlargeActivity.ClickHeaderPromoBannerListener,
                                                                            HKTVmallEvent.Listener {

    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_SUPERMARKET;


    private StickyGallery mHeaderMallSlider;
    private StickyGallery mSectionBMallSlider;
    private AdvancePromotionBox mAdvancePromotionBox;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
    private boolean mHasSavedState;
    private View mLiveShowContentMenuBarModeReversedSpaceView;
    private boolean mEnlargeOnClick = false;
    private boolean actionInOnWillShow = false;
    @Override
    protected RecyclerView getMainRecyclerView() {
        // This fragment supplies no main RecyclerView to the base class.
        return null;
    }

    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLiveShowContentMenuBarModeReversedSpaceView;
    }

    @Override
    protected String getCurrentZoneCode() {
        return "supermarket";
    }

    @Override
    protected String getNewGaScreenName() {
        return "supermarket";
    }

    /**
     * Sends the mechanics-review promotion view tag. It does nothing when the adapter or its data
     * is null.
     */
    public void mechanicReviewViewPingEnhancedEcommerceTag(){
        if(mHeaderMechanicReviewAdapter!=null) {
            List<ImageComponent> imageComponentList = mHeaderMechanicReviewAdapter.getData();
            if (imageComponentList!=null){
               // One VIEW event covers the whole mechanics-review list and is sent once after the
               // loop. An empty list still sends it, with no promotions added.
               EcommPromoEventBuilder ecommPromoEventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW,"mechanics_review").setCreativeScreenName(getNewGaScreenName());
                for(int i = 0;i< imageComponentList.size();i++){
                    ImageComponent mechanicReviewImageComponent = imageComponentList.get(i);
                    // The promotion ID falls back to "NA" when the item has no non-empty
                    // click-through URL.
                    String promotionID = StringUtils.getFirstNonEmptyString(mechanicReviewImageComponent.clickThroughUrl,"NA");
                    // The name prefers the MABS reference ID, then the alt text, and uses
                    // "mabs_false" only when both are empty.
                    String promotionName = StringUtils.getFirstNonEmptyString(mechanicReviewImageComponent.mMabsRefId,mechanicReviewImageComponent.altText,"mabs_false");
                    // Positions are zero-based, matching the item's index in the adapter data.
                    String promotionPosition = String.valueOf(i);
                    ecommPromoEventBuilder.addPromotion(promotionID,promotionName,promotionPosition);
                }
                ecommPromoEventBuilder.ping(getActivity());
            }

        }
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Supermarket;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        setProgressBar(true);
        // The 903 and 905 broadcasts are skipped when actionInOnWillShow is set.
        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        setupApi();

        // A saved state is restored instead of loading fresh data. Lazy loading and the live-hub
        // deeplink run in both cases.
        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }

        initialLazyLoad();

        openLiveHubForDeeplink();
    }

    @Override
    public void clickPromoHeaderBanner(int headerType, int index) {
        switch (headerType) {
            case 200:
                // Only the header slider sets this flag, and it is set before the click so the
                // flag is already true while the click is handled.
                mEnlargeOnClick = true;
                // Simulates a click on the slider item at index, with no child view and an item ID
                // of 0.
                mHeaderMallSlider.performItemClick(null, index, 0);
                break;
            case 201:
                mSectionBMallSlider.performItemClick(null, index, 0);
                break;
            case 202:
                // Each level is null-checked, so a missing box, header promotion, image list or
                // listener makes this case do nothing.
                if (mAdvancePromotionBox != null) {
                    AdvancePromotion headerAdvancePromotionBox = mAdvancePromotionBox.getHeaderAdvancePromotionBox();
                    if (headerAdvancePromotionBox != null) {
                        List<LandingImageComponent> imageSlider = headerAdvancePromotionBox.getImageSlider();
                        if (imageSlider != null && mAdvancePromotionBoxListener != null) {
                            LandingImageComponent landingImageComponent = imageSlider.get(index);
                            if (landingImageComponent!=null){
                                MallSliderAdapter.Data data = new MallSliderAdapter.Data();
                                data.url = landingImageComponent.url;
                                data.clickThroughUrl = landingImageComponent.clickThroughUrl;
                                // The display name uses the MABS reference ID, or the alt text
                                // when that ID is empty.
                                data.name = TextUtils.isEmpty(landingImageComponent.mMabsRefId) ? landingImageComponent.altText : landingImageComponent.mMabsRefId;
                                data.mMabsRefId = landingImageComponent.mMabsRefId;
                                // The rebuilt slider data lets the box listener handle this like a
                                // normal slider click at the same index.
                                mAdvancePromotionBoxListener.onSliderItemClick(data, index);
                            }

                        }

                    }
                }
                break;
        }
    }
}
