/*
 * Fills one review's details into an inflated layout: product name, date, author name with
 * membership badge, comment, a five-star rating and up to five photos. init looks up every child
 * view once during construction, and setReview then overwrites those views from a review, so one
 * instance can be filled again with another review. Taps on the author name and on a photo go to
 * the listeners set through the two setters. Those listeners are read only at tap time, so they
 * can be set before or after setReview.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.community.CommunityReferenceData;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductReviewDetailsReviewView extends FrameLayout {

  private HKTVTextView usernameText;
  private HKTVTextView dateText;
  private HKTVTextView commentText;
  private ImageView star1;
  private ImageView star2;
  private ImageView star3;
  private ImageView star4;
  private ImageView star5;
  private ImageView diamondVipTag;
  private ImageView goldVipTag;
  private View vipTag;
  private View imageLayout;
  private RoundedImageView image1;
  private RoundedImageView image2;
  private RoundedImageView image3;
  private RoundedImageView image4;
  private RoundedImageView image5;
  private TextView mProductNameTextView;
  private ImageView mPrivateMessageIcon;
  /**
   * Photo slots in display order; the index of a slot is the position reported to the image click
   * listener.
   */
  private ImageView[] mReviewImageImageViews;

  private OnReviewImageClickListener mOnReviewImageClickListener;

  private OnReviewUserClickListener mOnReviewUserClickListener;

  public ProductReviewDetailsReviewView(Context context) {
    super(context);

    init();
  }

  public ProductReviewDetailsReviewView(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();
  }

  public ProductReviewDetailsReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init();
  }

  /**
   * Called by each constructor; inflates the layout into this frame and caches its children so
   * setReview can update them without further lookups.
   */
  private void init() {
    inflate(getContext(), R.layout.element_community_review_details_review, this);

    mProductNameTextView = (TextView) findViewById((R.id.tvProductName));
    usernameText = (HKTVTextView) findViewById(R.id.tvUsername);
    dateText = (HKTVTextView) findViewById(R.id.tvDate);
    star1 = (ImageView) findViewById(R.id.ivStar1);
    star2 = (ImageView) findViewById(R.id.ivStar2);
    star3 = (ImageView) findViewById(R.id.ivStar3);
    star4 = (ImageView) findViewById(R.id.ivStar4);
    star5 = (ImageView) findViewById(R.id.ivStar5);
    vipTag = findViewById(R.id.tvVipTag);
    goldVipTag = (ImageView) findViewById(R.id.ivGoldVipTag);
    diamondVipTag = (ImageView) findViewById(R.id.ivDiamondVipTag);
    commentText = (HKTVTextView) findViewById(R.id.tvComment);
    imageLayout = findViewById(R.id.llReviewPhoto);
    image1 = (RoundedImageView) findViewById(R.id.ivReview1);
    image2 = (RoundedImageView) findViewById(R.id.ivReview2);
    image3 = (RoundedImageView) findViewById(R.id.ivReview3);
    image4 = (RoundedImageView) findViewById(R.id.ivReview4);
    image5 = (RoundedImageView) findViewById(R.id.ivReview5);
    mReviewImageImageViews = new ImageView[]{image1, image2, image3, image4, image5};
    mPrivateMessageIcon = (ImageView) findViewById(R.id.ivPrivateMessageLockIcon);
  }

  public void setOnReviewImageClickListener(OnReviewImageClickListener onReviewImageClickListener) {
    this.mOnReviewImageClickListener = onReviewImageClickListener;
  }

  public void setOnReviewUserClickListener(OnReviewUserClickListener onReviewUserClickListener) {
    this.mOnReviewUserClickListener = onReviewUserClickListener;
  }

  public void setReview(CommunityBaseData.Datum review) {
    if (review == null) {
      return;
    }

    if (review.getCommunityReferenceData() != null && review.getCommunityReferenceData().getProduct() != null) {
      mProductNameTextView.setVisibility(VISIBLE);
      // Brand and name are joined as "brand - name"; when the brand comes back as an empty string
      // only the name is shown.
      String productName = StringUtils.getValue(review.getCommunityReferenceData().getProduct().getBrandName()).equals("") ? StringUtils.getValue(review.getCommunityReferenceData().getProduct().getName()) : String.format("%s - %s", StringUtils.getValue(review.getCommunityReferenceData().getProduct().getBrandName()), StringUtils.getValue(review.getCommunityReferenceData().getProduct().getName()));
      mProductNameTextView.setText(productName);
    } else {
      mProductNameTextView.setVisibility(GONE);
    }

    if (!StringUtils.isNullOrEmpty(review.getDate())) {
      String date = "";

      // Keeps only the first run of four digits, two digits and two digits joined by dashes, so
      // any time part after it is dropped; when nothing matches, the date view stays visible with
      // empty text.
      Pattern dataPattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
      Matcher m = dataPattern.matcher(review.getDate());

      if (m.find()) {
        date = m.group(0);
      }
      dateText.setText(date);
      dateText.setVisibility(View.VISIBLE);
    } else {
      dateText.setText("");
      dateText.setVisibility(View.GONE);
    }

    // Passing the current typeface with NORMAL keeps its family but clears any bold or italic
    // style left on the view.
    commentText.setTypeface(commentText.getTypeface(), Typeface.NORMAL);

    // With no user struct only the username, tags and user listener keep their earlier state; the
    // comment, stars and photos below are still shown.
    if (review.getCommunityUserStruct() != null) {
      usernameText.setText(review.getCommunityUserStruct().getName());

      // All three badges are hidden first, so a level that matches none of the three names,
      // compared without case, shows no badge.
      vipTag.setVisibility(View.GONE);
      goldVipTag.setVisibility(View.GONE);
      diamondVipTag.setVisibility(View.GONE);

      if (!StringUtils.isNullOrEmpty(review.getCommunityUserStruct().getMemberShipLevel())) {
        if (review.getCommunityUserStruct().getMemberShipLevel().equalsIgnoreCase("vip")) {
          vipTag.setVisibility(View.VISIBLE);
          goldVipTag.setVisibility(View.GONE);
          diamondVipTag.setVisibility(View.GONE);
        } else if (review.getCommunityUserStruct().getMemberShipLevel().equalsIgnoreCase("goldvip")) {
          vipTag.setVisibility(View.GONE);
          goldVipTag.setVisibility(View.VISIBLE);
          diamondVipTag.setVisibility(View.GONE);
        } else if (review.getCommunityUserStruct().getMemberShipLevel().equalsIgnoreCase("diamondvip")) {
          vipTag.setVisibility(View.GONE);
          goldVipTag.setVisibility(View.GONE);
          diamondVipTag.setVisibility(View.VISIBLE);
        }
      }

      // When the user key is empty no listener is set here, so any listener attached by an earlier
      // call stays attached.
      if (!StringUtils.isNullOrEmpty(review.getCommunityUserStruct().getUserPk())){
        usernameText.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            if (mOnReviewUserClickListener != null) {
              // The key is read from the review when the name is tapped, not when the listener is
              // set.
              mOnReviewUserClickListener.onReviewUserClick(review.getCommunityUserStruct().getUserPk());
            }
          }
        });
      }
    }

    // Each newline in the comment is replaced with a "<br/>" tag before the text is set.
    String comment = review.getComment().replaceAll("\n", "<br/>");
    commentText.setText(comment);

    // All stars are disabled first, then the first rating-count stars are enabled in order; a
    // rating of 3 enables star1 to star3 and leaves star4 and star5 disabled.
    star1.setEnabled(false);
    star2.setEnabled(false);
    star3.setEnabled(false);
    star4.setEnabled(false);
    star5.setEnabled(false);
    if (review.getRating() != null) {
      List<ImageView> stars = Arrays.asList(star1, star2, star3, star4, star5);
      for (int i = 0; i < review.getRating().intValue(); i++) {
        stars.get(i).setEnabled(true);
      }
    }

    if (review.getImages() != null && !review.getImages().isEmpty()) {
      imageLayout.setVisibility(View.VISIBLE);
      // At most five photos are shown; with two images, slots 0 and 1 load them, and slots 2 to 4
      // are cleared, lose their listener and are hidden, so nothing from an earlier review remains
      // in them.
      int numOfImages = Math.min(review.getImages().size(), mReviewImageImageViews.length);
      for (int i = 0; i < mReviewImageImageViews.length; i++) {
        ImageView reviewImage = mReviewImageImageViews[i];
        CommunityImage image = i < numOfImages ? review.getImages().get(i) : null;
        if (image != null) {
          HKTVImageUtils.loadImage(OCCUtils.getImageLink(image.getUrl()), reviewImage);
          // A final copy of the index is captured so each slot's listener reports its own position
          // along with the full image list.
          final int position = i;
          reviewImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if (mOnReviewImageClickListener != null) {
                mOnReviewImageClickListener.onReviewImageClick(review.getImages(), position);
              }
            }
          });
          reviewImage.setVisibility(VISIBLE);
        } else {
          reviewImage.setImageDrawable(null);
          reviewImage.setOnClickListener(null);
          reviewImage.setVisibility(GONE);
        }
      }
    } else {
      // Only the container is hidden here; the slots inside keep whatever they held before.
      imageLayout.setVisibility(View.GONE);
    }
  }
}
