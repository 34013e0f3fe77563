/*
 * Drives a bulk-purchase promotion panel inside a product list cell: a toggle button opens or
 * closes a panel of up to three promotion rows, each of which adds the level's quantity to the
 * cart when tapped. The constructor builds a ViewHolder over the panel view.
 * bindBMSMPromotionLayout then copies its rows into three-slot arrays, picks a colour style,
 * styles the panel through drawBMSMLayout and fills rows through setUpBMSMItem. The open and
 * enabled indices are shared between these calls and the click handlers, which rebind after every
 * change. setListener must be called before the toggle button is tapped.
 */
package com.talterio.android.hktvmall.ui.utils.occ;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;

import java.util.List;

public class BMSMPromotionHelper {


  /**
   * Slot i holds row i's container, text and icon; they are filled at the start of each bind, so
   * drawBMSMLayout depends on a prior bind.
   */
  private View[] mRlBMSMLeftItem = new View[OFFSET_MAX_BMSM_ITEM];
  private TextView[] mBMSMLeftTextView = new TextView[OFFSET_MAX_BMSM_ITEM];
  private ImageView[] mBMSMLeftImageView = new ImageView[OFFSET_MAX_BMSM_ITEM];

  /**
   * -1 means no cell; the panel shows only when mEnabledIndex equals this cell's mPosition.
   */
  private int openIndex = -1, mPosition = -1, mEnabledIndex = -1;

  private Context mContext;

  private Listener mListener;
  private TextView mOpenBMSMBtn;
  private ViewHolder mViewHolder;
  private OCCProduct mProduct;
  private AddCartButtonHelper mAddCartHelper;
  private static int OFFSET_MAX_BMSM_ITEM = 3;

  public interface Listener {
    void onOpen(int position);
  }

  /**
   * The holder is always created here, so the helper owns one holder per instance.
   */
  public BMSMPromotionHelper(View view, Context context, AddCartButtonHelper tools, int position,
                             TextView openBMSMBtn, OCCProduct product) {

    if (mViewHolder == null) {
      mViewHolder = new ViewHolder(view);
    }

    mContext = context;
    mAddCartHelper = tools;
    mPosition = position;
    mOpenBMSMBtn = openBMSMBtn;
    mProduct = product;
  }

  /**
   * Each style bundles a text colour, a row icon, a panel background and a title background, all
   * applied together in drawBMSMLayout.
   */
  private enum BMSMDisplayStyle {
    normal(R.color.bp_normal, R.drawable.btn_cart_no_background, R.drawable.bg_all_rounded_boarder_normal,
            R.drawable.bg_top_left_right_rounded_boarder_normal),
    vip(R.color.bp_vip, R.drawable.btn_cart_vip_no_background, R.drawable.bg_all_rounded_boarder_vip,
            R.drawable.bg_top_left_right_rounded_boarder_vip),
    greenlab(R.color.bp_greenlab, R.drawable.btn_cart_greenlab_no_background, R.drawable.bg_all_rounded_boarder_greenlab,
            R.drawable.bg_top_left_right_rounded_boarder_greenlab);

    private int colorRes;
    private int leftImgDrawableRes;
    private int leftBgRes;
    private int topTitleLeftRgRes;

    BMSMDisplayStyle(int colourRes, int leftImgDrawableRes, int leftBgRes,
                     int topTitleLeftRgRes) {
      this.colorRes = colourRes;
      this.leftImgDrawableRes = leftImgDrawableRes;
      this.leftBgRes = leftBgRes;
      this.topTitleLeftRgRes = topTitleLeftRgRes;
    }

    static int getColorRes(BMSMDisplayStyle displayStyle) {
      return displayStyle.colorRes;
    }

    static int getLeftImgDrawableRes(BMSMDisplayStyle displayStyle) {
      return displayStyle.leftImgDrawableRes;
    }

    static int getLeftBgRes(BMSMDisplayStyle displayStyle) {
      return displayStyle.leftBgRes;
    }

    static int getTopTitleLeftRgRes(BMSMDisplayStyle displayStyle) {
      return displayStyle.topTitleLeftRgRes;
    }
  }

  private void setHTMLText(TextView tv, String html) {
    LogUtils.d("BMSMPromotionHelper", "html: " + html);
    // Compact mode, with line breaks kept around list items so multi-line promotion messages stay
    // separated.
    tv.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST));
  }

  /**
   * The row arrays are filled before the null check, so drawBMSMLayout can run even when no
   * product is bound.
   */
  public void bindBMSMPromotionLayout(final OCCProduct product) {
    mRlBMSMLeftItem[0] = mViewHolder.rlBMSMLeftItem0;
    mRlBMSMLeftItem[1] = mViewHolder.rlBMSMLeftItem1;
    mRlBMSMLeftItem[2] = mViewHolder.rlBMSMLeftItem2;
    mBMSMLeftTextView[0] = mViewHolder.tvBMSMLeftItem0;
    mBMSMLeftTextView[1] = mViewHolder.tvBMSMLeftItem1;
    mBMSMLeftTextView[2] = mViewHolder.tvBMSMLeftItem2;
    mBMSMLeftImageView[0] = mViewHolder.ivBMSMLeftItem0;
    mBMSMLeftImageView[1] = mViewHolder.ivBMSMLeftItem1;
    mBMSMLeftImageView[2] = mViewHolder.ivBMSMLeftItem2;
    if (product == null) {
      return;
    }

    // Toggles the BMSM panel open or closed for this position
    mOpenBMSMBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // A tap on an open cell closes it and clears the enabled index. A tap on a closed cell
        // reports the position to the listener and then rebinds.
        if (openIndex == mPosition) {
          openIndex = -1;
          setEnabledIndex(openIndex);
          bindBMSMPromotionLayout(product);
        } else {
          openIndex = mPosition;
          mListener.onOpen(mPosition);
          bindBMSMPromotionLayout(product);
        }
      }
    });

    if (openIndex == mPosition) {
      getBMSMItem().llBMSMLeft.setVisibility(View.VISIBLE);
      mOpenBMSMBtn.setText(mContext.getResources().getString(R.string.element_product_listview_cell_bmsm_back));
    } else {
      getBMSMItem().llBMSMLeft.setVisibility(View.GONE);
      mOpenBMSMBtn.setText(mContext.getResources().getString(R.string.element_product_listview_cell_bmsm_title_two_line));
    }

    // This check runs last, so the panel's final visibility and button text follow mEnabledIndex,
    // overriding the openIndex result above.
    if (mEnabledIndex != mPosition) {
      getBMSMItem().llBMSMLeft.setVisibility(View.GONE);
      mOpenBMSMBtn.setText(mContext.getResources().getString(R.string.element_product_listview_cell_bmsm_title_two_line));
    } else {
      getBMSMItem().llBMSMLeft.setVisibility(View.VISIBLE);
      mOpenBMSMBtn.setText(mContext.getResources().getString(R.string.element_product_listview_cell_bmsm_back));
    }

    // The button appears only when verified level details exist and the add-to-cart display code
    // is 201.
    if (product.getBulkyPurchasePromotion() != null &&
            product.getBulkyPurchasePromotion().getVerifiedLevelDetails() != null &&
            product.getBulkyPurchasePromotion().hasLevelDetails() &&
            mAddCartHelper.getAddToCartButtonDisplay() == 201) {
      mOpenBMSMBtn.setVisibility(View.VISIBLE);
      // The loop below indexes the three-slot arrays, so the list it gets must hold no more than
      // three levels.
      List<BulkyPurchasePromotion.LevelDetail> sizedList = ProductHelper.getMaxSizeLevelDetails(
              product.getBulkyPurchasePromotion().getVerifiedLevelDetails(), 3);
      if (!(sizedList == null)) {
        int size = sizedList.size();

        // Rows 1 and 2 are hidden first, then reshown by setUpBMSMItem. With two levels, rows 0
        // and 1 show and row 2 stays hidden.
        getBMSMItem().rlBMSMLeftItem1.setVisibility(View.GONE);
        getBMSMItem().rlBMSMLeftItem2.setVisibility(View.GONE);

        BMSMDisplayStyle displayStyle;
        // Greenlab wins over VIP. VIP needs both the first level's VIP message and a VIP token,
        // and get(0) assumes at least one level.
        if (!mProduct.getIsMainlandSamePrice() && product.getIsGreenLab()) {
          displayStyle = BMSMDisplayStyle.greenlab;
        } else if (sizedList.get(0).hasVipMessage() && TokenUtils.getInstance().getOCCTokenPackage().isOCCVip()) {
          displayStyle = BMSMDisplayStyle.vip;
        } else {
          displayStyle = BMSMDisplayStyle.normal;
        }

        drawBMSMLayout(displayStyle);
        for (int i = 0; i < size; i++) {

          sizedList.get(i).getQuantity();
          BulkyPurchasePromotion.LevelDetail levelDetail = sizedList.get(i);

          // The VIP variant of each message is requested only when the VIP style was chosen.
          setUpBMSMItem(
                  levelDetail.getDisplayMessage(BMSMDisplayStyle.vip.equals(displayStyle)),
                  levelDetail.getQuantity(),
                  mRlBMSMLeftItem[i],
                  mBMSMLeftTextView[i],
                  mAddCartHelper,
                  i,
                  product);
        }
      }
    } else {
      mOpenBMSMBtn.setVisibility(View.GONE);
    }

    // Zero-price and personal-price products hide the button even if the promotion checks above
    // showed it.
    if (PriceUtils.isZeroPrice(product)) {
      mOpenBMSMBtn.setVisibility(View.GONE);
    }
    if(PersonalPriceHelper.isProductPersonalPrice(mProduct)){
      mOpenBMSMBtn.setVisibility(View.GONE);
    }
  }

  /**
   * Styles all three rows, including hidden ones, so a later rebind can reveal a row without
   * restyling it.
   */
  public void drawBMSMLayout(BMSMDisplayStyle displayStyle) {

    for (int i = 0; i < OFFSET_MAX_BMSM_ITEM; i++) {
      mBMSMLeftTextView[i].setTextColor(mContext.getResources().getColor(BMSMDisplayStyle.getColorRes(displayStyle)));
      mBMSMLeftImageView[i].setImageDrawable(mContext.getResources().getDrawable(BMSMDisplayStyle.getLeftImgDrawableRes(displayStyle)));
    }
    getBMSMItem().llBMSMLeft.setBackgroundResource(BMSMDisplayStyle.getLeftBgRes(displayStyle));
    getBMSMItem().llBMSMTopTitleLeft.setBackgroundResource(BMSMDisplayStyle.getTopTitleLeftRgRes(displayStyle));
    mOpenBMSMBtn.setBackgroundResource(BMSMDisplayStyle.getLeftBgRes(displayStyle));
    mOpenBMSMBtn.setTextColor(mContext.getResources().getColor(BMSMDisplayStyle.getColorRes(displayStyle)));
    getBMSMItem().vBMSMItem1Left.setBackgroundColor(mContext.getResources().getColor(BMSMDisplayStyle.getColorRes(displayStyle)));
    getBMSMItem().vBMSMItem2Left.setBackgroundColor(mContext.getResources().getColor(BMSMDisplayStyle.getColorRes(displayStyle)));
  }

  public ViewHolder getBMSMItem() {
    return mViewHolder;
  }


  /**
   * The annotated fields are filled by ButterKnife through the generated binding class.
   */
  public static class ViewHolder {

    @BindView(R.id.rlPLItemBMSMItem0Left)
    public RelativeLayout rlBMSMLeftItem0;

    @BindView(R.id.ivPLItemBMSMItem0Left)
    public ImageView ivBMSMLeftItem0;

    @BindView(R.id.tvPLItemBMSMItem0Left)
    public TextView tvBMSMLeftItem0;

    @BindView(R.id.rlPLItemBMSMItem1Left)
    public RelativeLayout rlBMSMLeftItem1;

    @BindView(R.id.ivPLItemBMSMItem1Left)
    public ImageView ivBMSMLeftItem1;

    @BindView(R.id.tvPLItemBMSMItem1Left)
    public TextView tvBMSMLeftItem1;

    @BindView(R.id.rlPLItemBMSMItem2Left)
    public RelativeLayout rlBMSMLeftItem2;

    @BindView(R.id.ivPLItemBMSMItem2Left)
    public ImageView ivBMSMLeftItem2;

    @BindView(R.id.tvPLItemBMSMItem2Left)
    public TextView tvBMSMLeftItem2;

    @BindView(R.id.llPLItemBMSLeftTitle)
    public LinearLayout llBMSMTopTitleLeft;

    @BindView(R.id.vPLItemBMSItem1Left)
    public View vBMSMItem1Left;

    @BindView(R.id.vPLItemBMSItem2Left)
    public View vBMSMItem2Left;

    /**
     * The root view itself, so hiding it hides the whole promotion panel.
     */
    public View llBMSMLeft;


    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
      llBMSMLeft = view;
    }
  }

  public int getBMSMViewPosition(){
    return mPosition;
  }

  public OCCProduct getViewProduct() {
    return mProduct == null ? null : mProduct;
  }

  /**
   * Rebinds with the product given at construction.
   */
  public void reDraw() {
      bindBMSMPromotionLayout(mProduct);
  }

  public void setEnabledIndex(int enabledIndex) {
    mEnabledIndex = enabledIndex;
  }

  public void setListener(Listener listener) {
    this.mListener = listener;
  }

  public void setOpenIndex(int index) {
    openIndex = index;
  }

  /**
   * Shows the row and renders its HTML message. A tap sets the cart quantity to this level's qty,
   * fires the add-to-cart click, closes the panel, rebinds with the stored product and records the
   * tapped level index.
   */
  public void setUpBMSMItem(String displaymessage, final int qty, View rlItem, TextView tvItem,
                            final AddCartButtonHelper addCartUtils,
                            final int level,
                            final OCCProduct product) {
    rlItem.setVisibility(View.VISIBLE);
    setHTMLText(tvItem, displaymessage);
    rlItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addCartUtils.changeQuantity(qty);
        addCartUtils.onClick(v);
        openIndex = -1;
        bindBMSMPromotionLayout(mProduct);
        addCartUtils.setBMSMGAVariable(level);
      }
    });
  }
}
