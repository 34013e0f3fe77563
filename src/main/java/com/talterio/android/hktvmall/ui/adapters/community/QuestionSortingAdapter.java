/*
 * Shows a list of question sorting options in a RecyclerView, one cell per option, and reports the
 * tapped option's code to a listener. Each cell shows the option's English or Traditional Chinese
 * name based on the app language, a divider above every row but the first, and a text colour
 * chosen by the option's selected flag. The listener is handed to each view holder when it is
 * created, so it must be set before the rows are first laid out. Calling resetDataList swaps the
 * list and redraws every row.
 */
package com.talterio.android.hktvmall.ui.adapters.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.occ.common.QuestionSorting;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;

import java.util.List;

public class QuestionSortingAdapter extends RecyclerView.Adapter {

    private static final String TAG = "QuestionSortingAdapter";

    private List<QuestionSorting> dataList;
    private OnSortingClickListener mSortingClickListener;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before resetDataList is
        // called.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if(!(holder instanceof QuestionSortingViewHolder)) return;

        ((QuestionSortingViewHolder) holder).setData(dataList, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_question_sorting_cell, parent, false);
        // The listener current at creation time is stored in the holder, so a later
        // setSortingClickListener call does not reach holders that already exist.
        QuestionSortingViewHolder holder = new QuestionSortingViewHolder(view, mSortingClickListener);
        holder.vDivider = view.findViewById(R.id.vDivider);
        holder.tvSorting = view.findViewById(R.id.tvSorting);
        return holder;
    }

    /**
     * The given list is stored as is, and later changes the caller makes to it show up on the next
     * bind.
     */
    public void resetDataList(List<QuestionSorting> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public static class QuestionSortingViewHolder extends RecyclerView.ViewHolder {

        public Context context;
        public View vDivider;
        public TextView tvSorting;
        private OnSortingClickListener listener;

        public QuestionSortingViewHolder(View itemView, OnSortingClickListener listener) {
            super(itemView);
            this.context = itemView.getContext();
            this.listener = listener;
        }

        public void setData(List<QuestionSorting> list, final int position) {

            final QuestionSorting data = list.get(position);

            // The divider sits above a row, so hiding it on the first row leaves dividers only
            // between rows.
            if(position != 0) {
                vDivider.setVisibility(View.VISIBLE);
            } else {
                vDivider.setVisibility(View.GONE);
            }

            // The language is compared by its string form, and any language other than English or
            // Traditional Chinese leaves the text unchanged.
            String lan = HKTVLib.getLanguage().toString();

            if(lan.equals(LanguageEnum.English.toString())) {

                tvSorting.setText(data.getEnName());

            } else if(lan.equals(LanguageEnum.TraditionalChinese.toString())) {

                tvSorting.setText(data.getZhName());

            }

            if(data.isSelected()) {

                tvSorting.setTextColor(context.getResources().getColor(R.color.qna_question_page_sorting_selected));

            } else {

                tvSorting.setTextColor(context.getResources().getColor(R.color.qna_question_page_sorting_unselected));

            }

            // A new click handler is set on every bind, so it captures this row's item and reports
            // the right code after the cell is recycled.
            tvSorting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no listener was set, taps are ignored.
                    if(getListener() != null) getListener().onSortingClick(data.getCode());
                }
            });
        }

        private OnSortingClickListener getListener() {
            return listener;
        }

    }

    /**
     * Only takes effect for view holders created after this call.
     */
    public void setSortingClickListener(OnSortingClickListener listener) {
        mSortingClickListener = listener;
    }

    public interface OnSortingClickListener {
        void onSortingClick(String code);
    }
}
