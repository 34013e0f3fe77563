/*
 * Shows one product review followed by its replies in a RecyclerView: row 0 is the review and each
 * later row is a reply. setProductReview swaps in the data and refreshes every row. getItemCount
 * caps the number of reply rows when HKTVLibHostConfig.COMMUNITY_DISPLAY_REPLY_LIMIT is positive.
 * Every row view sends image clicks to this adapter, which forwards them to the listener given to
 * setOnReviewImageClickListener, if one is set.
 */
package com.talterio.android.hktvmall.ui.adapters.community;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.community.ProductReviewWithReplyableStatus;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReviewImageClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductReviewDetailsReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductReviewReplyView;

import java.util.ArrayList;

public class CommunityReviewDetailsAdapter extends RecyclerView.Adapter implements OnReviewImageClickListener {
    private final static String TAG = CommunityReviewDetailsAdapter.class.getSimpleName();
    
    private final static int VIEW_TYPE_REVIEW = 0;
    private final static int VIEW_TYPE_REPLY = 1;

    private ProductReviewWithReplyableStatus mProductReview;
    private OnReviewImageClickListener mOnReviewImageClickListener;

    public CommunityReviewDetailsAdapter() {
    }

    @Override
    public int getItemCount() {
        // Example: a review with 12 replies and a limit of 5 gives 1 + min(12, 5) = 6 rows. With a
        // limit of 0 or less, all 12 replies show, giving 13 rows. With no review, the count is 0.
        int count = 0;
        if (mProductReview != null) {
            count++;  // include review 
        }
        if (mProductReview != null && mProductReview.getReplies() != null) {
            if (HKTVLibHostConfig.COMMUNITY_DISPLAY_REPLY_LIMIT > 0) {
                count += Math.min(mProductReview.getReplies().size(), HKTVLibHostConfig.COMMUNITY_DISPLAY_REPLY_LIMIT);
            } else {
                count += mProductReview.getReplies().size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the review. Every other position is a reply, and the reply index is position -
        // 1.
        return position == 0 ? VIEW_TYPE_REVIEW : VIEW_TYPE_REPLY;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_REVIEW) {
            ((ProductReviewDetailsReviewView)holder.itemView).setReview(mProductReview);
        } else {
            ProductReviewReplyView replyView = ((ProductReviewReplyView)holder.itemView);
            int replyListIndex = position - 1;
            // If the reply list has shrunk or become null since the count was taken, the bad index
            // is only logged. The recycled row then keeps whatever it showed before.
            if (mProductReview.getReplies() != null && replyListIndex >= 0 && replyListIndex < mProductReview.getReplies().size()) {
                replyView.setReviewReply(mProductReview.getReplies().get(replyListIndex));
            } else {
                LogUtils.w(TAG, "invalid position to query reply list");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_REVIEW) {
            ProductReviewDetailsReviewView reviewView = new ProductReviewDetailsReviewView(parent.getContext());
            reviewView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            // Both view types register this adapter rather than the outer listener, so a listener
            // set later still receives clicks from rows created earlier.
            reviewView.setOnReviewImageClickListener(this);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(reviewView) { };
        } else {
            ProductReviewReplyView replyView = new ProductReviewReplyView(parent.getContext());
            replyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            replyView.setOnReviewImageClickListener(this);
            return new RecyclerView.ViewHolder(replyView) { };
        }
    }

    @Override
    public void onReviewImageClick(ArrayList<CommunityImage> imageList, int position) {
        // The click is dropped when no listener has been set.
        if (mOnReviewImageClickListener != null) {
            mOnReviewImageClickListener.onReviewImageClick(imageList, position);
        }
    }

    public void setOnReviewImageClickListener(OnReviewImageClickListener mOnReviewImageClickListener) {
        this.mOnReviewImageClickListener = mOnReviewImageClickListener;
    }

    public void setProductReview(ProductReviewWithReplyableStatus productReview) {
        mProductReview = productReview;
        // The review and all reply rows can change at once, so everything is redrawn. Passing null
        // leaves zero rows.
        notifyDataSetChanged();
    }
}
