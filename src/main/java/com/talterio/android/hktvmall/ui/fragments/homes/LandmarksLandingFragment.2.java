package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.occ.Brand;
import com.talterio.android.hktvlib.bg.objects.occ.FeaturedCategory;
import com.talterio.android.hktvlib.bg.objects.occ.StylePromoBanner;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandmarksLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class LandmarksLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, LandingHeader.LandingHeaderListener, HKTVmallEvent.Listener {
    private static final String TAG;

    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;

    /**
     * A value of -1 means not yet known or not yet loaded. This applies to the counters and the
     * page index below.
     */
    private int mTotalNumberOfAdvancePromotion = -1;
    private int mSliderEnlargeImageClickedAdvancePromoBoxPosition = -1;
    private int mLazyLoadBrandsCurrentPage = -1;
    private int mTotalNumberOfBrands = -1;
    private int mTotalNumberOfStylePromoPage = -1;
    private boolean mLazyLoadFeaturedCategoriesEnded = false;
    private boolean mLazyLoadStylePromoEnded = false;
    private boolean mMechanicDividerShow = false;

    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;
    private LandmarksLandingRecyclerAdapter mLandingRecyclerAdapter;
    private DefaultShowPromotionHandler mClickPromotionHandler;

    private void appendBrands(List<Brand> brands){
        if(mLandingRecyclerAdapter == null) return;

        int lastPosition = mLandingRecyclerAdapter.getTotalNumberOfBrand();
        mLandingRecyclerAdapter.addBrands(brands);
        // This re-binds every row after position 0 and leaves position 0 alone. The count is
        // checked to be above zero first, so the range never becomes negative.
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);

        // The start index is stamped only when this is not the first page. It records the item
        // count from before addBrands, so later brands know their offset. For example, with 12
        // brands already shown, the new brands start from 12.
        if(mLazyLoadBrandsCurrentPage > 0){
            for(Brand brand : brands) brand.setStartFromIndex(lastPosition);
        }

        // Only non-null brands that have a MABS ref id are reported to GTM. The index sent with
        // each is its position in this filtered list, not in the original list.
        List<Brand> brandsWithMabsRefId = new ArrayList<>();
        // This loop adds the brand list to the adapter before the null check runs. A null brands
        // list therefore reaches addBrands and this loop as it is.
        for(Brand b : brands) if(b != null && !TextUtils.isEmpty(b.getMabsRefId())) brandsWithMabsRefId.add(b);

        if(!brandsWithMabsRefId.isEmpty()) {
            EcommPromoEventBuilder ecommPromoEventBuilder =
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "brand_section")
                            .setCreativeScreenName(getNewGaScreenName());
            for (int i = 0; i < brandsWithMabsRefId.size(); ++i) {
                // Empty fields fall back in order. The URL becomes "NA", and the id comes from the
                // ref id, then the name, then "mabs_false".
                ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(brandsWithMabsRefId.get(i).getClickThroughUrl(), "NA"),
                        StringUtils.getFirstNonEmptyString(brandsWithMabsRefId.get(i).getMabsRefId(), brandsWithMabsRefId.get(i).getName(), "mabs_false"),
                        String.valueOf(i));
            }
            ecommPromoEventBuilder.ping(getActivity());
        }
    }

    private void appendFeaturedCategories(List<FeaturedCategory> featuredCategories){
        if(mLandingRecyclerAdapter == null)return;
        List<FeaturedCategory> featuredCategoryList = new ArrayList<>();
        EcommPromoEventBuilder ecommPromoEventBuilder =
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "featured_content")
                        .setCreativeScreenName(getNewGaScreenName());
        // A null list empties the featured categories, because setFeaturedCategories replaces the
        // section rather than appending to it.
        if (featuredCategories != null) {
            // The index i counts all input entries, including the ones skipped for a missing
            // image. Reported positions can therefore have gaps, such as 0, 2, 3.
            for (int i = 0; i < featuredCategories.size(); ++i) {
                if(featuredCategories.get(i) != null && featuredCategories.get(i).getImage() != null && !TextUtils.isEmpty(featuredCategories.get(i).getImage().getUrl())){
                    featuredCategoryList.add(featuredCategories.get(i));
                    ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(featuredCategories.get(i).getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(featuredCategories.get(i).getName(), "mabs_false"),
                            String.valueOf(i));
                }
            }
        }
        mLandingRecyclerAdapter.setFeaturedCategories(featuredCategoryList);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);

        // The event is only pinged when at least one category with an image was kept.
        if(!featuredCategoryList.isEmpty()) {
            ecommPromoEventBuilder.ping(getActivity());
        }
    }

    private void appendStylePromos(List<StylePromoBanner> stylePromos){
        if(mLandingRecyclerAdapter == null) return;
        List<StylePromoBanner> stylePromoBannerList = new ArrayList<>();
        if(stylePromos != null){
            for(StylePromoBanner stylePromoBanner : stylePromos) {
                if(stylePromoBanner == null)continue;
                // Banners with no image URL are dropped before they reach the adapter or
                // analytics. This is why the later b.getImage() calls cannot hit a null image.
                if( stylePromoBanner.getImage() == null || TextUtils.isEmpty(stylePromoBanner.getImage().getUrl())) continue;
                stylePromoBannerList.add(stylePromoBanner);
            }
        }
        mLandingRecyclerAdapter.addStylePromoBanners(stylePromoBannerList);
        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);

        if(!stylePromoBannerList.isEmpty()) {
            List<StylePromoBanner> currentPromotions = new ArrayList<>();
            EcommPromoEventBuilder ecommPromoEventBuilder =
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "style_promotion")
                            .setCreativeScreenName(getNewGaScreenName());
            for (int i = 0; i < stylePromoBannerList.size(); ++i) {
                StylePromoBanner b = stylePromoBannerList.get(i);
                currentPromotions.add(b);
                ecommPromoEventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(b.getClickThroughUrl(), "NA"),
                        StringUtils.getFirstNonEmptyString(b.getMabsRefId(), b.getImage().altText, "NA"),
                        String.valueOf(i));
                //Group promotions by 10
                if(i == stylePromoBannerList.size() - 1 || currentPromotions.size() == 10){
                    ecommPromoEventBuilder.ping(getActivity());

                    // The Kafka ping reports only b, the banner that closed the batch, and not
                    // every banner in it. Its item index is always 0.
                    KafkaUtils.pingPromotion(
                            getActivity(),
                            true,
                            "style_promotion",
                            getNewGaScreenName(),
                            KafkaUtils.getItemsForSingleItemPromotion(b.getImage().altText, 0, b.getMabsRefId(), b.getClickThroughUrl())
                    );

                    currentPromotions.clear();
                }
            }
        }
    }

    /**
     * Returns true only when the selected live show and the first hero-show EPG entry have the
     * same show id. Any null or empty link in either chain gives false.
     */
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer(){
        if(mLiveShowViewModel == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData() == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) return false;
        if(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) return false;
        if(mHeroShowViewModel == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData() == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue() == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null) return false;
        if(mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()) return false;
        return StringUtils.equals(mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId(), mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0).getShowId());
    }

    /**
     * This does nothing once the fragment is detached from its activity.
     */
    private void excuteSearchPromotion(final String url) {
        Activity activity = getActivity();
        if (activity == null) return;

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchPromotion(url) ;
        // The search result is pushed onto the content container with slide animations. The true
        // and false flags are passed to FragmentUtils.transaction as they stand.
        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    private void excuteSearchQuery(final String url, final String searchQuery) {
        Activity activity = getActivity();
        if (activity == null) return;

        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.searchLink(searchQuery, url) ;
        // The referrer is set on this search-query path only, not on the promotion search path.
        searchResultFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);

        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Returns the show id of the first EPG entry of the hero show. It returns "" when the view
     * model, its value or its EPG list is missing or empty.
     */
    private String getHeroShowId(){
        return Optional.ofNullable(mHeroShowViewModel).map(HeroShowViewModel::getHeroShowLiveData)
                .map(LiveData::getValue)
                .map(HeroShowDto::getHeroShowEPG)
                .filter(l -> !l.isEmpty())
                .flatMap(l->l.stream().findFirst())
                .map(LiveShow::getShowId)
                .orElse("");
    }

    private void gotoProduct(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    private void gotoPromotion(OCCProduct promotion) {
        // If no promotion handler has been set, clicks on a promotion are ignored.
        if(mClickPromotionHandler != null){
            mClickPromotionHandler.setArgument(promotion).run();
        }
    }

    private void gotoUrlPromotion(PiProduct promotion) {
        // The click detector is checked first, so a click it rejects stops here before the
        // promotion is examined. Null promotions and empty links are ignored.
        if((!HKTVmall.getClickEventDetector().onEvent(null)) || promotion == null || TextUtils.isEmpty(promotion.getPromoLink())) return;
        Activity a = getActivity();
        if(a == null) return;
        DeeplinkExecutor.Create(a, DeeplinkParser.Parse(promotion.getPromoLink()))
                .setAllowExternalBrowser(true)
                .execute();
    }

}
