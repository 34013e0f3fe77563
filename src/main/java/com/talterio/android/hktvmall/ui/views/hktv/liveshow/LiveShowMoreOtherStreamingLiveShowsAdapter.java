/*
 * Adapts a list of live shows into a RecyclerView of host icons, showing only the shows from a
 * settable start index onward. Each item is a plain LiveShowHostIconView sized to the host icon
 * dimension and bound to the show at position plus that offset. Tapping an item reports its show
 * to the registered listener. Changing the list or the start index rebinds every item.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvmall.R;

import java.util.List;

public class LiveShowMoreOtherStreamingLiveShowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shows before this index are skipped; adapter position p maps to list index p plus this
     * value.
     */
    private int mDisplayLiveShowFromIndex = 0;
    private OnMoreOtherStreamingLiveShowCLickListener mOnMoreOtherStreamingLiveShowCLickListener;
    private List<LiveShow> mLiveShows;

    @Override
    public int getItemCount() {
        if (mLiveShows != null) {
            // With 7 shows and a start index of 4, the count is 3, and positions 0 to 2 bind shows
            // 4 to 6. The start index is expected not to exceed the list size.
            return mLiveShows.size() - mDisplayLiveShowFromIndex;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        LiveShow liveShow = mLiveShows.get(position + mDisplayLiveShowFromIndex);

        // A null show or one without an icon is hidden and has its click listener cleared, so a
        // recycled view does not keep the icon and click listener from its last binding.
        LiveShowHostIconView hostIconView = (LiveShowHostIconView) holder.itemView;
        if (liveShow != null && liveShow.getHostIcon() != null) {
            hostIconView.setVisibility(View.VISIBLE);
            hostIconView.setImageUrl(OCCUtils.getImageLink(liveShow.getHostIcon().url));
            // The listener captures the show from this binding, so rebinding the view replaces it.
            // The adapter's listener is read at click time, so it can be set after binding.
            hostIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnMoreOtherStreamingLiveShowCLickListener != null) {
                        mOnMoreOtherStreamingLiveShowCLickListener.onMoreOtherStreamingLiveShowCLick(liveShow);
                    }
                }
            });
        } else {
            hostIconView.setVisibility(View.INVISIBLE);
            hostIconView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int hostIconSize = parent.getResources().getDimensionPixelSize(R.dimen.live_show_host_icon_size);
        LiveShowHostIconView hostIconView = new LiveShowHostIconView(parent.getContext());
        // RecyclerView.LayoutParams are given because the view is built without a parent. An
        // anonymous ViewHolder subclass is used since the base class is abstract.
        hostIconView.setLayoutParams(new RecyclerView.LayoutParams(hostIconSize, hostIconSize));
        return new RecyclerView.ViewHolder(hostIconView) {
        };
    }

    public void setDisplayLiveShowFromIndex(int fromIndex) {
        mDisplayLiveShowFromIndex = fromIndex;
        notifyDataSetChanged();
    }

    public void setLiveShows(List<LiveShow> liveShows) {
        mLiveShows = liveShows;
        notifyDataSetChanged();
    }

    public void setOnMoreOtherStreamingLiveShowCLickListener(OnMoreOtherStreamingLiveShowCLickListener listener) {
        mOnMoreOtherStreamingLiveShowCLickListener = listener;
    }

    public interface OnMoreOtherStreamingLiveShowCLickListener {
        void onMoreOtherStreamingLiveShowCLick(LiveShow liveShow);
    }
}
