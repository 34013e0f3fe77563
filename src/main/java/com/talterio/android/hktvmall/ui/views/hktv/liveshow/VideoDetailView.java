/*
 * Renders one live show or on-demand video as a card: an optional cover image, a time range, a
 * promotion countdown, a host row, and a bottom area showing either one banner or up to two
 * highlighted products. Callers first set the display flags, background type and click listeners,
 * then call one of the updateView overloads; updateViewNow reads all of these at render time, so
 * later setter calls have no effect until the next update. When product codes are present,
 * fetchProducts sends the first two to GetProductBriefsCaller. The caller and its parser share
 * mApiBundle, and the parsed products come back to setExplorePageProducts, which fills the two
 * product rows. If that request fails or returns nothing, skuAreaViewShow hides the product rows
 * or collapses the whole bottom area.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.imageview.ShapeableImageView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgModelDto;
import com.talterio.android.hktvlib.bg.objects.liveshow.VODData;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowRevampExplorePageAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.RevampExplorePageVODAdapter;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.VODCountDownView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Card view that also serves as the product-brief caller's callback, so network results arrive
 * through onSuccess and onFailure here.
 */
public class VideoDetailView extends FrameLayout implements HKTVCaller.CallerCallback {
  /**
   * Values for bottomBGColorType, read by the switch in updateViewNow; any other value leaves the
   * bottom background as it was.
   */
  public static final int NO_BG = 0;
  public static final int VOD_BLUE_BG = 1;
  public static final int VOD_LIGHT_BG = 2;
  /**
   * Shared between the caller, which fills it, and the parser, which reads it in onSuccess; both
   * are created around this one instance in initApis.
   */
  private final Bundle mApiBundle = new Bundle();
  private CardView cvBase;
  private LinearLayout llTopDetail;
  private ImageView ivVideoImage;
  private TextView tvTitle;

  private LinearLayout llTimeArea;
  private ImageView ivTimeIcon;
  private ImageView ivLiveStreamingTag;

  private TextView tvTimeDuration;

  private LinearLayout llTimeLeft;
  private VODCountDownView vodcdvView;

  private LinearLayout llHost;
  private ShapeableImageView ivHostIcon;
  private TextView tvHostName;

  private LinearLayout llBottomDetail;

  private LinearLayout llSKUList;
  private TextView tvHLProduct;

  private LinearLayout llSKU0;
  private ImageView ivSKU0;
  private TextView tvSKU0;

  private LinearLayout llSKU1;
  private ImageView ivSKU1;
  private TextView tvSKU1;

  private ImageView ivBanner;

  private ImageView ivPlayImage;

  private LiveShowCardSliderAdapter.OnVideoClickListener mOnCardSliderVideoClickListener;

  private RevampExplorePageVODAdapter.OnVODClickListener mOnVODClickListener;

  private LiveShowRevampExplorePageAdapter.OnVideoClickListener mOnVideoClickListener;

  private GetProductBriefsCaller mGetProductBriefsCaller;
  private GetProductBriefsParser mGetProductBriefsParser;
  /**
   * Holds at most the first two product codes of the current show; it is cleared and refilled on
   * each fetch.
   */
  private List<String> originalProductList = new ArrayList<>();
  private String sku0Code;
  private String sku1Code;

  /**
   * Chooses which listener receives clicks and how skuAreaViewShow behaves; it is set by whichever
   * updateView overload ran last.
   */
  private boolean isVOD = false;

  private LiveShow mLiveShow;
  private LiveShowEpgModelDto mEpgLiveShow;
  private VODData mVODData;

  private boolean isShowCover = false;
  private boolean isShowPlayOnCover = false;
  private boolean isLiveStreaming = false;

  private boolean isTopBlueBG = false;

  /**
   * One of NO_BG, VOD_BLUE_BG or VOD_LIGHT_BG; nothing in this class reads topBGColorType, and the
   * top colour comes from isTopBlueBG.
   */
  private int topBGColorType = NO_BG;
  private int bottomBGColorType = NO_BG;

  public VideoDetailView(Context context) {
    this(context, null);
  }

  /**
   * VODData is passed to the same LiveShow-typed routine, so it renders through the LiveShow
   * getters; mVODData also enables the countdown and is handed to the VOD click listener.
   */
  public void updateView(VODData vodData) {
    isVOD = true;
    mVODData = vodData;
    updateViewNow(vodData);
  }

  public VideoDetailView(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.numberPadViewStyle);
  }

  public VideoDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Attaches the inflated layout directly to this FrameLayout, so every view lookup below
    // searches that layout.
    LayoutInflater.from(context)
        .inflate(R.layout.view_video_detail, this, true);

    cvBase = findViewById(R.id.cvBase);
    llTopDetail = findViewById(R.id.llTopDetail);
    ivVideoImage = findViewById(R.id.ivVideoImage);
    tvTitle = findViewById(R.id.tvTitle);
    llTimeArea = findViewById(R.id.llTimeArea);
    ivTimeIcon = findViewById(R.id.ivTimeIcon);
    ivLiveStreamingTag = findViewById(R.id.ivLiveStreamingTag);

    tvTimeDuration = findViewById(R.id.tvTimeDuration);
    llTimeLeft = findViewById(R.id.llTimeLeft);
    vodcdvView = findViewById(R.id.vodcdvView);

    llHost = findViewById(R.id.llHost);
    ivHostIcon = findViewById(R.id.ivHostIcon);
    tvHostName = findViewById(R.id.tvHostName);

    llBottomDetail = findViewById(R.id.llBottomDetail);

    llSKUList = findViewById(R.id.llSKUList);

    tvHLProduct = findViewById(R.id.tvHLProduct);
    llSKU0 = findViewById(R.id.llSKU0);
    ivSKU0 = findViewById(R.id.ivSKU0);
    tvSKU0 = findViewById(R.id.tvSKU0);
    llSKU1 = findViewById(R.id.llSKU1);
    ivSKU1 = findViewById(R.id.ivSKU1);
    tvSKU1 = findViewById(R.id.tvSKU1);

    ivBanner = findViewById(R.id.ivBanner);

    ivPlayImage = findViewById(R.id.ivPlayImage);
  }

  /**
   * Clears VOD mode, but mVODData from an earlier VOD update stays set and still drives the
   * countdown check in updateViewNow.
   */
  public void updateView(LiveShow display) {
    isVOD = false;
    mLiveShow = display;
    updateViewNow(display);
  }

  /**
   * Called on every render, so each update builds a fresh caller and parser, and results are
   * delivered to whichever caller is current.
   */
  private void initApis() {
    mGetProductBriefsCaller = new GetProductBriefsCaller(mApiBundle);
    mGetProductBriefsCaller.setCallerCallback(this);

    mGetProductBriefsParser = new GetProductBriefsParser();
    // Both outcomes end in setExplorePageProducts; a null list there falls back to
    // skuAreaViewShow.
    mGetProductBriefsParser.setCallback(new GetProductBriefsParser.Callback() {
      @Override
      public void onSuccess(List<OCCProduct> products) {
        setExplorePageProducts(products);
      }

      @Override
      public void onFailure(Exception e) {
        setExplorePageProducts(null);
      }
    });
  }

  /**
   * Runs when there is nothing to show in the product rows. INVISIBLE keeps the rows' space in the
   * layout, while GONE on llBottomDetail removes the whole bottom area.
   */
  private void skuAreaViewShow() {
    if (isVOD) {
      llSKU0.setVisibility(View.INVISIBLE);
      llSKU1.setVisibility(View.INVISIBLE);
      tvHLProduct.setVisibility(View.INVISIBLE);
    } else if(!TextUtils.isEmpty(mLiveShow.getBbPageClickThroughUrl())) {
        llSKU0.setVisibility(View.INVISIBLE);
        llSKU1.setVisibility(View.INVISIBLE);
        tvHLProduct.setVisibility(View.INVISIBLE);
    } else {
        llBottomDetail.setVisibility(View.GONE);
    }
  }

  /**
   * A null show returns before any view or listener is touched, so the card keeps its previous
   * contents.
   */
  private void updateViewNow(LiveShow data) {
    if (data == null) return;

    initApis();

    if (isTopBlueBG) {
      llTopDetail.setBackgroundColor(getResources().getColor(R.color.live_show_explore_page_vod_blue));
    } else {
      llTopDetail.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    // Reads cover photo url without a null check, so a show without a cover photo must not be
    // rendered with isShowCover set.
    if (isShowCover) {
      HKTVImageUtils.loadImage(
          OCCUtils.getImageLink(data.getCoverPhoto().url),
          ivVideoImage
      );
      ivVideoImage.setVisibility(View.VISIBLE);

      if (isShowPlayOnCover) {
        ivPlayImage.setVisibility(View.VISIBLE);
      } else {
        ivPlayImage.setVisibility(View.GONE);
      }
    } else {
      ivVideoImage.setVisibility(View.GONE);
      ivPlayImage.setVisibility(View.GONE);
    }

    tvTitle.setVisibility(View.GONE);

    // The live tag and the clock icon are mutually exclusive; exactly one is visible.
    if (isLiveStreaming) {
      ivLiveStreamingTag.setVisibility(VISIBLE);
      ivTimeIcon.setVisibility(GONE);
    } else {
      ivLiveStreamingTag.setVisibility(GONE);
      ivTimeIcon.setVisibility(VISIBLE);
    }

    // Both timestamps must be positive epoch milliseconds, and they are shown in the device's
    // default time zone. For example, a 14:00 start and a 15:30 end display as "14:00 - 15:30"; if
    // either is 0, the whole time row is hidden.
    if (data.getDisplayStartTime() > 0 && data.getDisplayEndTime() > 0) {
      DateTime startDt = new DateTime(data.getDisplayStartTime());
      DateTime endDt = new DateTime(data.getDisplayEndTime());
      tvTimeDuration.setText(String.format("%s - %s",
          startDt.toString("HH:mm"), endDt.toString("HH:mm")));
      llTimeArea.setVisibility(VISIBLE);
    } else {
      llTimeArea.setVisibility(GONE);
    }

    // Integer division truncates the remaining time: an end time 90,500 ms after server time gives
    // 90 seconds. A promotion that has already ended gives a negative value, which is passed to
    // the countdown as it is.
    if (mVODData != null && mVODData.getPromotionEndTime() > 0) {
      // seconds left until the promotion ends
      int remainSec = (int) ((mVODData.getPromotionEndTime() - ServerTimeUtils.getCurrentTimestamp()) / 1000);
      vodcdvView.setData(remainSec);
      vodcdvView.startCountDown();
      llTimeLeft.setVisibility(VISIBLE);
    } else {
      llTimeLeft.setVisibility(GONE);
    }

    // The host row appears whenever a name exists; the icon is loaded only when an icon URL is
    // also present, otherwise ivHostIcon keeps whatever it showed before.
    if (!(data.getHostName() == null || TextUtils.isEmpty(data.getHostName()))) {
      if (!(data.getHostIcon() == null || data.getHostIcon().getUrl() == null || TextUtils.isEmpty(data.getHostIcon().getUrl()))) {
        HKTVImageUtils.loadImage(
            OCCUtils.getImageLink(data.getHostIcon().url),
            ivHostIcon
        );
      }

      tvHostName.setText(data.getHostName());
      llHost.setVisibility(VISIBLE);
    } else {
      llHost.setVisibility(GONE);
    }

    // A listener is attached only if one was registered before this update; the click passes
    // mVODData in VOD mode and the LiveShow otherwise.
    if (isVOD) {
      if (mOnVODClickListener != null) {
        llTopDetail.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mOnVODClickListener.onVODClick(mVODData);
          }
        });
      }
    } else {
      if (mOnVideoClickListener != null) {
        llTopDetail.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mOnVideoClickListener.onLiveShowClick(data);
          }
        });
      }
    }

    // Uses the value set through setBottomBGColorType before this update.
    switch (bottomBGColorType) {
      case VOD_LIGHT_BG:
        llBottomDetail.setBackgroundColor(
            getResources().getColor(R.color.live_show_explore_page_vod_light)
        );
        break;
      case VOD_BLUE_BG:
        llBottomDetail.setBackgroundColor(
            getResources().getColor(R.color.live_show_explore_page_vod_blue)
        );
        break;
      case NO_BG:
        llBottomDetail.setBackgroundColor(
            getResources().getColor(R.color.transparent)
        );
        break;
    }

    // The product list becomes clickable only when the show has a non-empty BB page URL, which is
    // passed to the listener on click.
    if (isVOD) {
      if (mOnVODClickListener != null && !TextUtils.isEmpty(data.getBbPageClickThroughUrl())) {
        llSKUList.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mOnVODClickListener.onSKUAreaClick(data.getBbPageClickThroughUrl());
          }
        });
      }
    } else {
      if (mOnVideoClickListener != null && !TextUtils.isEmpty(data.getBbPageClickThroughUrl())) {
        llSKUList.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            mOnVideoClickListener.onSKUAreaClick(data.getBbPageClickThroughUrl());
          }
        });
      }
    }

    // Shown here first; the branches below may then hide the product list or collapse this whole
    // area again through skuAreaViewShow.
    llBottomDetail.setVisibility(VISIBLE);

    // A banner takes priority over products: only the first banner is shown and clicked, and the
    // product list is hidden.
    if (data.getBanners() != null && !data.getBanners().isEmpty()) {
      HKTVImageUtils.loadImage(
          OCCUtils.getImageLink(data.getBanners().get(0).getImageUrl()),
          ivBanner
      );

      if (isVOD) {
        if (mOnVODClickListener != null) {
            ivBanner.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                mOnVODClickListener.onBannerClick(data.getBanners().get(0).getClickThroughUrl());
              }
            });
        }
      } else {
          if (mOnVideoClickListener != null) {
            ivBanner.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                mOnVideoClickListener.onBannerClick(data.getBanners().get(0).getClickThroughUrl());
              }
            });
        }
      }

      ivBanner.setVisibility(VISIBLE);
      llSKUList.setVisibility(GONE);
    } else if(data.getProductCodes() != null && !data.getProductCodes().isEmpty()){
      fetchProducts(data.getProductCodes());
      llSKUList.setVisibility(VISIBLE);
      tvHLProduct.setVisibility(VISIBLE);
      ivBanner.setVisibility(GONE);

    } else {
      // No banner and no product codes: the rows are hidden or the bottom area is collapsed.
      skuAreaViewShow();
    }
  }

    /**
     * Public, but it needs mGetProductBriefsCaller, which exists only after updateViewNow has run
     * initApis.
     */
    public void fetchProducts(List<String> productCodes) {
        // Returns before any request or list change if a recommendation host setting is missing,
        // so the rows keep their earlier state.
        if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.RECOMM_SCHEME, HKTVLibHostConfig.RECOMM_BASE_URL, HKTVLibHostConfig.RECOMM_GET_PRODUCT_BRIEFS)) return;

        if (originalProductList != null || !originalProductList.isEmpty()) originalProductList.clear();

        if (productCodes == null || productCodes.isEmpty()) return;
        // Only the first two codes are used; for example, ["A","B","C"] sends ["A","B"], with
        // sku0Code A and sku1Code B.
        if (productCodes.size() >= 2) {
            originalProductList.add(productCodes.get(0));
            sku0Code = productCodes.get(0);

            originalProductList.add(productCodes.get(1));
            sku1Code = productCodes.get(1);
        } else if (productCodes.size() == 1) {
            originalProductList.add(productCodes.get(0));
            sku0Code =productCodes.get(0);
        }
        // The result arrives asynchronously through onSuccess or onFailure of this view.
        mGetProductBriefsCaller.fetch(originalProductList);
    }

  public int getBottomBGColorType() {
    return bottomBGColorType;
  }

  public LiveShowRevampExplorePageAdapter.OnVideoClickListener getOnVideoClickListener() {
    return mOnVideoClickListener;
  }

  public boolean isLiveStreaming() {
    return isLiveStreaming;
  }

  public boolean isShowCover() {
    return isShowCover;
  }

  public boolean isShowPlayOnCover() {
    return isShowPlayOnCover;
  }

  public boolean isTopBlueBG() {
    return isTopBlueBG;
  }

  /**
   * Any caller failure clears the product display the same way an empty result does.
   */
  @Override
  public void onFailure(HKTVCaller HKTVCaller, Exception e) {
    setExplorePageProducts(null);
  }

  @Override
  public void onSuccess(HKTVCaller HKTVCaller) {
    // Only the product-brief caller is handled; the parser reads the response that the caller
    // stored in the shared bundle.
    if(HKTVCaller == mGetProductBriefsCaller) {
        mGetProductBriefsParser.parseLast(mApiBundle);
    }
  }

  /**
   * Takes effect on the next updateView call.
   */
  public void setBottomBGColorType(int type) {
    bottomBGColorType = type;
  }

  public void setCardSliderOnVideoClickListener(
      LiveShowCardSliderAdapter.OnVideoClickListener listener
  ) {
    mOnCardSliderVideoClickListener = listener;
  }

  /**
   * Matches products to the two requested codes without regard to case, so the row order follows
   * the request and not the response.
   */
  public void setExplorePageProducts(List<OCCProduct> products) {
    if (products == null || products.isEmpty()) {
        skuAreaViewShow();
        return;
    }

    OCCProduct SKU0 = null;
    OCCProduct SKU1 = null;
    // Because of the else-if, a product whose id equals both codes is stored only as SKU0.
    for (int i = 0; i < products.size() ; i++) {
        if (products.get(i).getId().equalsIgnoreCase(sku0Code)) {
            SKU0 = products.get(i);
        } else if (products.get(i).getId().equalsIgnoreCase(sku1Code)) {
            SKU1 = products.get(i);
        }
    }


      // Both rows are filled only when two or more products came back and both codes were matched;
      // other multi-product results leave the rows unchanged.
      if (products.size() > 1 && SKU0 != null && SKU1 != null) {


          // The label reads "Brand - Name" when a brand is set; for example, brand "Acme" and name
          // "Soap" give "Acme - Soap", and an empty or null brand gives just "Soap".
          String product0Info = SKU0.getBrandName() == null || SKU0.getBrandName().equals("") ?
                  SKU0.getName() : String.format("%s - %s", SKU0.getBrandName(), SKU0.getName());
          String product1Info = SKU1.getBrandName() == null || SKU1.getBrandName().equals("") ?
                  SKU1.getName() : String.format("%s - %s", SKU1.getBrandName(), SKU1.getName());

          tvSKU0.setText(product0Info);
          tvSKU1.setText(product1Info);

          HKTVImageUtils.loadImage(OCCUtils.getImageLink(SKU0.getDefaultProductImage()), ivSKU0);
          HKTVImageUtils.loadImage(OCCUtils.getImageLink(SKU1.getDefaultProductImage()), ivSKU1);

          llSKU0.setVisibility(VISIBLE);
          llSKU1.setVisibility(VISIBLE);
      } else if(products.size() == 1) {
          OCCProduct product = SKU0 != null ? SKU0 : SKU1;
          String productInfo = product.getBrandName() == null || product.getBrandName().equals("") ?
                  product.getName() : String.format("%s - %s", product.getBrandName(), product.getName());

          tvSKU0.setText(productInfo);
          HKTVImageUtils.loadImage(OCCUtils.getImageLink(product.getDefaultProductImage()), ivSKU0);

          llSKU0.setVisibility(VISIBLE);
          llSKU1.setVisibility(INVISIBLE);
      }

  }

  /**
   * Like the other display setters, this must be called before updateView to take effect.
   */
  public void setLiveStreaming(boolean liveStreaming) {
    isLiveStreaming = liveStreaming;
  }

  /**
   * Receives VOD card, SKU area and banner clicks while in VOD mode.
   */
  public void setOnVODClickListener(RevampExplorePageVODAdapter.OnVODClickListener listener) {
    mOnVODClickListener = listener;
  }

  public void setOnVideoClickListener(LiveShowRevampExplorePageAdapter.OnVideoClickListener listener) {
    mOnVideoClickListener = listener;
  }

  /**
   * When false, both the cover and its play icon are hidden, whatever isShowPlayOnCover is.
   */
  public void setShowCover(boolean showCover) {
    isShowCover = showCover;
  }

  public void setShowPlayOnCover(boolean showPlayOnCover) {
    isShowPlayOnCover = showPlayOnCover;
  }

  public void setTopBlueBG(boolean topBlueBG) {
    isTopBlueBG = topBlueBG;
  }

}
