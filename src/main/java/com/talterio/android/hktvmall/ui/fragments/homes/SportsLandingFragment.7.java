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
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.CategoriesView;

import java.util.ArrayList;

public class SportsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LiveDataScrollHelper liveDataScrollHelper;

    ///////////////////////////////////////////////////////////////////////////
    // View
    private LandingHeader mLandingHeader;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private boolean mIsLiveDataShow = false;

    ///////////////////////////////////////////////////////////////////////////
    // View - CategoriesView

    private void setupCategoryView() {
        // The listener is attached to the header's view, so nothing is done until the header
        // exists.
        if (mLandingHeader == null) return;

        mLandingHeader.mCategoriesView.setListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String categoryId, String categoryName) {
                // The global click detector filters out rapid repeated taps; a rejected event is
                // ignored.
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) return;

                // The search tag carries the category name, while the query itself uses the
                // category id.
                String searchTag = String.format("::category:%s", categoryName);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.setAllowEESE(true);
                fragment.searchQuery(categoryId, searchTag, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID
                        , fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // View - LiveData

    private void setupLiveData(LiveData liveData) {
        if (getActivity() == null) return;
        // With no data the ticker is hidden, yet the flag is still set to true, so callers treat
        // the live data step as finished either way.
        if (liveData == null || liveData.getData() == null) {
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }
        LiveData.Data data = liveData.getData();
        int online = 0;
        // A missing or non-numeric visitor count leaves online at 0 rather than failing the whole
        // live data setup.
        try {
            online = Integer.parseInt(data.getCurrentVisitor());
        } catch (Exception ig) {
        }

        // The visitor count is pushed only to the 2018 menu bar; other menu bar types are left
        // unchanged.
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ((ContentMenuBar2018) contentMenuBar).getVisitorLayout().setPeople(online);
            }
        }

        ArrayList<LiveData.Data.DataString> aHeadItem = data.getgaDataString();
        ArrayList<LiveData.Data.DataString> aRollItem = data.getDataString();
        int liveDataCount = 0;
        // Either list may be null, so the count adds only the lists that exist; e.g. 2 head items
        // and 4 roll items give 6.
        if (aHeadItem != null && aRollItem != null) {
            liveDataCount = aHeadItem.size() + aRollItem.size();
        } else if (aHeadItem != null) {
            liveDataCount = aHeadItem.size();
        } else if (aRollItem != null) {
            liveDataCount = aRollItem.size();
        }
        // The ticker is shown only with at least five entries in total across both lists; with
        // fewer, or when both lists are null, it is hidden instead.
        if (liveDataCount >= 5) {
            String backgroundColor = data.getBgColor();
            String fontColor = data.getDataFontColor();
            String dataBgColor = data.getDataBgColor();
            CommonLiveDataAdapter liveDataAdapter = new CommonLiveDataAdapter(getActivity());
            liveDataAdapter.setData(liveData, fontColor, dataBgColor);
            liveDataScrollHelper = new LiveDataScrollHelper(getActivity(), getGAScreenName(), mLandingHeader.mRVLiveData, liveDataAdapter, backgroundColor);
            mLandingHeader.mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
            mLandingHeader.mRVLiveData.setAdapter(liveDataAdapter);
            liveDataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataStrings) {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    if (dataStrings == null) return;

                    // The adapter may report positions past the end of the list (e.g. a looping
                    // ticker), so the index wraps: position 7 over 5 entries reads entry 2. An
                    // empty list would throw here.
                    int POSITION = position % dataStrings.size();
                    String clickThroughUrl = dataStrings.get(POSITION).getClickThroughUrl();
                    String linkName = dataStrings.get(POSITION).getText();
                    dataStrings.get(POSITION).getPositionInArr();
                    if (StringUtils.isNullOrEmpty(clickThroughUrl) == false) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();
                        GTMUtils
                                .gaEventBuilder("live_data")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(linkName, "NA"),
                                        StringUtils.getFirstNonEmptyString("mabs_false"),
                                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"))
                                .ping(getActivity());
                    }
                }
            });
            liveDataScrollHelper.start();
            mLandingHeader.mRVLiveData.setVisibility(View.VISIBLE);
            return;
        } else {
            // Same outcome as having no data: the flag is marked and the view hidden.
            mIsLiveDataShow = true;
            mLandingHeader.mRVLiveData.setVisibility(View.GONE);
            return;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // View - Mall Slider

    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private MallSliderAdapter mMallSliderBAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    /**
     * Sets up header slider A: the overlap geometry, auto-advance, enlarge, selection tracking and
     * click handling.
     */
    private void setupMallSlider(Context context, int sliderWidth) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        final int paddingLeft = (int) getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        final int sizeNextPreview = (int) getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        final int marginLeftRight = (int) getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        // Offset is the left padding plus the peek of the next slide plus the side margin.
        // Negative spacing by this amount makes neighbouring slides overlap so the next one shows
        // at the edge.
        final int offSet = paddingLeft + sizeNextPreview + marginLeftRight;

        mHeaderMallSliderAdapter = new OverlapMallSliderAdapter(context, offSet);
        // The helper auto-advances the gallery every 8000 ms.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, 8000);

        mHeaderMallSliderAdapter.setWidth(sliderWidth);
        // The height keeps a 2.16:1 ratio, e.g. a width of 1080 gives a height of 500.
        mHeaderMallSliderAdapter.setHeight((int) (sliderWidth / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectedPosition = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                ArrayList<String> promoList = mHeaderMallSliderAdapter.getPromoList();

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoList);
                bundle.putInt("PromoEnlargeActivity.POSITION", selectedPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // Request code 200 marks the result as coming from slider A; slider B uses 201, so
                // the result handler can tell the two apart.
                getActivity().startActivityForResult(intent, 200);

                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(selectedPosition));
            }
        });
        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        mLandingHeader.mHeaderMallSlider.setSpacing(-offSet);
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = sliderWidth;
        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The auto gallery helper is told about every selection change so its timer
                // follows manual swipes too.
                if (SportsLandingFragment.getHeaderMallSliderAutoGalleryHelper(SportsLandingFragment.this) != null) {
                    SportsLandingFragment.getHeaderMallSliderAutoGalleryHelper(SportsLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = SportsLandingFragment.getHeaderMallSliderAdapter(SportsLandingFragment.this).getItem(position);
                SportsLandingFragment fragment = SportsLandingFragment.this;
                // The impression is recorded only while this fragment is on top and the slider is
                // actually on the window, so off-screen auto-scrolling does not count as views.
                if (isOnTopmost() && SportsLandingFragment.invokeIsViewOnWindow(fragment, SportsLandingFragment.getLandingHeader(fragment).mHeaderMallSlider) && data != null) {
                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View itemView, final int position, long id) {
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) return;

                // A click counts only when the enlarge flag is set or the tapped item is already
                // the selected one. Tapping a side slide just moves the selection instead of
                // opening it.
                boolean isValidClick = false;
                if (SportsLandingFragment.isEnlargeOnClick(SportsLandingFragment.this)) {
                    isValidClick = true;
                } else if (position == SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()) {
                    isValidClick = true;
                }

                if (isValidClick == false) {
                    // A non-selected tap steps the selection back by one; at position 0 nothing
                    // happens.
                    if (position > 0) {
                        SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mHeaderMallSlider.setSelection(position - 1);
                    }
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) return;

                MallSliderAdapter.Data data = SportsLandingFragment.getHeaderMallSliderAdapter(SportsLandingFragment.this).getItem(position);
                if (data == null) return;

                String clickThroughUrl = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(clickThroughUrl) == false) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderAClick(data, position);
                // The enlarge flag is cleared after a handled click, so the next tap has to pass
                // the selection check again unless the flag is set again.
                SportsLandingFragment.setEnlargeOnClick(SportsLandingFragment.this, false);
            }

        });
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        // The start position comes from AutoGalleryPositionHelper under the key "AGPH_SPORT",
        // which brings back a stored position rather than always starting at 0.
        mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_SPORT"));
    }

    /**
     * Sets up slider B in the same way as slider A, adding a page indicator and opening items on
     * any tap.
     */
    private void setupMallSliderB(Context context, int sliderWidth) {
        if (context == null || mLandingHeader == null) {
            return;
        }

        int paddingLeft = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_left);
        int paddingRight = (int) getSafeDimen(R.dimen.slider_b_gallery_padding_right);
        // Slider B overlaps by its left and right gallery padding only, with no next-preview term
        // as slider A has.
        final int offSet = paddingLeft + paddingRight;

        mMallSliderBAdapter = new OverlapMallSliderAdapter(context, offSet);
        mMallSliderBAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mMallSliderB, mMallSliderBAdapter, 8000);

        mMallSliderBAdapter.setWidth(sliderWidth);
        mMallSliderBAdapter.setHeight((int) (sliderWidth / 2.16f));
        mMallSliderBAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mMallSliderBAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int selectedPosition = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                ArrayList<String> promoList = mMallSliderBAdapter.getPromoList();

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoList);
                bundle.putInt("PromoEnlargeActivity.POSITION", selectedPosition);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 201);

                pingGaSliderBZoomIn(mMallSliderBAdapter.getItem(selectedPosition));
            }
        });
        mLandingHeader.mMallSliderB.setAdapter(mMallSliderBAdapter);
        mLandingHeader.mMallSliderB.setSpacing(-offSet);
        mLandingHeader.mMallSliderB.setUnselectedAlpha(1f);
        mLandingHeader.mMallSliderB.getLayoutParams().width = sliderWidth;
        // Unlike slider A, the view height is set here as well, at the same 2.16:1 ratio.
        mLandingHeader.mMallSliderB.getLayoutParams().height = (int) (sliderWidth / 2.16f);
        mLandingHeader.mMallSliderB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The page indicator counts from 1 while gallery positions count from 0.
                SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).mMallSliderBPageIndicator.setCurrentPage(position + 1);
                if (SportsLandingFragment.getMallSliderBAutoGalleryHelper(SportsLandingFragment.this) != null) {
                    SportsLandingFragment.getMallSliderBAutoGalleryHelper(SportsLandingFragment.this).onSelectedChange(position);
                }

                MallSliderAdapter.Data data = SportsLandingFragment.getMallSliderBAdapter(SportsLandingFragment.this).getItem(position);
                SportsLandingFragment fragment = SportsLandingFragment.this;
                if (isOnTopmost() && SportsLandingFragment.invokeIsViewOnWindow(fragment, SportsLandingFragment.getLandingHeader(fragment).mMallSliderB) && data != null) {
                    pingGaSliderBImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Slider B opens any tapped item directly; it has no selected-item check like slider A.
        mLandingHeader.mMallSliderB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View itemView, final int position, long id) {
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) return;

                Activity activity = getActivity();
                if (activity == null) return;

                MallSliderAdapter.Data data = SportsLandingFragment.getMallSliderBAdapter(SportsLandingFragment.this).getItem(position);
                if (data == null) return;

                String clickThroughUrl = data.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(clickThroughUrl) == false) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
                pingGaSliderBClick(data, position);
            }
        });
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
        // Slider B keeps its own stored position under a separate key, so the two sliders do not
        // share state.
        mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_SPORT"));
    }

    /**
     * Connects the famous brand list to its adapter. A brand tap opens its link and records both a
     * GA event and a promotion click.
     */
    private void setupBrandView() {
        Activity activity = getActivity();
        if (mLandingHeader == null || activity == null) {
            return;
        }
        //Famous brand
        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);
        mLandingHeader.mBrandView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandAdapter.setOnItemClickListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String link, int position) {
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) return;
                Activity activity = getActivity();
                if (activity == null) return;

                // The link is opened even when the adapter has no item at this position; only the
                // analytics events need the item.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                        .setAllowExternalBrowser(true)
                        .execute();

                ImageComponent itemData = SportsLandingFragment.getHeaderFamousBrandAdapter(SportsLandingFragment.this).getItem(position);
                if (itemData != null) {
                    GTMUtils
                            .gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(itemData.altText, "NA"), StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.isNullOrEmpty(itemData.mMabsRefId) ? "mabs_false": "mabs_" + itemData.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.getFirstNonEmptyString(itemData.mMabsRefId, itemData.altText, "mabs_false"),
                                    String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });
    }
}
