/*
 * Full-screen pager for enlarged promo images. onCreate reads the image list, start position,
 * store id and analytics ids from the bundle extra under BUNDLE_KEY, and finishes at once if the
 * list is missing or the position is negative. Otherwise it builds the pager, the "n/total"
 * counter and the go-to-promo button, and a page listener keeps the counter and button in step
 * with the visible page. Tapping the button, or an image through PromoImageClickListener, returns
 * the page index under RESULT_KEY_PROMO_INDEX with RESULT_OK. The close button may send a zoom-out
 * analytics event and then leaves without a result. The status bar is hidden while the activity is
 * resumed and shown again on pause.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.binding.PromoEnlargeBinding;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;
import com.talterio.android.hktvmall.ui.adapters.PromoImagePagerAdapter;
import com.talterio.android.hktvmall.ui.fragments.promotion.PromoPhotoFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class PromoEnlargeActivity extends AppCompatActivity implements PromoPhotoFragment.PromoImageClickListener {

    public static final String BUNDLE_KEY = "PromoEnlargeActivity.BUNDLE";
    public static final String EXTRA_KEY_PROMO_LIST = "PromoEnlargeActivity.PROMO_LIST";
    public static final String EXTRA_KEY_POSITION = "PromoEnlargeActivity.POSITION";
    public static final String EXTRA_KEY_STORE_ID = "PromoEnlargeActivity.STORE_ID";
    public static final String EXTRA_KEY_GA_ZOOM_OUT = "PromoEnlargeActivity.GA_ZOOM_OUT";
    public static final String EXTRA_KEY_GA_ZOOM_OUT_ACTION_ID = "PromoEnlargeActivity.GA_ZOOM_OUT_ACTION_ID";
    public static final String EXTRA_KEY_GA_ZOOM_OUT_CATEGORY_ID = "PromoEnlargeActivity.GA_ZOOM_OUT_CATEGORY_ID";

    public static final String RESULT_KEY_PROMO_INDEX = "PromoEnlargeActivity.PROMO_INDEX";
    private static final String TAG = "PromoEnlargeActivity";
    public static final String GA_SCREENNAME = "store_%s_zoom_in_slider_%s";

    private PromoEnlargeBinding mBinding;

    private ViewPager mImageSliderViewPager;
    private PromoImagePagerAdapter mImageSliderPagerAdapter;
    private HKTVTextView mPageNumberTextView;
    private View mGoToPromoBtn;
    private ImageButton mCancelBtn;

    private List<String> mPromoList;
    /**
     * -1 means no position was received, and onCreate finishes when the value is still negative.
     */
    private int mCurrentPos = -1;

    /**
     * These defaults are overwritten by bundle.getString, which yields null for an absent key, so
     * later checks use StringUtils.isNullOrEmpty rather than relying on "".
     */
    private String mStoreId = "";
    private String mZoomOutActionId = "";
    private String mZoomOutCategoryId = "";
    private boolean isGAZoomOut = false;

    /**
     * Must run after mBinding is inflated and before the adapter is attached, because onCreate
     * uses mImageSliderViewPager and mPageNumberTextView right after. If the binding is null it
     * returns without wiring anything.
     */
    private void initViews() {
        if (mBinding == null) {
            return;
        }

        mImageSliderViewPager = mBinding.imageSlider;
        mPageNumberTextView = mBinding.pageNumberText;

        mGoToPromoBtn = mBinding.gotoPromoButton;
        mGoToPromoBtn.setOnClickListener(v -> gotoPromo());

        mCancelBtn = mBinding.closeButton;
        mCancelBtn.setOnClickListener(v -> clickCancel());
    }

    /**
     * Shows the button only when the adapter has data at pos with a non-empty clickUrl. It hides
     * the button when there is no adapter yet, no data at that page, or an empty URL.
     */
    private void updateGoToPromoBtn(int pos) {
        if (mImageSliderPagerAdapter == null) {
            mGoToPromoBtn.setVisibility(View.GONE);
            return;
        }

        PromoImagePagerAdapter.Data data = mImageSliderPagerAdapter.getImageData(pos);
        if (data == null || TextUtils.isEmpty(data.clickUrl)) {
            mGoToPromoBtn.setVisibility(View.GONE);
            return;
        }

        // promo url not empty
        LogUtils.w(TAG, "promo click url:" + data.clickUrl);

        mGoToPromoBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocaleUtils.getLocaleContext(this);
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        Bundle bundle = i.getBundleExtra(BUNDLE_KEY);

        if (bundle != null) {
            mPromoList = bundle.getStringArrayList(EXTRA_KEY_PROMO_LIST);
            // getInt defaults to 0 when the key is absent, so a bundle without a position opens
            // the first image.
            mCurrentPos = bundle.getInt(EXTRA_KEY_POSITION);
            mStoreId = bundle.getString(EXTRA_KEY_STORE_ID);
            isGAZoomOut = bundle.getBoolean(EXTRA_KEY_GA_ZOOM_OUT);
            mZoomOutActionId = bundle.getString(EXTRA_KEY_GA_ZOOM_OUT_ACTION_ID);
            mZoomOutCategoryId = bundle.getString(EXTRA_KEY_GA_ZOOM_OUT_CATEGORY_ID);
        }

        // Also covers a missing bundle, because mPromoList then stays null.
        if (mPromoList == null || mCurrentPos < 0) {
            finish();
            return;
        }

        mBinding = PromoEnlargeBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        initViews();

        mImageSliderPagerAdapter = new PromoImagePagerAdapter(getSupportFragmentManager(), mPromoList);
        mImageSliderViewPager.setAdapter(mImageSliderPagerAdapter);
        // The counter is 1-based: starting at position 2 with an adapter of 5 pages shows "3/5".
        mPageNumberTextView.setText((mCurrentPos + 1) + "/" + mImageSliderPagerAdapter.getCount());

        // The counter and button are set by hand for the start page because the listener is added
        // only after setCurrentItem, so it does not fire for the initial page.
        updateGoToPromoBtn(mCurrentPos);

        mImageSliderViewPager.setCurrentItem(mCurrentPos);
        mImageSliderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPageNumberTextView.setText((position + 1) + "/" + mImageSliderPagerAdapter.getCount());
                updateGoToPromoBtn(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // A screen view is sent only when a store id is present. Example: store "s1" whose current
        // image has no click URL gives "store_s1_zoom_in_slider_NA".
        if (!StringUtils.isNullOrEmpty(mStoreId)) {
            PromoImagePagerAdapter.Data currentData = mImageSliderPagerAdapter.getImageData(mCurrentPos);
            GTMUtils.screenViewEventBuilder(String.format(getGAScreenName(), StringUtils.getFirstNonEmptyString(mStoreId, "NA"),
                    StringUtils.getFirstNonEmptyString(currentData == null ? null : currentData.clickUrl, "NA"))).ping(this);
        }
    }

    /**
     * Returns a format with two %s slots, filled with the store id and then the image click URL.
     */
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Uses the pager's live current item, whereas mCurrentPos keeps only the position the activity
     * opened with.
     */
    protected void gotoPromo() {
        int currentPos = mImageSliderViewPager.getCurrentItem();
        promoImageClick(currentPos);
    }

    protected void clickCancel() {
        // The zoom-out event needs the flag set and all three ids non-empty. Its label uses the
        // image at mCurrentPos, the opening position, with "NA" when that image has no click URL.
        if (isGAZoomOut && !StringUtils.isNullOrEmpty(mStoreId) && !StringUtils.isNullOrEmpty(mZoomOutActionId) && !StringUtils.isNullOrEmpty(mZoomOutCategoryId)) {
            PromoImagePagerAdapter.Data currentData = mImageSliderPagerAdapter.getImageData(mCurrentPos);
            GAEventBuilder builder = GTMUtils.gaEventBuilder(mZoomOutActionId)
                    .setCategoryId(mZoomOutCategoryId)
                    .setLabelId(StringUtils.getFirstNonEmptyString(mStoreId, "undefined_store")
                            , StringUtils.getFirstNonEmptyString(currentData == null ? null : currentData.clickUrl, "NA")
                    );

            builder.ping(this);
        }
        // No result is set on this path, so the caller receives the activity's default canceled
        // result.
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after teardown; initViews returns early on a null binding.
        this.mBinding = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restores the status bar hidden in onResume while the activity is not in the foreground.
        ScreenUtils.showStatusBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideStatusBar(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-hides the status bar on every focus change, whether focus is gained or lost.
        ScreenUtils.hideStatusBar(this);
    }

    @Override
    public void promoImageClick(int pos) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_PROMO_INDEX, pos);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public interface ClickHeaderPromoBannerListener {
        void clickPromoHeaderBanner(int position, int subPosition);
    }
}
