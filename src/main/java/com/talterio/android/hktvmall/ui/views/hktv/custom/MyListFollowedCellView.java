/*
 * Shows one followed store in the my-list screen: an icon, a title, a subtitle and an unfollow
 * button whose background shows whether unfollowing is allowed. initView inflates the layout and
 * binds views and drawables with ButterKnife. setupView stores the code, the click-through value
 * and the unfollow flag, then refreshes the views. Taps on the cell and on the button go to a
 * single listener, which receives those stored values.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

public class MyListFollowedCellView extends LinearLayout {

    /**
     * Optional. While it is unset, both click handlers do nothing.
     */
    MyListFollowedCellOnClickListener mMyListFollowedCellOnClickListener;

    /**
     * Common view binders
     */
    @BindView(R.id.ivMyListStoreCellStoreIcon)
    ImageView ivMyListStoreCellIcon;
    @BindView(R.id.tvMylistStoreCellTitle)
    TextView tvMyListStoreCellTitle;
    @BindView(R.id.tvMylistStoreCellSubTitle)
    TextView tvMylistStoreCellSubTitle;
    @BindView(R.id.tvMyListStoreCellButton)
    TextView tvMylistStoreCellFollowButton;

    /**
     * Common view resource
     */
    @BindDrawable(R.drawable.bg_mylist_store_rounded_coner_button_can_click)
    Drawable drawableCanClick;
    @BindDrawable(R.drawable.bg_mylist_store_rounded_coner_button_disable_click)
    Drawable drawableDisableClick;

    ///
    /// Constructors
    ///

    public MyListFollowedCellView(Context context) {
        super(context);
        initView();
    }

    public MyListFollowedCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyListFollowedCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MyListFollowedCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Member variables
     */

    private LayoutInflater mInflater;

    /**
     * Supportive variables
     */
    String mCode;
    /**
     * Passed to onCellClicked. A null or empty value suppresses the cell callback.
     */
    String mClickThough;
    /**
     * Chooses the button background, and is passed to the button callback rather than blocking it.
     */
    boolean mEnableUnFollow = false;

    ///
    /// Init
    ///

    public void initView() {
        // Inflating with attachToRoot true places the layout under this view, so binding against
        // root fills the views and drawables above.
        mInflater = LayoutInflater.from(getContext());
        final View root = mInflater.inflate(R.layout.element_mylist_store_followed_cell, this, true);
        ButterKnife.bind(this, root);
    }

    //
    // Handle clicking
    //

    @OnClick
    public void mylistCellOnClick() {
        // Runs for taps on the cell root, and only when both a listener and a non-empty
        // click-through value are present.
        if (mMyListFollowedCellOnClickListener != null) {
            if (!StringUtils.isNullOrEmpty(mClickThough)) {
                mMyListFollowedCellOnClickListener.onCellClicked(mClickThough);
            }
        }
    }

    @OnClick
    public void mylistCellFollowButtonOnClick() {
        // Fires even when unfollowing is disabled, passing the flag so the listener decides the
        // outcome. It is skipped only when the listener is missing or the code is empty.
        if (mMyListFollowedCellOnClickListener != null) {
            if (!StringUtils.isNullOrEmpty(mCode)) {
                mMyListFollowedCellOnClickListener.onUnFollowedButtonClicked(mEnableUnFollow, mCode);
            }
        }
    }

    ///
    /// Listener
    ///

    public void setMyListFollowedCellOnClickListener(MyListFollowedCellOnClickListener listener) {
        mMyListFollowedCellOnClickListener = listener;
    }

    public interface MyListFollowedCellOnClickListener {
        void onCellClicked(String clickThough);

        void onUnFollowedButtonClicked(boolean isCanUnFollow, String code);
    }

    //
    // UI changing
    //

    public void setupUnFollowButton() {
        // Only the background changes; the button stays clickable in both states.
        if (mEnableUnFollow) {
            tvMylistStoreCellFollowButton.setBackground(drawableCanClick);
        } else {
            tvMylistStoreCellFollowButton.setBackground(drawableDisableClick);

        }
    }


    /**
     * Flags are stored before any view work, so later taps use this call's values. An empty image,
     * title or description leaves the previous content in place, so a reused cell can keep an
     * earlier store's icon or text.
     */
    public void setupView(String imagePathString, String titleString, String descriptionString, boolean isEnableUnFollow, String code, String clickThough) {

        // Update flags
        mEnableUnFollow = isEnableUnFollow;
        mClickThough = clickThough;
        mCode = code;

        // Update images
        if (!StringUtils.isNullOrEmpty(imagePathString)) {
            String imagePath = OCCUtils.getImageLink(imagePathString);
            HKTVImageUtils.loadImage(imagePath, ivMyListStoreCellIcon);
        }

        // Update title
        if (!StringUtils.isNullOrEmpty(titleString)) {
            tvMyListStoreCellTitle.setText(titleString);
        }

        // Update description
        if (!StringUtils.isNullOrEmpty(descriptionString)) {
            tvMylistStoreCellSubTitle.setText(descriptionString);
        }

        // Update unFollow button
        setupUnFollowButton();

    }
}
