/*
 * Builds a list whose first row is a fixed banner image and whose other rows each show one
 * LiveShow with its view count. Rows are offset by one from the show list. View counts come from a
 * map keyed by streaming URL. Clicks on the banner or on a show row go to an optional
 * OnItemClickListener.
 */
package com.talterio.android.hktvmall.ui.adapters.liveshow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.LiveShowExplorePageListItem;

import java.util.List;
import java.util.Map;

/**
 * Adapter of Live Show Explore Page list.
 * The adapter will construct list with two type of views: TYPE_TOP_BANNER and TYPE_LIVE_SHOW
 */
public class LiveShowExplorePageAdapter extends RecyclerView.Adapter {

    private static final int TYPE_TOP_BANNER = 0;

    private static final int TYPE_LIVE_SHOW = 1;

    private List<LiveShow> mListShowList;

    private OnItemClickListener mOnItemClickListener;

    private Map<String, Integer> mViewCountMap;

    @Override
    public int getItemCount() {
        // Adds one row for the banner, so three shows give four rows; a null list gives no rows at
        // all, banner included.
        return mListShowList == null ? 0 : mListShowList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TOP_BANNER : TYPE_LIVE_SHOW;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LIVE_SHOW) {
            LiveShowExplorePageListItem liveShowView = (LiveShowExplorePageListItem) holder.itemView;
            // Shifts by one to skip the banner: row 2 reads show index 1.
            final LiveShow liveShow = mListShowList.get(position - 1);
            if (liveShow != null) {
                liveShowView.setLiveShowInfo(liveShow);

                if (mViewCountMap != null) {
                    // Counts are keyed by streaming URL; a missing key or a null map shows 0.
                    Integer viewCount = mViewCountMap.get(liveShow.getStreamingUrl());
                    liveShowView.setViewCount(viewCount != null ? viewCount : 0, liveShow.getLiveShowAppType());
                } else {
                    liveShowView.setViewCount(0, liveShow.getLiveShowAppType());
                }
            }

            // Set again on every bind so the click carries this row's show, which may be null.
            liveShowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) mOnItemClickListener.onLiveShowClick(liveShow);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_TOP_BANNER) {
            // The banner has no per-row data, so its image and click handler are set once at
            // creation.
            ImageView ivBanner = new ImageView(parent.getContext());
            ivBanner.setAdjustViewBounds(true);
            ivBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivBanner.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            ivBanner.setImageResource(R.drawable.img_live_show_explore_page_banner);
            view = ivBanner;

            ivBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) mOnItemClickListener.onTopBannerClick();
                }
            });
        } else {
            view = new LiveShowExplorePageListItem(parent.getContext());
        }

        // ViewHolder is abstract, hence the empty anonymous subclass; each row is then reached
        // through itemView.
        return new RecyclerView.ViewHolder(view) {};
    }

    public void setLiveShowList(List<LiveShow> shows) {
        // Keeps the caller's list reference rather than copying it.
        this.mListShowList = shows;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setViewCountMap(Map<String, Integer> viewCountMap) {
        this.mViewCountMap = viewCountMap;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        void onTopBannerClick();

        void onLiveShowClick(LiveShow liveShow);
    }
}
