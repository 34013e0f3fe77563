/*
 * Connects MainActivity to the views of its layout. The constructor looks up each view by resource
 * id under a source view and stores it in the activity's fields and view arrays. It attaches
 * debounced click listeners that forward to four activity handlers, then loads two string arrays
 * from resources. unbind() reverses the view work: it nulls the activity's view fields and
 * detaches every listener the constructor attached. Calls must go constructor first, then unbind
 * at most once, because a second unbind throws.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

/**
 * Implements ButterKnife's Unbinder so the activity can release its bindings later. One instance
 * serves one activity for one bind and unbind cycle, since unbind clears target and then refuses
 * to run again.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; the constructor sets it and unbind nulls it, using null
   * as its already-cleared marker. The listeners below capture the constructor parameter rather
   * than this field, so they keep calling the activity until unbind detaches them.
   */
  private MainActivity target;

  // Views with click listeners, kept so unbind() can detach them
  private View reservedAreaView;
  /**
   * Same view object as mBubbleZoneLayout[0], because both are looked up by R.id.llZone1 under the
   * same source; likewise zoneNView is the same object as element N-1 of that array.
   */
  private View zone1View;
  private View zone2View;
  private View zone3View;
  private View zone4View;
  private View zone5View;
  private View zone6View;
  private View zone7View;
  private View zone8View;
  private View zone9View;
  private View zone10View;
  private View zone11View;
  private View zone12View;
  private View zone13View;
  private View zone14View;
  private View zone15View;
  private View zone16View;
  /**
   * Same view object as mExpandZoneBubbleLayout[0], since both come from R.id.llExpandZone1;
   * expandZoneNView matches element N-1.
   */
  private View expandZone1View;
  private View expandZone2View;
  private View expandZone3View;
  private View expandZone4View;
  private View expandZone5View;
  private View expandZone6View;
  private View expandZone7View;
  private View expandZone8View;
  private View expandZone9View;
  private View expandZone10View;
  private View expandZone11View;
  private View expandZone12View;
  private View expandZone13View;
  private View expandZone14View;
  private View expandZone15View;
  private View expandZone16View;
  /**
   * Same view object as mRecommendsLayout[0], since both come from R.id.llRecommend1;
   * recommendNView matches element N-1.
   */
  private View recommend1View;
  private View recommend2View;
  private View recommend3View;
  private View recommend4View;
  private View recommend5View;
  private View recommend6View;
  private View recommend7View;
  private View recommend8View;
  private View recommend9View;
  private View recommend10View;

  /**
   * Binds against the window's decor view, so it must run after the activity has set its content
   * view; before that the required lookups below find nothing and throw.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written. Each required lookup throws IllegalStateException, with its
   * description string, when the id is missing, and the typed variants also throw when the view
   * has another class. A throw part-way leaves earlier fields assigned and earlier listeners
   * attached, and no Unbinder exists to undo them.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Stored before any lookup. Apart from the clickable view fields, this is the only state the
    // instance keeps.
    this.target = target;

    // Typed lookup: the found view is cast to ImageView, and the lookup fails with the description
    // text if the layout puts another class at that id.
    target.mAwesomeMyListAddedImage = Utils.findRequiredViewAsType(source, R.id.ivAwesomeMyListAdded, "field 'mAwesomeMyListAddedImage'", ImageView.class);
    target.mAwesomeMyListCopyImage = Utils.findRequiredViewAsType(source, R.id.ivAwesomeMyListCopy, "field 'mAwesomeMyListCopyImage'", ImageView.class);
    target.mAwesomeMyListCreatelistImage = Utils.findRequiredViewAsType(source, R.id.ivAwesomeMyListCreateList, "field 'mAwesomeMyListCreatelistImage'", ImageView.class);
    target.mAwesomeMyListMoveToCartImage = Utils.findRequiredViewAsType(source, R.id.ivAwesomeMyListMoveToCart, "field 'mAwesomeMyListMoveToCartImage'", ImageView.class);
    target.mAwesomeMyListStoreFavourite = Utils.findRequiredViewAsType(source, R.id.ivAwesomeMyListStoreFavourite, "field 'mAwesomeMyListStoreFavourite'", ImageView.class);
    target.mAwesomeMyListStoreFollow = Utils.findRequiredViewAsType(source, R.id.ivAwesomeMyListStoreFollow, "field 'mAwesomeMyListStoreFollow'", ImageView.class);
    target.mAwesomeMyListMediaKOLFavourite = Utils.findRequiredViewAsType(source, R.id.ivAwesomeMyListMediaKOLFavourite, "field 'mAwesomeMyListMediaKOLFavourite'", ImageView.class);
    target.mAwesomeMyListMediaKOLFollow = Utils.findRequiredViewAsType(source, R.id.ivAwesomeMyListMediaKOLFollow, "field 'mAwesomeMyListMediaKOLFollow'", ImageView.class);
    target.mAwesomeMyListStoreFollowed = Utils.findRequiredViewAsType(source, R.id.ivAwesomeMyListStoreFollowed, "field 'mAwesomeMyListStoreFollowed'", ImageView.class);
    // Only the RecyclerView reference is assigned here; no adapter or layout manager is attached
    // by this code.
    target.mCustomerFeatureList = Utils.findRequiredViewAsType(source, R.id.rvCustomFeatureList, "field 'mCustomerFeatureList'", RecyclerView.class);
    target.mOthersTitle = Utils.findRequiredViewAsType(source, R.id.tvOtherTitle, "field 'mOthersTitle'", HKTVTextView.class);
    // Untyped lookup: only presence is checked, not class, and the field receives a plain View, as
    // for the other plain-View fields down to mRecommendBlock.
    target.mOthersBlock = Utils.findRequiredView(source, R.id.cvZoneOthers, "field 'mOthersBlock'");
    target.mO2OBubbleZone = Utils.findRequiredView(source, R.id.llO2OZone, "field 'mO2OBubbleZone'");
    target.mCareerZone = Utils.findRequiredView(source, R.id.llCareerZone, "field 'mCareerZone'");
    target.mJoinUsTitle = Utils.findRequiredView(source, R.id.tvJoinUsTitle, "field 'mJoinUsTitle'");
    target.mJoinUsBlock = Utils.findRequiredView(source, R.id.cvZoneJoinUs, "field 'mJoinUsBlock'");
    target.mMerchantRecruitZone = Utils.findRequiredView(source, R.id.llMerchantRecruitZone, "field 'mMerchantRecruitZone'");
    target.mRestaurantsRecruitZone = Utils.findRequiredView(source, R.id.llRestaurantsRecruitZone, "field 'mRestaurantsRecruitZone'");
    target.mRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tvRecommendsTitle, "field 'mRecommendTitle'", HKTVTextView.class);
    target.mRecommendBlock = Utils.findRequiredView(source, R.id.cvZoneRecommends, "field 'mRecommendBlock'");
    // The description names the handler method rather than a field, so a missing rvReservedArea
    // reports which click binding failed.
    reservedAreaView = Utils.findRequiredView(source, R.id.rvReservedArea, "method 'CloseExpandArea'");
    // A DebouncingOnClickListener drops further clicks on any view that uses one until the main
    // thread runs its posted re-enable. Because of this, two quick taps on two different bubbles
    // trigger only the first handler.
    reservedAreaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler takes no argument, unlike the other three, so the clicked view is not
        // passed on.
        target.CloseExpandArea();
      }
    });
    // All sixteen zone views share clickBubbleZone and pass the clicked view, so the handler can
    // tell them apart only through that argument. For example, a tap on llZone3 calls
    // clickBubbleZone with the same object stored at mBubbleZoneLayout[2].
    zone1View = Utils.findRequiredView(source, R.id.llZone1, "method 'clickBubbleZone'");
    zone1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the view this listener was set on, here zone1View.
        target.clickBubbleZone(v);
      }
    });
    zone2View = Utils.findRequiredView(source, R.id.llZone2, "method 'clickBubbleZone'");
    zone2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone3View = Utils.findRequiredView(source, R.id.llZone3, "method 'clickBubbleZone'");
    zone3View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone4View = Utils.findRequiredView(source, R.id.llZone4, "method 'clickBubbleZone'");
    zone4View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone5View = Utils.findRequiredView(source, R.id.llZone5, "method 'clickBubbleZone'");
    zone5View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone6View = Utils.findRequiredView(source, R.id.llZone6, "method 'clickBubbleZone'");
    zone6View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone7View = Utils.findRequiredView(source, R.id.llZone7, "method 'clickBubbleZone'");
    zone7View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone8View = Utils.findRequiredView(source, R.id.llZone8, "method 'clickBubbleZone'");
    zone8View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone9View = Utils.findRequiredView(source, R.id.llZone9, "method 'clickBubbleZone'");
    zone9View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone10View = Utils.findRequiredView(source, R.id.llZone10, "method 'clickBubbleZone'");
    zone10View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone11View = Utils.findRequiredView(source, R.id.llZone11, "method 'clickBubbleZone'");
    zone11View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone12View = Utils.findRequiredView(source, R.id.llZone12, "method 'clickBubbleZone'");
    zone12View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone13View = Utils.findRequiredView(source, R.id.llZone13, "method 'clickBubbleZone'");
    zone13View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone14View = Utils.findRequiredView(source, R.id.llZone14, "method 'clickBubbleZone'");
    zone14View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone15View = Utils.findRequiredView(source, R.id.llZone15, "method 'clickBubbleZone'");
    zone15View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    zone16View = Utils.findRequiredView(source, R.id.llZone16, "method 'clickBubbleZone'");
    zone16View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBubbleZone(v);
      }
    });
    // Second set of sixteen, routed to clickExpandBubbleZone. These ids also fill
    // mExpandZoneBubbleLayout below in the same order, so expandZone1View pairs with index 0.
    expandZone1View = Utils.findRequiredView(source, R.id.llExpandZone1, "method 'clickExpandBubbleZone'");
    expandZone1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is expandZone1View itself, the same object as mExpandZoneBubbleLayout[0].
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone2View = Utils.findRequiredView(source, R.id.llExpandZone2, "method 'clickExpandBubbleZone'");
    expandZone2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone3View = Utils.findRequiredView(source, R.id.llExpandZone3, "method 'clickExpandBubbleZone'");
    expandZone3View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone4View = Utils.findRequiredView(source, R.id.llExpandZone4, "method 'clickExpandBubbleZone'");
    expandZone4View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone5View = Utils.findRequiredView(source, R.id.llExpandZone5, "method 'clickExpandBubbleZone'");
    expandZone5View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone6View = Utils.findRequiredView(source, R.id.llExpandZone6, "method 'clickExpandBubbleZone'");
    expandZone6View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone7View = Utils.findRequiredView(source, R.id.llExpandZone7, "method 'clickExpandBubbleZone'");
    expandZone7View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone8View = Utils.findRequiredView(source, R.id.llExpandZone8, "method 'clickExpandBubbleZone'");
    expandZone8View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone9View = Utils.findRequiredView(source, R.id.llExpandZone9, "method 'clickExpandBubbleZone'");
    expandZone9View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone10View = Utils.findRequiredView(source, R.id.llExpandZone10, "method 'clickExpandBubbleZone'");
    expandZone10View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone11View = Utils.findRequiredView(source, R.id.llExpandZone11, "method 'clickExpandBubbleZone'");
    expandZone11View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone12View = Utils.findRequiredView(source, R.id.llExpandZone12, "method 'clickExpandBubbleZone'");
    expandZone12View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone13View = Utils.findRequiredView(source, R.id.llExpandZone13, "method 'clickExpandBubbleZone'");
    expandZone13View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone14View = Utils.findRequiredView(source, R.id.llExpandZone14, "method 'clickExpandBubbleZone'");
    expandZone14View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone15View = Utils.findRequiredView(source, R.id.llExpandZone15, "method 'clickExpandBubbleZone'");
    expandZone15View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    expandZone16View = Utils.findRequiredView(source, R.id.llExpandZone16, "method 'clickExpandBubbleZone'");
    expandZone16View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExpandBubbleZone(v);
      }
    });
    // The handler name clickRecomment must match the activity's method exactly; renaming it there
    // without changing these calls stops this class from compiling.
    recommend1View = Utils.findRequiredView(source, R.id.llRecommend1, "method 'clickRecomment'");
    recommend1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Ten recommendation views share this handler, and the passed view is the same object as
        // the matching mRecommendsLayout entry.
        target.clickRecomment(v);
      }
    });
    recommend2View = Utils.findRequiredView(source, R.id.llRecommend2, "method 'clickRecomment'");
    recommend2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecomment(v);
      }
    });
    recommend3View = Utils.findRequiredView(source, R.id.llRecommend3, "method 'clickRecomment'");
    recommend3View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecomment(v);
      }
    });
    recommend4View = Utils.findRequiredView(source, R.id.llRecommend4, "method 'clickRecomment'");
    recommend4View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecomment(v);
      }
    });
    recommend5View = Utils.findRequiredView(source, R.id.llRecommend5, "method 'clickRecomment'");
    recommend5View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecomment(v);
      }
    });
    recommend6View = Utils.findRequiredView(source, R.id.llRecommend6, "method 'clickRecomment'");
    recommend6View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecomment(v);
      }
    });
    recommend7View = Utils.findRequiredView(source, R.id.llRecommend7, "method 'clickRecomment'");
    recommend7View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecomment(v);
      }
    });
    recommend8View = Utils.findRequiredView(source, R.id.llRecommend8, "method 'clickRecomment'");
    recommend8View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecomment(v);
      }
    });
    recommend9View = Utils.findRequiredView(source, R.id.llRecommend9, "method 'clickRecomment'");
    recommend9View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecomment(v);
      }
    });
    // Last click binding; every array field is assigned only after all forty-three listeners are
    // in place.
    recommend10View = Utils.findRequiredView(source, R.id.llRecommend10, "method 'clickRecomment'");
    recommend10View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecomment(v);
      }
    });
    // Looks up llZone1 to llZone16 a second time, now for the array, and the descriptions name the
    // field so a missing id reports mBubbleZoneLayout. Every lookup is required and throws instead
    // of returning null, so arrayFilteringNull removes nothing. The array keeps all 16 entries in
    // id order, with index i holding llZone(i+1).
    target.mBubbleZoneLayout = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.llZone1, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone2, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone3, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone4, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone5, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone6, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone7, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone8, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone9, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone10, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone11, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone12, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone13, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone14, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone15, "field 'mBubbleZoneLayout'"), Utils.findRequiredView(source, R.id.llZone16, "field 'mBubbleZoneLayout'"));
    // Same pattern for the expanded bubbles: 16 entries, with index 0 from llExpandZone1 and index
    // 15 from llExpandZone16.
    target.mExpandZoneBubbleLayout = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.llExpandZone1, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone2, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone3, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone4, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone5, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone6, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone7, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone8, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone9, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone10, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone11, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone12, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone13, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone14, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone15, "field 'mExpandZoneBubbleLayout'"), Utils.findRequiredView(source, R.id.llExpandZone16, "field 'mExpandZoneBubbleLayout'"));
    // Eight entries, llOthersZone1 to llOthersZone8. Unlike the zone, expanded and recommendation
    // containers, these views get no click listener from this class.
    target.mOthersZoneLayout = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.llOthersZone1, "field 'mOthersZoneLayout'"), Utils.findRequiredView(source, R.id.llOthersZone2, "field 'mOthersZoneLayout'"), Utils.findRequiredView(source, R.id.llOthersZone3, "field 'mOthersZoneLayout'"), Utils.findRequiredView(source, R.id.llOthersZone4, "field 'mOthersZoneLayout'"), Utils.findRequiredView(source, R.id.llOthersZone5, "field 'mOthersZoneLayout'"), Utils.findRequiredView(source, R.id.llOthersZone6, "field 'mOthersZoneLayout'"), Utils.findRequiredView(source, R.id.llOthersZone7, "field 'mOthersZoneLayout'"), Utils.findRequiredView(source, R.id.llOthersZone8, "field 'mOthersZoneLayout'"));
    // Ten recommendation containers; index i is the same view as recommend(i+1)View, whose click
    // calls clickRecomment.
    target.mRecommendsLayout = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.llRecommend1, "field 'mRecommendsLayout'"), Utils.findRequiredView(source, R.id.llRecommend2, "field 'mRecommendsLayout'"), Utils.findRequiredView(source, R.id.llRecommend3, "field 'mRecommendsLayout'"), Utils.findRequiredView(source, R.id.llRecommend4, "field 'mRecommendsLayout'"), Utils.findRequiredView(source, R.id.llRecommend5, "field 'mRecommendsLayout'"), Utils.findRequiredView(source, R.id.llRecommend6, "field 'mRecommendsLayout'"), Utils.findRequiredView(source, R.id.llRecommend7, "field 'mRecommendsLayout'"), Utils.findRequiredView(source, R.id.llRecommend8, "field 'mRecommendsLayout'"), Utils.findRequiredView(source, R.id.llRecommend9, "field 'mRecommendsLayout'"), Utils.findRequiredView(source, R.id.llRecommend10, "field 'mRecommendsLayout'"));
    // Typed as EllipsizingTextView. This array and the next two each hold ten entries built from
    // ids numbered 1 to 10. As a result mRecommendsLayout[i], mRecommendsTitleTv[i],
    // mRecommendsIVAds[i] and mRecommendsIVStarts[i] all come from ids numbered i+1.
    target.mRecommendsTitleTv = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle1, "field 'mRecommendsTitleTv'", EllipsizingTextView.class), Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle2, "field 'mRecommendsTitleTv'", EllipsizingTextView.class), Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle3, "field 'mRecommendsTitleTv'", EllipsizingTextView.class), Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle4, "field 'mRecommendsTitleTv'", EllipsizingTextView.class), Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle5, "field 'mRecommendsTitleTv'", EllipsizingTextView.class), Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle6, "field 'mRecommendsTitleTv'", EllipsizingTextView.class), Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle7, "field 'mRecommendsTitleTv'", EllipsizingTextView.class), Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle8, "field 'mRecommendsTitleTv'", EllipsizingTextView.class), Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle9, "field 'mRecommendsTitleTv'", EllipsizingTextView.class), Utils.findRequiredViewAsType(source, R.id.tvRecommendTitle10, "field 'mRecommendsTitleTv'", EllipsizingTextView.class));
    // Ad image for each recommendation slot; every entry is cast-checked as ImageView, with index
    // i coming from ivRecommendAds(i+1).
    target.mRecommendsIVAds = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivRecommendAds1, "field 'mRecommendsIVAds'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendAds2, "field 'mRecommendsIVAds'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendAds3, "field 'mRecommendsIVAds'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendAds4, "field 'mRecommendsIVAds'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendAds5, "field 'mRecommendsIVAds'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendAds6, "field 'mRecommendsIVAds'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendAds7, "field 'mRecommendsIVAds'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendAds8, "field 'mRecommendsIVAds'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendAds9, "field 'mRecommendsIVAds'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendAds10, "field 'mRecommendsIVAds'", ImageView.class));
    // Star image for each slot, built the same way as the ad images, so index 4 comes from
    // ivRecommendStart5.
    target.mRecommendsIVStarts = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.ivRecommendStart1, "field 'mRecommendsIVStarts'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendStart2, "field 'mRecommendsIVStarts'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendStart3, "field 'mRecommendsIVStarts'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendStart4, "field 'mRecommendsIVStarts'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendStart5, "field 'mRecommendsIVStarts'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendStart6, "field 'mRecommendsIVStarts'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendStart7, "field 'mRecommendsIVStarts'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendStart8, "field 'mRecommendsIVStarts'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendStart9, "field 'mRecommendsIVStarts'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ivRecommendStart10, "field 'mRecommendsIVStarts'", ImageView.class));
    // Resources come from the source view's context; with the one-argument constructor, that is
    // the decor view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Loaded last, after all view lookups. getStringArray throws Resources.NotFoundException if
    // the array id is absent, and that too would leave the earlier bindings in place.
    target.mTmpHomeOverlayBubbleTitle2020 = res.getStringArray(R.array.tmpOverlayBubbleTitle2020);
    target.mTmpOverlayShortcutsTitle = res.getStringArray(R.array.tmpOverlayShortcutsTitle);
  }

  /**
   * Meant to be called once, after construction. It clears every view field the constructor set on
   * the activity and removes the 43 click listeners, so those views no longer reach the activity
   * through them.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled right away while the rest of the method still
    // clears the activity.
    MainActivity target = this.target;
    // A null target means this unbinder was already used; a second call throws rather than
    // returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so even if a later step throws, a retry reports already
    // cleared instead of running again.
    this.target = null;

    // Nulls each of the 27 view fields and arrays the constructor assigned.
    // mTmpHomeOverlayBubbleTitle2020 and mTmpOverlayShortcutsTitle are not reset and stay on the
    // activity.
    target.mAwesomeMyListAddedImage = null;
    target.mAwesomeMyListCopyImage = null;
    target.mAwesomeMyListCreatelistImage = null;
    target.mAwesomeMyListMoveToCartImage = null;
    target.mAwesomeMyListStoreFavourite = null;
    target.mAwesomeMyListStoreFollow = null;
    target.mAwesomeMyListMediaKOLFavourite = null;
    target.mAwesomeMyListMediaKOLFollow = null;
    target.mAwesomeMyListStoreFollowed = null;
    target.mCustomerFeatureList = null;
    target.mOthersTitle = null;
    target.mOthersBlock = null;
    target.mO2OBubbleZone = null;
    target.mCareerZone = null;
    target.mJoinUsTitle = null;
    target.mJoinUsBlock = null;
    target.mMerchantRecruitZone = null;
    target.mRestaurantsRecruitZone = null;
    target.mRecommendTitle = null;
    target.mRecommendBlock = null;
    // Only the array references are dropped. The zone, expanded-zone and recommendation views
    // inside are the same objects as the fields below, so their listeners are removed there.
    target.mBubbleZoneLayout = null;
    target.mExpandZoneBubbleLayout = null;
    target.mOthersZoneLayout = null;
    target.mRecommendsLayout = null;
    target.mRecommendsTitleTv = null;
    target.mRecommendsIVAds = null;
    target.mRecommendsIVStarts = null;

    // Removing the listener drops the anonymous class, which reaches the activity through the
    // captured constructor parameter; nulling the field then releases the view from this binder.
    reservedAreaView.setOnClickListener(null);
    reservedAreaView = null;
    // No null check is needed: a constructed instance had every view field assigned, since the
    // constructor assigns them all or throws without yielding an instance.
    zone1View.setOnClickListener(null);
    zone1View = null;
    zone2View.setOnClickListener(null);
    zone2View = null;
    zone3View.setOnClickListener(null);
    zone3View = null;
    zone4View.setOnClickListener(null);
    zone4View = null;
    zone5View.setOnClickListener(null);
    zone5View = null;
    zone6View.setOnClickListener(null);
    zone6View = null;
    zone7View.setOnClickListener(null);
    zone7View = null;
    zone8View.setOnClickListener(null);
    zone8View = null;
    zone9View.setOnClickListener(null);
    zone9View = null;
    zone10View.setOnClickListener(null);
    zone10View = null;
    zone11View.setOnClickListener(null);
    zone11View = null;
    zone12View.setOnClickListener(null);
    zone12View = null;
    zone13View.setOnClickListener(null);
    zone13View = null;
    zone14View.setOnClickListener(null);
    zone14View = null;
    zone15View.setOnClickListener(null);
    zone15View = null;
    zone16View.setOnClickListener(null);
    zone16View = null;
    // Expanded-zone listeners are removed in the same order they were attached, one through
    // sixteen.
    expandZone1View.setOnClickListener(null);
    expandZone1View = null;
    expandZone2View.setOnClickListener(null);
    expandZone2View = null;
    expandZone3View.setOnClickListener(null);
    expandZone3View = null;
    expandZone4View.setOnClickListener(null);
    expandZone4View = null;
    expandZone5View.setOnClickListener(null);
    expandZone5View = null;
    expandZone6View.setOnClickListener(null);
    expandZone6View = null;
    expandZone7View.setOnClickListener(null);
    expandZone7View = null;
    expandZone8View.setOnClickListener(null);
    expandZone8View = null;
    expandZone9View.setOnClickListener(null);
    expandZone9View = null;
    expandZone10View.setOnClickListener(null);
    expandZone10View = null;
    expandZone11View.setOnClickListener(null);
    expandZone11View = null;
    expandZone12View.setOnClickListener(null);
    expandZone12View = null;
    expandZone13View.setOnClickListener(null);
    expandZone13View = null;
    expandZone14View.setOnClickListener(null);
    expandZone14View = null;
    expandZone15View.setOnClickListener(null);
    expandZone15View = null;
    expandZone16View.setOnClickListener(null);
    expandZone16View = null;
    // Recommendation listeners come last; after these lines, taps on the ten recommendation views
    // no longer call clickRecomment.
    recommend1View.setOnClickListener(null);
    recommend1View = null;
    recommend2View.setOnClickListener(null);
    recommend2View = null;
    recommend3View.setOnClickListener(null);
    recommend3View = null;
    recommend4View.setOnClickListener(null);
    recommend4View = null;
    recommend5View.setOnClickListener(null);
    recommend5View = null;
    recommend6View.setOnClickListener(null);
    recommend6View = null;
    recommend7View.setOnClickListener(null);
    recommend7View = null;
    recommend8View.setOnClickListener(null);
    recommend8View = null;
    recommend9View.setOnClickListener(null);
    recommend9View = null;
    recommend10View.setOnClickListener(null);
    recommend10View = null;
  }
}
