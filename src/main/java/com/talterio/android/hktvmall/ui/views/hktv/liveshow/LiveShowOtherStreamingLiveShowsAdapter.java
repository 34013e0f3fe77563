/*
 * Shows as many live show host icons as fit in the RecyclerView's width, turning the last slot
 * into a "more" button when there are more shows than slots. setRecyclerViewWidth computes the
 * slot count from the icon size and margin dimensions. getItemCount caps the list by that count,
 * getItemViewType marks the final slot as the more button, and getDisplayedItemCount reports how
 * many shows actually got icons. Icon taps report their show, and the more button reports a
 * separate event through the same listener interface. Until setRecyclerViewWidth runs, the slot
 * count is 0 and nothing is shown.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvmall.R;

import java.util.List;

public class LiveShowOtherStreamingLiveShowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HOST_ICON = 0;
    private static final int VIEW_TYPE_MORE = 1;

    private OnOtherStreamingLiveShowCLickListener mOnOtherStreamingLiveShowCLickListener;
    private List<LiveShow> mLiveShows;

    /**
     * Slot count, including the more button when it is used.
     */
    private int mMaxItemCountWithinRecyclerViewWidth;

    @Override
    public int getItemCount() {
        int liveShowsCount = mLiveShows != null ? mLiveShows.size() : 0;
        return Math.min(liveShowsCount, mMaxItemCountWithinRecyclerViewWidth);
    }

    @Override
    public int getItemViewType(int position) {
        // The list is non-null whenever this runs, since a null list gives an item count of 0.
        // With 7 shows and 5 slots, positions 0 to 3 are icons and position 4 is the more button;
        // with exactly 5 shows, all five are icons.
        if (mLiveShows.size() > mMaxItemCountWithinRecyclerViewWidth && position == mMaxItemCountWithinRecyclerViewWidth - 1) {
            return VIEW_TYPE_MORE;
        } else {
            return VIEW_TYPE_HOST_ICON;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // More-button slots need no binding, because their image and click handler are fixed when
        // they are created.
        if (getItemViewType(position) == VIEW_TYPE_HOST_ICON) {
            LiveShow liveShow = mLiveShows.get(position);

            LiveShowHostIconView hostIconView = (LiveShowHostIconView) holder.itemView;
            if (liveShow != null && liveShow.getHostIcon() != null) {
                hostIconView.setVisibility(View.VISIBLE);
                hostIconView.setImageUrl(OCCUtils.getImageLink(liveShow.getHostIcon().url));
                hostIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnOtherStreamingLiveShowCLickListener != null) {
                            mOnOtherStreamingLiveShowCLickListener.onOtherStreamingLiveShowCLick(liveShow);
                        }
                    }
                });
            } else {
                hostIconView.setVisibility(View.INVISIBLE);
                hostIconView.setOnClickListener(null);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int hostIconSize = parent.getResources().getDimensionPixelSize(R.dimen.live_show_host_icon_size);
        View moreIconView;
        if (viewType == VIEW_TYPE_HOST_ICON) {
            moreIconView = new LiveShowHostIconView(parent.getContext());
            moreIconView.setLayoutParams(new RecyclerView.LayoutParams(hostIconSize, hostIconSize));
        } else {
            float density = parent.getResources().getDisplayMetrics().density;
            // 4 dp of padding is converted to pixels, so the more image sits inset within the same
            // square as a host icon.
            int moreIconViewImageViewPadding = (int) (4f * density);
            moreIconView = new ImageView(parent.getContext());
            moreIconView.setLayoutParams(new RecyclerView.LayoutParams(hostIconSize, hostIconSize));
            moreIconView.setPadding(moreIconViewImageViewPadding, moreIconViewImageViewPadding, moreIconViewImageViewPadding, moreIconViewImageViewPadding);
            ((ImageView) moreIconView).setImageResource(R.drawable.ic_live_show_more_other_live_show);
            moreIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnOtherStreamingLiveShowCLickListener != null) {
                        mOnOtherStreamingLiveShowCLickListener.onMoreStreamingLiveShowClick();
                    }
                }
            });
        }
        return new RecyclerView.ViewHolder(moreIconView) {
        };
    }

    public void setLiveShows(List<LiveShow> liveShows) {
        mLiveShows = liveShows;
        notifyDataSetChanged();
    }

    public void setOnOtherStreamingLiveShowCLickListener(OnOtherStreamingLiveShowCLickListener listener) {
        mOnOtherStreamingLiveShowCLickListener = listener;
    }

    public void setRecyclerViewWidth(Context context, int recyclerViewWidth) {
        int hostIconSize = context.getResources().getDimensionPixelSize(R.dimen.live_show_host_icon_size);
        int hostIconMargin = context.getResources().getDimensionPixelSize(R.dimen.live_show_host_icon_margin);

        // Each slot's width is the icon size plus two margins.
        float itemWidth = hostIconSize + (hostIconMargin * 2);

        boolean hasRemainingSpace = recyclerViewWidth % itemWidth != 0;

        mMaxItemCountWithinRecyclerViewWidth = (int) (recyclerViewWidth / itemWidth);

        // Allow one more item when the leftover width is large enough to hold it
        if (hasRemainingSpace && recyclerViewWidth >= (mMaxItemCountWithinRecyclerViewWidth - 1) * itemWidth + (hostIconSize + hostIconMargin) * 2) {
            // The test reduces to the leftover width being at least one bare icon size. With a 40
            // px icon and 4 px margin, a slot is 48 px: 200 px gives 4 slots with 8 px over, while
            // 235 px gives 4 slots with 43 px over and becomes 5.
            mMaxItemCountWithinRecyclerViewWidth += 1;
        }

        notifyDataSetChanged();
    }

    public int getDisplayedItemCount() {
        if (mLiveShows != null) {
            // When the more button takes the last slot, one fewer show gets an icon: 7 shows in 5
            // slots gives 4. Otherwise every show is counted.
            return mLiveShows.size() > mMaxItemCountWithinRecyclerViewWidth ? mMaxItemCountWithinRecyclerViewWidth - 1 : mLiveShows.size();
        } else {
            return 0;
        }
    }

    public interface OnOtherStreamingLiveShowCLickListener {
        void onMoreStreamingLiveShowClick();
        void onOtherStreamingLiveShowCLick(LiveShow liveShow);
    }
}
