/*
 * Turns a list of review collections, each pairing an optional review with a product and its
 * aggregate rating data, into rows of a lazily loaded list. A row uses one of two cell layouts,
 * chosen by the current mode. getCurrentView reuses a recycled row only when its tagged holder
 * matches that mode; otherwise it inflates the matching layout and caches its child views in a
 * holder. It then hands the holder to drawUserReview or drawProductReview, which fill review text,
 * stars, photos, first reply and product summary. Taps are forwarded to the optional Listener, and
 * links inside a reply are resolved through the deeplink parser and executor. The context must be
 * an Activity, because both inflation and deeplink launching cast it.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.TextViewClickMovement;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.PriceUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComprehensiveReviewAdapter extends LazyAdapter {

    /**
     * Log tag, used only when a link inside a reply comment is tapped.
     */
    public String TAG = "ComprehensiveReviewAdapter";
    /**
     * Cast to Activity for the layout inflater and for DeeplinkExecutor. Passing any other kind of
     * Context fails with a ClassCastException when the first row is inflated.
     */
    private Context mContext;
    /**
     * Null means nothing has been loaded yet, so hasData is false and the count is 0. An empty
     * list counts as loaded data with no rows.
     */
    private List<ProductReviewCollection> mData;

    /**
     * Stored only by setExpectedCount and returned unchanged by getExpectedCount. It is kept apart
     * from the number of rows actually held.
     */
    private int mExpectedCount;

    /**
     * Optional. Every click handler reads this field at tap time and does nothing when it is null,
     * so a listener set after binding still receives later taps.
     */
    private Listener mListener;

    /**
     * MODE_PICK and MODE_USER share the user cell layout and UserViewHolder. In drawUserReview,
     * MODE_USER hides the username row and left-aligns the date, while MODE_PICK shows name and
     * tags and right-aligns the date.
     */
    public static final int MODE_PICK = 100;
    public static final int MODE_USER = 101;
    /**
     * MODE_PRODUCT uses the product cell with its own row of product stars. Any value other than
     * these three inflates nothing new and is drawn through the product branch.
     */
    public static final int MODE_PRODUCT = 102;

    private int mMode = MODE_PRODUCT;

    /**
     * Read only in MODE_USER. When true, a review marked hideUserInfo gets the anonymous label
     * appended to its date.
     */
    private boolean mMySelf = false;

    @Override
    public ProductReviewCollection getItem(int position) {
        // Returns null past the end or before data is loaded. For example, with three rows,
        // position 3 yields null.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    public ComprehensiveReviewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A non-null list is copied, so later edits to the caller's list do not change the rows until
     * setData is called again. Null is kept as is, which makes hasData false. No refresh is
     * triggered here, so the caller must notify the list itself.
     */
    public void setData(List<ProductReviewCollection> reviews) {
        if (reviews != null) {
            this.mData = new ArrayList<>(reviews);
        } else {
            this.mData = reviews;
        }
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }

    /**
     * Does not refresh the list.
     */
    public void setExpectedCount(int expectedCount) {
        this.mExpectedCount = expectedCount;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Refreshes the list at once, so visible rows are rebound. Because getCurrentView checks the
     * holder type of each recycled view, rows of the other layout are inflated again rather than
     * cast wrongly.
     */
    public void setMode(int mode) {
        this.mMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Takes effect only on the next bind, since no refresh is triggered.
     */
    public void setMySelf(boolean mySelf) {
        this.mMySelf = mySelf;
    }

    @Override
    public int getCurrentCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Produces the row view for a position: it picks or inflates a layout that matches mMode, then
     * binds the data into it through the holder kept in the view's tag.
     */
    @Override
    protected View getCurrentView(int position, View convertView, ViewGroup viewgroup) {
        // true when the recycled view already holds a holder matching the current mode
        boolean reuseLayout = false;
        // A recycled view with no tag has no holder to bind into, so it is treated like a missing
        // view and a fresh layout is inflated.
        if (convertView != null && convertView.getTag() != null) {
            reuseLayout = true;
            // A holder of the wrong class means the view was built under another mode, for example
            // before setMode switched from product to user. Reusing it would fail at the cast
            // below.
            if (mMode == MODE_PICK || mMode == MODE_USER) {
                if (!(convertView.getTag() instanceof UserViewHolder)) {
                    reuseLayout = false;
                }
            }
            if (mMode == MODE_PRODUCT) {
                if (!(convertView.getTag() instanceof ProductViewHolder)) {
                    reuseLayout = false;
                }
            }
        }
        if (!reuseLayout) {
            LayoutInflater vi = ((Activity) mContext).getLayoutInflater();
            if (mMode == MODE_PICK || mMode == MODE_USER) {
                // The parent is passed so its layout params apply, but the view is not attached,
                // because the list attaches the returned view itself.
                convertView = vi.inflate(R.layout.element_comprehensivereview_user_listview_cell, viewgroup, false);
                UserViewHolder holder = new UserViewHolder();
                holder.usernameLayout = convertView.findViewById(R.id.llUsername);
                holder.usernameText = (HKTVTextView) convertView.findViewById(R.id.tvUsername);
                holder.vipTag = convertView.findViewById(R.id.tvVipTag);
                holder.goldVipTag = (ImageView) convertView.findViewById(R.id.ivGoldVipTag);
                holder.dateText = (HKTVTextView) convertView.findViewById(R.id.tvDate);
                holder.starImage1 = (ImageView) convertView.findViewById(R.id.ivStar1);
                holder.starImage2 = (ImageView) convertView.findViewById(R.id.ivStar2);
                holder.starImage3 = (ImageView) convertView.findViewById(R.id.ivStar3);
                holder.starImage4 = (ImageView) convertView.findViewById(R.id.ivStar4);
                holder.starImage5 = (ImageView) convertView.findViewById(R.id.ivStar5);
                holder.commentText = (HKTVTextView) convertView.findViewById(R.id.tvComment);
                holder.reviewPhotoLayout = convertView.findViewById(R.id.llReviewPhoto);
                holder.reviewImage1 = (RoundedImageView) convertView.findViewById(R.id.ivReview1);
                holder.reviewImage2 = (RoundedImageView) convertView.findViewById(R.id.ivReview2);
                holder.reviewImage3 = (RoundedImageView) convertView.findViewById(R.id.ivReview3);
                holder.reviewImage4 = (RoundedImageView) convertView.findViewById(R.id.ivReview4);
                holder.reviewImage5 = (RoundedImageView) convertView.findViewById(R.id.ivReview5);
                holder.replyLayout = convertView.findViewById(R.id.llReplyWrapper);
                holder.replyUsernameText = (HKTVTextView) convertView.findViewById(R.id.tvReplyUsername);
                holder.replyDateText = (HKTVTextView) convertView.findViewById(R.id.tvReplyDate);
                holder.replyCommentText = (HKTVTextView) convertView.findViewById(R.id.tvReplyComment);
                holder.productImage = (ImageView) convertView.findViewById(R.id.ivProductImage);
                holder.productName = (HKTVTextView) convertView.findViewById(R.id.tvProductName);
                holder.productPrice = (PriceTextView) convertView.findViewById(R.id.tvProductPrice);
                holder.productRating = (HKTVTextView) convertView.findViewById(R.id.tvProductRating);
                holder.productOtherReview = (HKTVTextView) convertView.findViewById(R.id.tvProductOtherReview);
                // The holder is stored in the view's tag so later binds of this recycled view skip
                // all the findViewById lookups.
                convertView.setTag(holder);
            } else if (mMode == MODE_PRODUCT) {
                // Same lookups as the user cell, except there is no username wrapper, goldVipTag
                // is kept as a plain View, and five extra product star views are added.
                convertView = vi.inflate(R.layout.element_comprehensivereview_product_listview_cell, viewgroup, false);
                ProductViewHolder holder = new ProductViewHolder();
                holder.usernameText = (HKTVTextView) convertView.findViewById(R.id.tvUsername);
                holder.vipTag = convertView.findViewById(R.id.tvVipTag);
                holder.goldVipTag = convertView.findViewById(R.id.ivGoldVipTag);
                holder.dateText = (HKTVTextView) convertView.findViewById(R.id.tvDate);
                holder.starImage1 = (ImageView) convertView.findViewById(R.id.ivStar1);
                holder.starImage2 = (ImageView) convertView.findViewById(R.id.ivStar2);
                holder.starImage3 = (ImageView) convertView.findViewById(R.id.ivStar3);
                holder.starImage4 = (ImageView) convertView.findViewById(R.id.ivStar4);
                holder.starImage5 = (ImageView) convertView.findViewById(R.id.ivStar5);
                holder.productStarImage1 = (ImageView) convertView.findViewById(R.id.ivProductStar1);
                holder.productStarImage2 = (ImageView) convertView.findViewById(R.id.ivProductStar2);
                holder.productStarImage3 = (ImageView) convertView.findViewById(R.id.ivProductStar3);
                holder.productStarImage4 = (ImageView) convertView.findViewById(R.id.ivProductStar4);
                holder.productStarImage5 = (ImageView) convertView.findViewById(R.id.ivProductStar5);
                holder.commentText = (HKTVTextView) convertView.findViewById(R.id.tvComment);
                holder.reviewPhotoLayout = convertView.findViewById(R.id.llReviewPhoto);
                holder.reviewImage1 = (RoundedImageView) convertView.findViewById(R.id.ivReview1);
                holder.reviewImage2 = (RoundedImageView) convertView.findViewById(R.id.ivReview2);
                holder.reviewImage3 = (RoundedImageView) convertView.findViewById(R.id.ivReview3);
                holder.reviewImage4 = (RoundedImageView) convertView.findViewById(R.id.ivReview4);
                holder.reviewImage5 = (RoundedImageView) convertView.findViewById(R.id.ivReview5);
                holder.replyLayout = convertView.findViewById(R.id.llReplyWrapper);
                holder.replyUsernameText = (HKTVTextView) convertView.findViewById(R.id.tvReplyUsername);
                holder.replyDateText = (HKTVTextView) convertView.findViewById(R.id.tvReplyDate);
                holder.replyCommentText = (HKTVTextView) convertView.findViewById(R.id.tvReplyComment);
                holder.productImage = (ImageView) convertView.findViewById(R.id.ivProductImage);
                holder.productName = (HKTVTextView) convertView.findViewById(R.id.tvProductName);
                holder.productPrice = (PriceTextView) convertView.findViewById(R.id.tvProductPrice);
                holder.productRating = (HKTVTextView) convertView.findViewById(R.id.tvProductRating);
                holder.productOtherReview = (HKTVTextView) convertView.findViewById(R.id.tvProductOtherReview);
                convertView.setTag(holder);
            }
        }

        // Any exception thrown while drawing is printed and swallowed. The view is still returned,
        // possibly only partly bound.
        try {
            if (mMode == MODE_PICK || mMode == MODE_USER) {
                UserViewHolder holder = (UserViewHolder) convertView.getTag();
                drawUserReview(holder, position);
            } else {
                ProductViewHolder holder = (ProductViewHolder) convertView.getTag();
                drawProductReview(holder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Fills a product-mode row. The review part comes from collection.review, or is blanked when
     * there is none. The product part, with stars from collection.averageRate, is filled only when
     * a product is present.
     */
    private void drawProductReview(ProductViewHolder holder, final int position) {
        final ProductReviewCollection collection = getItem(position);
        String dateString;

        // When the collection has no review, the review views are cleared so a recycled row does
        // not show an earlier review.
        if (null != collection.review) {
            // getDate keeps just the first four-digit, two-digit, two-digit hyphenated run of the
            // raw date, which is then inserted into the localized date format string.
            dateString = String.format(mContext.getString(R.string.comprehensivereview_listview_cell_date), getDate(collection.review.date));
            // Both tags are hidden first, so a membership level other than goldvip or vip, or a
            // missing user id, leaves neither tag showing on a recycled row.
            holder.vipTag.setVisibility(View.GONE);
            holder.goldVipTag.setVisibility(View.GONE);

            holder.usernameText.setText(collection.review.alias);
            holder.dateText.setText(dateString);

            if (!StringUtils.isNullOrEmpty(collection.review.principalUserId)) {
                holder.usernameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onUserClick(collection.review.principalUserId);
                        }
                    }
                });
                // The match ignores case, so "GoldVIP" and "goldvip" both show the gold tag.
                if (collection.review.principalMemberShipLevel.equalsIgnoreCase("goldvip")) {
                    holder.vipTag.setVisibility(View.GONE);
                    holder.goldVipTag.setVisibility(View.VISIBLE);
                } else if (collection.review.principalMemberShipLevel.equalsIgnoreCase("vip")) {
                    holder.vipTag.setVisibility(View.VISIBLE);
                    holder.goldVipTag.setVisibility(View.GONE);
                }
            } else {
                holder.vipTag.setVisibility(View.GONE);
                holder.goldVipTag.setVisibility(View.GONE);
            }

            String comment;
            // A headline is prefixed with a dash separator. For example, headline "Great" and
            // comment "Fits well" give "Great - Fits well".
            if (StringUtils.isNullOrEmpty(collection.review.headline)) {
                comment = collection.review.comment;
            } else {
                comment = String.format("%s - %s", collection.review.headline, collection.review.comment);
            }

            // Each newline is replaced by a <br/> tag before the text is set.
            comment = comment.replaceAll("\n", "<br/>");
            holder.commentText.setText(comment);

            List<ImageView> starImageList = new ArrayList<>();
            starImageList.add(holder.starImage1);
            starImageList.add(holder.starImage2);
            starImageList.add(holder.starImage3);
            starImageList.add(holder.starImage4);
            starImageList.add(holder.starImage5);

            // All five stars are disabled before the first rating ones are enabled, so a recycled
            // row never keeps extra stars. For example, a rating of 3 enables stars 1 to 3 and
            // leaves 4 and 5 disabled.
            for (int i = 0; i < starImageList.size(); i++) {
                starImageList.get(i).setEnabled(false);
            }

            for (int i = 0; i < collection.review.rating; i++) {
                starImageList.get(i).setEnabled(true);
            }

            if (collection.review.images.size() == 0) {
                holder.reviewPhotoLayout.setVisibility(View.GONE);
            } else {
                holder.reviewPhotoLayout.setVisibility(View.VISIBLE);
                RoundedImageView[] imageView = new RoundedImageView[5];
                imageView[0] = holder.reviewImage1;
                imageView[1] = holder.reviewImage2;
                imageView[2] = holder.reviewImage3;
                imageView[3] = holder.reviewImage4;
                imageView[4] = holder.reviewImage5;

                // All five slots are hidden first, so a recycled row that showed more photos does
                // not keep the old ones visible.
                for (int i = 0; i < 5; i++) {
                    imageView[i].setVisibility(View.GONE);
                }

                // At most five photos are shown. With seven images, slots 0 to 4 show the first
                // five, but a tap still passes the full list of seven with the tapped index.
                for (int i = 0; i < collection.review.images.size() && i < 5; i++) {
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(collection.review.images.get(i)), imageView[i]);
                    // The loop index is copied into a final local so the anonymous click handler
                    // can capture it.
                    final int pos = i;
                    imageView[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A photo tap is ignored when the collection has no product, since
                            // onImageClick needs one.
                            if (mListener != null && collection.product != null) {
                                mListener.onImageClick(collection.product, collection.review.images, pos);
                            }
                        }
                    });
                    imageView[i].setVisibility(View.VISIBLE);
                }
            }

            if (collection.review.replies.size() == 0) {
                holder.replyLayout.setVisibility(View.GONE);
            } else {
                holder.replyLayout.setVisibility(View.VISIBLE);

                // only the first reply is shown
                ProductReview.Reply reply = collection.review.replies.get(0);

                // Uses the same date extraction and format string as the review date.
                String dateString_Reply = String.format(mContext.getString(R.string.comprehensivereview_listview_cell_date), getDate(reply.date));

                holder.replyDateText.setText(dateString_Reply);
                // The reply is rendered as HTML, and the TextViewClickMovement routes taps on its
                // links to onLinkClicked below.
                holder.replyCommentText.setUseHTMLFormat(true);
                holder.replyCommentText.setText(reply.comment);
                holder.replyCommentText.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
                    @Override
                    public void onLinkClicked(String linkText, TextViewClickMovement.LinkType type) {
                        LogUtils.d(TAG, linkText);
                        // The tapped link text is parsed into a deeplink, then executed from the
                        // hosting Activity with setAllowExternalBrowser(true).
                        DeeplinkParser parser = DeeplinkParser.Parse(linkText);

                        DeeplinkExecutor
                                .Create((Activity) mContext, parser)
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    @Override
                    public void onLongClick(String s) {

                    }
                }, mContext));
            }
        } else {
            // Clears every review view so a recycled row does not show an earlier review. The
            // product part below is still filled.
            holder.vipTag.setVisibility(View.GONE);
            holder.goldVipTag.setVisibility(View.GONE);
            holder.usernameText.setText("");
            holder.dateText.setText("");
            holder.commentText.setText("");
            holder.starImage1.setEnabled(false);
            holder.starImage2.setEnabled(false);
            holder.starImage3.setEnabled(false);
            holder.starImage4.setEnabled(false);
            holder.starImage5.setEnabled(false);
            holder.reviewPhotoLayout.setVisibility(View.GONE);
            holder.replyLayout.setVisibility(View.GONE);
        }

        // Runs whether or not a review is present. Without a product, the product views keep
        // whatever a recycled row last showed.
        if (collection.product != null) {
            // The product stars use the collection's averageRate, not the product's own rating,
            // which is what the user cell uses.
            ReviewRatingExplicitStarHelper.drawMidStar(mContext, collection.averageRate, holder.productStarImage1, holder.productStarImage2, holder.productStarImage3, holder.productStarImage4, holder.productStarImage5);

            // Formats the rating to one decimal place in the default locale. For example, 3.46
            // becomes "3.5".
            String productAverageRatingText = String.format("%.1f", collection.averageRate);
            String productImageLink = OCCUtils.getImageLink(collection.product.getDefaultProductImage());

            // The product image view's own tag remembers the last link loaded into it, so
            // rebinding the same product starts no new load. A changed link replaces the tag and
            // loads again.
            if (holder.productImage.getTag() == null || !productImageLink.equals(holder.productImage.getTag())) {
                holder.productImage.setTag(productImageLink);
                HKTVImageUtils.loadImageForSkuThumbnail(collection.product.getId(), productImageLink, holder.productImage, 500);
            }

            PriceUtils.display(mContext, collection.product, holder.productPrice);

            String productWithBrand;
            // The brand prefix is added only when the brand is non-empty. For example, brand B and
            // name N give "B - N", and an empty brand gives just "N".
            if (StringUtils.getValue(collection.product.getBrandName()).equals("")) {
                productWithBrand = StringUtils.getValue(collection.product.getName());
            } else {
                productWithBrand = String.format("%s - %s", StringUtils.getValue(collection.product.getBrandName()), StringUtils.getValue(collection.product.getName()));
            }
            holder.productName.setText(productWithBrand);

            holder.productRating.setText(productAverageRatingText);
            // The collection's review count is inserted into the localized "all other reviews"
            // format string.
            holder.productOtherReview.setText(String.format(mContext.getString(R.string.comprehensivereview_listview_cell_all_other_review), collection.reviewCount));

            // Image and name taps both report the product together with this row's position.
            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onProductClick(collection.product, position);
                    }
                }
            });

            holder.productName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onProductClick(collection.product, position);
                    }
                }
            });

            // A tap on the review count hands the whole collection to the listener.
            holder.productOtherReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onReviewClick(collection);
                    }
                }
            });
        }
    }

    /**
     * Fills a row for MODE_PICK or MODE_USER. It differs from drawProductReview in the username
     * and date layout per mode, in the anonymous label, and in taking the product rating from the
     * product rather than the collection. It also clears nothing when there is no review.
     */
    private void drawUserReview(UserViewHolder holder, final int position) {
        final ProductReviewCollection collection = getItem(position);
        String dateString;

        // The tags are reset for every row up front. In MODE_USER they stay hidden, because only
        // the pick branch turns one on.
        holder.vipTag.setVisibility(View.GONE);
        holder.goldVipTag.setVisibility(View.GONE);

        if (null != collection.review) {
            dateString = String.format(mContext.getString(R.string.comprehensivereview_listview_cell_date), getDate(collection.review.date));

            // In the user's own list, the name row is hidden and the date moves to the left, since
            // every review there has the same author.
            if (mMode == MODE_USER) {
                if (mMySelf) {
                    // The anonymous label is shown only on the user's own reviews. Others viewing
                    // the list see the date alone.
                    if (collection.review.hideUserInfo) {
                        dateString = String.format("%s %s", dateString, mContext.getString(R.string.comprehensivereview_user_listview_anonymous));
                    }
                    holder.dateText.setText(dateString);
                } else {
                    holder.dateText.setText(dateString);
                }

                holder.usernameLayout.setVisibility(View.GONE);
                holder.dateText.setGravity(Gravity.LEFT);
            } else {
                // Pick mode shows each review's author alias and membership tag, with the date
                // aligned to the right of the name.
                holder.usernameLayout.setVisibility(View.VISIBLE);

                holder.usernameText.setText(collection.review.alias);
                holder.vipTag.setVisibility(View.GONE);
                holder.goldVipTag.setVisibility(View.GONE);
                if (collection.review.principalMemberShipLevel.equalsIgnoreCase("goldvip")) {
                    holder.vipTag.setVisibility(View.GONE);
                    holder.goldVipTag.setVisibility(View.VISIBLE);
                } else if (collection.review.principalMemberShipLevel.equalsIgnoreCase("vip")) {
                    holder.vipTag.setVisibility(View.VISIBLE);
                    holder.goldVipTag.setVisibility(View.GONE);
                }

                holder.dateText.setText(dateString);
                holder.dateText.setGravity(Gravity.RIGHT);
            }

            // The tap handler is attached even in MODE_USER, where the username row is hidden, so
            // it fires only when the name is visible.
            if (!StringUtils.isNullOrEmpty(collection.review.principalUserId)) {
                holder.usernameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onUserClick(collection.review.principalUserId);
                        }
                    }
                });
            }

            String comment;
            if (StringUtils.isNullOrEmpty(collection.review.headline)) {
                comment = collection.review.comment;
            } else {
                comment = String.format("%s - %s", collection.review.headline, collection.review.comment);
            }

            comment = comment.replaceAll("\n", "<br/>");
            holder.commentText.setText(comment);

            List<ImageView> starImageList = new ArrayList<>();
            starImageList.add(holder.starImage1);
            starImageList.add(holder.starImage2);
            starImageList.add(holder.starImage3);
            starImageList.add(holder.starImage4);
            starImageList.add(holder.starImage5);

            for (int i = 0; i < starImageList.size(); i++) {
                starImageList.get(i).setEnabled(false);
            }

            // Same star rule as in the product cell. For example, a rating of 4 enables the first
            // four of the five stars.
            for (int i = 0; i < collection.review.rating; i++) {
                starImageList.get(i).setEnabled(true);
            }

            if (collection.review.images.size() == 0) {
                holder.reviewPhotoLayout.setVisibility(View.GONE);
            } else {
                holder.reviewPhotoLayout.setVisibility(View.VISIBLE);
                RoundedImageView[] imageView = new RoundedImageView[5];
                imageView[0] = holder.reviewImage1;
                imageView[1] = holder.reviewImage2;
                imageView[2] = holder.reviewImage3;
                imageView[3] = holder.reviewImage4;
                imageView[4] = holder.reviewImage5;

                // Clears all five photo slots before showing up to five of this review's images.
                for (int i = 0; i < 5; i++) {
                    imageView[i].setVisibility(View.GONE);
                }

                for (int i = 0; i < collection.review.images.size() && i < 5; i++) {
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(collection.review.images.get(i)), imageView[i]);
                    final int pos = i;
                    imageView[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As in the product cell, a photo tap is dropped when there is no
                            // product to pass along.
                            if (mListener != null && collection.product != null) {
                                mListener.onImageClick(collection.product, collection.review.images, pos);
                            }
                        }
                    });
                    imageView[i].setVisibility(View.VISIBLE);
                }
            }

            if (collection.review.replies.size() == 0) {
                holder.replyLayout.setVisibility(View.GONE);
            } else {
                holder.replyLayout.setVisibility(View.VISIBLE);

                // only the first reply is shown
                ProductReview.Reply reply = collection.review.replies.get(0);

                String dateString_Reply = String.format(mContext.getString(R.string.comprehensivereview_listview_cell_date), getDate(reply.date));

                holder.replyDateText.setText(dateString_Reply);
                // The reply is shown as HTML with tappable links that open through the deeplink
                // parser and executor.
                holder.replyCommentText.setUseHTMLFormat(true);
                holder.replyCommentText.setText(reply.comment);
                holder.replyCommentText.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
                    @Override
                    public void onLinkClicked(String linkText, TextViewClickMovement.LinkType type) {
                        LogUtils.d(TAG, linkText);
                        DeeplinkParser parser = DeeplinkParser.Parse(linkText);

                        DeeplinkExecutor
                                .Create((Activity) mContext, parser)
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    @Override
                    public void onLongClick(String s) {

                    }
                }, mContext));
            }
        }

        // The rating text here comes from product.getAverageRating() and is wrapped in the
        // product-rating format string. No product star row exists in this layout.
        if (collection.product != null) {
            String productAverageRatingText = String.format("%.1f", collection.product.getAverageRating());
            String productImageLink = OCCUtils.getImageLink(collection.product.getDefaultProductImage());


            // Skips reloading when the image view already holds this link, as recorded in its own
            // tag.
            if (holder.productImage.getTag() == null || !productImageLink.equals(holder.productImage.getTag())) {
                holder.productImage.setTag(productImageLink);
                HKTVImageUtils.loadImageForSkuThumbnail(collection.product.getId(), productImageLink, holder.productImage, 500);
            }
            PriceUtils.display(mContext, collection.product, holder.productPrice);

            String productWithBrand;
            if (StringUtils.getValue(collection.product.getBrandName()).equals("")) {
                productWithBrand = StringUtils.getValue(collection.product.getName());
            } else {
                productWithBrand = String.format("%s - %s", StringUtils.getValue(collection.product.getBrandName()), StringUtils.getValue(collection.product.getName()));
            }

            holder.productName.setText(productWithBrand);

            String productRating = String.format(mContext.getString(R.string.comprehensivereview_listview_cell_product_rating), productAverageRatingText);
            holder.productRating.setText(productRating);
            // Uses the "product other review" format string, which differs from the product cell's
            // "all other review" string.
            holder.productOtherReview.setText(String.format(mContext.getString(R.string.comprehensivereview_listview_cell_product_other_review), collection.reviewCount));

            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onProductClick(collection.product, position);
                    }
                }
            });

            holder.productName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onProductClick(collection.product, position);
                    }
                }
            });

            holder.productOtherReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onReviewClick(collection);
                    }
                }
            });
        }
    }

    /**
     * Returns the first yyyy-MM-dd shaped run found anywhere in the string, ignoring any time or
     * zone parts, or an empty string when there is none. The pattern is compiled on every call.
     */
    private String getDate(String date) {
        Pattern p = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
        Matcher m = p.matcher(date);

        return m.find() ? m.group(0) : "";
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public int getExpectedCount() {
        // Returns whatever was last passed to setExpectedCount, or 0 if it was never set.
        return mExpectedCount;
    }

    /**
     * Receives row taps: the product image or name, the author name, the review-count text, and a
     * review photo. The photo callback gets the full image list and the index of the tapped slot.
     */
    public interface Listener {
        void onProductClick(OCCProduct product, int position);

        void onUserClick(String userId);

        void onReviewClick(ProductReviewCollection collection);

        void onImageClick(OCCProduct product, List<String> imageId, int index);
    }

    /**
     * View references for the user cell, filled once at inflation and reused on every bind of that
     * view. usernameLayout wraps the name and tags so MODE_USER can hide them together.
     */
    private static class UserViewHolder {
        public View usernameLayout;
        public HKTVTextView usernameText;
        public View vipTag;
        public ImageView goldVipTag;
        public HKTVTextView dateText;
        public ImageView starImage1, starImage2, starImage3, starImage4, starImage5;
        public HKTVTextView commentText;
        public View reviewPhotoLayout;
        public RoundedImageView reviewImage1, reviewImage2, reviewImage3, reviewImage4, reviewImage5;
        public View replyLayout;
        public HKTVTextView replyUsernameText;
        public HKTVTextView replyDateText;
        public HKTVTextView replyCommentText;

        public ImageView productImage;
        public HKTVTextView productName;
        public PriceTextView productPrice;
        public HKTVTextView productRating;
        public HKTVTextView productOtherReview;
    }

    /**
     * View references for the product cell. Compared with the user cell, it has no username
     * wrapper and adds five product star views drawn from the collection's average rate.
     */
    private static class ProductViewHolder {
        public HKTVTextView usernameText;
        public View vipTag;
        public View goldVipTag;
        public HKTVTextView dateText;
        public ImageView starImage1, starImage2, starImage3, starImage4, starImage5;
        public HKTVTextView commentText;
        public View reviewPhotoLayout;
        public RoundedImageView reviewImage1, reviewImage2, reviewImage3, reviewImage4, reviewImage5;
        public View replyLayout;
        public HKTVTextView replyUsernameText;
        public HKTVTextView replyDateText;
        public HKTVTextView replyCommentText;

        public ImageView productImage;
        public HKTVTextView productName;
        public PriceTextView productPrice;

        public ImageView productStarImage1, productStarImage2, productStarImage3, productStarImage4, productStarImage5;

        public HKTVTextView productRating;
        public HKTVTextView productOtherReview;
    }

}
