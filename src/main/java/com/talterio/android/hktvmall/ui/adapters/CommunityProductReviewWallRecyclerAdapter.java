/*
 * Feeds a RecyclerView with product review cells, each built from a CommunityBaseData.Datum held
 * in a list that grows through appendReviewsData. Binding a row runs bindReviewCellItem, which
 * fills the header view, the comment text, up to five images, the reply list (through
 * updateReply), the recommendation view and the like view. It chooses each part's visibility from
 * the review's private, hidden and ownership flags. Later calls such as setUserReactions,
 * updateLike and updatePrivateMessageData change items in place and notify only the rows they
 * touch. Appending also records which new reviews belong to the signed-in user, and the next bind
 * of a locked private review hands those ids to the private message callback once and then clears
 * them.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.community.CommunityReplyStruct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityReviewStatistics;
import com.talterio.android.hktvlib.bg.objects.community.CommunityUserStruct;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnCommentLinkClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnLikeReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnProductReviewReplyButtonClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReportReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReviewImageClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductCommentRecommendView;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductReviewInfoView;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductReviewRatingView;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductReviewReplyView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own comment-link and review-image listener, so the reply views built in updateReply
 * report to the adapter, which passes image taps on to the outside listener.
 */
public class CommunityProductReviewWallRecyclerAdapter extends RecyclerView.Adapter implements OnCommentLinkClickListener, OnReviewImageClickListener {

    private static final String TAG = CommunityProductReviewWallRecyclerAdapter.class.getSimpleName();

    /**
     * Handed to each like view on bind; it stays null unless setFragmentManager is called.
     */
    private FragmentManager mFragmentManager;
    protected OnReviewImageClickListener mOnReviewImageClickListener;
    protected OnCommentLinkClickListener mOnCommentLinkClickListener;
    protected OnLikeReviewClickListener mOnLikeReviewClickListener;
    protected OnProductReviewReplyButtonClickListener mOnReplyReviewClickListener;
    private OnReportReviewClickListener mOnReportReviewClickListener;
    /**
     * Backing list of reviews; it is null until the first appendReviewsData call, and getItemCount
     * reports zero items while it is null.
     */
    private List<CommunityBaseData.Datum> mCommunityReviewsByProducts;
    private ReviewClickEventCallback mReviewClickEventCallback;
    /**
     * Ids of reviews owned by the signed-in user. It is refilled from each appended batch and
     * emptied once the ids are passed to the private message callback.
     */
    private List<String> mPrivateMessageOwnerIdList = new ArrayList<>();
    private PrivateMessageTriggerCallback mPrivateMessageTriggerCallback;
    /**
     * Format string for the reply count label, read in the constructor; when it is empty the label
     * text is not rewritten.
     */
    private String mNumberOfRepliesFormatter = "";

    /**
     * For performing callback to activity if required
     */
    public interface ReviewClickEventCallback {
        /**
         * Receives the urls collected for a review's shown images and the index of the tapped
         * slot.
         */
        public void onImageClick(List<String> imageList, int position);
        public void onProductClick(OCCProduct product);
        public void onUserClick(String userName);
    }

    /**
     * Notified with the ids of the signed-in user's reviews when a locked private review is bound.
     */
    public interface PrivateMessageTriggerCallback {
        void onPrivateMessageMatch(List<String> privateMessageReviewNumbers);
    }


    /**
     * The adapter extends the raw RecyclerView.Adapter, so this override casts to the inner
     * ViewHolder and forwards to the typed overload; the cast holds because onCreateViewHolder
     * only builds that type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ViewHolder)holder, position);
    }

    /**
     * Holds the views of one review cell, each looked up by ButterKnife from the id in its
     * annotation.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvComment)
        public HKTVTextView commentText;
        @BindView(R.id.ivPrivateMessageLockIcon)
        public ImageView mPrivateMessageIcon;
        @BindView(R.id.ivReview1)
        public RoundedImageView image1;
        @BindView(R.id.ivReview2)
        public RoundedImageView image2;
        @BindView(R.id.ivReview3)
        public RoundedImageView image3;
        @BindView(R.id.ivReview4)
        public RoundedImageView image4;
        @BindView(R.id.ivReview5)
        public RoundedImageView image5;
        @BindView(R.id.llReviewPhoto)
        public View imageLayout;
        @BindView(R.id.llRepliesContainer)
        public LinearLayout mllRepliesContainer;
        @BindView(R.id.llViewMoreBtn)
        public LinearLayout mViewMoreArea;
        @BindView(R.id.tvViewMore)
        public TextView mViewMore;
        @BindView(R.id.tvCountOfReplies)
        public TextView mCountOfReplies;
        @BindView(R.id.llReplyWrapper)
        public View replyLayout;
        @BindView(R.id.vReplyButtonDivider)
        public View mReplyButtonDividerView;
        @BindView(R.id.llReplyButton)
        public LinearLayout mReplyButton;
        @BindView(R.id.reviewInfoView)
        public ProductReviewInfoView mReviewInfoView;
        @BindView(R.id.cvProductReviewRatingView)
        public ProductReviewRatingView mProductReviewRatingView;
        @BindView(R.id.cvProductCommentRecommendView)
        public ProductCommentRecommendView mProductCommentRecommendView;

        public ViewHolder(View view){
            super(view);
            // Binding has to follow super so that every annotated field is set before the holder
            // is used in a bind.
            ButterKnife.bind(this,view);
        }
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindReviewCellItem(holder, position);

    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // getItemViewType returns this layout id for every position, so the view type doubles as
        // the resource to inflate.
        if (viewType == R.layout.element_community_product_review_recycler_item_cell) {
            // Inflated with attachToRoot false, because RecyclerView attaches the cell itself.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(viewType, viewGroup, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        } else {
            ViewHolder vh = new ViewHolder(viewGroup);
            return vh;
        }
    }

    /**
     * Only the reply count format is read from the activity; no reference to the activity is kept.
     */
    public CommunityProductReviewWallRecyclerAdapter(Activity activity) {
        mNumberOfRepliesFormatter = activity.getString(R.string.community_view_more_count_of_replies);
    }

    /**
     * Bind a review's data to ViewHolder.<br>
     * 1. Display header and comment of review<br>
     * 2. Display up to 5 images<br>
     * 3. Display replies, recommendation and like view<br>
     *
     * @param viewHolder ViewHolder
     * @param position current item index
     */
    private void bindReviewCellItem(final ViewHolder viewHolder, int position) {
        // getItem returns a new, empty Datum rather than null when the position is negative or the
        // list is missing or empty.
        final CommunityBaseData.Datum cellItem = getItem(position);

        if (cellItem == null) {
            return;
        }

        // Any exception thrown below is printed and stops binding this row, so its views keep
        // whatever was set before the failure, including state left from a recycled row.
        try {
            // The reply button and the view-more label are reset first because the holder may be
            // recycled from another review; later branches make them visible again only when they
            // apply.
            viewHolder.mReplyButton.setVisibility(View.GONE);
            viewHolder.mViewMore.setVisibility(View.GONE);

            // Header View
            viewHolder.mReviewInfoView.updateViews(cellItem);
            viewHolder.mReviewInfoView.setReviewClickEventCallback(mReviewClickEventCallback);

            viewHolder.mReviewInfoView.setOnReportReviewClickListener(mOnReportReviewClickListener);
            // The typeface is reset to normal before the private styling, so bold text from a
            // private review bound earlier does not carry over.
            viewHolder.commentText.setTypeface(null, Typeface.NORMAL);

            // Private message styling
            if (cellItem.getPrivateReview() && !cellItem.getIsPrivateMessageMatching()) {
                viewHolder.mPrivateMessageIcon.setVisibility(View.VISIBLE);
                viewHolder.commentText.setTypeface(viewHolder.commentText.getTypeface(), Typeface.BOLD);

                // The callback fires at most once per collected batch, because the list is cleared
                // right after the call; later locked rows see it empty until appendReviewsData
                // refills it. The callback receives the same list object that is then cleared, so
                // a receiver that keeps the ids must copy them.
                if (mPrivateMessageOwnerIdList != null && mPrivateMessageOwnerIdList.size() > 0 && mPrivateMessageTriggerCallback != null) {
                    mPrivateMessageTriggerCallback.onPrivateMessageMatch(mPrivateMessageOwnerIdList);
                    mPrivateMessageOwnerIdList.clear();
                }

            } else {
                viewHolder.commentText.setTypeface(null, Typeface.NORMAL);
                viewHolder.mPrivateMessageIcon.setVisibility(View.GONE);
                viewHolder.commentText.setVisibility(View.VISIBLE);
            }

            // Newlines become <br/>, which commentText (an HKTVTextView) renders as HTML line
            // breaks.
            String htmlText = cellItem.getComment().replaceAll("\n", "<br/>");
            // Hidden content replaces the comment with a fixed placeholder in a muted color. The
            // color is set in both branches so a recycled cell does not keep the other one.
            if (cellItem.isHiddenUGC()) {
                viewHolder.commentText.setTextColor(ContextCompat.getColor(viewHolder.commentText.getContext(), R.color.community_ugc_hide_content));
                viewHolder.commentText.setText(R.string.community_hide_content);
            } else {
                viewHolder.commentText.setTextColor(ContextCompat.getColor(viewHolder.commentText.getContext(), R.color.app_dark_text));
                viewHolder.commentText.setText(htmlText);
            }

            // Review Image
            if (cellItem.getPrivateReview() && !cellItem.getIsPrivateMessageMatching()) {
                // Hide Images for Private Messaging Review
                viewHolder.imageLayout.setVisibility(View.GONE);
            } else if (cellItem.getImages() == null) {
                // A missing image list hides the strip. An empty list, or content marked hidden,
                // falls through to the last else, which hides it too.
                viewHolder.imageLayout.setVisibility(View.GONE);
            } else if (cellItem.getImages() != null && cellItem.getImages().size() > 0 && !cellItem.isHiddenUGC()) {
                ArrayList<CommunityImage> images = cellItem.getImages();

                viewHolder.imageLayout.setVisibility(View.VISIBLE);
                if (images != null) {
                    RoundedImageView imageViews[] = {
                            viewHolder.image1,
                            viewHolder.image2,
                            viewHolder.image3,
                            viewHolder.image4,
                            viewHolder.image5
                    };

                    // All five slots are hidden first so images from a recycled row disappear, and
                    // only slots with a non-null image are shown again. Entries past the fifth are
                    // ignored: seven images fill five slots and the last two are dropped. This
                    // value must not exceed the five entries in imageViews.
                    int MAX_DISPLAY_IMAGE = 5;
                    for (int i = 0; i < MAX_DISPLAY_IMAGE; i++) {
                        imageViews[i].setVisibility(View.GONE);
                    }

                    // Collects the urls that were actually loaded. Every image click listener
                    // shares this one list, so a tap passes all collected urls and the tapped slot
                    // index to the callback.
                    final List<String> imageLists = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        if (i < MAX_DISPLAY_IMAGE) {
                            final int pos = i;
                            if (images.get(i) != null) {
                                // The stored url goes through OCCUtils.getImageLink to build the
                                // address that is loaded, while the click list keeps the raw
                                // stored url.
                                HKTVImageUtils.loadImage(OCCUtils.getImageLink(images.get(i).getUrl()), imageViews[i]);
                                imageLists.add(images.get(i).getUrl());
                                imageViews[i].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if ( mReviewClickEventCallback != null ) {
                                            mReviewClickEventCallback.onImageClick(imageLists, pos);
                                        }

                                    }
                                });
                                imageViews[i].setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }
            else {
                viewHolder.imageLayout.setVisibility(View.GONE);
            }

            // Replies (comments)
            if (cellItem.getReplies() == null || cellItem.getReplies().size() <= 0 || cellItem.isHiddenUGC() ) {
                // Replies are hidden as a block when there are none or when the review content is
                // hidden.
                viewHolder.replyLayout.setVisibility(View.GONE);
            } else {
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
                // Only the review's owner, as decided by isReviewOwner, gets the reply button,
                // whose tap hands this review to the reply listener.
                if (isReviewOwner(cellItem)) {
                    viewHolder.mReplyButtonDividerView.setVisibility(View.VISIBLE);
                    viewHolder.mReplyButton.setVisibility(View.VISIBLE);
                    viewHolder.mReplyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ( mOnReplyReviewClickListener != null ) {
                                mOnReplyReviewClickListener.onReplyReviewClick(cellItem);
                            }
                        }
                    });
                }
                else {
                    viewHolder.mReplyButtonDividerView.setVisibility(View.GONE);
                    viewHolder.mReplyButton.setVisibility(View.GONE);
                    // The listener is cleared as well, so a recycled button cannot report a review
                    // bound earlier.
                    viewHolder.mReplyButton.setOnClickListener(null);
                }
                updateReply(viewHolder, cellItem);
                // The adapter position is recorded on the item; it is only set for reviews that
                // have visible replies.
                cellItem.setUiPosition(position);
            }

            // Recommend To Friends
            if (cellItem.getRecommendation() == null ||
                    ( cellItem.getPrivateReview() && !isReviewOwner(cellItem) ) ||
                    cellItem.isHiddenUGC() ) {
                // Recommendations are hidden when absent, when the content is hidden, or when the
                // review is private and belongs to someone else; the owner of a private review
                // still sees them.
                viewHolder.mProductCommentRecommendView.setVisibility(View.GONE);
            } else {
                viewHolder.mProductCommentRecommendView.setVisibility(View.VISIBLE);
                viewHolder.mProductCommentRecommendView.setData(cellItem.getRecommendation());
                viewHolder.mProductCommentRecommendView.updateView();
            }

            // Like View
            if (HKTVLibHostConfig.COMMUNITY_DISPLAY_LIKE_BUTTON && !cellItem.isHiddenUGC()) {
                // The like view is configured with the review id and the current liked and blocked
                // flags; with no statistics the count shown is zero. The whole view is hidden when
                // the host config turns likes off or the content is hidden.
                viewHolder.mProductReviewRatingView.setAction("REVIEW");
                viewHolder.mProductReviewRatingView.setReviewId(cellItem.getId());
                viewHolder.mProductReviewRatingView.setLiked(cellItem.isReviewLiked());
                viewHolder.mProductReviewRatingView.setBlocked(cellItem.isBlocked());
                viewHolder.mProductReviewRatingView.setOnLikeReviewClickListener(mOnLikeReviewClickListener);
                viewHolder.mProductReviewRatingView.setFragmentManager(mFragmentManager);

                CommunityReviewStatistics statistics = cellItem.getStatistics();
                if (statistics != null) {
                    viewHolder.mProductReviewRatingView.setLikeCount(statistics.getLikeCount());
                }
                else {
                    viewHolder.mProductReviewRatingView.setLikeCount(0);
                }
                // updateView runs after all the setters so it draws from the values just set.
                viewHolder.mProductReviewRatingView.updateView();
                viewHolder.mProductReviewRatingView.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.mProductReviewRatingView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * @description collect ids of reviews owned by the current user
     */
    private void findUserPrivateMessageReviewId(List<CommunityBaseData.Datum> list) {

        // The list is cleared before scanning, so afterwards it holds only owner ids from the
        // batch passed in, not from earlier appends.
        if ( mPrivateMessageOwnerIdList == null ) {
            mPrivateMessageOwnerIdList = new ArrayList<>();
        }
        mPrivateMessageOwnerIdList.clear();

        // With no token package the scan is skipped and the list stays empty.
        TokenUtils.OCCTokenPackage tokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
        if (tokenPackage != null) {
            // The signed-in uid is turned into a string once and compared case-insensitively with
            // each review's userPk.
            String currentUserId = String.valueOf(tokenPackage.getOCCMallUId());
            for (CommunityBaseData.Datum item : list) {

                // Reviews with no user struct or an empty userPk are skipped rather than compared.
                if (item.getCommunityUserStruct() !=null && !TextUtils.isEmpty(item.getCommunityUserStruct().getUserPk())) {

                    if (currentUserId.equalsIgnoreCase(item.getCommunityUserStruct().getUserPk())) {
                        mPrivateMessageOwnerIdList.add(item.getId());
                    }
                }

            }
        }

    }


    /**
     * Returns the first substring shaped as four digits, dash, two digits, dash, two digits. Empty
     * input or no match gives an empty string, and the pattern is compiled again on each call.
     */
    private String getDate(String unparsedString){

        if(TextUtils.isEmpty(unparsedString))
            return "";
        String pattern = "\\d{4}-\\d{2}-\\d{2}";
        String regDate = "";

        //Matching the compiled pattern in the String
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(unparsedString);
        if (m.find()) {
            regDate = m.group(0);
        }
        return regDate;
    }

    /**
     * A negative position or a missing or empty list yields a fresh empty Datum instead of null;
     * any other position is read straight from the list.
     */
    private CommunityBaseData.Datum getItem(int position) {
        CommunityBaseData.Datum item = new CommunityBaseData.Datum();
        if (position >= 0 && mCommunityReviewsByProducts != null && mCommunityReviewsByProducts.size() > 0) {
            item = mCommunityReviewsByProducts.get(position);
        }
        return item;
    }

    /**
     * A review is the user's own when its userPk, compared case-insensitively, equals the string
     * form of the signed-in OCC mall uid. A missing review or user struct, an empty userPk or an
     * absent token package all give false.
     */
    private boolean isReviewOwner(CommunityBaseData.Datum cellData) {

        boolean isOwner = false;

        if ( cellData != null && cellData.getCommunityUserStruct() != null ) {

            CommunityUserStruct userStruct = cellData.getCommunityUserStruct();
            String userPkStr = userStruct.getUserPk();
            if ( !TextUtils.isEmpty(userPkStr) ) {
                isOwner = (TokenUtils.getInstance().getOCCTokenPackage() != null && userPkStr.equalsIgnoreCase(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId())));

            }

        }

        return isOwner;

    }

    /**
     * Rebuilds the reply rows of one review. With no more than
     * COMMUNITY_DISPLAY_MORE_REPLIES_COUNT replies, the first count replies are shown directly.
     * With more, a collapsed cell shows only the reply at index count minus one plus a view-more
     * label with the total, and tapping the label sets item.expanding and shows the first count
     * replies.
     */
    private void updateReply (final ViewHolder viewHolder, final CommunityBaseData.Datum item) {

        if ( viewHolder == null || item == null ) {
            return;
        }

        final List<CommunityReplyStruct> replies = item.getReplies();
        // Views are removed on every bind because a recycled container still holds the reply rows
        // of the review bound before.
        viewHolder.mllRepliesContainer.removeAllViews();
        if (replies == null || replies.isEmpty()) {

            viewHolder.mllRepliesContainer.setVisibility(View.GONE);
            viewHolder.mViewMoreArea.setVisibility(View.GONE);
        }
        else {

            viewHolder.mllRepliesContainer.setVisibility(View.VISIBLE);

            // count caps how many replies are ever shown: a positive COMMUNITY_DISPLAY_REPLY_LIMIT
            // bounds it, while zero or less means all. With 8 replies and a limit of 3, count is
            // 3.
            final int count;
            if (HKTVLibHostConfig.COMMUNITY_DISPLAY_REPLY_LIMIT > 0) {
                count = Math.min(replies.size(), HKTVLibHostConfig.COMMUNITY_DISPLAY_REPLY_LIMIT);
            } else {
                count = replies.size();
            }

            if (replies.size() <= HKTVLibHostConfig.COMMUNITY_DISPLAY_MORE_REPLIES_COUNT) {
                if ( viewHolder.mllRepliesContainer != null ) {
                    viewHolder.mllRepliesContainer.removeAllViews(); // clear resources
                    for (int i = 0; i < count; i++) {
                        final CommunityReplyStruct reply = replies.get(i);
                        ProductReviewReplyView replyView = new ProductReviewReplyView(viewHolder.mllRepliesContainer.getContext());
                        replyView.setReviewReply(reply);
                        replyView.setOnCommentLinkClickListener(this);
                        replyView.setOnReviewImageClickListener(this);
                        viewHolder.mllRepliesContainer.addView(replyView);
                    }
                    viewHolder.mViewMoreArea.setVisibility(View.GONE);
                }
            }
            else if (replies.size() > HKTVLibHostConfig.COMMUNITY_DISPLAY_MORE_REPLIES_COUNT) {
                // Worked case with 8 replies, a limit of 3 and a threshold of 2: collapsed, only
                // replies.get(2) is shown and the label formats the total 8; expanded, replies 0,
                // 1 and 2 are shown and the label area is hidden.
                viewHolder.mViewMoreArea.setVisibility(View.VISIBLE);
                viewHolder.mViewMore.setVisibility(View.VISIBLE);
                viewHolder.mCountOfReplies.setVisibility(View.VISIBLE);
                if ( !TextUtils.isEmpty(mNumberOfRepliesFormatter) ) {
                    // The format receives the full reply count, not the capped count.
                    String text = String.format(mNumberOfRepliesFormatter, replies.size());
                    viewHolder.mCountOfReplies.setText(text);
                }
                // show last displayable reply
                CommunityReplyStruct reply = replies.get(count-1);
                // The collapsed single reply is skipped once expanding is set, since the expanded
                // branch below adds the full set instead.
                if ( reply != null && !item.expanding ) {
                    ProductReviewReplyView replyView = new ProductReviewReplyView(viewHolder.mllRepliesContainer.getContext());
                    replyView.setReviewReply(reply);
                    replyView.setOnCommentLinkClickListener(this);
                    replyView.setOnReviewImageClickListener(this);
                    viewHolder.mllRepliesContainer.addView(replyView);
                }
                // The listener captures this holder and this item. Because expanding is stored on
                // the item, the expanded state survives scrolling the review away and back.
                viewHolder.mViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( viewHolder.mllRepliesContainer != null ) {
                            item.expanding = true;
                            viewHolder.mllRepliesContainer.removeAllViews(); // clear resources
                            for (int i = 0; i < count; i++) {
                                final CommunityReplyStruct reply = replies.get(i);
                                ProductReviewReplyView replyView = new ProductReviewReplyView(viewHolder.mllRepliesContainer.getContext());
                                replyView.setReviewReply(reply);
                                replyView.setOnCommentLinkClickListener(CommunityProductReviewWallRecyclerAdapter.this);
                                replyView.setOnReviewImageClickListener(CommunityProductReviewWallRecyclerAdapter.this);
                                viewHolder.mllRepliesContainer.addView(replyView);
                                viewHolder.mllRepliesContainer.requestLayout();
                            }
                            viewHolder.mViewMoreArea.setVisibility(View.GONE);
                        }
                    }
                });
                // Rebinding a review that is already expanded rebuilds the full list here without
                // another tap.
                if ( item.expanding ) {

                    for (int i = 0; i < count; i++) {
                        final CommunityReplyStruct expandedReply = replies.get(i);
                        ProductReviewReplyView replyView = new ProductReviewReplyView(viewHolder.mllRepliesContainer.getContext());
                        replyView.setReviewReply(expandedReply);
                        replyView.setOnCommentLinkClickListener(CommunityProductReviewWallRecyclerAdapter.this);
                        replyView.setOnReviewImageClickListener(CommunityProductReviewWallRecyclerAdapter.this);
                        viewHolder.mllRepliesContainer.addView(replyView);
                        viewHolder.mllRepliesContainer.requestLayout();
                    }
                    viewHolder.mViewMoreArea.setVisibility(View.GONE);

                }
            }
            else {
                viewHolder.mViewMoreArea.setVisibility(View.GONE);
                viewHolder.mllRepliesContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * reviewList must not be null. Its items are appended in order, and the owner ids are
     * recomputed from this batch alone. No notify call is made here, so the caller has to tell the
     * adapter about the inserted range.
     */
    public void appendReviewsData(List<CommunityBaseData.Datum> reviewList) {
        if(mCommunityReviewsByProducts == null) {
            mCommunityReviewsByProducts = new ArrayList<>();
        }
        mCommunityReviewsByProducts.addAll(reviewList);

        // Collect ids of the appended reviews owned by the current user
        findUserPrivateMessageReviewId(reviewList);
    }

    @Override
    public int getItemCount() {
        return mCommunityReviewsByProducts == null ? 0 : mCommunityReviewsByProducts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.element_community_product_review_recycler_item_cell;
    }


    @Override
    public void onCommentLinkClick(String productGaCode) {

    }

    /**
     * Image taps from reply views arrive here and are passed on to the outside listener when one
     * is set.
     */
    @Override
    public void onReviewImageClick(ArrayList<CommunityImage> images, int position) {
        if ( mOnReviewImageClickListener != null ) {
            mOnReviewImageClickListener.onReviewImageClick(images, position);
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void setOnCommentLinkClickListener(OnCommentLinkClickListener onCommentLinkClickListener) {
        mOnCommentLinkClickListener = onCommentLinkClickListener;
    }

    public void setOnLikeReviewClickListener(OnLikeReviewClickListener onLikeReviewClickListener) {
        mOnLikeReviewClickListener = onLikeReviewClickListener;
    }

    public void setOnReplyReviewClickListener(OnProductReviewReplyButtonClickListener onReplyReviewClickListener) {
        mOnReplyReviewClickListener = onReplyReviewClickListener;
    }

    public void setOnReportReviewClickListener(OnReportReviewClickListener onReportReviewClickListener) {
        mOnReportReviewClickListener = onReportReviewClickListener;
    }

    public void setOnReviewImageClickListener(OnReviewImageClickListener onReviewImageClickListener) {
        mOnReviewImageClickListener = onReviewImageClickListener;
    }

    public void setPrivateMessageTrigger(PrivateMessageTriggerCallback triggerCallback) {
        mPrivateMessageTriggerCallback = triggerCallback;
    }

    public void setReviewClickEventCallback(ReviewClickEventCallback reviewClickEventCallback) {
        mReviewClickEventCallback = reviewClickEventCallback;

    }

    /**
     * Applies the signed-in user's reactions to the loaded reviews. Reactions are indexed by
     * source id into a LIKE map and a HIDE map, matching the reaction name case-insensitively, and
     * a later reaction with the same id replaces an earlier one. Each review with a non-null id
     * takes its liked and hidden flags from the matching reaction's active state. Whenever the
     * response carries a user, the user's blocked flag is copied to every such review, so all of
     * those rows are refreshed.
     */
    public void setUserReactions(UserReactionsResponse responseData) {

        if ( mCommunityReviewsByProducts != null && responseData != null && responseData.getData() != null ) {

            Map<String, UserReaction> responseDataLikeActionMap = new HashMap<>();
            Map<String, UserReaction> responseDataHideActionMap = new HashMap<>();
            if ( responseData.getData().getReactions() != null && !responseData.getData().getReactions().isEmpty() ) {
                UserReaction reaction = null;
                for ( int i = 0; i < responseData.getData().getReactions().size(); i++ ) {
                    reaction = responseData.getData().getReactions().get(i);
                    // Reactions with no source id cannot be matched to a review and are skipped.
                    if ( reaction.getSourceId() != null ) {
                        if ( reaction.getReaction().equalsIgnoreCase("LIKE") ) {
                            responseDataLikeActionMap.put(reaction.getSourceId(), reaction);
                        }
                        if ( reaction.getReaction().equalsIgnoreCase("HIDE") ) {
                            responseDataHideActionMap.put(reaction.getSourceId(), reaction);
                        }
                    }
                }
            }
            CommunityUserStruct userStruct = responseData.getData().getUser();
            for ( int i = 0; i < mCommunityReviewsByProducts.size(); i++ ) {
                CommunityBaseData.Datum data = mCommunityReviewsByProducts.get(i);
                if ( data.getId() != null ) {
                    boolean isDataChanged = false;
                    UserReaction reaction = responseDataLikeActionMap.get(data.getId());
                    UserReaction hideReaction = responseDataHideActionMap.get(data.getId());
                    if ( reaction != null ) {
                        // if is action LIKE, then this review has been liked by user
                        data.setReviewLiked(reaction.isActive());
                        isDataChanged = true;
                    }
                    if ( hideReaction != null ) {
                        data.setHiddenUGC(hideReaction.isActive());
                        isDataChanged = true;
                    }
                    if ( userStruct != null ) {
                        data.setBlocked(userStruct.getBlocked());
                        isDataChanged = true;
                    }
                    // Only rows whose data was touched are redrawn; a review with no matching
                    // reaction and no user in the response keeps its flags.
                    if ( isDataChanged ) {
                        notifyItemChanged(i);
                    }

                }

            }
        }

    }

    /**
     * Only the first review with a matching id is updated. Reviews with a null id are skipped.
     */
    public void updateLike(boolean liked, String reviewId, int likeCount) {

        if ( mCommunityReviewsByProducts != null && mCommunityReviewsByProducts.size() > 0 ) {
            for ( int i = 0 ; i < mCommunityReviewsByProducts.size(); i++ ) {
                if ( mCommunityReviewsByProducts.get(i).getId() != null && mCommunityReviewsByProducts.get(i).getId().equals(reviewId) ) {
                    mCommunityReviewsByProducts.get(i).setReviewLiked(liked);
                    // The liked flag is always updated, but the count only when the review has
                    // statistics; binding then shows zero likes for a review without them.
                    if ( mCommunityReviewsByProducts.get(i).getStatistics() != null ) {
                        mCommunityReviewsByProducts.get(i).getStatistics().setLikeCount(likeCount);
                    }
                    notifyItemChanged(i);
                    return;
                }
            }
        }

    }

    /**
     * @description replaces matching reviews with the given data, marking them as
     *   private message matched and keeping the current "replyableCustomerPk" value.
     */
    public void updatePrivateMessageData(CommunityBaseData communityBaseData) {

        // Each loaded review whose id matches an incoming one, compared case-insensitively, is
        // swapped for the incoming object. Because the swapped-in review is marked as matched, the
        // next bind drops the locked styling, shows its text normally and brings back its images.
        if ( communityBaseData != null ) {
            for (int i = 0; i < mCommunityReviewsByProducts.size(); i++) {
                if (mCommunityReviewsByProducts.get(i) != null) {
                    CommunityBaseData.Datum datum = mCommunityReviewsByProducts.get(i);
                    if (datum != null) {

                        String dataId = datum.getId();
                        // update sender user data
                        for (CommunityBaseData.Datum originalDatum : communityBaseData.getData()) {
                            if (dataId != null && dataId.equalsIgnoreCase(originalDatum.getId())) {
                                originalDatum.setPrivateMessageMatching(true);
                                // Copied before the swap because the incoming object replaces the
                                // list entry as a whole.
                                originalDatum.setReplyableCustomerPk(datum.getReplyableCustomerPk());
                                mCommunityReviewsByProducts.set(i, originalDatum);

                                // If two incoming items share an id, each replaces the entry in
                                // turn and the last one stays.
                                notifyItemChanged(i);
                            }
                        }

                    }
                }
            }
        }

    }


}
