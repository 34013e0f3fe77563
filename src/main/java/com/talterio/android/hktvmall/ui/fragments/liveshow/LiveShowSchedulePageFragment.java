/*
 * Fragment that shows a live show schedule page built from one API response. When the view is
 * created it wires a caller and a parser and then fetches; the caller's success hands its bundle
 * to the parser, and the parser's result drives rendering. The response's components are split by
 * type into an image slider, a two-column grid of images and a vertical list of banners. Each
 * section is hidden when it ends up with no items that have an image URL, and any failure or empty
 * response hides the whole container. Grid and banner image taps route their click-through link
 * through the deeplink executor, while the content menu bar is reconfigured on creation and each
 * time the fragment becomes topmost.
 */
package com.talterio.android.hktvmall.ui.fragments.liveshow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.liveshow.GetSchedulePageCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.SchedulePageDto;
import com.talterio.android.hktvlib.bg.parser.liveshow.GetSchedulePageParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.liveshow.OnSchedulePageItemClickListener;
import com.talterio.android.hktvmall.ui.adapters.liveshow.ScheduleImageSliderAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LiveShowSchedulePageFragment extends
    LifecycleAwareHKTVInternetFragment implements OnSchedulePageItemClickListener {

  /**
   * Tag for the debug log written before a deeplink is executed.
   */
  private static final String TAG = "LiveShowSchedulePageFragment";

  private View mRootView;
  private ConstraintLayout mContainer;
  private ConstraintLayout clImageSliderContainer;
  private ViewPager2 mVpImageSlider;
  private PageIndicator mSliderPageIndicator;
  private LinearLayout mLlGridLayout; // holds the two-column grid rows
  private LinearLayout mLlBannerLayout; // to store banner list

  /**
   * Passed as the theme argument to switchMode every time the content menu bar is set up.
   */
  private int mContentMenuTheme = 208;

  private GetSchedulePageCaller mGetSchedulePageCaller;
  private GetSchedulePageParser mGetSchedulePageParser;
  /**
   * Bundle handed to the caller at construction; the fragment does not read it directly.
   */
  private final Bundle mApiBundle = new Bundle();

  @Nullable
  @Override
  public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
    mRootView = pInflater.inflate(R.layout.fragment_live_show_schedule_page, pContainer, false);
    // Runs before the view lookups and does nothing if the fragment has no activity yet.
    setContentMenu();

    mContainer = mRootView.findViewById(R.id.schedule_container);
    clImageSliderContainer = mRootView.findViewById(R.id.cl_image_slider_container);
    mVpImageSlider = mRootView.findViewById(R.id.vp_image_slider);
    mSliderPageIndicator = mRootView.findViewById(R.id.slider_page_indicator);
    mLlGridLayout = mRootView.findViewById(R.id.ll_grid_layout);
    mLlBannerLayout = mRootView.findViewById(R.id.ll_banner_layout);

    return mRootView;
  }

  @Override
  public void onViewCreated(@NonNull View pView, @Nullable Bundle pSavedInstanceState) {
    super.onViewCreated(pView, pSavedInstanceState);
    // initApis must run before fetchData, otherwise fetchData finds no caller and silently skips
    // the request.
    initApis();
    fetchData();
  }

  private void initApis() {
    mGetSchedulePageCaller = new GetSchedulePageCaller(mApiBundle);
    mGetSchedulePageCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
      @Override
      public void onSuccess(HKTVCaller pCaller) {
        // Without a parser the response is dropped and no layout update happens, so the page keeps
        // its inflated state.
        if (mGetSchedulePageParser == null) {
          return;
        }
        mGetSchedulePageParser.parseAll(pCaller.getBundle());
      }

      @Override
      public void onFailure(HKTVCaller pCaller, Exception pException) {
        // A network or caller failure takes the same path as an empty result and hides the whole
        // schedule container.
        updateSchedulePageLayout(null);
      }
    });

    mGetSchedulePageParser = new GetSchedulePageParser();
    mGetSchedulePageParser.setCallback(new GetSchedulePageParser.Callback() {
      @Override
      public void onSuccess(SchedulePageDto pResult) {
        updateSchedulePageLayout(pResult);
      }

      @Override
      public void onFailure(Exception pException) {
        updateSchedulePageLayout(null);
      }
    });
  }

  private void fetchData() {
    if (mGetSchedulePageCaller == null) {
      return;
    }
    mGetSchedulePageCaller.fetch();
  }

  @Override
  public String getGAScreenName() {
    return "live_show_schedule";
  }

  /**
   * A null DTO, a null component list or an empty component list all hide the container and leave
   * the three sections untouched.
   */
  private void updateSchedulePageLayout(SchedulePageDto pSchedulePageDto) {
    if (pSchedulePageDto == null
        || pSchedulePageDto.getSchedulePageDataList() == null
        || pSchedulePageDto.getSchedulePageDataList().isEmpty()) {
      if (mContainer != null) {
        mContainer.setVisibility(View.GONE);
      }
      return;
    }

    // Each call filters the full component list again; the three sections use separate views, so
    // their order only affects build order.
    setUpImageSlider(filterDataItems(pSchedulePageDto, SchedulePageDto.ComponentType.SLIDER));
    populateGridItems(filterDataItems(pSchedulePageDto, SchedulePageDto.ComponentType.GRID));
    populateBannerItems(filterDataItems(pSchedulePageDto, SchedulePageDto.ComponentType.BANNER));
  }

  /**
   * Returns null when the DTO or its list is missing or empty, otherwise a possibly empty list.
   * Only components of the requested type are kept; their items are flattened in order, and null
   * items or items with a null or empty image URL are dropped. Example: a SLIDER component with
   * items [A with URL, null, B with ""] yields [A].
   */
  private List<SchedulePageDto.ScheduleDataItem> filterDataItems(SchedulePageDto pDataList, SchedulePageDto.ComponentType pComponentType) {
    if (pDataList == null) {
      return null;
    }

    List<SchedulePageDto.LiveScheduleComponent> scheduleDataList = pDataList.getSchedulePageDataList();
    if(scheduleDataList == null || scheduleDataList.isEmpty()) {
      return null;
    }

    return scheduleDataList.stream()
        .filter(componentData -> componentData != null && componentData.getComponentType() == pComponentType)
        .flatMap(componentData -> {
          Collection<SchedulePageDto.ScheduleDataItem> items = componentData.getItems();
          if (items != null) {
            return items.stream();
          } else {
            return Stream.empty(); // a component without items contributes nothing
          }
        })
        .filter(Objects::nonNull)
        .filter(dataItem -> dataItem.getImageUrl() != null && !dataItem.getImageUrl().isEmpty())
        .collect(Collectors.toList());
  }

  private void populateGridItems(List<SchedulePageDto.ScheduleDataItem> pDataList) {
    if (pDataList == null || pDataList.isEmpty()) {
      if (mLlGridLayout != null) {
        mLlGridLayout.setVisibility(View.GONE);
      }
      return;
    }
    if (mLlGridLayout != null) {
      mLlGridLayout.setVisibility(View.VISIBLE);
    }
    if (mLlGridLayout != null) {
      // Clearing first keeps a repeated update from stacking new rows under the old ones.
      mLlGridLayout.removeAllViews();
    }

    // Steps by two so each inflated row holds a left and a right item. With 5 items the rows are
    // (0,1), (2,3) and (4), and the last row's right image is hidden because i+1 equals the size.
    for (int i = 0; i < pDataList.size(); i +=2) {
      ConstraintLayout gridContainer = (ConstraintLayout) LayoutInflater.from(getContext())
          .inflate(R.layout.component_live_show_schedule_grid, mLlGridLayout, false);
      if (gridContainer == null) {
        // Returning here ends the whole loop, leaving any rows already added in place.
        return;
      }
      ImageView ivComponentLeft = gridContainer.findViewById(R.id.iv_component_left);
      ImageView ivComponentRight = gridContainer.findViewById(R.id.iv_component_right);

      if (pDataList.get(i) != null) {
        setupImageView(ivComponentLeft, pDataList.get(i).getImageUrl(), pDataList.get(i).getClickThroughUrl());
      } else {
        ivComponentLeft.setVisibility(View.GONE);
      }

      if (i+1 < pDataList.size() && pDataList.get(i+1) != null) {
        setupImageView(ivComponentRight, pDataList.get(i+1).getImageUrl(), pDataList.get(i+1).getClickThroughUrl());
      } else {
        ivComponentRight.setVisibility(View.GONE);
      }

      if (mLlGridLayout != null) {
        mLlGridLayout.addView(gridContainer);
      }
    }
  }

  private void populateBannerItems(List<SchedulePageDto.ScheduleDataItem> pDataList) {
    if (pDataList == null || pDataList.isEmpty()) {
      if (mLlBannerLayout != null) {
        mLlBannerLayout.setVisibility(View.GONE);
      }
      return;
    }
    if (mLlBannerLayout != null) {
      mLlBannerLayout.setVisibility(View.VISIBLE);
    }
    if (mLlBannerLayout != null) {
      // Cleared for the same reason as the grid, so each update shows exactly the current banners.
      mLlBannerLayout.removeAllViews();
    }

    // One inflated banner per item, added in list order.
    for (int i = 0; i < pDataList.size(); i++) {
      ConstraintLayout bannerContainer = (ConstraintLayout) LayoutInflater.from(getContext())
          .inflate(R.layout.component_live_show_schedule_banner, mLlBannerLayout, false);
      if (bannerContainer == null) {
        return;
      }
      ImageView ivComponent = bannerContainer.findViewById(R.id.iv_component);

      if (pDataList.get(i) != null) {
        setupImageView(ivComponent, pDataList.get(i).getImageUrl(), pDataList.get(i).getClickThroughUrl());
      } else {
        ivComponent.setVisibility(View.GONE);
      }

      if (mLlBannerLayout != null) {
        mLlBannerLayout.addView(bannerContainer);
      }
    }
  }

  private void setContentMenu() {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }

    // The content menu bar is shared through ContainerUtils, so this fragment re-applies its own
    // mode and theme rather than relying on the previous screen's state.
    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, mContentMenuTheme);

    // Handlers are built with the current activity, which is why the method returns early when
    // there is none.
    ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
        new DefaultBackHandler(activity), new DefaultHomeHandler(activity), new DefaultCategoryDirectoryHandler(activity),
        new DefaultShowStoreDirectoryHandler(activity), new DefaultShowSearchPanelHandler(activity),
        new DefaultLiveChatHandler(activity));
  }

  private void setUpImageSlider(List<SchedulePageDto.ScheduleDataItem> pDataList) {
    if (pDataList == null || pDataList.isEmpty()) {
      if (clImageSliderContainer != null) {
        clImageSliderContainer.setVisibility(View.GONE);
      }
      return;
    }

    // If the slider views were not found, visibility is left unchanged and no adapter is set.
    if (clImageSliderContainer == null || mVpImageSlider == null) {
      return;
    }

    clImageSliderContainer.setVisibility(View.VISIBLE);

    // The fragment is passed as the adapter's click listener.
    ScheduleImageSliderAdapter imageSliderAdapter =
        new ScheduleImageSliderAdapter(pDataList, this);

    mVpImageSlider.setAdapter(imageSliderAdapter);
    // ViewPager2 positions are zero-based, and setCurrentIndicator converts them to the
    // indicator's one-based pages.
    mVpImageSlider.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        setCurrentIndicator(position);
      }
    });
    setUpImageSliderIndicator(pDataList.size());
  }

  private void setUpImageSliderIndicator(int count) {
    if(mSliderPageIndicator == null) {
      return;
    }

    mSliderPageIndicator.setPages(count);
    // Starts on page 1 to match the slider's first position; the indicator is shown only when
    // there are at least two pages.
    mSliderPageIndicator.setCurrentPage(1);
    mSliderPageIndicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
  }

  private void setCurrentIndicator(int pPosition) {
    // Example: slider position 2 becomes indicator page 3.
    int newPosition = pPosition + 1;

    if(mSliderPageIndicator == null) {
      return;
    }

    // A page beyond the indicator's count is ignored, so with 4 pages a new position of 5 would
    // leave the current page unchanged.
    if(mSliderPageIndicator.getPages() >= newPosition) {
      mSliderPageIndicator.setCurrentPage(newPosition);
    }
  }

  private void setupImageView(ImageView pImageView, @Nullable String pImageUrl, @Nullable String pClickThroughUrl) {
    if (pImageView == null) {
      return;
    }

    if (!StringUtils.isNullOrEmpty(pImageUrl)) {
      // The raw URL is converted by OCCUtils.getImageLink before loading, with the empty product
      // image as the fallback drawable.
      final String imageUrl = OCCUtils.getImageLink(pImageUrl);
      HKTVImageUtils.loadImage(imageUrl, pImageView,
          Integer.MIN_VALUE, R.drawable.product_image_empty,
          true);
    } else {
      // Items with no image URL show the empty product placeholder instead of staying blank.
      Drawable noImageDrawable = getContext().getDrawable(R.drawable.product_image_empty);
      pImageView.setImageDrawable(noImageDrawable);
    }

    // The listener is attached even when there is no link; a tap then does nothing because the
    // null or empty check below fails.
    pImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!StringUtils.isNullOrEmpty(pClickThroughUrl)) {
          onScheduleItemClick(pClickThroughUrl);
        }
      }
    });
  }

  @Override
  public void onScheduleItemClick(String pClickThroughLink) {
    // When the app-wide click event detector returns false, the tap is dropped before any
    // navigation.
    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
      return;
    }
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }

    String link = pClickThroughLink;
    // Checked again here because slider taps arrive through the adapter listener and not through
    // setupImageView's own check.
    if (StringUtils.isNullOrEmpty(link)) {
      return;
    }
    Log.d(TAG, "Deeplink: " + link);
    // The link is parsed, then executed with opening in an external browser allowed.
    final DeeplinkParser parser = DeeplinkParser.Parse(link);
    DeeplinkExecutor.Create((Activity) getContext(), parser)
        .setAllowExternalBrowser(true)
        .execute();
  }

  @Override
  public void onTopmost() {
    // Re-applies the shared content menu bar when this fragment returns to the top, since another
    // screen may have changed its mode or handlers.
    setContentMenu();
  }
}
