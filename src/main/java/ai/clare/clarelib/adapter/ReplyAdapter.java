/*
 * RecyclerView adapter that shows quick-reply actions as tappable text buttons. addAllData
 * replaces the list, and each bind gives a holder its action. Each holder styles its TextView
 * once, when it is created, from the style settings, the theme color or defaults. A tap sends the
 * holder's current action to the ChatAdapter.ReplyListener passed in at construction.
 */
package ai.clare.clarelib.adapter;

import ai.clare.clarelib.Clare;
import ai.clare.clarelib.R;
import ai.clare.clarelib.utils.DimensionUtils;
import ai.clare.clarelib.utils.ScreenUtils2;
import ai.clare.clarelib.data.model.Message;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {
    /**
     * Owned by the adapter; addAllData copies into it, so later changes to the caller's list do
     * not affect it.
     */
    private final ArrayList<Message.ActionsBean> replyes;
    private ChatAdapter.ReplyListener mListener;

    public ReplyAdapter(ChatAdapter.ReplyListener mListener) {
        replyes = new ArrayList<>();
        this.mListener = mListener;
    }

    /**
     * Replaces the contents but does not notify the adapter, so the caller must trigger a refresh
     * to show the new items.
     */
    public void addAllData(ArrayList<Message.ActionsBean> replyList) {
        replyes.clear();
        replyes.addAll(replyList);
    }

    @Override
    public int getItemCount() {
        return replyes.size();
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder holder, int position) {
        Message.ActionsBean item = replyes.get(position);
        holder.setReply(item);
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quick_reply_item_layout_clare, parent, false);
        return new ReplyViewHolder(view);
    }

    /**
     * Inner class, not static, so the click handler can reach the adapter's mListener.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {

        private TextView replyTV;
        /**
         * Holders are recycled, so a click reports whichever action was bound last.
         */
        private Message.ActionsBean action;

        ReplyViewHolder(View itemView) {
            super(itemView);
            replyTV = itemView.findViewById(R.id.reply_tv);
            // Minimum width is 20% of the screen width; for example, a 1080 px screen gives 216
            // px.
            replyTV.setMinWidth((int) (ScreenUtils2.getScreenWidth(replyTV.getContext()) * 0.2f));
            replyTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onReplyClick(action);
                }
            });
            // A color of 0 counts as unset. Text color comes from the style's font color, then the
            // theme color, or else stays as the layout sets it; the else branch needs Clare
            // settings to be non-null.
            if (Clare.getStyleSettings() != null && Clare.getStyleSettings().quickReplyButtonFontColor != 0) {
                replyTV.setTextColor(Clare.getStyleSettings().quickReplyButtonFontColor);
            } else if (Clare.getSettings().themeColor != 0) {
                replyTV.setTextColor(Clare.getSettings().themeColor);
            }
            // The cast requires the item background to be a GradientDrawable; without a style
            // border color, the stroke is set to 0 dp and transparent.
            if (Clare.getStyleSettings() != null && Clare.getStyleSettings().quickReplyButtonBorderColor != 0) {
                ((GradientDrawable) replyTV.getBackground()).setStroke(DimensionUtils.dpToPx(replyTV.getContext(), 2.0f), Clare.getStyleSettings().quickReplyButtonBorderColor);
            } else {
                ((GradientDrawable) replyTV.getBackground()).setStroke(DimensionUtils.dpToPx(replyTV.getContext(), 0.0f), Color.TRANSPARENT);
            }
            // The background uses the style color if it is set and white if not.
            if (Clare.getStyleSettings() != null && Clare.getStyleSettings().quickReplyButtonBgColor != 0) {
                ((GradientDrawable) replyTV.getBackground()).setColor(Clare.getStyleSettings().quickReplyButtonBgColor);
            } else {
                ((GradientDrawable) replyTV.getBackground()).setColor(replyTV.getContext().getResources().getColor(android.R.color.white));
            }


        }

        /**
         * Called on every bind to set the button text and the action that a click will report.
         */
        public void setReply(Message.ActionsBean action) {
            replyTV.setText(action.getText());
            this.action = action;
        }
    }
}
