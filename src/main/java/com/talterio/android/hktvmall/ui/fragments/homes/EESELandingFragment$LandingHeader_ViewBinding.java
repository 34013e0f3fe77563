/*
 * Looks up each view of the EESE landing header by resource id in the given source view and stores
 * it in the matching LandingHeader field, then sets every one of those fields back to null on
 * unbind. findRequiredView fails when an id is missing, and findRequiredViewAsType also fails when
 * the view is not of the named class, so the header layout must contain all twelve views with
 * these types.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class EESELandingFragment$LandingHeader_ViewBinding implements Unbinder {
  /**
   * The bound header; it is non-null only while the bindings are live.
   */
  private EESELandingFragment.LandingHeader target;

  public EESELandingFragment$LandingHeader_ViewBinding(EESELandingFragment.LandingHeader target,
      View source) {
    this.target = target;

    // Each quoted string names the field in the error raised when its view cannot be found or has
    // the wrong type.
    target.mLiveShowContentMenuBarModeReversedSpaceView = Utils.findRequiredView(source, R.id.vLiveShowContentMenuBarModeReversedSpace, "field 'mLiveShowContentMenuBarModeReversedSpaceView'");
    target.mLandingCampaignBanner = Utils.findRequiredViewAsType(source, R.id.ldBanner, "field 'mLandingCampaignBanner'", LuckyDrawBanner.class);
    target.mRelativeHeader = Utils.findRequiredViewAsType(source, R.id.rlHeaderline, "field 'mRelativeHeader'", RelativeLayout.class);
    target.mHeaderMallSilderLayout = Utils.findRequiredView(source, R.id.incSlider, "field 'mHeaderMallSilderLayout'");
    target.mHeaderMallSlider = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'mHeaderMallSlider'", StickyGallery.class);
    target.mHeaderMallSliderPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryDot, "field 'mHeaderMallSliderPageIndicator'", PageIndicator.class);
    target.mHeaderPromotionEntryImage = Utils.findRequiredViewAsType(source, R.id.ivPromotionEntry, "field 'mHeaderPromotionEntryImage'", SimpleDraweeView.class);
    target.mZoneTab2018IconSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_icon_space, "field 'mZoneTab2018IconSpace'");
    target.mZoneTab2018TitleSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_title_space, "field 'mZoneTab2018TitleSpace'");
    target.mFilterHeaderCellListView = Utils.findRequiredViewAsType(source, R.id.hlvFilter, "field 'mFilterHeaderCellListView'", HListView.class);
    target.mLLReserveLayout = Utils.findRequiredViewAsType(source, R.id.llReserveLayout, "field 'mLLReserveLayout'", LinearLayout.class);
    target.mHeaderIconImage = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mHeaderIconImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    EESELandingFragment.LandingHeader target = this.target;
    // A second unbind throws; target is cleared before the fields, so any later call always
    // reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the header's references to the unbound views.
    target.mLiveShowContentMenuBarModeReversedSpaceView = null;
    target.mLandingCampaignBanner = null;
    target.mRelativeHeader = null;
    target.mHeaderMallSilderLayout = null;
    target.mHeaderMallSlider = null;
    target.mHeaderMallSliderPageIndicator = null;
    target.mHeaderPromotionEntryImage = null;
    target.mZoneTab2018IconSpace = null;
    target.mZoneTab2018TitleSpace = null;
    target.mFilterHeaderCellListView = null;
    target.mLLReserveLayout = null;
    target.mHeaderIconImage = null;
  }
}
