package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.CategoriesView;

import java.util.ArrayList;

public class ElectricalLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    // region Fields
    // region Selectable Objects (Header)
    private LandingHeader mLandingHeader;
    // endregion Selectable Objects

    // region Landing Header Panel Fields
    // region Mall Slider A
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    // endregion Mall Slider A

    // region Mall Slider B
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    // endregion Mall Slider B

    // region Brand View
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    // endregion Brand View

    private boolean mIsLiveDataShow = false;
    private LiveDataScrollHelper liveDataScrollHelper;
    // endregion Landing Header Panel Fields
    // endregion Fields

    // region Private Methods

    private void setupBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) return;
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String actionUrl, int position) {
                // Rapid repeated clicks are filtered; when the detector rejects the event nothing
                // happens.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(actionUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
                // Tracking runs after the deeplink and only when the adapter still has an item at
                // this position. A missing alt text or URL is reported as "NA", and a missing
                // reference id is reported as "mabs_false".
                ImageComponent imageComponent = mHeaderFamousBrandAdapter.getItem(position);
                if (imageComponent != null) {
                        GTMUtils.gaEventBuilder("popular_brand")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(imageComponent.altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(actionUrl, "NA"),
                                        StringUtils.isNullOrEmpty(imageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + imageComponent.mMabsRefId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(actionUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(imageComponent.mMabsRefId, imageComponent.altText, "mabs_false"),
                                        String.valueOf(position))
                                .ping(getActivity());
                }

            }
        });


    }



    private void setupCategoryView() {
        if(mLandingHeader == null){
            return;
        }
        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String title, String categoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                // For example, category code "AA123" becomes the query "::category:AA123".
                String formattedSearchQuery = String.format("::category:%s", categoryCode);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.setAllowEESE(true);
                fragment.searchQuery(title, formattedSearchQuery, OCCSearchTypeEnum.CATEGORY);
                // The search results are pushed onto the back stack, sliding in from the right.
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,R.anim.slide_out_to_right);

            }
        });
    }

    /**
     * Unlike the other setup methods this does not check the header for null, so it must run only
     * after the header has been bound.
     */
    private void setupLiveData(LiveData liveData) {
        if(getActivity() == null){
            return;
        }

        // With no live data the ticker row is hidden, and the flag is still set to true, so it
        // records that the live data has been handled rather than that the row is visible.
        if(liveData == null || liveData.getData()==null){
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        }else {
            LiveData.Data datas= liveData.getData();
            int people =0;
            // An unparsable or missing visitor count leaves the menu bar showing zero instead of
            // aborting the setup.
            try {
                people = Integer.parseInt(datas.getCurrentVisitor());
            }catch (Exception e){
            }
            ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
            // Only the 2018 menu bar has a visitor layout; any other menu bar skips the visitor
            // count.
            if( contentContainer != null && contentContainer.getContentMenuBar() !=null){
                ContentMenuBar contentMenuBar =  ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if(contentMenuBar  instanceof ContentMenuBar2018){
                    ((ContentMenuBar2018)contentMenuBar).getVisitorLayout().setPeople(people);
                }
            }
            String taskBarBackgroundColor = "";
            String taskBarFontColor = "";
            String taskBarBackgroundUrl = "";
            ArrayList<LiveData.Data.DataString> gaDataString = datas.getgaDataString();
            ArrayList<LiveData.Data.DataString>  dataStrings = datas.getDataString();
            int size=0;
           if(gaDataString != null && dataStrings !=null){
               size = gaDataString.size() + dataStrings.size();
           }else if(gaDataString!= null){
               size = gaDataString.size();
           }else if(dataStrings!=null){
               size = dataStrings.size();
           }

            // The ticker is shown only when the GA strings and data strings together number at
            // least five; with fewer, or when both lists are null, it is hidden and marked as
            // handled, and no adapter or scroll helper is created.
            if(size >= 5){
                taskBarBackgroundColor = datas.getBgColor();
                taskBarFontColor = datas.getDataFontColor();
                taskBarBackgroundUrl = datas.getDataBgColor();
           }else{
                mIsLiveDataShow = true;
                mLandingHeader.mRVLiveData.setVisibility(View.GONE);
                return;
            }

            CommonLiveDataAdapter commonLiveDataAdapter = new CommonLiveDataAdapter(getActivity());
            commonLiveDataAdapter.setData(liveData,taskBarFontColor,taskBarBackgroundUrl);
            liveDataScrollHelper = new LiveDataScrollHelper(getActivity(),getGAScreenName(),mLandingHeader.mRVLiveData,commonLiveDataAdapter,taskBarBackgroundColor);
            mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
            mLandingHeader.mRVLiveData.setAdapter(commonLiveDataAdapter);
            commonLiveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataStrings) {

                    Activity activity = getActivity();
                    if (activity == null) return;
                    if (dataStrings == null) return;
                    // The list scrolls endlessly, so wrap the position
                    position = position % dataStrings.size();
                    String clickDesc = dataStrings.get(position).getClickThroughUrl();
                    String name = dataStrings.get(position).getText();
                    dataStrings.get(position).getPositionInArr();

                    // Items without a click-through URL neither navigate nor log an event.
                    if (!StringUtils.isNullOrEmpty(clickDesc)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickDesc))
                                .setAllowExternalBrowser(true)
                                .execute();
                        GTMUtils.gaEventBuilder("live_data")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(name, "NA"),
                                        StringUtils.getFirstNonEmptyString( "mabs_false"),
                                        StringUtils.getFirstNonEmptyString(clickDesc,"NA"))
                                .ping(getActivity());
                    }
                }
            });
            // Scrolling starts only after the layout manager and adapter are attached to the row.
            liveDataScrollHelper.start();
            mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
        }

    }

    // region Setup
    private void setupMallSlider(Context context, int width) {
        if (context == null || mLandingHeader == null) return;
        // The overlap width is the left padding plus the preview of the next slide plus the side
        // margin. It is passed to the adapter and applied below as negative spacing, so each slide
        // overlaps its neighbour and part of the next slide stays visible.
        int mallSliderKeepRightWidth = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left)
                + (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview)
                + (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        OverlapMallSliderAdapter adapter = new OverlapMallSliderAdapter(context, mallSliderKeepRightWidth);
        mHeaderMallSliderAdapter = adapter;
        // The slide auto-advances every 8000 ms. The helper is told about each selection change so
        // the timer follows manual swipes too.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, adapter, 8000);
        mHeaderMallSliderAdapter.setWidth(width);
        // Slides use a 2.16:1 aspect ratio; a width of 1080 gives a height of 500 after
        // truncation.
        mHeaderMallSliderAdapter.setHeight((int) (width / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> promoList = mHeaderMallSliderAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoList);
                bundle.putInt("PromoEnlargeActivity.POSITION",position);
                Intent intent = new Intent(getActivity(),PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE",bundle);
                // Request code 200 identifies slider A when the enlarge activity returns; slider B
                // uses 201.
                getActivity().startActivityForResult(intent,200);

                // Ping open fullscreen image GA
                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(position));
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        mLandingHeader.mHeaderMallSlider.setSpacing(-mallSliderKeepRightWidth);
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = width;
        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(mHeaderMallSliderAutoGalleryHelper != null) {
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                // Impressions are pinged only when this fragment is on top and the slider is
                // attached to the window, so selections made off screen or by auto-advance behind
                // another page are not counted.
                if (isOnTopmost() && callIsViewOnWindow(mLandingHeader.mHeaderMallSlider) && data != null) {
                    // Ping GA Slider A Impression
                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // A tap opens the link only when it lands on the centred slide, or when an enlarge
                // flag is set. A tap on a partly visible slide moves the slider back one position
                // instead, and position 0 has no previous slide.
                if (mEnlargeOnClick || position == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition()) {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                    if(data == null) return;

                    String clickThroughUrl = data.clickThroughUrl;
                    if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }
                    // Ping open clickThroughUrl from slider A GA
                    pingGaSliderAClick(data, position);
                    // The enlarge flag is reset so that only one tap skips the centred-slide
                    // check.
                    mEnlargeOnClick = false;
                } else if (position > 0) {
                    // Move slider to the previous slide
                    mLandingHeader.mHeaderMallSlider.setSelection(position - 1);
                }


            }
        });
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        // The starting slide is restored from the position stored under this slider's key, so the
        // gallery resumes where it was; slider B uses its own key.
        mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_ELECTRICAL"));
    }

    private void setupMallSliderB(Context context, int width) {
        if (context == null || mLandingHeader == null) return;
        // Slider B's overlap is only its left and right gallery padding, with no next-slide
        // preview term, so less of the neighbouring slide shows than in slider A.
        int mallSliderKeepRightWidth = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left) +
                (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);
        OverlapMallSliderAdapter adapter = new OverlapMallSliderAdapter(context, mallSliderKeepRightWidth);
        mMallSliderBAdapter = adapter;
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, adapter, 8000);
        mMallSliderBAdapter.setWidth(width);
        mMallSliderBAdapter.setHeight((int) (width / 2.16f));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                ArrayList<String> promoList = mMallSliderBAdapter.getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoList);
                bundle.putInt("PromoEnlargeActivity.POSITION",position);
                Intent intent = new Intent(getActivity(),PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE",bundle);
                getActivity().startActivityForResult(intent,201);

                // Ping open fullscreen image GA
                pingGaSliderBZoomIn(mMallSliderBAdapter.getItem(position));
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-mallSliderKeepRightWidth);
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = width;
        // Unlike slider A, slider B also fixes the view height to the same 2.16:1 ratio.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (width / 2.16f);
        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The page indicator counts from 1 while gallery positions count from 0.
                mLandingHeader.mMallSliderBPageIndicator.setCurrentPage(position + 1);
                if(mMallSliderBAutoGalleryHelper != null) {
                    mMallSliderBAutoGalleryHelper.onSelectedChange(position);
                }

                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);

                if (isOnTopmost() && callIsViewOnWindow(mLandingHeader.mMallSliderB) && data != null) {
                    // Ping GA Slider B Impression
                    pingGaSliderBImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Slider B has no centred-slide check: any tapped slide opens its link directly.
        mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                MallSliderAdapter.Data data = mMallSliderBAdapter.getItem(position);

                if(data == null) return;

                String clickThroughUrl = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                // Ping open clickThroughUrl from slider B GA
                pingGaSliderBClick(data, position);
            }
        });
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_ELECTRICAL"));
    }
    // endregion Setup
    // endregion Private Methods

}
