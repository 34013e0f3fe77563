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
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.CategoriesView;

import java.util.ArrayList;

public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;

    private boolean mIsLiveDataShow = false;

    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private MallSliderAdapter mHeaderMallSliderAdapter; // mall slider at header
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;

    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private LiveDataScrollHelper liveDataScrollHelper;

    private void setupBrandView() {
        Activity activity = getActivity();
        // Needs both the header views and an attached activity; otherwise the brand strip stays
        // unset.
        if (mLandingHeader == null || activity == null) return;

        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                // Clicks are dropped when the click event detector rejects them, so a rapid repeat
                // tap does not open the deeplink twice.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                // The brand is looked up after navigation; tracking is skipped when the position
                // has no item.
                ImageComponent brandItem = PetCareLandingFragment.getHeaderFamousBrandAdapter(PetCareLandingFragment.this).getItem(position);
                if (brandItem != null) {
                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(brandItem.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.isNullOrEmpty(brandItem.mMabsRefId) ? "mabs_false" : "mabs_"+brandItem.mMabsRefId
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(url, "NA"),
                                    StringUtils.getFirstNonEmptyString(brandItem.mMabsRefId, brandItem.altText, "mabs_false"),
                                    String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });
    }

    private void setupCategoryView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {

            @Override
            public void onCategoryClick(String categoryName, String categoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // Category results are requested with the "::category:" prefix followed by the
                // category code.
                String searchUrl = String.format("::category:%s", categoryCode);

                SearchResultFragment searchFragment = new SearchResultFragment();
                searchFragment.setAllowEESE(true);
                searchFragment.searchQuery(categoryName, searchUrl, OCCSearchTypeEnum.CATEGORY);

                // The search result replaces the content container with a right-slide animation.
                FragmentUtils.transaction(
                        getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchFragment,
                        true, false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right
                );
            }
        });
    }

    private void setupLiveData(LiveData mLiveData) {
        // Runs only while the fragment is attached, as the adapter and scroll helper need the
        // activity.
        if (getActivity() == null) return;

        if (mLiveData != null && mLiveData.getData() != null) {
            LiveData.Data liveData = mLiveData.getData();

            // A missing or non-numeric visitor count falls back to zero, so the menu bar shows 0
            // instead of failing the whole setup.
            int current = 0;
            try {
                current = Integer.parseInt(liveData.getCurrentVisitor());
            } catch (Exception e) {
            }

            ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
            if (container != null && container.getContentMenuBar() != null) {
                ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                // Only the 2018 menu bar has a visitor layout; other menu bar types skip the
                // count.
                if (menuBar instanceof ContentMenuBar2018) {
                    ((ContentMenuBar2018) menuBar).getVisitorLayout().setPeople(current);
                }
            }

            ArrayList<LiveData.Data.DataString> gaDataStringArrayList = liveData.getgaDataString();
            ArrayList<LiveData.Data.DataString> dataStringArrayList = liveData.getDataString();
            // Counts gaDataString and dataString together, treating a null list as empty; e.g. 3
            // GA entries plus 2 data entries give 5, which is enough to show the ticker.
            int count = gaDataStringArrayList != null && dataStringArrayList != null ? gaDataStringArrayList.size() + dataStringArrayList.size() : (gaDataStringArrayList != null ? gaDataStringArrayList.size() : (dataStringArrayList != null ? dataStringArrayList.size() : 0));

            // Fewer than five entries hides the live-data strip entirely rather than scrolling a
            // short list; mIsLiveDataShow is then set so the hidden state is recorded.
            if (count >= 5) {
                String bgColor = liveData.getBgColor();
                String textColor = liveData.getDataFontColor();
                String textBackgroundColor = liveData.getDataBgColor();
                CommonLiveDataAdapter commonLiveDataAdapter = new CommonLiveDataAdapter(getActivity());
                commonLiveDataAdapter.setData(mLiveData, textColor, textBackgroundColor);

                // The scroll helper is created before the adapter is attached because the layout
                // manager set below comes from it.
                liveDataScrollHelper = new LiveDataScrollHelper(getActivity(),getGAScreenName(), mLandingHeader.mRVLiveData, commonLiveDataAdapter, bgColor);

                mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                mLandingHeader.mRVLiveData.setAdapter(commonLiveDataAdapter);

                commonLiveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataStringArrayList) {
                        Activity activity = getActivity();
                        if (activity == null) return;
                        if (dataStringArrayList == null) return;
                        // The modulo keeps the index inside the list when the adapter reports a
                        // position past its end, e.g. position 7 on a 5-item list reads index 2.
                        // An empty list would still divide by zero, so the adapter must only call
                        // this with items present.
                        int index = position % dataStringArrayList.size(); // should not be the case (position out of bound) but if it happens, it's gonna cause crash.
                        String url = dataStringArrayList.get(index).getClickThroughUrl();
                        String text = dataStringArrayList.get(index).getText();
                        dataStringArrayList.get(index).getPositionInArr();
                        // Items without a click-through URL neither navigate nor send a tracking
                        // event.
                        if (!StringUtils.isNullOrEmpty(url)) {

                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                                    .setAllowExternalBrowser(true)
                                    .execute();

                            GTMUtils.gaEventBuilder("live_data")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(text, "NA"),
                                            StringUtils.getFirstNonEmptyString("mabs_false"),
                                            StringUtils.getFirstNonEmptyString(url, "NA")
                                    )
                                    .ping(getActivity());
                        }
                    }
                });
                // Scrolling starts only after the adapter and click listener are in place, and the
                // strip is made visible last.
                liveDataScrollHelper.start();
                mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
            } else {
                mIsLiveDataShow = true;
                mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            }
        } else {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        }
    }

    private void setupMallSlider(Context context, int width) {
        if (context == null || mLandingHeader == null) return;
        int leftPadding = (int)getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int nextPagePreview = (int)getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int leftRightMargin = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        // The overlap equals left padding plus the next-page preview plus the outer margin; the
        // gallery spacing below is set to its negative, so neighbouring pages overlap by that
        // amount and the next one peeks in.
        int spacing = leftPadding + nextPagePreview + leftRightMargin;
        mHeaderMallSliderAdapter = new OverlapMallSliderAdapter(context, spacing);
        // Auto-advances the header slider every 8000 ms.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);
        mHeaderMallSliderAdapter.setWidth(width);
        // Banner height keeps a 2.16:1 aspect, e.g. a 1080 px width gives a 500 px height; the
        // cast truncates any fraction.
        mHeaderMallSliderAdapter.setHeight((int) (width / 2.16F));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                // Reads the selection when the enlarge request fires, so the enlarged view opens
                // on the banner currently centred.
                int selectPosition = PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> imageList = PetCareLandingFragment.getHeaderMallSliderAdapter(PetCareLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageList);
                bundle.putInt("PromoEnlargeActivity.POSITION", selectPosition);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 200 marks a return from the header slider's enlarge screen; slider
                // B uses 201 so the two results can be told apart.
                getActivity().startActivityForResult(intent, 200);
                pingGaSliderAZoomIn(PetCareLandingFragment.getHeaderMallSliderAdapter(PetCareLandingFragment.this).getItem(selectPosition));
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        mLandingHeader.mHeaderMallSlider.setSpacing(-(spacing));
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1.0f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = width;
        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PetCareLandingFragment.getHeaderMallSliderAutoGalleryHelper(PetCareLandingFragment.this) != null) {
                    PetCareLandingFragment.getHeaderMallSliderAutoGalleryHelper(PetCareLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = PetCareLandingFragment.getHeaderMallSliderAdapter(PetCareLandingFragment.this).getItem(position);
                // Impressions are pinged only while this fragment is on top and the slider is
                // attached to the window, so selections made off-screen or behind another fragment
                // are not counted.
                if(isOnTopmost() && PetCareLandingFragment.isFragmentViewOnWindow(PetCareLandingFragment.this, PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mHeaderMallSlider) && data != null){
                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                // When enlarge-on-click is off, tapping a side item that is not the centred one
                // only moves the gallery one step back and does not open the link. Position 0 is
                // never moved.
                if (!PetCareLandingFragment.isEnlargeOnClick(PetCareLandingFragment.this) && position != PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()) {
                    if (position > 0) PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mHeaderMallSlider.setSelection(position-1);
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) return;
                MallSliderAdapter.Data data = PetCareLandingFragment.getHeaderMallSliderAdapter(PetCareLandingFragment.this).getItem(position);
                if (data == null) return;
                String clickUrl = data.clickThroughUrl;

                if (!StringUtils.isNullOrEmpty(clickUrl)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderAClick(data,position);
                // Resets the enlarge flag after each handled click, so one enlarge request affects
                // a single tap only.
                PetCareLandingFragment.setEnlargeOnClick(PetCareLandingFragment.this, false);
            }
        });
        // The helper is started before the initial selection is restored, so it begins from the
        // saved position set on the next line.
        if (mHeaderMallSliderAutoGalleryHelper != null) mHeaderMallSliderAutoGalleryHelper.start();
        // Restores the position stored under the "AGPH_PETS" key, letting the slider resume where
        // it was left.
        mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_PETS"));
    }

    private void setupMallSliderB(Context context, int width) {
        if (context == null || mLandingHeader == null) return;
        int leftPadding = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        int rightMargin = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);
        // Slider B overlaps pages by its left padding plus right padding, with no preview width
        // added.
        int spacing = leftPadding + rightMargin;

        mMallSliderBAdapter = new OverlapMallSliderAdapter(context, spacing);
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);
        mMallSliderBAdapter.setWidth(width);
        mMallSliderBAdapter.setHeight((int) (width / 2.16F));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {

            @Override
            public void run() {
                int selectPosition = PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                ArrayList<String> imageList = PetCareLandingFragment.getMallSliderBAdapter(PetCareLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageList);
                bundle.putInt("PromoEnlargeActivity.POSITION", selectPosition);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 201 identifies a return from slider B's enlarge screen.
                getActivity().startActivityForResult(intent, 201);
                pingGaSliderBZoomIn(PetCareLandingFragment.getMallSliderBAdapter(PetCareLandingFragment.this).getItem(selectPosition));
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-(spacing));
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1.0f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = width;
        // Unlike the header slider, slider B sets its own layout height to the same 2.16:1 ratio
        // as its images.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int)(width / 2.16F);
        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The page indicator is one-based, so gallery position 0 shows as page 1.
                PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mMallSliderBPageIndicator.setCurrentPage(position + 1);

                if (PetCareLandingFragment.getMallSliderBAutoGalleryHelper(PetCareLandingFragment.this) != null) {
                    PetCareLandingFragment.getMallSliderBAutoGalleryHelper(PetCareLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = PetCareLandingFragment.getMallSliderBAdapter(PetCareLandingFragment.this).getItem(position);
                if(isOnTopmost() && PetCareLandingFragment.isFragmentViewOnWindow(PetCareLandingFragment.this, PetCareLandingFragment.getLandingHeader(PetCareLandingFragment.this).mMallSliderB) && data != null){
                    pingGaSliderBImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                MallSliderAdapter.Data data = PetCareLandingFragment.getMallSliderBAdapter(PetCareLandingFragment.this).getItem(position);
                if (data == null) return;
                String clickUrl = data.clickThroughUrl;

                if (!StringUtils.isNullOrEmpty(clickUrl)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderBClick(data, position);
            }
        });
        if (mMallSliderBAutoGalleryHelper != null) mMallSliderBAutoGalleryHelper.start();
        // Restores slider B's position from its own "AGPH_B_PETS" key, kept apart from the header
        // slider's.
        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_PETS"));
    }

}
