package com.talterio.android.hktvmall.bg.utils.videos;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;

import java.util.List;

/**
 * Diff of two video lists for the players' RecyclerViews: an entry is the same video when its
 * show id and post uuid match, and unchanged when it also plays the same stream under the same
 * name.
 */
public class VideoSourceDiffCallback extends DiffUtil.Callback {

    private final List<LiveShow> mOldList;
    private final List<LiveShow> mNewList;

    public VideoSourceDiffCallback(List<LiveShow> oldList, List<LiveShow> newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldList == null ? 0 : mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList == null ? 0 : mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil asks only for positions below the sizes above, so a null list, counted as size
        // 0, is never read here.
        LiveShow oldItem = mOldList.get(oldItemPosition);
        LiveShow newItem = mNewList.get(newItemPosition);
        // Two null entries match each other; a null and a non-null entry never do.
        if (oldItem == null || newItem == null) {
            return oldItem == newItem;
        }
        // TextUtils.equals counts two nulls as equal, so entries with no ids match each other.
        return TextUtils.equals(oldItem.getShowId(), newItem.getShowId())
                && TextUtils.equals(oldItem.getPostUuid(), newItem.getPostUuid());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        LiveShow oldItem = mOldList.get(oldItemPosition);
        LiveShow newItem = mNewList.get(newItemPosition);
        if (oldItem == null || newItem == null) {
            return oldItem == newItem;
        }
        // Id and uuid have already matched; a new stream URL or name reports the row as changed,
        // not as removed and added again.
        return TextUtils.equals(oldItem.getStreamingUrl(), newItem.getStreamingUrl())
                && TextUtils.equals(oldItem.getShowName(), newItem.getShowName());
    }
}
