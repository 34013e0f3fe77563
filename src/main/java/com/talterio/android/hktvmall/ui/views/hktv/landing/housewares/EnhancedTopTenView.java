/*
 * Renders the housewares landing page's ranked product list. Each product in the inherited data,
 * up to the collapse limit, becomes an inflated row with name, detail, prices, rebate icons,
 * rating stars, a rank or ad tag and add-to-cart controls. drawViews empties the product container
 * and the per-row bulk-purchase helper list together, then drawProducts rebuilds every row, so
 * helper indexes match row positions. Row callbacks feed back into the view: a refreshed product
 * from the add-cart helper is merged into the stored data and triggers a full redraw, and opening
 * one row's bulk-purchase panel redraws the others. Clicks go to the inherited handlers and are
 * reported to analytics.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.housewares;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.helper.OCCProductDisplayHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.MainlandProductHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.occ.BMSMPromotionHelper;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductPromotionLabelHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AnimatedHintEditText;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BMSMPromoTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EcoinsIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MallDollarIconImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EnhancedTopTenView extends TopView {

  private LinearLayout mProductsLayout;
  private Button mMoreButton;
  private DefaultAddWishlistHandler mDefaultAddWishlistHandler;
  /**
   * One helper per drawn row, appended in row order. drawViews clears it before redrawing, so
   * entry j belongs to row j, which the onOpen loop in drawProducts relies on.
   */
  private List<BMSMPromotionHelper> mBMSMTopTenViewHelper = new ArrayList<>();
  private MarketingLabelCallback mMarketingLabelCallback;
  /**
   * Stored in the constructor before initial runs, because initial needs it for inflation and for
   * the wishlist handler.
   */
  private Context mContext;

  public EnhancedTopTenView(Context context) {
    super(context);
    mContext = context;
    initial();
  }

  public EnhancedTopTenView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    initial();
  }

  public EnhancedTopTenView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
    initial();
  }

  /**
   * Shows the first currently active marketing label of the product, colours it and links it
   * to the marketing label callback.
   */
  private void drawMarketingLabel(HKTVTextView marketingLabelTv, OCCProduct occProduct,
      LinkedHashMap<String, ProductPromoDetail> productPromoDetailMap) {
    // Only acts when there are promo details and a label view. Otherwise the label's visibility is
    // left as it was.
    if (productPromoDetailMap.size() > 0 && marketingLabelTv != null) {
      // Hidden up front so the label only appears once an open promotion is matched below.
      marketingLabelTv.setVisibility(View.GONE);
      if (occProduct.getMarketingLabelHash() == null || occProduct.getMarketingLabelHash().size()
          <= 0) {
        marketingLabelTv.setVisibility(View.GONE);
      } else {
        List<String> activeKey = occProduct.getMarketingLabelHash();
        ProductPromoDetail productPromo = null;
        // Priority follows the map's insertion order, not the order of the product's label keys.
        // The first map entry whose key is among the product's labels and whose start/end window
        // is open wins, and the outer loop stops once one is found. Example: map order A, B with
        // product labels [B, A], both open, selects A.
        for (Map.Entry<String, ProductPromoDetail> entry : productPromoDetailMap.entrySet()) {
          if (productPromo != null) {
            break;
          }

          for (String key : activeKey) {
            if (entry.getKey().equals(key)
                && PromotionUtils.isPromotionOpened(productPromoDetailMap.get(key).getStartTime(),
                productPromoDetailMap.get(key).getEndTime())) {
              productPromo = productPromoDetailMap.get(key);
              break;
            }
          }
        }

        if (productPromo != null) {
          // Effectively final copy so the click listener can capture the chosen promotion.
          ProductPromoDetail finalProductPromo = productPromo;
          marketingLabelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if (getMarketingLabelCallback(EnhancedTopTenView.this) != null) {
                getMarketingLabelCallback(EnhancedTopTenView.this).onAction(occProduct, finalProductPromo);
              }
            }
          });
          marketingLabelTv.setText(productPromo.getName());
          String colorStr = productPromo.getColorCode();
          // Colour codes may come with or without a leading '#', and both forms parse. A bad or
          // missing code, or a background that is not a GradientDrawable, lands in the empty
          // catch, so the label keeps its default colour but is still shown.
          try {
            int color = colorStr.contains("#") ? Color.parseColor(productPromo.getColorCode())
                : Color.parseColor("#" + productPromo.getColorCode());
            marketingLabelTv.setTextColor(color);
            GradientDrawable shape = (GradientDrawable) marketingLabelTv.getBackground();
            // Outlines the label's background with a 1-pixel stroke in the same colour as the
            // text.
            shape.setStroke(1, color);
          } catch (Exception e) {

          }
          marketingLabelTv.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * These static accessors let the anonymous listeners read the current field values at callback
   * time rather than at creation time.
   */
  static List getBMSMTopTenViewHelper(EnhancedTopTenView enhancedTopTenView) {
    return enhancedTopTenView.mBMSMTopTenViewHelper;
  }

  static MarketingLabelCallback getMarketingLabelCallback(
      EnhancedTopTenView enhancedTopTenView) {
    return enhancedTopTenView.mMarketingLabelCallback;
  }

  /**
   * Inflates the layout into this view and wires up the more button and the wishlist handler.
   * Every constructor runs this.
   */
  private void initial() {
    LayoutInflater inflater = LayoutInflater.from(mContext);
    View element = inflater
        .inflate(R.layout.element_housewares_landing_toptenview, this, true);
    mMoreButton = (Button) element.findViewById(R.id.llMore);
    mProductsLayout = (LinearLayout) element.findViewById(R.id.llProductsLayout);
    mMoreButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The more listener is optional. The analytics ping is sent whether or not a listener is
        // set.
        if (getListener() != null) {
          getListener().onMoreClick();
        }
        pingGaSeeAll();
      }
    });
    // Because of the cast, this view must be created with an Activity context. Any other Context
    // throws ClassCastException here, during construction.
    mDefaultAddWishlistHandler = new DefaultAddWishlistHandler((Activity) mContext, getZoneName());
    mDefaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
      @Override
      public void onItemSelect(boolean added, OCCProduct occProduct) {
        // Only the product-based callback is reported to analytics. The id/message variant does
        // nothing.
        pingGaAddedToMyList(occProduct, added);
      }

      @Override
      public void onItemSelect(boolean added, String id, String message) {

      }
    });
  }

  /**
   * Merges the stock-related fields of the refreshed product into the stored item at position,
   * then rebuilds every row with the current collapse limit. An out-of-range position or any other
   * failure is printed and swallowed, and the existing rows stay on screen.
   */
  private void updateItem(int position, OCCProduct product) {
    try {
      OCCProductDisplayHelper.replaceStockRelatedInfoForDisplay(mData.get(position), product);
      drawViews(mCollapse);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onProductRefreshRequired(OCCProduct product, int position) {
    updateItem(position, product);
  }

  @Override
  protected void onProductAddNotifyMe(OCCProduct product, int position) {
  }

  @Override
  protected void drawProducts(ViewGroup viewGroup, List<OCCProduct> data, int maxLimit) {
    if (data != null && data.size() != 0) {
      String stringMoreColor = mActivity
          .getString(R.string.element_product_listview_cell_morecolor);
      boolean isOCCVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
      TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel();
      int count = 0;
      try {
        for (int i = 0; i < data.size(); i++) {
          if (i >= maxLimit) {
            break;
          }

          LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
          LinearLayout linearLayout = (LinearLayout) layoutInflater
              .inflate(R.layout.element_housewares_landing_topten_product_cell, viewGroup,
                  false);
          // The row is attached before binding. A failure later in this iteration therefore still
          // leaves a partly bound row in the container.
          viewGroup.addView(linearLayout);

          HKTVTextView textViewPromo = linearLayout
              .findViewById(R.id.tvPromotionText);
          LinearLayout llBG = linearLayout.findViewById(R.id.llBackground);
          BMSMPromoTagView textViewBMSMPromo = linearLayout
              .findViewById(R.id.bmsmPromotionText);
          HKTVTextView textViewStockText = linearLayout
              .findViewById(R.id.tvStockText);
          HKTVTextView textViewProductName = linearLayout
              .findViewById(R.id.tvName);
          HKTVTextView textViewDetail = linearLayout
              .findViewById(R.id.tvDetail);
          AnimatedHintEditText textViewStore = linearLayout.findViewById(R.id.tvStore);
          PriceTextView textViewFirstPrice = linearLayout
              .findViewById(R.id.tvFirstPrice);
          PriceTextView textViewSecondPrice = linearLayout
              .findViewById(R.id.tvSecondPrice);
          HKTVTextView textViewVipPrice = linearLayout
              .findViewById(R.id.tvVipPriceTag);
          HKTVImageView imageView = linearLayout.findViewById(R.id.ivImage);
          MallDollarIconImageView mDIconImageView = linearLayout
              .findViewById(R.id.ivMallDollar);
          EcoinsIconImageView ecoinsIconImageView = linearLayout
              .findViewById(R.id.ivEcoins);
          ImageButton imageButtonAddCart = linearLayout.findViewById(R.id.ibAddCart);
          View llStar = linearLayout.findViewById(R.id.llStar);
          ImageView ivStar1 = linearLayout.findViewById(R.id.ivStar1);
          ImageView ivStar2 = linearLayout.findViewById(R.id.ivStar2);
          ImageView ivStar3 = linearLayout.findViewById(R.id.ivStar3);
          ImageView ivStar4 = linearLayout.findViewById(R.id.ivStar4);
          ImageView ivStar5 = linearLayout.findViewById(R.id.ivStar5);
          HKTVTextView tvOveralRating = linearLayout.findViewById(R.id.tvOverallRating);
          HKTVTextView tvReviewCount = linearLayout.findViewById(R.id.tvReviewCount);
          ImageView ivTag = linearLayout.findViewById(R.id.ivTag);
          View vSplitter = linearLayout.findViewById(R.id.vSplitter);
          TextView ivAddBulkPurhcaseCart = linearLayout
              .findViewById(R.id.ivAddBulkPurhcaseCart);
          LinearLayout bmsmBulkPurchaseLeftLayout = linearLayout.findViewById(R.id.llPLItemBMSMLeft);
          HKTVTextView tvMarketingLabel = linearLayout.findViewById(R.id.tvMarketingLabel);

          OCCProduct occProduct = data.get(i);
          // A new label helper per row draws the promotion, stock, BMSM and marketing labels, and
          // is given the stored marketing label callback.
          ProductPromotionLabelHelper productPromotionLabelHelper = new ProductPromotionLabelHelper(
              mContext, ProductPromotionLabelHelper.PRODUCT_BRIEF_WITH_ADD_CART);
          productPromotionLabelHelper.drawPromotionLabelWithBMSM(occProduct, textViewPromo,
              textViewStockText,
              textViewBMSMPromo,
              null,
              false,
              tvMarketingLabel,
              mMarketingLabelCallback);

          AddCartButtonHelper addCartButtonHelper = new AddCartButtonHelper(mActivity, occProduct,
              AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
          addCartButtonHelper.setPingListName(addToCartListName);

          // The helper gets row index i, which matches its place in mBMSMTopTenViewHelper because
          // drawViews clears the list first.
          BMSMPromotionHelper bmsmPromotionHelper = new BMSMPromotionHelper(
              bmsmBulkPurchaseLeftLayout,
              mContext,
              addCartButtonHelper,
              i,
              ivAddBulkPurhcaseCart,
              occProduct);
          mBMSMTopTenViewHelper.add(bmsmPromotionHelper);

          addCartButtonHelper
              .setLayout(imageButtonAddCart, ivAddBulkPurhcaseCart, bmsmPromotionHelper);
          addCartButtonHelper.setRequireRefreshReturnProduct(true);
          // Captured for the listeners, which fire long after the loop has moved on.
          final int position = i;
          addCartButtonHelper.setListener(new AddCartButtonHelper.Listener() {
            @Override
            public void onAddCart(int collpase, int position, int qty) {
              // Here position is the callback's own parameter, which shadows the captured row
              // index. Analytics therefore gets the position the helper reports.
              pingGaAddToCart(occProduct, qty, position);
            }
            @Override
            public void onAddNotifyMe() {
              onProductAddNotifyMe(occProduct, position);
            }
            @Override
            public void onAddCart(int quantity, int position) {

            }

            @Override
            public void onClickNotifyMe() {

            }

            @Override
            public void onRefreshRequired(OCCProduct product) {
              // Sends a refreshed product to updateItem, which merges it and redraws all rows,
              // replacing these helpers and listeners.
              onProductRefreshRequired(product, position);
            }

            @Override
            public void onRefreshRequired() {

            }
          });

          bmsmPromotionHelper.setListener(new BMSMPromotionHelper.Listener() {
            @Override
            public void onOpen(int index) {
              // Opening one row's bulk-purchase panel sets every helper's enabled index to that
              // row and redraws every other row, so only one panel stays open. The opening row
              // itself is not redrawn here.
              for (int j = 0; j < getBMSMTopTenViewHelper(EnhancedTopTenView.this).size(); j++) {
                ((BMSMPromotionHelper) getBMSMTopTenViewHelper(EnhancedTopTenView.this).get(j)).setEnabledIndex(position);
                if (j != position) {
                  ((BMSMPromotionHelper) getBMSMTopTenViewHelper(EnhancedTopTenView.this).get(j)).reDraw();
                }
              }
            }
          });

          MainlandProductHelper.addMainlandGradientBackground(mContext, occProduct, llBG);
          // The brand prefixes the name when present: brand B and name N give "B - N", and an
          // empty brand gives just N.
          String productName = "";
          if (StringUtils.getValue(occProduct
              .getBrandName()).equals("")) {
            productName = StringUtils.getValue(occProduct
                .getName());
          } else {
            productName = String.format("%s - %s", StringUtils.getValue(occProduct
                .getBrandName()), StringUtils.getValue(occProduct
                .getName()));
          }
          textViewProductName.setText(productName);
          MainlandProductHelper.addFreeShippingTag(mContext, occProduct, productName, textViewProductName);

          RebateUtils.displayRebatePercentage(occProduct, isOCCVip, mDIconImageView);
          // The ecoins rebate icon is shown only when mall dollar does not exist. Otherwise it is
          // hidden.
          if (!RebateUtils.isMallDollarExist()) {
            RebateUtils
                .displayEcoinsRebateAmountPercentage(occProduct, ecoinsIconImageView);
          } else {
            ecoinsIconImageView.setVisibility(View.GONE);
          }

          // The detail line combines packing spec and colour count. Spec "500ml" with 3 colours
          // gives "500ml // " followed by the more-colour string formatted with 3. Spec alone or
          // colours alone show just that part, and no spec with at most one colour hides the line.
          if (occProduct.getPackingSpec().equals("") && occProduct.getNumberOfColor() <= 1) {
            textViewDetail.setVisibility(View.GONE);
          } else {
            String textDetail = "";
            if (!occProduct.getPackingSpec().equals("") && occProduct.getNumberOfColor() > 1) {
              textDetail = String
                  .format("%s // %s", occProduct.getPackingSpec(), String
                      .format(stringMoreColor, occProduct.getNumberOfColor()));
            } else if (!occProduct.getPackingSpec().equals("")) {
              textDetail = occProduct.getPackingSpec();
            } else if (occProduct.getNumberOfColor() > 1) {
              textDetail = String.format(stringMoreColor, occProduct.getNumberOfColor());
            }
            textViewDetail.setText(textDetail);
            textViewDetail.setVisibility(View.VISIBLE);
          }

          MainlandProductHelper
              .addStoreNameAnimatedText(mActivity, textViewStore, occProduct, EnhancedTopTenView.class.getSimpleName());
          PriceUtils.display(mActivity, occProduct, textViewFirstPrice,
              textViewSecondPrice,
              textViewVipPrice);
          MainlandProductHelper.addMainlandSamePriceTag(mContext, occProduct, textViewVipPrice, false);
          String uri = OCCUtils.getImageLink(occProduct.getDefaultProductImage());
          // The image URI is kept as the view's tag, so the image is loaded only when the URI
          // differs from the one already set.
          if (imageView.getTag() == null || !uri.equals(imageView.getTag())) {
            imageView.setTag(uri);
            imageView.setOccProduct(occProduct);
            HKTVImageUtils
                .loadImageForSkuThumbnail(occProduct.getId(), uri, imageView,
                    500);
          }

          // Stars appear only for a positive average rating. The overall rating text and the
          // review count never show together: the count shows when there is at least one review,
          // and the rating text only when there are none.
          if (occProduct.getAverageRating() > 0) {
            llStar.setVisibility(View.VISIBLE);
            ReviewRatingExplicitStarHelper
                .drawSmallStar(mContext, occProduct.getAverageRating(), false,
                    ivStar1, ivStar2, ivStar3, ivStar4, ivStar5);
            tvOveralRating.setText(occProduct.getAverageRatingTag());
            tvReviewCount.setText(occProduct.getReviewCountTag());
            tvOveralRating.setVisibility(occProduct.getNumberOfReviews() > 0 ? View.GONE : View.VISIBLE);
            tvReviewCount.setVisibility(occProduct.getNumberOfReviews() > 0 ? View.VISIBLE : View.GONE);
          } else {
            llStar.setVisibility(View.GONE);
          }

          // There is no divider above the first row.
          vSplitter.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
          // Rank tags count only products with an empty mabsid. Other products get the ad tag and
          // do not use up a rank. Example: organic, ad, organic, organic, organic gives tag1, ad
          // tag, tag2, tag3, then no tag for the fifth, since count 3 matches no case and resID
          // stays 0.
          if (StringUtils.isNullOrEmpty(occProduct.getMabsid())) {
            int resID = 0;
            switch (count) {
              case 0:
                resID = R.drawable.ic_housewares_landing_topten_tag1;
                break;
              case 1:
                resID = R.drawable.ic_housewares_landing_topten_tag2;
                break;
              case 2:
                resID = R.drawable.ic_housewares_landing_topten_tag3;
                break;
            }

            if (resID == 0) {
              ivTag.setVisibility(View.GONE);
            } else {
              ivTag.setImageResource(resID);
              ivTag.setVisibility(View.VISIBLE);
            }
            count++;
          } else {
            ivTag.setImageResource(R.drawable.ic_ads_top100_tags_houseware);
            ivTag.setVisibility(View.VISIBLE);
          }

          // The row index is fixed here for the product-click analytics.
          final int clickPosition = i;
          imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mProductClickHandler != null) {
                mProductClickHandler.setArgument(occProduct).run();
              }
              pingGaProductClick(occProduct, clickPosition);
            }
          });
          // Both promotion views run the same promotion handler and analytics ping.
          textViewPromo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mPromotionClickHandler != null) {
                mPromotionClickHandler.setArgument(occProduct).run();
              }
              pingGaPromotionClick(occProduct);
            }
          });
          textViewBMSMPromo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mPromotionClickHandler != null) {
                mPromotionClickHandler.setArgument(occProduct).run();
              }
              pingGaPromotionClick(occProduct);
            }
          });
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void setMarketingLabelCallback(MarketingLabelCallback marketingLabelCallback) {
    mMarketingLabelCallback = marketingLabelCallback;
  }

  @Override
  public void setData(List<OCCProduct> data, String viewName) {
    // The parent stores the list, then the rows are rebuilt with the current collapse limit.
    super.setData(data, viewName);
    drawViews(mCollapse);
  }

  /**
   * Only stores the limit. Nothing is redrawn until drawViews or setData runs.
   */
  public void setCollapse(int collapse) {
    mCollapse = collapse;
  }

  /**
   * The container and the helper list are emptied together before drawing. This drops helpers from
   * old rows and lines new ones up with row positions.
   */
  public void drawViews(int collpase) {
    resetViews(mProductsLayout);
    mBMSMTopTenViewHelper.clear();
    drawProducts(mProductsLayout, mData, collpase);
  }

  /**
   * Returns a constant zone name that the wishlist handler receives during construction. It does
   * not depend on instance state.
   */
  @Deprecated
  public String getZoneName() {
    return GAUtils.COMMON_ZONE_HOUSEWARES;
  }
}
