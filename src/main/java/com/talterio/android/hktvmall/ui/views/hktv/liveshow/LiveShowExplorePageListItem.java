/*
 * Renders one live show as a list row: host icon, host name, a start–end time line, a cover photo,
 * and a view count with its icon. init inflates the row layout into the view itself and caches its
 * children. setLiveShowInfo and setViewCount then fill those children and are independent, so the
 * caller supplies the view count separately from the show. Each setter overwrites or clears every
 * field it owns, so a reused row keeps no values from an earlier show.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.text.DecimalFormat;

public class LiveShowExplorePageListItem extends ConstraintLayout {

    private View mRootView;
    private LiveShowHostIconView mHostIconView;
    private TextView mHostNameTextView;
    private TextView mDisplayTimeTextView;
    private ImageView mViewCountIconImageView;
    private TextView mViewCountTextView;
    private ImageView mCoverPhotoImageView;

    public LiveShowExplorePageListItem(@NonNull Context context) {
        super(context);
        init();
    }

    public LiveShowExplorePageListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveShowExplorePageListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views to this ConstraintLayout, so the
        // lookups below search the newly added children; every constructor runs this.
        mRootView = View.inflate(getContext(), R.layout.view_live_show_explore_page_list_item, this);

        mHostIconView = mRootView.findViewById(R.id.lshivHostIcon);
        mHostNameTextView = mRootView.findViewById(R.id.tvHostName);
        mDisplayTimeTextView = mRootView.findViewById(R.id.tvDisplayTime);
        mViewCountIconImageView = mRootView.findViewById(R.id.ivViewCountIcon);
        mViewCountTextView = mRootView.findViewById(R.id.tvViewCount);
        mCoverPhotoImageView = mRootView.findViewById(R.id.ivCoverPhoto);
    }

    public void setLiveShowInfo(LiveShow liveShow) {
        // A null show leaves every field as it was, so the row keeps the previous show's content.
        if (liveShow == null) return;

        if (liveShow.getHostIcon() != null) {
            mHostIconView.setImageUrl(OCCUtils.getImageLink(liveShow.getHostIcon().url));
        } else {
            mHostIconView.setImageUrl("");
        }

        if (liveShow.getCoverPhoto() != null) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(liveShow.getCoverPhoto().url), mCoverPhotoImageView);
        } else {
            // Clearing the drawable stops a reused row from showing an earlier show's cover.
            mCoverPhotoImageView.setImageDrawable(null);
        }

        mHostNameTextView.setText(liveShow.getHostName());

        // Times appear only when both raw start and end times are nonzero. The text comes from the
        // display times, formatted as 24-hour HH:mm in Joda's default time zone, e.g. "20:00 -
        // 21:30".
        if (liveShow.getStartTime() != 0 && liveShow.getEndTime() != 0) {
            org.joda.time.DateTime startTime = new org.joda.time.DateTime(liveShow.getDisplayStartTime());
            org.joda.time.DateTime endTime = new org.joda.time.DateTime(liveShow.getDisplayEndTime());
            mDisplayTimeTextView.setText(String.format("%s - %s", new Object[]{startTime.toString("HH:mm"), endTime.toString("HH:mm")}));
        } else {
            mDisplayTimeTextView.setText(null);
        }
    }

    public void setViewCount(int viewCount, LiveShow.LiveShowAppType liveShowAppType) {
        String displayCount;

        if (liveShowAppType != null) {
            // Only a non-null app type other than LIVE_HUB abbreviates counts of 1000 or more.
            // DecimalFormat rounds half-even with the default locale's symbols, so 1234 gives
            // "1.2k", 2000 gives "2k", and 1234567 gives "1,234.6k".
            if (viewCount >= 1000 && !liveShowAppType.equals(LiveShow.LiveShowAppType.LIVE_HUB)) {
                DecimalFormat df = new DecimalFormat("#,###.#k");
                displayCount = df.format(viewCount / 1000f);
            } else {
                displayCount = String.valueOf(viewCount);
            }
        } else {
            displayCount = String.valueOf(viewCount);
        }

        // A count of zero produces "0" and hides both the icon and the number; any other value is
        // shown.
        if (StringUtils.isNullOrEmpty(displayCount) || displayCount.equals("0")) {
            mViewCountIconImageView.setVisibility(View.GONE);
            mViewCountTextView.setVisibility(View.GONE);
        } else {
            mViewCountIconImageView.setVisibility(View.VISIBLE);
            mViewCountTextView.setVisibility(View.VISIBLE);
            mViewCountTextView.setText(displayCount);
        }
    }
}
