/*
 * Builds one swipeable list row for a store awaiting a follow, inflating its layout into itself
 * and binding its child views. A caller fills the row with setupView and registers a listener. The
 * three click handlers, wired by the companion binding, pass the stored code or click-through
 * string to that listener. Each handler does nothing while the listener is null or its string is
 * null or empty.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

public class MyListPendingFollowedCellView extends LinearLayout {
  @BindView(R.id.ivMyListStoreCellStoreIcon) ImageView ivMyListStoreCellIcon;
  @BindView(R.id.tvMylistStoreCellTitle) TextView tvMyListStoreCellTitle;
  @BindView(R.id.tvMyListStoreCellButton) TextView tvMylistStoreCellFollowButton;
  @BindView(R.id.swlMyList) SwipeLayout swipeLayout;
  @BindView(R.id.rlMyListStorePendingRemove) RelativeLayout rlRemove;
  @BindView(R.id.ivMyListStorePendingPosition) ImageView ivPosition;
  private LayoutInflater mInflater;

  MyListPendingFollowedCellOnClickListener listener;
  /**
   * Set only by setupView, so cell clicks are ignored until then.
   */
  String mClickThough;
  /**
   * Key passed to the follow and remove callbacks; it stays null until setupView runs, so those
   * taps are ignored before then.
   */
  String mCode;
  boolean mEnableUnFollow = false;


  public MyListPendingFollowedCellView(Context context) {
    super(context);
    initView();
  }

  public MyListPendingFollowedCellView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public MyListPendingFollowedCellView(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public MyListPendingFollowedCellView(Context context, AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  public void initView() {
    mInflater = LayoutInflater.from(getContext());
    // Passing true attaches the inflated layout to this view, so the bound children live inside it
    // and can be looked up from the returned root.
    ButterKnife.bind(this, mInflater.inflate(R.layout.element_mylist_pending_followed_cell, this, true));
  }

  @OnClick
  public void mylistCellFollowButtonOnClick() {
    if (listener != null && !StringUtils.isNullOrEmpty(mCode)) {
      listener.onFollowButtonClicked(mCode);
    }
  }

  @OnClick
  public void mylistCellOnClick() {
    if (listener != null && !StringUtils.isNullOrEmpty(mClickThough)) {
      listener.onCellClicked(mClickThough);
    }
  }

  @OnClick
  public void mylistCellRemoveOnClick() {
    if (listener != null && !StringUtils.isNullOrEmpty(mCode)) {
      listener.onRemoveFromListButtonClicked(mCode);
    }
  }

  public void setMyListFollowedCellOnClickListener (MyListPendingFollowedCellOnClickListener listener) {
    this.listener = listener;
  }

  public interface MyListPendingFollowedCellOnClickListener {
    public void onFollowButtonClicked(String code);
    public void onCellClicked(String clickThrough);
    public void onRemoveFromListButtonClicked(String code);
  }

  // setup view
  public void setupView(String imageUrl, String title, String code, String clickThrough, int resId) {
    // An empty image URL or title keeps whatever the icon or title showed before, while the
    // position icon and swipe mode are set on every call.
    mClickThough = clickThrough;
    mCode = code;

    if (!StringUtils.isNullOrEmpty(imageUrl)) {
      // The image is loaded from the link OCCUtils derives from imageUrl, not from imageUrl
      // itself.
      String imageLink = OCCUtils.getImageLink(imageUrl);
      HKTVImageUtils.loadImage(imageLink, ivMyListStoreCellIcon);
    }

    if (!StringUtils.isNullOrEmpty(title)) {
      tvMyListStoreCellTitle.setText(title);
    }

    ivPosition.setImageResource(resId);

    // PullOut mode makes the swiped-in remove area slide in beside the row content rather than lie
    // beneath it.
    swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
  }


}
