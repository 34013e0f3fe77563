/*
 * Renders one swipeable row in a pending media list, showing an icon, a title and a position
 * number. Row, follow and remove taps are forwarded to a MediaPendingListEventListener. setupView
 * stores the content id and click-through value that the three click handlers later pass on. Each
 * handler does nothing until a listener is set and its value is non-empty. The companion binding
 * class wires the three clickable views to these handlers.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class MediaPendingFollowedCellView extends LinearLayout {
    @BindView(R.id.ivMyListStoreCellStoreIcon)
    ImageView ivMyListStoreCellIcon;
    @BindView(R.id.tvMylistStoreCellTitle)
    TextView tvMyListStoreCellTitle;
    @BindView(R.id.tvListCellButton)
    TextView tvMylistStoreCellFollowButton;
    protected TextView mPendingOrder;

    @BindView(R.id.rlListPendingRemove)
    RelativeLayout rlRemove;

    @BindView(R.id.swlMyList)
    SwipeLayout swipeLayout;


    private LayoutInflater mInflater;
    private String mClickThough;
    private String mContentId;
    boolean mEnableUnFollow = false;

    private MediaPendingListEventListener mListener;

    public MediaPendingFollowedCellView(Context context) {
        super(context);
        initView();
    }

    public MediaPendingFollowedCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MediaPendingFollowedCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public MediaPendingFollowedCellView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    public void initView() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_media_pending_followed_cell, this, true);
        // The lookup must follow inflate, since the id only exists once the layout is attached to
        // this view.
        mPendingOrder = (TextView) this.findViewById(R.id.tvPendingOrderNumber);
        ButterKnife.bind(this, view);
    }

    @OnClick
    public void mylistCellFollowButtonOnClick() {
        if (mListener != null && !StringUtils.isNullOrEmpty(mContentId)) {
            mListener.onFollowButtonClicked(mContentId);
        }
    }

    /**
     * Triggered by taps on the whole row, the rlMyListStoreCell view in the binding.
     */
    @OnClick
    public void mylistCellOnClick() {
        if (mListener != null && !StringUtils.isNullOrEmpty(mClickThough)) {
            mListener.onCellClicked(mClickThough);
        }
    }

    @OnClick
    public void mylistCellRemoveOnClick() {
        if (mListener != null && !StringUtils.isNullOrEmpty(mContentId)) {
            mListener.onRemoveFromListButtonClicked(mContentId);
        }
    }

    public void setMediaEventListener(MediaPendingListEventListener aEventListener) {
        mListener = aEventListener;
    }

    /**
     * Image and title are only replaced when non-empty, so a reused row keeps its previous icon or
     * title if the new values are empty. The order number is always replaced, for example 3
     * becomes the text "3".
     */
    public void setupView(String aContentId, String aImageUrl, String aTitle, String aClickThough, int aPendingOrder) {
        mClickThough = aClickThough;
        mContentId = aContentId;

        if (!StringUtils.isNullOrEmpty(aImageUrl)) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(aImageUrl), ivMyListStoreCellIcon);
        }

        if (!StringUtils.isNullOrEmpty(aTitle)) {
            tvMyListStoreCellTitle.setText(aTitle);
        }

        mPendingOrder.setText(String.valueOf(aPendingOrder));

        // Set on every setup so a reused row always swipes in PullOut mode.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
    }

    /**
     * The follow and remove callbacks receive the content id, and onCellClicked receives the
     * click-through value given to setupView.
     */
    public interface MediaPendingListEventListener {
        void onFollowButtonClicked(String aChannlId);

        void onCellClicked(String aClickThough);

        void onRemoveFromListButtonClicked(String aChannlId);
    }
}
