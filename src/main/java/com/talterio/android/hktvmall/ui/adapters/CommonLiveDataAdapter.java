package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;

import java.util.ArrayList;

/**
 * The live data ticker on the landing pages: one text a cell, GA entries first, then BI entries
 * starting from the one last shown (kept in the KEY_LIVE_DATA_CURRENT_POSITION preference by
 * LiveDataScrollHelper). The list is repeated at the tail while the ticker scrolls, so a click
 * position is mapped back into the original list by the caller (position % size).
 */
public class CommonLiveDataAdapter extends RecyclerView.Adapter<CommonLiveDataAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int pPos, ArrayList<LiveData.Data.DataString> dataList);
    }

    private final Context mContext;
    private LiveData mLiveData;
    private String mTextColor;
    private String mDataColor;
    /**
     * The list once, in display order. mLiveDataArray is what is shown, and it grows with each
     * appendToTail.
     */
    private ArrayList<LiveData.Data.DataString> mOrgLiveDataArray = new ArrayList<>();
    private final ArrayList<LiveData.Data.DataString> mLiveDataArray = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public CommonLiveDataAdapter(Context context) {
        mContext = context;
    }

    /**
     * textColor colours each text, dataColor is each cell's background.
     */
    public void setData(LiveData liveData, String textColor, String dataColor) {
        mLiveData = liveData;
        mTextColor = textColor;
        mDataColor = dataColor;
        // A fresh list each time, so a list taken earlier from getOrgLiveDataArray keeps the old
        // data.
        mOrgLiveDataArray = new ArrayList<>();
        if (liveData != null && liveData.getData() != null) {
            // Starts from 0 when the preference is unset.
            int position = HKTVmallPreference.get(HKTVmallPreference.KEY_LIVE_DATA_CURRENT_POSITION, 0);
            ArrayList<LiveData.Data.DataString> combined = liveData.getData().getCombinedDataString(position);
            if (combined != null) {
                mOrgLiveDataArray = new ArrayList<>(combined);
            }
        }
        // Drops any repetitions appended before.
        mLiveDataArray.clear();
        mLiveDataArray.addAll(mOrgLiveDataArray);
        notifyDataSetChanged();
    }

    /**
     * Repeats the original list once more at the tail; the caller notifies the change.
     */
    public void appendToTail() {
        // A list of 4 grows to 8, then 12; the original list stays at 4.
        mLiveDataArray.addAll(mOrgLiveDataArray);
    }

    public int getOrginalDataSize() {
        return mOrgLiveDataArray.size();
    }

    public ArrayList<LiveData.Data.DataString> getOrgLiveDataArray() {
        // The adapter's own list, not a copy.
        return mOrgLiveDataArray;
    }

    public LiveData getLiveData() {
        return mLiveData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * A colour code with or without "#"; an empty or invalid one is transparent.
     */
    public int strToColor(String color) {
        return ColorUtils.formatColorCode(color, Color.TRANSPARENT);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Wraps its width and fills the height of the horizontal ticker.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 8dp converted to pixels for this display.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LiveData.Data.DataString data = mLiveDataArray.get(position);
        holder.text.setText(data.getText());
        // A colour the server leaves out keeps the text view's own text colour.
        if (ColorUtils.isColorCode(mTextColor) || ColorUtils.isColorCodeWithoutHash(mTextColor)) {
            holder.text.setTextColor(strToColor(mTextColor));
        }
        // The background is always set; an empty or invalid colour leaves it transparent.
        holder.text.setBackgroundColor(strToColor(mDataColor));
        holder.text.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // This position is in the repeated list, so it can exceed the original size. It is
                // NO_POSITION while the holder is not bound.
                mOnItemClickListener.onItemClick(holder.getAdapterPosition(), mOrgLiveDataArray);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLiveDataArray.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        public ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
