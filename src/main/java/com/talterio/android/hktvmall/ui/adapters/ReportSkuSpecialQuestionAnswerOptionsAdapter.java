/*
 * Lists answer options for a special question, capped at nine rows. It marks the option equal to
 * selectedOption as activated, and shows YES, NO and UNSURE as localized strings while any other
 * option shows as raw text. A tap passes its position to the callback. The adapter never changes
 * selectedOption itself, so the caller must call setSelectedOption and then notify for the
 * highlight to move. setData must be called before the RecyclerView asks for the item count.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.List;

public class ReportSkuSpecialQuestionAnswerOptionsAdapter extends RecyclerView.Adapter<ReportSkuSpecialQuestionAnswerOptionsAdapter.ViewHolder> {

    public interface SpecialQuestionAnswerCallback {
        void answerSelected(int position);
    }

    /**
     * Matched exactly in the switch, so for example "yes" in lower case falls to the default and
     * is shown as given.
     */
    private static final String YES = "YES";
    private static final String NO = "NO";
    private static final String UNSURE = "UNSURE";

    private SpecialQuestionAnswerCallback callback;

    private List<String> answerOptions;
    /**
     * Compared with each option by equals. Null or empty means no row is activated.
     */
    private String selectedOption;

    private Activity mActivity;

    public ReportSkuSpecialQuestionAnswerOptionsAdapter(Activity activity) {
        mActivity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_sku_special_question_answer_cell, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as an AnswerViewHolder, so the cast holds.
        bindViewHolder((AnswerViewHolder) holder, position);
    }

    private void bindViewHolder(AnswerViewHolder holder, int position) {

        String answer = answerOptions.get(position);

        if (StringUtils.isNullOrEmpty(selectedOption)) {  /* If value is empty, set all them not selected */
            holder.mTvAnswerOption.setActivated(false);
        } else {
            // Exactly the rows whose text equals selectedOption are activated, and the rest are
            // reset. This matters because holders are reused.
            holder.mTvAnswerOption.setActivated(answer.equals(selectedOption));
        }

        // A switch on a String compares with equals against the three constants.
        switch (answer) {
            case YES:
                holder.mTvAnswerTitle.setText(mActivity.getResources().getString(R.string.report_sku_report_product_special_question_answer_yes));
                break;
            case NO:
                holder.mTvAnswerTitle.setText(mActivity.getResources().getString(R.string.report_sku_report_product_special_question_answer_no));
                break;
            case UNSURE:
                holder.mTvAnswerTitle.setText(mActivity.getResources().getString(R.string.report_sku_report_product_special_question_answer_unsure));
                break;
            default:
                holder.mTvAnswerTitle.setText(answer);
        }
    }

    @Override
    public int getItemCount() {
        // Never more than nine rows. For example, 12 options give 9, and 3 options give 3. Options
        // at index 9 and beyond are never bound.
        return Math.min(answerOptions.size(), 9);
    }

    public void setCallback(SpecialQuestionAnswerCallback callback) {
        this.callback = callback;
    }

    public void setData(List<String> answerOptions) {
        // The list reference is stored and nothing is notified, so the caller must refresh the
        // adapter.
        this.answerOptions = answerOptions;
    }

    public void setSelectedOption(String selectedOption) {
        this.selectedOption = selectedOption;
    }

    protected static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected void updateValue(int position) {
        }
    }

    protected class AnswerViewHolder extends ViewHolder {

        @BindView(R.id.tvAnswerOption)
        TextView mTvAnswerOption;
        @BindView(R.id.tvAnswerTitle)
        TextView mTvAnswerTitle;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            // The whole cell is clickable. getAdapterPosition is read at tap time, so the callback
            // gets the current position, or -1 if the holder has none.
            itemView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.answerSelected(getAdapterPosition());
                }
            });
        }
    }
}
