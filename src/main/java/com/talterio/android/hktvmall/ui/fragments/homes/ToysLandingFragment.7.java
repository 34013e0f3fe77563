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
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;

public class ToysLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
            PromoEnlargeActivity.ClickHeaderPromoBannerListener,
            HKTVmallEvent.Listener,
            ILiveShowView.LiveShowViewListener
{

    // Members region
    private LandingHeader mLandingHeader;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private LiveDataScrollHelper liveDataScrollHelper;
    private boolean mIsLiveDataShow = false;

    /**
     * This sets up the popular brand list. It does nothing if the header view or the activity is
     * gone.
     */
    private void setupBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {
            return;
        }

        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);

        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String link, int position) {
                // Prevent the user from accidentally clicking many brands
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                        .setAllowExternalBrowser(true)
                        .execute();

                // Callback of the tag
                ImageComponent currentImageComponent = ToysLandingFragment.getHeaderFamousBrandAdapter(ToysLandingFragment.this).getItem(position);
                // The item can be null, and then tracking is skipped, but the link has already
                // been opened.
                if (currentImageComponent != null) {
                    int gaPosition = position;
                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(currentImageComponent.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.isNullOrEmpty(currentImageComponent.mMabsRefId) ? "mabs_false" : "mabs_" + currentImageComponent.mMabsRefId
                            )
                            .ping(getActivity());

                    // The promotion name prefers the mabs ref id, then the alt text, then
                    // "mabs_false".
                    String name = StringUtils.getFirstNonEmptyString(
                            currentImageComponent.mMabsRefId,
                            currentImageComponent.altText,
                            "mabs_false"
                    );

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(link, "NA"),
                                    name,
                                    String.valueOf(gaPosition))
                            .ping(getActivity());
                }
            }
        });

    }

    private void setupCategoryView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String code, String name) {
                // Prevent the user from accidentally clicking many categories
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The category search query has the form "::category:<name>", and the category
                // code is passed separately.
                String query = String.format("::category:%s", name);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.setAllowEESE(true);
                fragment.searchQuery(code, query, OCCSearchTypeEnum.CATEGORY);
                // The search result is pushed onto the content container with a back stack entry
                // and slide animations.
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
    }

    private void setupLiveData(LiveData liveData) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Missing data hides the strip. mIsLiveDataShow is set to true whenever the strip is
        // hidden, and it is not set on the visible path.
        if (liveData == null || liveData.getData()== null) {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
        } else {
            LiveData.Data liveDataData = liveData.getData();
            String currentVisitor = liveDataData.getCurrentVisitor();
            // A visitor count that cannot be parsed, including null, leaves the count at 0.
            int currentVisitorInt = 0;
            try {
                currentVisitorInt = Integer.parseInt(currentVisitor);
            } catch (Exception e) {}
            if (ContainerUtils.S_CONTENT_CONTAINER != null &&
                    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar mb = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                // Only the ContentMenuBar2018 menu bar has a visitor layout. Other menu bars skip
                // the count.
                if(mb instanceof ContentMenuBar2018) {
                    ((ContentMenuBar2018) mb).getVisitorLayout().setPeople(currentVisitorInt);
                }
            }
            // The count is the sum of both string lists, and a null list counts as zero. The strip
            // shows only with at least 5 entries in total; for example, 3 plus 1 is 4, and the
            // strip is hidden.
            int count = 0;
            ArrayList<LiveData.Data.DataString> tempGetgaDataString = liveDataData.getgaDataString();
            ArrayList<LiveData.Data.DataString> tempGetgaDataStringArrayList = liveDataData.getDataString();
            if (tempGetgaDataString!=null && tempGetgaDataStringArrayList!=null){
                count = tempGetgaDataString.size()+tempGetgaDataStringArrayList.size();
            } else if (tempGetgaDataString!=null){
                count = tempGetgaDataString.size();
            } else if (tempGetgaDataStringArrayList!=null){
                count = tempGetgaDataStringArrayList.size();
            }
            if (count >= 5) {
                String bgColor = liveDataData.getBgColor();
                String liveDataTextColor = liveDataData.getDataFontColor();
                String liveDataBgColor = liveDataData.getDataBgColor();
                // The adapter gets its data and colours before it is attached, and scrolling
                // starts only after the adapter and the click listener are in place.
                CommonLiveDataAdapter commonLiveDataAdapter = new CommonLiveDataAdapter(getActivity());
                commonLiveDataAdapter.setData(liveData, liveDataTextColor, liveDataBgColor);
                liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, commonLiveDataAdapter, bgColor);
                mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                mLandingHeader.mRVLiveData.setAdapter(commonLiveDataAdapter);
                commonLiveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataStrings) {
                        Activity activity2 = getActivity();
                        if (activity2 == null) {
                            return;
                        }

                        if (dataStrings == null) {
                            return;
                        }

                        // The adapter may report positions past the list size, so the index wraps;
                        // for example, position 7 over 5 entries selects entry 2. An empty list
                        // would make this throw.
                        position = position % dataStrings.size();

                        // Outer link

                        String link = dataStrings.get(position).getClickThroughUrl();
                        String displayText = dataStrings.get(position).getText();
                        dataStrings.get(position).getPositionInArr();
                        // A live data entry without a link does nothing when clicked and sends no
                        // event.
                        if (!StringUtils.isNullOrEmpty(link)) {
                            DeeplinkExecutor.Create(activity2, DeeplinkParser.Parse(link))
                                    .setAllowExternalBrowser(true)
                                    .execute();
                            GTMUtils.gaEventBuilder("live_data")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(displayText, "NA"),
                                            StringUtils.getFirstNonEmptyString("mabs_false"),
                                            StringUtils.getFirstNonEmptyString(link, "NA")
                                    )
                                    .ping(getActivity());
                        }
                    }
                });
                liveDataScrollHelper.start();
                mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
            } else {
                mIsLiveDataShow = true;
                mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This sets up the header slider. It does nothing without a context or the header view, and
     * sliderWidth sets both the item size and the gallery width.
     */
    private void setupMallSlider(Context context, int sliderWidth) {
        if (context == null || mLandingHeader == null) {
            return;
        }

         int paddingLeftInt = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
         int paddingRightInt = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
         int padingTotal = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
         // This is the sum of the outer margin, the left padding and the preview width of the next
         // slide. It is used for both the adapter's overlap and the gallery spacing.
         int paddingTotalInt = (int) (padingTotal + paddingLeftInt + paddingRightInt) ;


        mHeaderMallSliderAdapter = new OverlapMallSliderAdapter(context, paddingTotalInt);
        // The auto gallery advances the slider with an interval of 8000. It is created before the
        // listeners so that onItemSelected can pass user moves to it.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);
        mHeaderMallSliderAdapter.setWidth(sliderWidth);
        // The height keeps a width to height ratio of 2.16; for example, a width of 1080 gives a
        // height of 500.
        mHeaderMallSliderAdapter.setHeight((int) (sliderWidth / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);

        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int sliderPosition = ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> urlList = ToysLandingFragment.getHeaderMallSliderAdapter(ToysLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", urlList);
                bundle.putInt("PromoEnlargeActivity.POSITION", sliderPosition);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 200 marks a result from the header slider, and 201 marks one from
                // slider B. They must stay different so the results can be told apart.
                getActivity().startActivityForResult(intent, 200);
                pingGaSliderAZoomIn(ToysLandingFragment.getHeaderMallSliderAdapter(ToysLandingFragment.this).getItem(sliderPosition));
            }
        });

        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);

        // The negative spacing equals the total padding passed to the adapter, so neighbouring
        // items overlap and the next slide peeks in at the edge. Change both values together, or
        // the items gap or overlap too much.
        mLandingHeader.mHeaderMallSlider.setSpacing(-paddingTotalInt);
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1.0f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = sliderWidth;

        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ToysLandingFragment.getHeaderMallSliderAutoGalleryHelper(ToysLandingFragment.this) != null) {
                    ToysLandingFragment.getHeaderMallSliderAutoGalleryHelper(ToysLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = ToysLandingFragment.getHeaderMallSliderAdapter(ToysLandingFragment.this).getItem(position);

                // An impression is sent only while this fragment is on top and the slider is on
                // the window. Automatic scrolling behind another screen then sends no impressions.
                if (isOnTopmost() &&
                        ToysLandingFragment.isViewOnWindow(ToysLandingFragment.this, ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider)) {
                    if(data != null) {
                        pingGaSliderAImpression(data, position);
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
                // Prevent the user from accidentally clicking many sliders
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // A tap on a side item of the overlapping slider, while not in enlarge mode, only
                // moves the selection and does not open the link. The selection goes to position
                // minus one, and position 0 never moves the slider.
                if (!ToysLandingFragment.isEnlargeOnClick(ToysLandingFragment.this) && position != ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()) {
                    if (position > 0) {
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mHeaderMallSlider.setSelection(position - 1);
                    }
                    return;
                }

                Activity activity = getActivity();

                if (activity == null) {
                    return;
                }


                MallSliderAdapter.Data data = ToysLandingFragment.getHeaderMallSliderAdapter(ToysLandingFragment.this).getItem(position);
                if (data == null) {
                    return;
                }

                String link = data.clickThroughUrl;

                // Outer link
                if (!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                // Callback of the tag
                pingGaSliderAClick(data, position);
                // The enlarge flag is cleared after each handled click, so only the next click
                // after it was set opens the item directly.
                ToysLandingFragment.setEnlargeOnClick(ToysLandingFragment.this, false);
            }

        });

        // Auto scroll starts only after the adapter and the listeners are attached. This way the
        // first automatic move already reports impressions.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        // The selection is restored from the position stored under the key "AGPH_TOYS". Slider B
        // uses its own key, so the two sliders keep separate positions.
        mLandingHeader.mHeaderMallSlider.setSelection(
                AutoGalleryPositionHelper.findPosition("AGPH_TOYS")
        );
    }

    /**
     * This sets up slider B, which works like the header slider but has its own padding, request
     * code and stored position key. A click on a side item opens that item directly.
     */
    private void setupMallSliderB(Context context, int sliderBAdapterWidth) {
        if (context == null || mLandingHeader == null) {
            return;
        }

         int paddingLeft = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
         int paddingRight = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);
         int paddingTotal = (int)(paddingLeft + paddingRight);

        mMallSliderBAdapter = new OverlapMallSliderAdapter(context, paddingTotal);
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);
        mMallSliderBAdapter.setWidth(sliderBAdapterWidth);
        mMallSliderBAdapter.setHeight((int) (sliderBAdapterWidth / 2.16f));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);

        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int sliderPosition = ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                ArrayList<String> urlList = ToysLandingFragment.getMallSliderBAdapter(ToysLandingFragment.this).getPromoList();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", urlList);
                bundle.putInt("PromoEnlargeActivity.POSITION", sliderPosition);
                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 201);
                pingGaSliderBZoomIn(ToysLandingFragment.getMallSliderBAdapter(ToysLandingFragment.this).getItem(sliderPosition));
            }
        });

        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-paddingTotal);
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1.0f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = sliderBAdapterWidth;
        // Unlike the header slider, slider B also sets the layout height to the same 2.16 ratio as
        // its items.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (sliderBAdapterWidth / 2.16f);
        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The page indicator counts from 1, while gallery positions count from 0.
                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mMallSliderBPageIndicator.setCurrentPage(position + 1);
                if (ToysLandingFragment.getMallSliderBAutoGalleryHelper(ToysLandingFragment.this) != null) {
                    ToysLandingFragment.getMallSliderBAutoGalleryHelper(ToysLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = ToysLandingFragment.getMallSliderBAdapter(ToysLandingFragment.this).getItem(position);

                if (isOnTopmost() &&
                        ToysLandingFragment.isViewOnWindow(ToysLandingFragment.this, ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).mMallSliderB)) {
                    if(data != null) {
                        pingGaSliderBImpression(data, position);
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
                // Prevent the user from accidentally clicking many sliders
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                MallSliderAdapter.Data data = ToysLandingFragment.getMallSliderBAdapter(ToysLandingFragment.this).getItem(position);
                if (data == null) {
                    return;
                }
                String link = data.clickThroughUrl;

                // Outer link
                if (!StringUtils.isNullOrEmpty(link)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                // Callback of the tag
                pingGaSliderBClick(data, position);
            }
        });

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }

        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_TOYS"));
    }

    private void setupMechanicBannerView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {
            return;
        }

        // The mechanic banner view may not be present in this layout, and then no listener is set.
        if (mLandingHeader.mbvMechanicBannerView != null) {
            mLandingHeader.mbvMechanicBannerView.setZoneName(getNewGaScreenName());
            mLandingHeader.mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
                @Override
                public void onClick(String stringName, String stringUrl, String refId, View view) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(stringUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("mechanics_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(stringName, "NA"),
                                    StringUtils.getFirstNonEmptyString(stringUrl, "NA"),
                                    StringUtils.isNullOrEmpty(refId) ? "mabs_false" : "mabs_" + refId
                            )
                            .ping(getActivity());

                    String name = StringUtils.getFirstNonEmptyString(
                            refId,
                            stringName,
                            "mabs_false"
                    );

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(stringUrl, "NA"),
                                    name
                            )
                            .ping(getActivity());

                    // The same click is also sent as a single item promotion event, with a null
                    // second field.
                    KafkaUtils.pingSingleItemPromotion(getContext(), false, "mechanics_banner", getNewGaScreenName(), KafkaUtils.getItemForPromotion(stringName, null, refId, stringUrl));

                }
            });
        }
    }
}
