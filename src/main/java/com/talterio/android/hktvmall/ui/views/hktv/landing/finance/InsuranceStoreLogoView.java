/*
 * Shows up to twelve insurance store logos as a grid of three cells per row, and reports clicks
 * and promotion impressions to callers. A caller first passes the list to
 * setllInsuranceStoreLogos, which trims it and computes the row count. generateItems then builds
 * the rows into llInsuranceStoreLogos, and each logo cell forwards clicks with its index to the
 * Listener. pingPromoImpress sends one promotion-view event for the same trimmed list through the
 * RequestGaPingListener.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.common.InsuranceStoreLogo;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import java.util.List;

public class InsuranceStoreLogoView extends LinearLayout {

  int MAX_NUM_LOGO = 12;// max = 4rows * 3items
  int MAX_NUM_ITEM_ROW = 3;
  /**
   * The row count is derived in setllInsuranceStoreLogos and stays 0 until data is set.
   */
  int maxRow = 0;
  @BindView(R.id.llInsuranceStoreLogos)
  LinearLayout llInsuranceStoreLogos;
  private LayoutInflater mInflater;
  /**
   * Held as a subList view of the caller's list, capped at MAX_NUM_LOGO entries.
   */
  List<InsuranceStoreLogo> mInsuranceStoreLogos;
  Listener mListener;
  RequestGaPingListener mRequestGaPingListener;
  public InsuranceStoreLogoView(Context context) {
    super(context);
    initial();
  }

  public InsuranceStoreLogoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initial();
  }

  public InsuranceStoreLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initial();
  }

  public InsuranceStoreLogoView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initial();
  }

  /**
   * Builds one full-width horizontal row with a 26dp bottom margin that separates it from the next
   * row.
   */
  private LinearLayout generateRow() {
    LinearLayout rowLayout = new LinearLayout(getContext());
    rowLayout.setOrientation(HORIZONTAL);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(0, 0, 0, ScreenUtils.dpToPx(26));
    rowLayout.setLayoutParams(params);   // add layout parameters
    return rowLayout;
  }

  /**
   * Weight 1 on every container lets the cells in a row split its width evenly.
   */
  private RelativeLayout generateSingleImage(final InsuranceStoreLogo logoObject, final int position) {
    RelativeLayout container = new RelativeLayout(getContext());
    LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    containerParams.weight = 1.0f;
    container.setLayoutParams(containerParams);
    // A null logo yields an 80dp placeholder with no image and no click handler, so padded cells
    // take the same space as real ones.
    if(logoObject == null) {
      SimpleDraweeView blank = new SimpleDraweeView(getContext());
      LayoutParams blankParams = new LayoutParams(ScreenUtils.dpToPx(80), ScreenUtils.dpToPx(80));
      blank.setLayoutParams(blankParams);
      container.addView(blank); //If no logo, add a blank image
    } else {
      String imageUrl = logoObject.imageUrl;
      SimpleDraweeView image = new SimpleDraweeView(getContext());
      // With an empty URL the image view is still added and clickable, but no image is loaded into
      // it.
      if(!StringUtils.isNullOrEmpty(imageUrl)) {
        String imageLink = OCCUtils.getImageLink(imageUrl);
        HKTVImageUtils.loadImage(imageLink, image);
      }
      RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(80), ScreenUtils.dpToPx(80));
      imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      image.setLayoutParams(imageParams);
      image.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mListener != null) {
            mListener.onItemClick(logoObject, position);
          }
        }
      });
      container.addView(image);
    }
    return container;
  }

  /**
   * storeCode is passed to getFirstNonEmptyString with "NA" as the fallback; the name getter below
   * does the same with the logo's name.
   */
  public static String getPromoImpressionId(InsuranceStoreLogo logo) {
    return StringUtils.getFirstNonEmptyString(logo.storeCode, "NA");
  }

  public static String getPromoImpressionName(InsuranceStoreLogo logo) {
    return StringUtils.getFirstNonEmptyString(logo.name, "NA");
  }

  private void initial() {
    mInflater = LayoutInflater.from(getContext());
    View rootView = mInflater.inflate(R.layout.element_finance_landing_insurance_store_logos, this, true);
    ButterKnife.bind(this, rootView);
  }

  /**
   * Must follow setllInsuranceStoreLogos. Each call appends new rows and leaves any earlier rows
   * in place.
   */
  public void generateItems() {
    LinearLayout insuranceStoreLogoRow;
    final int logoSize = mInsuranceStoreLogos.size();
    int rowNum = 0;
    int dataId = 0;
    //Generate item in each row(3 items per row)
    for(rowNum=0; rowNum<maxRow; rowNum++) {
      insuranceStoreLogoRow = generateRow();
      for (int i = 0; i < MAX_NUM_ITEM_ROW; i++) {
      // #  |  row  |
      // 1  |   0   |
      // 2  |   0   |
      // 3  |   0   |
      // 4  |   1   | = 1st item of second row = dataId
      // 5  |   1   | = 2nd item
      // 6  |   1   | = 3rd item

        dataId = (rowNum*MAX_NUM_ITEM_ROW) + i;
        // Example: 5 logos give maxRow 2. Row 0 holds ids 0 to 2, and row 1 holds ids 3 and 4 plus
        // a blank for id 5.
        if (dataId < logoSize){
          insuranceStoreLogoRow.addView(generateSingleImage(mInsuranceStoreLogos.get(dataId), dataId));
        } else if(maxRow != 1) { // pad the remaining cells of a multi-row grid with blanks
          // A single row is never padded, so 2 logos give only two cells, each taking half the row
          // width.
          insuranceStoreLogoRow.addView(generateSingleImage(null, dataId));
        }
      }
      llInsuranceStoreLogos.addView(insuranceStoreLogoRow);
    }

  }

  /**
   * Runs only when both the ping listener and the logo list are set. Null entries are skipped, but
   * each remaining logo keeps its list index as its position, so positions match click indices.
   */
  public void pingPromoImpress() {
    if (mRequestGaPingListener != null && mInsuranceStoreLogos != null) {
      EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(
          GTMUtils.PromoAction.VIEW,
          "partner_store_logo");

      for (int i = 0; i < mInsuranceStoreLogos.size(); i++) {
        InsuranceStoreLogo insuranceStoreLogo = mInsuranceStoreLogos.get(i);
        if (insuranceStoreLogo != null) {
          builder.addPromotion(
              getPromoImpressionId(insuranceStoreLogo),
              getPromoImpressionName(insuranceStoreLogo),
              String.valueOf(i));
        }
      }
      mRequestGaPingListener.onRequestEcommPromoPing(builder);
    }
  }

    public void setListener(Listener listener) {
    mListener= listener;
  }

  public void setRequestGaPingListener(RequestGaPingListener listener) {
    mRequestGaPingListener = listener;
  }

  /**
   * Null or empty input returns early and leaves any earlier list and row count unchanged.
   */
  public void setllInsuranceStoreLogos(List<InsuranceStoreLogo> logos) {
    if(logos == null || logos.isEmpty()) {
      return;
    }
    int logoSize = Math.min(MAX_NUM_LOGO, logos.size());
    mInsuranceStoreLogos = logos.subList(0, logoSize);
    // The row count is the ceiling of the logo count over three. For example, 7 logos give 7/3 =
    // 2.33, so 3 rows; 14 logos are first capped to 12, giving 4 rows.
    double numRow = logoSize / (double) MAX_NUM_ITEM_ROW;
    maxRow = (int) Math.ceil(numRow);

  }

// Interface
  public interface Listener {
    /**
     * index is the logo's position in the trimmed list, the same value used as its promotion
     * position.
     */
    void onItemClick(InsuranceStoreLogo logoObject, int index);

  }
}
