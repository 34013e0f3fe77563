/*
 * Renders one reply to a product review into an inflated layout: an author icon and name colour
 * chosen by role, a date cut down to its digit-dash-digit part, an HTML comment body with tappable
 * links, and up to five reply images. Each constructor calls init(), which looks the child views
 * up once. setReviewReply then fills those views from a CommunityReplyStruct. The link and image
 * listeners are read only when a tap happens, so callers may set them before or after binding. The
 * view can be bound again, and image slots with no image are cleared so earlier content does not
 * linger.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.community.CommunityReplyStruct;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.TextViewClickMovement;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductReviewReplyView extends FrameLayout {
    private static final String TAG = "ProductReviewReplyView";

    private ImageView mAuthorIconImageView;
    private TextView mAuthorNameTextView;
    private TextView mVipTagTextView;
    private ImageView mGoldVipTagImageView;
    private TextView mDateTextView;
    private TextView mCommentTextView;
    private LinearLayout mImagesContainerLayout;
    /**
     * Five fixed image slots in layout order. The array length is the cap on how many reply images
     * are shown.
     */
    private ImageView[] mReviewImageImageViews;

    /**
     * Either listener may be null. Each callback checks for null before calling it.
     */
    private OnCommentLinkClickListener mOnCommentLinkClickListener;
    private OnReviewImageClickListener mOnReviewImageClickListener;

    public ProductReviewReplyView(@NonNull Context context) {
        super(context);
        init();
    }

    public ProductReviewReplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductReviewReplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's children directly under this
        // FrameLayout. That is why the findViewById calls below can find them.
        inflate(getContext(), R.layout.element_community_product_review_reply, this);

        mAuthorIconImageView = findViewById(R.id.ivAuthorIcon);
        mAuthorNameTextView = findViewById(R.id.tvAuthorName);
        mVipTagTextView = findViewById(R.id.tvVipTag);
        mGoldVipTagImageView = findViewById(R.id.ivGoldVipTag);
        mDateTextView = findViewById(R.id.tvReplyDate);
        mCommentTextView = findViewById(R.id.tvReplyComment);
        mImagesContainerLayout = findViewById(R.id.llImagesContainer);

        mReviewImageImageViews = new ImageView[] {
                findViewById(R.id.ivReview1),
                findViewById(R.id.ivReview2),
                findViewById(R.id.ivReview3),
                findViewById(R.id.ivReview4),
                findViewById(R.id.ivReview5)
        };

        // Link taps in the comment go through TextViewClickMovement. Only the URL is forwarded,
        // the link type is dropped, and long clicks are ignored.
        mCommentTextView.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String url, TextViewClickMovement.LinkType type) {
                if (mOnCommentLinkClickListener != null) {
                    mOnCommentLinkClickListener.onCommentLinkClick(url);
                }
            }

            @Override
            public void onLongClick(String url) {

            }
        }, getContext()));
    }

    public void setOnCommentLinkClickListener(OnCommentLinkClickListener onCommentLinkClickListener) {
        mOnCommentLinkClickListener = onCommentLinkClickListener;
    }

    public void setOnReviewImageClickListener(OnReviewImageClickListener onReviewImageClickListener) {
        mOnReviewImageClickListener = onReviewImageClickListener;
    }

    /**
     * A null struct returns before anything changes, so the view keeps whatever it showed last. A
     * null user struct leaves the icon, name colour and name text unchanged.
     */
    public void setReviewReply(CommunityReplyStruct communityReplyStruct) {
        if (communityReplyStruct == null) {
            return;
        }

        if (communityReplyStruct.getCommunityUserStruct() != null) {
            if (communityReplyStruct.getCommunityUserStruct().getRole() != null) {
                // Each listed role picks its own icon and name colour. A role not listed gets the
                // hktvmall icon with the customer colour. A null role, handled in the else branch,
                // gets the hktvmall icon and colour.
                switch (communityReplyStruct.getCommunityUserStruct().getRole()) {
                    case CUSTOMER:
                        mAuthorIconImageView.setImageResource(R.drawable.ic_community_customer_reply);
                        mAuthorNameTextView.setTextColor(getResources().getColor(R.color.community_product_review_reply_author_customer));
                        break;
                    case MERCHANT:
                        mAuthorIconImageView.setImageResource(R.drawable.ic_community_merchant_reply);
                        mAuthorNameTextView.setTextColor(getResources().getColor(R.color.community_product_review_reply_author_merchant));
                        break;
                    case HKTVMALL:
                        mAuthorIconImageView.setImageResource(R.drawable.ic_community_hktvmall_reply);
                        mAuthorNameTextView.setTextColor(getResources().getColor(R.color.community_product_review_reply_author_hktvmall));
                        break;
                    default:
                        mAuthorIconImageView.setImageResource(R.drawable.ic_community_hktvmall_reply);
                        mAuthorNameTextView.setTextColor(getResources().getColor(R.color.community_product_review_reply_author_customer));
                        break;
                }
            }
            else {
                mAuthorIconImageView.setImageResource(R.drawable.ic_community_hktvmall_reply);
                mAuthorNameTextView.setTextColor(getResources().getColor(R.color.community_product_review_reply_author_hktvmall));
            }
            mAuthorNameTextView.setText(communityReplyStruct.getCommunityUserStruct().getName());
        }

        // The date text shown is the first run of four digits, dash, two digits, dash, two digits.
        // Any text around it, such as a time part, is dropped. If no such run exists, or the date
        // is null or empty, the date view is set to an empty string.
        if (!StringUtils.isNullOrEmpty(communityReplyStruct.getDate())) {
            Pattern p = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
            Matcher m = p.matcher(communityReplyStruct.getDate());
            String date = "";
            if (m.find()) {
                date = m.group(0);
            }
            mDateTextView.setText(date);
        }
        else {
            mDateTextView.setText("");
        }

        // Newlines become <br/> before parsing, because HTML parsing treats raw newlines as plain
        // whitespace and line breaks would be lost. Html.FROM_HTML_MODE_COMPACT requires API 24 or
        // later.
        String comment = communityReplyStruct.getComment().replaceAll("\n", "<br/>");
        mCommentTextView.setText(Html.fromHtml(comment, Html.FROM_HTML_MODE_COMPACT));

        if (communityReplyStruct.getImages() == null || communityReplyStruct.getImages().isEmpty()) {
            mImagesContainerLayout.setVisibility(GONE);
        }
        else {
            mImagesContainerLayout.setVisibility(VISIBLE);
            // With 7 images only slots 0 to 4 are filled. With 2 images, slots 0 and 1 are filled
            // and the loop clears and hides slots 2 to 4.
            int ratingImageCount = Math.min(communityReplyStruct.getImages().size(), mReviewImageImageViews.length);
            for (int i = 0; i < mReviewImageImageViews.length; i++) {
                ImageView ivReviewImage = mReviewImageImageViews[i];
                if (i < ratingImageCount) {
                    CommunityImage communityImage = communityReplyStruct.getImages().get(i);
                    // A null entry hides only its own slot. Later entries stay in their own slots,
                    // so slot index always equals list index.
                    if (communityImage != null) {
                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(communityImage.getUrl()), ivReviewImage);
                        // The index is copied into a final local so the click reports the tapped
                        // image's position in the full list, which is also passed whole to the
                        // listener.
                        final int position = i;
                        ivReviewImage.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnReviewImageClickListener != null) {
                                    mOnReviewImageClickListener.onReviewImageClick(communityReplyStruct.getImages(), position);
                                }
                            }
                        });
                        ivReviewImage.setVisibility(VISIBLE);
                    }
                    else {
                        // The drawable and click listener are cleared so a rebound view cannot
                        // show or open an image from an earlier reply.
                        ivReviewImage.setImageDrawable(null);
                        ivReviewImage.setOnClickListener(null);
                        ivReviewImage.setVisibility(GONE);
                    }
                } else {
                    // Slots beyond the shown count are reset the same way as null entries.
                    ivReviewImage.setImageDrawable(null);
                    ivReviewImage.setOnClickListener(null);
                    ivReviewImage.setVisibility(GONE);
                }
            }
        }


    }

}
