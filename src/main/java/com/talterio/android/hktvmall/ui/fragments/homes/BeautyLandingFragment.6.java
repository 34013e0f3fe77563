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
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.CategoriesView;

import java.util.ArrayList;

public class BeautyLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private MallSliderAdapter mHeaderMallSliderAdapter;
    private MallSliderAdapter mMallSliderBAdapter;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private LiveDataScrollHelper liveDataScrollHelper;

    private boolean mIsLiveDataShow = false;

    private LandingHeader mLandingHeader;

    /**
     * Builds the famous brand adapter and its click handler; does nothing without both a landing
     * header and an activity.
     */
    private void setupBrandView() {

        Activity activity = getActivity();

        if (mLandingHeader == null || activity == null)
            return;

        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);

        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {

                // The click event detector can reject a click, for example a rapid repeat, and
                // then nothing is opened or tracked.
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();
                if (activity == null)   return;
                // An empty URL ends the handler before any tracking, so brands without a link send
                // no events.
                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                ImageComponent model = getHeaderFamousBrandAdapter(BeautyLandingFragment.this).getItem(position);
                if (null != model) {
                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(model.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(model.mMabsRefId) ? "mabs_false": "mabs_" + model.mMabsRefId
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(model.mMabsRefId, model.altText, "mabs_false"),
                                    String.valueOf(position)
                            )
                            .ping(getActivity());
                }
            }
        });
    }

    private void setupCategoryView() {

        if (mLandingHeader == null)
            return;

        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String catergoryName, String categoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                String searchText = catergoryName;
                // The filter adds a category term to the search, so the result list is limited to
                // categoryCode.
                String filter = String.format("::category:%s", categoryCode);

                SearchResultFragment fragment = new SearchResultFragment();
                // The search is built before the transaction so that the new fragment already
                // holds its query when it is added.
                fragment.setAllowEESE(true);
                fragment.searchQuery(searchText, filter, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    fragment,
                    true,
                    false,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right
                );
            }
        });
    }

    /**
     * Sets up the live data row in the landing header and updates the menu bar visitor count.
     * mIsLiveDataShow is set to true whenever the row is hidden, including when no data came back.
     */
    private void setupLiveData(LiveData mLiveData){

        if( getActivity() == null ){
            return;
        }

        if(mLiveData != null && mLiveData.getData() != null){

            LiveData.Data data = mLiveData.getData();

            int visitorCount = 0;

            // A missing or non-numeric visitor count leaves visitorCount at 0, so the menu bar
            // then shows zero people instead of the call failing.
            try {
                String currentVisitor = data.getCurrentVisitor();
                visitorCount = Integer.parseInt(currentVisitor);
            }
            catch (Exception e) {

            }

            if(ContainerUtils.S_CONTENT_CONTAINER != null
               && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {

                ContentMenuBar menubar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();

                // Only the 2018 menu bar has a visitor layout; other menu bar types get no people
                // count.
                if( menubar instanceof ContentMenuBar2018 ){

                    // Update people count
                    ((ContentMenuBar2018)menubar).getVisitorLayout().setPeople( visitorCount );
                }
            }

            ArrayList<LiveData.Data.DataString> gaDataString = data.getgaDataString();
            ArrayList<LiveData.Data.DataString> dataString = data.getDataString();

            // Counts both lists together and treats a missing list as empty; for 3 GA strings and
            // 2 data strings the total is 5, which is just enough to show the scroller.
            int liveDataLength = (gaDataString != null && dataString != null ) ? gaDataString.size() + dataString.size() :
                    gaDataString != null ? gaDataString.size() :
                    dataString != null ? dataString.size() :
                    0;

            // With fewer than 5 entries the live data row is hidden and no scroll helper is
            // created, so liveDataScrollHelper keeps whatever value it had before.
            if( liveDataLength >= 5 ){

                String bgColor = data.getBgColor();
                String fontColor = data.getDataFontColor();
                String fontBgColor = data.getDataBgColor();

                CommonLiveDataAdapter mAdapter = new CommonLiveDataAdapter(getActivity());
                mAdapter.setData(mLiveData, fontColor, fontBgColor);

                liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, mAdapter, bgColor);
                mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                mLandingHeader.mRVLiveData.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> liveData) {

                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        if (liveData == null) {
                            return;
                        }

                        // The adapter may report positions past the list end (a looping scroller),
                        // so the index is wrapped; for 7 entries, position 9 maps to entry 2.
                        int actualPosition = position % liveData.size();
                        String clickThroughUrl = liveData.get(actualPosition).getClickThroughUrl();
                        String name = liveData.get(actualPosition).getText();
                        String refId = "mabs_false";
                        liveData.get(actualPosition).getPositionInArr();

                        if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {

                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            GTMUtils.gaEventBuilder("live_data")
                                    .setCategoryId( getNewGaScreenName() )
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(name, "NA"),
                                            StringUtils.getFirstNonEmptyString(refId),
                                            StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")
                                    )
                                    .ping(getActivity());
                        }
                    }
                });

                liveDataScrollHelper.start();
                mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
            }
            else{
                mIsLiveDataShow = true;
                mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            }
        }
        else{
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the header slider: adapter, auto gallery, enlarge handler, selection and click
     * listeners. Does nothing without a context or a landing header.
     */
    private void setupMallSlider(Context context, int width) {
             
        if (context == null)
            return;

        if(mLandingHeader == null) return;

        // The overlap is the left padding plus the preview width plus the space between images;
        // the adapter and the slider spacing both use this total.
        int leftPadding = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int previewWidth = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int imageSpace = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);

        mHeaderMallSliderAdapter = new OverlapMallSliderAdapter(context,
                leftPadding + previewWidth + imageSpace);
        // The auto gallery advances the header slider every 8000 ms once started below.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);

        mHeaderMallSliderAdapter.setWidth(width);
        // Height keeps a 2.16:1 ratio to width; for a width of 1080 px the banner is 500 px high.
        mHeaderMallSliderAdapter.setHeight((int) (width/2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                // The enlarge screen opens at the slider's selected item, and the zoom-in event is
                // sent for that same item.
                int selectedPosition = getLandingHeader(BeautyLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();

                ArrayList<String> stringArrayList = getHeaderMallSliderAdapter(BeautyLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", stringArrayList);
                bundle.putInt("PromoEnlargeActivity.POSITION", selectedPosition);
                Intent intent = new Intent(BeautyLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);

                // Request code 200 marks results from the header slider's enlarge screen; slider B
                // uses 201.
                BeautyLandingFragment.this.getActivity().startActivityForResult(intent, 200);

                MallSliderAdapter.Data model = getHeaderMallSliderAdapter(BeautyLandingFragment.this).getItem(selectedPosition);
                pingGaSliderAZoomIn(model);
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        // Negative spacing by the same amount the adapter was given makes neighbouring items
        // overlap, leaving a strip of the next banner visible as a preview.
        mLandingHeader.mHeaderMallSlider.setSpacing(-(leftPadding + previewWidth + imageSpace));
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1.0f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = width;

        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The auto gallery is told about manual selection changes so that its timer stays
                // in step with the item on screen.
                if (getHeaderMallSliderAutoGalleryHelper(BeautyLandingFragment.this) != null) {
                    getHeaderMallSliderAutoGalleryHelper(BeautyLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data model = getHeaderMallSliderAdapter(BeautyLandingFragment.this).getItem(position);
                // Impressions are sent only while this fragment is on top and the slider is on
                // screen, so automatic scrolling out of view sends no events.
                if(isOnTopmost() && isViewOnWindow2(BeautyLandingFragment.this, getLandingHeader(BeautyLandingFragment.this).mHeaderMallSlider)){
                    if(model != null){
                        pingGaSliderAImpression(model, position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // Unless the enlarge flag is set, a tap on an item that is not the selected one
                // only moves the selection one step back and opens nothing, so only a tap on the
                // centred banner follows its link.
                if (!getEnlargeOnClick(BeautyLandingFragment.this)) {
                    if (position != getLandingHeader(BeautyLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()) {
                        // Position 0 has nothing before it, so the tap is ignored without changing
                        // the selection.
                        if (position > 0) {
                            getLandingHeader(BeautyLandingFragment.this).mHeaderMallSlider.setSelection(position - 1);
                        }
                        return;
                    }
                }

                Activity activity = getActivity();
                if (activity == null)   return;

                MallSliderAdapter.Data model = getHeaderMallSliderAdapter(BeautyLandingFragment.this).getItem(position);
                if (model == null)  return;
                String clickThroughUrl = model.clickThroughUrl;

                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                pingGaSliderAClick(model, position);
                // The enlarge flag is reset after each handled click, so it affects at most one
                // tap.
                setEnlargeOnClick(BeautyLandingFragment.this, false);
            }
        });

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        // The initial selection comes from AutoGalleryPositionHelper under a key kept for this
        // slider, which sets the starting item when the slider is built again; slider B uses its
        // own key.
        mLandingHeader.mHeaderMallSlider.setSelection(
                AutoGalleryPositionHelper.findPosition("AGPH_BEAUTY")
        );

    }

    /**
     * Builds slider B the same way as the header slider, with its own padding, a page indicator,
     * and no check for taps on items other than the selected one.
     */
    private void setupMallSliderB (Context context, int width) {

        if (context == null)
            return;

        if(mLandingHeader == null)  return;

        int leftPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        int rightPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);

        mMallSliderBAdapter = new OverlapMallSliderAdapter(context, leftPadding + rightPadding);
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);

        mMallSliderBAdapter.setWidth(width);
        mMallSliderBAdapter.setHeight((int) (width/2.16f));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectedPosition = getLandingHeader(BeautyLandingFragment.this).mMallSliderB.getSelectedItemPosition();

                ArrayList<String> stringArrayList = getMallSliderBAdapter(BeautyLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", stringArrayList);
                bundle.putInt("PromoEnlargeActivity.POSITION", selectedPosition);
                Intent intent = new Intent(BeautyLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);

                BeautyLandingFragment.this.getActivity().startActivityForResult(intent, 201);

                MallSliderAdapter.Data model = getMallSliderBAdapter(BeautyLandingFragment.this).getItem(selectedPosition);
                pingGaSliderBZoomIn(model);
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-(leftPadding + rightPadding));
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1.0f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = width;
        // Slider B sets its own view height here as well as the adapter's, using the same 2.16:1
        // ratio.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (width/2.16f);

        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The page indicator counts from 1, so it shows the 0-based position plus one.
                getLandingHeader(BeautyLandingFragment.this).mMallSliderBPageIndicator.setCurrentPage(position + 1);

                if (getMallSliderBAutoGalleryHelper(BeautyLandingFragment.this) != null) {
                    getMallSliderBAutoGalleryHelper(BeautyLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data model = getMallSliderBAdapter(BeautyLandingFragment.this).getItem(position);
                if(isOnTopmost() && isViewOnWindow2(BeautyLandingFragment.this, getLandingHeader(BeautyLandingFragment.this).mMallSliderB)){
                    if(model != null){
                        pingGaSliderBImpression(model, position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();
                if (activity == null)   return;

                MallSliderAdapter.Data model = getMallSliderBAdapter(BeautyLandingFragment.this).getItem(position);
                if (model == null)  return;
                String clickThroughUrl = model.clickThroughUrl;

                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                pingGaSliderBClick(model, position);
            }
        });

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }

        mLandingHeader.mMallSliderB.setSelection(
                AutoGalleryPositionHelper.findPosition("AGPH_B_BEAUTY")
        );
    }

    /**
     * Links the mechanics banner to deep links and sends tracking events to GA, e-commerce
     * promotions and Kafka for each click.
     */
    private void setupMechanicBannerView() {

        Activity activity = getActivity();

        if (mLandingHeader == null || activity == null)
            return;

        MechanicBannerView mechanicBannerView = mLandingHeader.mbvMechanicBannerView;

        if (mechanicBannerView != null) {
            mechanicBannerView.setZoneName(getNewGaScreenName());
            mechanicBannerView.setListener(new MechanicBannerView.Listener() {
                @Override
                public void onClick(String altText, String url, String mabsRefId, View anchorView) {

                    Activity activity = getActivity();
                    if (activity == null)   return;

                    // The URL is passed to the parser without an empty check, unlike the brand and
                    // slider handlers.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("mechanics_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false": "mabs_" + mabsRefId
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")
                            )
                            .ping(getActivity());

                    KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner", getNewGaScreenName(), KafkaUtils.getItemForPromotion(altText, null, mabsRefId, url));
                }
            });
        }
    }
}
