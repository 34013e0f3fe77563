/*
 * Feeds LazyAdapter the OTT videos loaded so far. It reports the loaded count, the count the
 * caller expects and whether anything is loaded, and getCurrentView builds each loaded row.
 * setData, setExpectedCount and setWidth only store values and never notify, so the caller
 * refreshes the list. The listener is read at tap time, so it can be set before or after binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The TV menu's lazily loaded list of videos: each row shows the video's thumbnail at the list's width in
 * 16:9, with a play button over it, and its title with an info button. The listener gets play, info and
 * image taps.
 */
public class TVMenuAdapter extends LazyAdapter {

    public interface ItemClickListener {
        void onInfoClick(OTTVideo video);

        void onPlayClick(OTTVideo video);

        void onImageClick(OTTVideo video);
    }

    private final Context mContext;
    private final List<OTTVideo> mData = new ArrayList<>();
    /**
     * Set by the caller apart from the data, so it can exceed the number of videos loaded so far.
     */
    private int mExpectedCount;
    /**
     * Stays 0 until setWidth is called. While it is 0, thumbnails keep the layout's own size.
     */
    private int mWidth;
    private ItemClickListener mItemClickListener;

    public TVMenuAdapter(Context context) {
        mContext = context;
    }

    /** The list's width; thumbnails are that wide and 16:9 high. */
    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * A null list clears the videos. This does not notify.
     */
    public void setData(List<OTTVideo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void setExpectedCount(int expectedCount) {
        mExpectedCount = expectedCount;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    protected int getCurrentCount() {
        return mData.size();
    }

    @Override
    protected int getExpectedCount() {
        return mExpectedCount;
    }

    @Override
    protected boolean hasData() {
        return !mData.isEmpty();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected View getCurrentView(int position, View convertView, ViewGroup parent) {
        // Only a view that carries this adapter's ViewHolder tag is reused; any other convertView
        // is replaced by a fresh inflation.
        View view = convertView != null && convertView.getTag() instanceof ViewHolder ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.element_tv_menu_cell, parent, false);
        // The four view lookups run once per inflated view; later binds read them from the tag.
        ViewHolder holder = view.getTag() instanceof ViewHolder ? (ViewHolder) view.getTag() : new ViewHolder(view);
        view.setTag(holder);

        // No bounds check, so position must be below getCurrentCount().
        final OTTVideo video = mData.get(position);
        if (mWidth > 0) {
            ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
            params.width = mWidth;
            // Integer division rounds down, so a width of 1080 gives 1080 * 9 / 16 = 607.
            params.height = mWidth * 9 / 16;
            holder.thumbnail.setLayoutParams(params);
        }
        // The image is requested on every bind, so a recycled row switches to this video's
        // thumbnail.
        HKTVImageUtils.loadImage(video.thumbnail, holder.thumbnail);
        holder.title.setText(video.title);
        // All three listeners are rebound on each bind, so a recycled row reports the video it now
        // shows, not the one it showed before.
        holder.play.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onPlayClick(video);
            }
        });
        holder.info.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onInfoClick(video);
            }
        });
        holder.thumbnail.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onImageClick(video);
            }
        });
        return view;
    }

    private static class ViewHolder {
        final SimpleDraweeView thumbnail;
        final View play;
        final TextView title;
        final View info;

        ViewHolder(View view) {
            thumbnail = view.findViewById(R.id.ivTVMenuThumbnail);
            play = view.findViewById(R.id.ivTVMenuPlay);
            title = view.findViewById(R.id.tvTVMenuTitle);
            info = view.findViewById(R.id.ivTVMenuInfo);
        }
    }
}
