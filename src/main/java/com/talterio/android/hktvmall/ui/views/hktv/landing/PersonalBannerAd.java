/*
 * Displays up to five message banners as a sliding, auto-advancing gallery with a page-dot
 * indicator. setupSlider must run first: it creates the adapter and the auto-advance helper, sizes
 * the gallery and connects selection and click callbacks to the MessageBannerSliderListener.
 * update then loads the banners, shows or hides the view, styles the indicator and starts
 * auto-advance. rememberSliderPosition saves the following slide for each zone, and
 * getSliderPosition restores it, so a rebuilt slider resumes on the next banner.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.MessageBannerSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PersonalBannerAd extends RelativeLayout {

    private MessageBannerSliderAdapter mSliderAdapter;
    private AutoGalleryHelper mSliderAutoGalleryHelper;
    private StickyGallery mSliderView;
    private PageIndicator mSliderPageIndicator;

    private RelativeLayout rlMBSRoot;
    private MessageBannerSliderListener mListener;
    private LandingCommonAdapter.Listener mLandingCommonListener;

    private String TAG = "PersonalBannerAd";
    private String mZoneName;

    /**
     * Becomes true once update has shown at least one banner; auto-advance and position restore do
     * nothing before then.
     */
    private boolean isOn =false;

    private List<MessageBanner> mMessageBanner;

    private int mPosition;

    /**
     * Upper limit on banners shown; in update the float result of Math.min with the list size is
     * cast back to int.
     */
    public static final float MAX_SLIDER = 5.0f;
    /**
     * Width divided by height of a banner image; setupSlider uses it to derive the gallery height.
     */
    public static final float MESSAGE_BANNER_ASPECT_RATIO = 2.16f;

    public PersonalBannerAd(Context context) {
        super(context);
        init();
    }

    public PersonalBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonalBannerAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the root, gallery and indicator fields are set before any
     * other method runs.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_personal_banner_ad, this, true);
        rlMBSRoot = (RelativeLayout)findViewById(R.id.rlMBSRoot);

        // Slider gallery
        mSliderView = (StickyGallery) findViewById(R.id.glyMBSGallery);

        // Page Indicator
        mSliderPageIndicator = (PageIndicator) findViewById(R.id.piMBSGalleryDot);
    }

    /**********************************************************************************************
     * Slider View
     *********************************************************************************************/

    /* PUBLIC METHOD */

    public void setupSlider(int viewWidth, int intervalSec, String zoneName) {

        mZoneName = zoneName;

        mSliderAdapter = new MessageBannerSliderAdapter(getContext());
        mSliderAutoGalleryHelper = new AutoGalleryHelper(mSliderView, mSliderAdapter, intervalSec);

        // For example, viewWidth 1080 gives a height of 500; the cast drops any fraction.
        int height = (int) (viewWidth / MESSAGE_BANNER_ASPECT_RATIO);
        mSliderAdapter.setWidth(viewWidth);
        mSliderAdapter.setHeight(height);
        mSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mSliderView.setAdapter(mSliderAdapter);
        mSliderView.setSpacing(0);
        mSliderView.setUnselectedAlpha(1f);
        mSliderView.getLayoutParams().width = viewWidth;
        mSliderView.getLayoutParams().height = height;

        mSliderView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gallery positions start at 0, while indicator pages start at 1.
                mSliderPageIndicator.setCurrentPage(position + 1);
                if(mSliderAutoGalleryHelper != null){
                    // Reports the new selection to the auto-advance helper; the listener then
                    // receives the banner and its slider data for that position.
                    mSliderAutoGalleryHelper.onSelectedChange(position);
                }
                if(mListener != null && mSliderAdapter != null) {
                    mListener.onSliderItemSelected(mSliderView, mSliderAdapter.getItem(position), mSliderAdapter.getDataItem(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSliderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Continues only when the click detector accepts the event; the listener then
                // receives the banner at the clicked position.
                if (HKTVmall.getClickEventDetector().onEvent(null)) {
                    if(mListener != null && mSliderAdapter != null) {
                        mListener.onSliderItemClick(mSliderAdapter.getItem(position), position);
                    }
                }
            }
        });
    }

    /* PUBLIC METHOD */

    public void setListeners(MessageBannerSliderListener listener, LandingCommonAdapter.Listener commonAdapterListener) {
        mListener = listener;
        mLandingCommonListener = commonAdapterListener;
    }

    /* PUBLIC METHOD */

    public void startSliderAutoGallery() {
        // Does nothing until setupSlider has created the helper and update has shown banners.
        if(mSliderAutoGalleryHelper != null && isOn) {
            mSliderAutoGalleryHelper.start();
        }
    }

    /* PUBLIC METHOD */

    public void stopSliderAutoGallery() {
        if(mSliderAutoGalleryHelper != null && isOn) {
            mSliderAutoGalleryHelper.stop();
        }
    }

    /* PUBLIC METHOD */

    public void update(int position, List<MessageBanner> messageBanner, ZoneUtils.LandingIndicatorTheme landingIndicatorTheme) {
        // The position is stored even when the list is null and the method returns early.
        mPosition = position;

        if(messageBanner == null) {
            return;
        }

        // For example, 8 banners give a limit of 5 and 3 give 3; only the first items of the list
        // are copied.
        int sliderLimit = (int) Math.min(MAX_SLIDER, messageBanner.size());
        List<MessageBanner> tempBanner = new ArrayList<>();

        // To read maximum five banners.
        for (int i = 0; i < sliderLimit; i++) {
            tempBanner.add(messageBanner.get(i));
        }

        mMessageBanner = tempBanner;

        // An empty list hides the whole banner area.
        boolean isVisible = mMessageBanner.size() > 0;

        if (isVisible) {
            rlMBSRoot.setVisibility(View.VISIBLE);

            // Relies on the adapter created by setupSlider.
            mSliderAdapter.clear();

            // Add Data
            mSliderAdapter.setDataForMallSlider(mMessageBanner);
            mSliderAdapter.notifyDataSetChanged();

            // Setup Page Indicator
            mSliderPageIndicator.setPages(mMessageBanner.size());
            mSliderPageIndicator.setCurrentPage(1);

            // The indicator is hidden for a single banner and shown for several.
            // The theme colours must be parseable colour strings.
            if (mMessageBanner.size() == 1){
                mSliderPageIndicator.setVisibility(GONE);
            } else {
                mSliderPageIndicator.setVisibility(VISIBLE);
                // Theme colours are read only when there is more than one banner.
                mSliderPageIndicator.setCurrentBorderColor(Color.parseColor(landingIndicatorTheme.getCurrentBorderColor()));
                mSliderPageIndicator.setNormalBorderColor(Color.parseColor(landingIndicatorTheme.getNormalBorderColor()));
                mSliderPageIndicator.setCurrentCircleColor(Color.parseColor(landingIndicatorTheme.getCurrentIndicatorColor()));
                mSliderPageIndicator.setNormalCircleColor(Color.parseColor(landingIndicatorTheme.getNormalIndicatorColor()));
            }

            isOn=true;

            // Restores the slide saved for this zone before auto-advance begins.
            updateSliderPosition();
            startSliderAutoGallery();


        } else {
            rlMBSRoot.setVisibility(GONE);
        }
    }


    public void updateSliderPosition() {
        if(isOn){
            mSliderView.setSelection(getSliderPosition());
        }
    }

    public StickyGallery getSliderView(){
        return mSliderView;
    }

    public List<MessageBanner> getPersonalBannerAd(){
        return mMessageBanner;
    }

    /**
     * Returns the index saved for this zone under a key built from the zone name. It returns 0
     * when there is no zone name, when no banners have been shown, or when the saved index is not
     * below the banner count; for example, a saved 4 with 3 banners gives 0.
     */
    public int getSliderPosition() {
        int selectedPosition = 0;
        if(mZoneName != null && !mZoneName.isEmpty() && isOn) {
            int position = AutoGalleryPositionHelper.findPosition("AGPH_MBSLIDER_PREFIX_" + mZoneName);
            if(position < mMessageBanner.size()) {
                selectedPosition = position;
            }
        }

        return selectedPosition;
    }

    public MessageBannerSliderAdapter getSliderAdapter(){
        return mSliderAdapter;
    }

    public AutoGalleryHelper getSliderAutoGalleryHelper(){
        return mSliderAutoGalleryHelper;
    }

    public void rememberSliderPosition() {
        if (mSliderAutoGalleryHelper != null && mSliderView != null) {
            if (mZoneName != null && !mZoneName.isEmpty() && isOn) {
                String zoneKey = "AGPH_MBSLIDER_PREFIX_" + mZoneName;
                // Saves the slide after the current one and wraps to the start: with 5 slides and
                // slide 4 selected, the next value 5 equals the count, so 0 is stored.
                int position = mSliderView.getSelectedItemPosition() + 1;          // Move to next page
                if (position == mSliderAdapter.getCount()) {
                    position = 0;
                }
                AutoGalleryPositionHelper.rememberPosition(zoneKey, position);
            }
        }
    }

    /**
     * Callbacks to the slider's host; the gallery listeners set in setupSlider pass selection and
     * click events on to it.
     */
    public interface MessageBannerSliderListener {

        void onSliderItemClick(MessageBanner item, int position);

        void onSliderItemSelected(View galleryView, MessageBanner item, MallSliderAdapter.Data dataItem, int position);

        void onSliderEnlargeImageClick(int position, int scrollPosition, ArrayList<String> resourceUrl);

    }
}
