/*
 * Renders one product review cell: comment text, up to five photos, the author header, replies, a
 * reply button, the recommendation and the like control. setProductReview stores the listeners
 * passed in and then runs the update helpers in sequence, each showing or hiding its part of the
 * layout from the review's fields. A hidden-content flag on the review overrides most sections,
 * replacing the comment with a placeholder and hiding photos, replies, recommendation and likes.
 * The expanded or collapsed state of the reply list is kept on the review object itself, so it
 * survives rebinding the same review.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.community.CommunityReplyStruct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityReviewStatistics;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import resources.ViewIds;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import androidx.core.content.ContextCompat;

public class CommunityProductReviewCellItemView extends FrameLayout {

    private ImageView mUserAvator;

    private HKTVTextView mTvCommentView;
    private LinearLayout mReviewPhoto;

    private RoundedImageView mReviewImage1;
    private RoundedImageView mReviewImage2;
    private RoundedImageView mReviewImage3;
    private RoundedImageView mReviewImage4;
    private RoundedImageView mReviewImage5;

    public TextView mViewMore;
    private LinearLayout mViewMoreArea;
    private TextView mCountOfReplies;
    private ProductReviewRatingView mProductReviewRatingView;
    private ProductCommentRecommendView mProductCommentRecommendView;
    private EditorPickReviewInfoView mEditorPickReviewInfoView;

    private LinearLayout mRepliesContainer;
    private View mReplyButtonDivider;
    private LinearLayout mLLReplyButton;
    private LinearLayout mLLReplyWrapper;

    /**
     * Format string loaded once in init and applied to the total reply count for the "view more"
     * label.
     */
    private String mNumberOfRepliesFormatter;

    private boolean mIsOverlayPDP;

    private FragmentManager mFragmentManager;
    protected OnLikeReviewClickListener mOnLikeReviewClickListener;

    protected OnReportReviewClickListener mOnReportReviewClickListener;

    protected OnReviewImageClickListener mOnReviewImageClickListener;

    protected OnReplyReviewClickListener mOnReplyReviewClickListener;

    protected OnCommentLinkClickListener mOnCommentLinkClickListener;

    /**
     * Receives photo taps with the full image URL list and the tapped index.
     */
    protected ReviewActionListener mListener;

    public CommunityProductReviewCellItemView(Context context) {
        super(context);
        init();
    }

    public CommunityProductReviewCellItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityProductReviewCellItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CommunityProductReviewCellItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * A null review is ignored and leaves the previous content on screen; the listeners are stored
     * before the helpers run because configReplyView and the photo and like sections read these
     * fields.
     */
    public void setProductReview(boolean hideContent, CommunityBaseData.Datum productReview,
                                 OnReportReviewClickListener reportReviewClickListener,
                                 OnReviewImageClickListener reviewImageClickListener,
                                 OnReplyReviewClickListener replyReviewClickListener,
                                 OnCommentLinkClickListener commentLinkClickListener,
                                 FragmentManager fragmentManager,
                                 ReviewActionListener listener,
                                 OnLikeReviewClickListener likeReviewClickListener) {
        if (productReview != null) {
            mOnReportReviewClickListener = reportReviewClickListener;
            mOnReviewImageClickListener = reviewImageClickListener;
            mOnReplyReviewClickListener = replyReviewClickListener;
            mOnCommentLinkClickListener = commentLinkClickListener;
            mOnLikeReviewClickListener = likeReviewClickListener;
            mFragmentManager = fragmentManager;
            mListener = listener;

            // Newlines are replaced with "<br/>" tags before the text is set; getComment is
            // assumed non-null here.
            String comment = productReview.getComment().replaceAll("\n", "<br/>");
            // The normal text color is set on every bind so a placeholder color from an earlier
            // hidden review does not remain.
            mTvCommentView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_dark_text));
            mTvCommentView.setText(comment);
            // Hidden content overrides both the text and the color just set.
            if(productReview.isHiddenUGC()){
                mTvCommentView.setTextColor(ContextCompat.getColor(getContext(), R.color.community_ugc_hide_content));
                mTvCommentView.setText(R.string.community_hide_content);
            }
            // updateReplySection runs before determineDisplayReplyButton, and both set the reply
            // divider's visibility, so the reply button's decision is the one that stays.
            updateReplySection(productReview);
            updateReviewPhoto(productReview);
            updateUserDetailView(productReview);
            determineDisplayReplyButton(productReview, hideContent);
            updateReviewRecommend(productReview);
            updateReviewLikeButton(productReview);
        }
    }

    /**
     * Callback for photo taps; curIndex is the tapped position in stringUrlList.
     */
    public interface ReviewActionListener {
        void onImageClick(List<String> stringUrlList, int curIndex);
    }

    /**
     * Builds a new reply row each time and hands it the current link and image listeners, so those
     * fields must already be assigned.
     */
    private ProductReviewReplyView configReplyView(Context context, CommunityReplyStruct replyStruct) {
        ProductReviewReplyView replyView = new ProductReviewReplyView(context);

        replyView.setReviewReply(replyStruct);
        replyView.setOnCommentLinkClickListener(mOnCommentLinkClickListener);
        replyView.setOnReviewImageClickListener(mOnReviewImageClickListener);

        return replyView;
    }

    /**
     * True only when the author's user key equals the logged-in mall user id, compared
     * case-insensitively; a missing author, empty key or absent token all give false.
     */
    private boolean isReviewOwner(CommunityBaseData.Datum productReview) {
        boolean result = false;
        if (productReview != null && productReview.getCommunityUserStruct() != null) {
            String pk = productReview.getCommunityUserStruct().getUserPk();
            if (!TextUtils.isEmpty(pk)
                    && TokenUtils.getInstance().getOCCTokenPackage() != null
                    && pk.equalsIgnoreCase(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()))) {
                result = true;
            }
        }
        return result;
    }

    private void determineDisplayReplyButton(final CommunityBaseData.Datum productReview, boolean isHideContent) {
        // The reply button appears only for the review's author, only when replies already exist,
        // and only when neither content-hiding flag is set.
        if (isReviewOwner(productReview) && productReview.getReplies() != null && !productReview.getReplies().isEmpty() && !isHideContent && !productReview.isHiddenUGC()) {
            mReplyButtonDivider.setVisibility(VISIBLE);
            mLLReplyButton.setVisibility(VISIBLE);
            mLLReplyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnReplyReviewClickListener != null) {
                        mOnReplyReviewClickListener.onReplyReviewClick(productReview);
                    }
                }
            });
        } else {
            mReplyButtonDivider.setVisibility(GONE);
            mLLReplyButton.setVisibility(GONE);
            // Clearing the listener keeps a handler from an earlier bind from firing on a hidden
            // button.
            mLLReplyButton.setOnClickListener(null);
        }
    }

    private void init() {
        // Every constructor calls this, so the child view fields are set before any public method
        // can be used.
        inflate(getContext(), R.layout.element_community_product_review_cell_view_2022, this);

        mNumberOfRepliesFormatter = getContext().getString(R.string.community_view_more_count_of_replies);

        mUserAvator = (ImageView) findViewById(R.id.ivUserAvator);
        mEditorPickReviewInfoView = (EditorPickReviewInfoView) findViewById(R.id.reviewInfoView);
        mTvCommentView = (HKTVTextView) findViewById(R.id.tvComment);
        mReviewPhoto = (LinearLayout) findViewById(R.id.llReviewPhoto);
        mViewMoreArea = (LinearLayout) findViewById(R.id.llViewMoreBtn);
        mViewMore = (TextView) findViewById(R.id.tvViewMore);
        mCountOfReplies = (TextView) findViewById(R.id.tvCountOfReplies);
        mRepliesContainer = (LinearLayout) findViewById(R.id.llRepliesContainer);
        mReplyButtonDivider = findViewById(R.id.vReplyButtonDivider);
        mLLReplyButton = (LinearLayout) findViewById(R.id.llReplyButton);
        mLLReplyWrapper = (LinearLayout) findViewById(R.id.llReplyWrapper);

        mProductCommentRecommendView = (ProductCommentRecommendView) findViewById(R.id.cvProductCommentRecommendView);
        mProductReviewRatingView = (ProductReviewRatingView) findViewById(R.id.cvProductReviewRatingView);

        mReviewImage1 = (RoundedImageView) findViewById(R.id.ivReview1);
        mReviewImage2 = (RoundedImageView) findViewById(R.id.ivReview2);
        mReviewImage3 = (RoundedImageView) findViewById(R.id.ivReview3);
        mReviewImage4 = (RoundedImageView) findViewById(R.id.ivReview4);
        mReviewImage5 = (RoundedImageView) findViewById(R.id.ivReview5);

        mUserAvator.setVisibility(VISIBLE);
    }

    /**
     * Hidden content or no replies hides the whole reply wrapper.
     */
    private void updateReplySection(final CommunityBaseData.Datum productReview) {
        final List<CommunityReplyStruct> replies = productReview.getReplies();

        if (replies != null && !replies.isEmpty() && !productReview.isHiddenUGC()) {
            mRepliesContainer.setVisibility(VISIBLE);
            mReplyButtonDivider.setVisibility(VISIBLE);
            mLLReplyWrapper.setVisibility(VISIBLE);

            // A positive display limit caps how many replies are shown; with 5 replies and a limit
            // of 3, replyCount is 3, while a limit of zero or less shows all 5.
            int replyCount = replies.size();
            if (HKTVLibHostConfig.COMMUNITY_DISPLAY_REPLY_LIMIT > 0) {
                replyCount = Math.min(replies.size(), HKTVLibHostConfig.COMMUNITY_DISPLAY_REPLY_LIMIT);
            }

            // At or under the threshold, the container is rebuilt with up to replyCount replies
            // and no "view more" control.
            if (replies.size() <= HKTVLibHostConfig.COMMUNITY_DISPLAY_MORE_REPLIES_COUNT_PDP) {
                if (mRepliesContainer != null) {
                    mRepliesContainer.removeAllViews();
                    for (int index = 0; index < replyCount; index++) {
                        CommunityReplyStruct replyStruct = replies.get(index);
                        ProductReviewReplyView replyView = configReplyView(mRepliesContainer.getContext(), replyStruct);
                        mRepliesContainer.addView(replyView);
                        mRepliesContainer.invalidate();
                    }
                    mViewMoreArea.setVisibility(GONE);
                }
            } else if (replies.size() > HKTVLibHostConfig.COMMUNITY_DISPLAY_MORE_REPLIES_COUNT_PDP) {
                mViewMoreArea.setVisibility(VISIBLE);
                mViewMore.setVisibility(VISIBLE);
                mCountOfReplies.setVisibility(VISIBLE);

                if (!TextUtils.isEmpty(mNumberOfRepliesFormatter)) {
                    // The label uses the total reply count, not the capped replyCount.
                    String countText = String.format(mNumberOfRepliesFormatter, replies.size());
                    mCountOfReplies.setText(countText);
                }

                // Show one reply only
                final int count = replyCount;
                // The collapsed state shows the reply at index replyCount-1, the last one within
                // the cap, not the first reply. This path clears the container first.
                mRepliesContainer.removeAllViews();
                CommunityReplyStruct replyStruct = replies.get(replyCount - 1);
                // In the collapsed state only that one reply is added; when expanding is already
                // set, nothing is added here and the loop below fills the list.
                if (replyStruct != null && productReview.expanding == false) {
                    ProductReviewReplyView replyView = configReplyView(mRepliesContainer.getContext(), replyStruct);
                    mRepliesContainer.addView(replyView);
                    mRepliesContainer.invalidate();
                }

                // Tapping "view more" records the expanded state on the review, rebuilds the list
                // with up to replyCount replies, and hides the control.
                mViewMore.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRepliesContainer != null) {
                            productReview.expanding = true;
                            mRepliesContainer.removeAllViews();
                            for (int index = 0; index < count; index++) {
                                CommunityReplyStruct replyStruct = replies.get(index);
                                ProductReviewReplyView replyView = configReplyView(mRepliesContainer.getContext(), replyStruct);
                                mRepliesContainer.addView(replyView);
                                mRepliesContainer.requestLayout();
                            }
                            mViewMoreArea.setVisibility(GONE);
                        }
                    }
                });

                // Restores the expanded list when a review that was expanded earlier is bound
                // again, starting from the container cleared above.
                if (productReview.expanding) {
                    for (int index = 0; index < replyCount; index++) {
                        CommunityReplyStruct reply = replies.get(index);
                        ProductReviewReplyView replyView = configReplyView(mRepliesContainer.getContext(), reply);
                        mRepliesContainer.addView(replyView);
                        mRepliesContainer.requestLayout();
                    }
                    mViewMoreArea.setVisibility(GONE);
                }
            } else {
                mViewMoreArea.setVisibility(GONE);
            }
        } else {
            mLLReplyWrapper.setVisibility(GONE);
        }
    }

    private void updateReviewLikeButton(CommunityBaseData.Datum productReview) {
        // The like control needs the feature flag on and the content not hidden; its setters all
        // run before updateView so the view renders from the new values.
        if (!HKTVLibHostConfig.COMMUNITY_DISPLAY_LIKE_BUTTON || productReview.isHiddenUGC()) {
            mProductReviewRatingView.setVisibility(GONE);
        } else {
            mProductReviewRatingView.setReviewId(productReview.getId());
            mProductReviewRatingView.setLiked(productReview.isReviewLiked());
            mProductReviewRatingView.setBlocked(productReview.isBlocked());
            mProductReviewRatingView.setFragmentManager(mFragmentManager);
            mProductReviewRatingView.setAction("REVIEW");
            mProductReviewRatingView.setOnLikeReviewClickListener(mOnLikeReviewClickListener);

            // Missing statistics show a like count of 0.
            CommunityReviewStatistics statistics = productReview.getStatistics();
            if (statistics != null) {
                mProductReviewRatingView.setLikeCount(statistics.getLikeCount());
            } else {
                mProductReviewRatingView.setLikeCount(0);
            }

            mProductReviewRatingView.updateView();
            mProductReviewRatingView.setVisibility(VISIBLE);
        }
    }

    private void updateReviewRecommend(CommunityBaseData.Datum productReview) {
        // The recommendation is hidden when absent, when the review is private and the viewer is
        // not its author, or when the content is hidden.
        if (productReview.getRecommendation() == null ||
                (productReview.getPrivateReview() && !isReviewOwner(productReview)) ||
                productReview.isHiddenUGC()) {
            mProductCommentRecommendView.setVisibility(GONE);
        } else {
            mProductCommentRecommendView.setVisibility(VISIBLE);
            mProductCommentRecommendView.setData(productReview.getRecommendation());
            mProductCommentRecommendView.updateView();
        }
    }

    private void updateUserDetailView(CommunityBaseData.Datum productReview) {
        if (productReview != null) {
            // The header is filled first, then given the report listener stored by
            // setProductReview.
            mEditorPickReviewInfoView.updateViews(productReview);
            mEditorPickReviewInfoView.setOnReportReviewClickListener(mOnReportReviewClickListener);
        }
    }

    private void updateReviewPhoto(final CommunityBaseData.Datum productReview) {
        if (productReview.getImages() == null || productReview.getImages().isEmpty() || productReview.isHiddenUGC()) {
            mReviewPhoto.setVisibility(GONE);
        } else {
            mReviewPhoto.setVisibility(VISIBLE);
            // Fixed five slots; all are hidden first so slots left over from a review with more
            // photos do not stay visible.
            RoundedImageView[] imageViewList = {mReviewImage1, mReviewImage2, mReviewImage3, mReviewImage4, mReviewImage5};

            for (int i = 0; i < imageViewList.length; i++) {
                imageViewList[i].setVisibility(GONE);
            }

            // Only the first five images fill slots; with seven images, slots one to five are
            // shown and the last two get none.
            for (int i = 0; i < productReview.getImages().size() && i < imageViewList.length; i++) {
                CommunityImage communityImage = productReview.getImages().get(i);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(communityImage.getUrl()), imageViewList[i]);

                final int pos = i;
                // The tap sends the complete URL list with this slot's index, so tapping the third
                // slot passes index 2 and the viewer can still reach images beyond the fifth.
                imageViewList[pos].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null && productReview.getImages() != null) {
                            mListener.onImageClick(productReview.getImagesStringUrlList(),pos);
                        }
                    }
                });
                imageViewList[i].setVisibility(VISIBLE);
            }
        }
    }
}
