/*
 * Binds product reviews into list rows that show the reviewer alias, date, VIP tag, star rating,
 * comment, up to five photos and the first reply. It extends LazyAdapter: the loaded reviews are
 * reported through getCurrentCount and getCurrentView, and the target total is reported through
 * getExpectedCount. The caller sets both through setData and setExpectedCount. Taps on a username
 * or photo go to the Listener, and links in a reply are opened through the deeplink parser and
 * executor. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.TextViewClickMovement;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductReviewLazyAdapter extends LazyAdapter {
    public String TAG = "ProductReviewLazyAdapter";

    /**
     * Receives the reviewer's principal user id on a username tap, and the review's full image
     * list plus the tapped index on a photo tap.
     */
    public interface Listener {
        void onUserClick(String userId);

        void onImageClick(List<String> imageUrls, int index);
    }

    private static class ViewHolder {
        public HKTVTextView usernameText;
        public HKTVTextView dateText;
        public ImageView star1;
        public ImageView star2;
        public ImageView star3;
        public ImageView star4;
        public ImageView star5;
        public View vipTag;
        public ImageView goldVipTag;
        public HKTVTextView commentText;
        public View imageLayout;
        public RoundedImageView image1;
        public RoundedImageView image2;
        public RoundedImageView image3;
        public RoundedImageView image4;
        public RoundedImageView image5;

        public View replyLayout;
        public HKTVTextView replyUsernameText;
        public HKTVTextView replyDateText;
        public HKTVTextView replyCommentText;

    }

    private List<ProductReview> mData;
    /**
     * Total number of reviews expected, which can be larger than the number loaded so far in
     * mData.
     */
    private int mExpectedCount;
    private Context mContext;
    private Listener mListener;

    public ProductReviewLazyAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ProductReview getItem(int position) {
        // Returns null for a position past the loaded reviews instead of throwing.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    /**
     * Pulls the first run shaped as four digits, hyphen, two digits, hyphen, two digits out of the
     * raw date text, dropping anything around it. It returns an empty string when no such run
     * exists.
     */
    private String getDate(String date) {
        String pattern = "\\d{4}-\\d{2}-\\d{2}";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(date);

        return m.find() ? m.group(0) : "";
    }

    @Override
    protected int getCurrentCount() {
        return mData == null? 0 : mData.size();
    }

    @Override
    protected View getCurrentView(int position, View convertView, ViewGroup uselessGroup) {
        View view = convertView;
        // A recycled view without a ViewHolder tag is replaced by a newly inflated cell. mContext
        // must be an Activity for the inflater cast.
        if (view == null || view.getTag() == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_product_review_listview_cell, uselessGroup, false);

            ViewHolder holder = new ViewHolder();
            holder.usernameText = (HKTVTextView) view.findViewById(R.id.tvUsername);
            holder.dateText = (HKTVTextView) view.findViewById(R.id.tvDate);
            holder.star1 = (ImageView) view.findViewById(R.id.ivStar1);
            holder.star2 = (ImageView) view.findViewById(R.id.ivStar2);
            holder.star3 = (ImageView) view.findViewById(R.id.ivStar3);
            holder.star4 = (ImageView) view.findViewById(R.id.ivStar4);
            holder.star5 = (ImageView) view.findViewById(R.id.ivStar5);
            holder.vipTag = view.findViewById(R.id.tvVipTag);
            holder.goldVipTag = (ImageView) view.findViewById(R.id.ivGoldVipTag);
            holder.commentText = (HKTVTextView) view.findViewById(R.id.tvComment);
            holder.imageLayout = view.findViewById(R.id.llReviewPhoto);
            holder.image1 = (RoundedImageView) view.findViewById(R.id.ivReview1);
            holder.image2 = (RoundedImageView) view.findViewById(R.id.ivReview2);
            holder.image3 = (RoundedImageView) view.findViewById(R.id.ivReview3);
            holder.image4 = (RoundedImageView) view.findViewById(R.id.ivReview4);
            holder.image5 = (RoundedImageView) view.findViewById(R.id.ivReview5);
            holder.replyLayout = view.findViewById(R.id.llReplyWrapper);
            holder.replyUsernameText = (HKTVTextView) view.findViewById(R.id.tvReplyUsername);
            holder.replyDateText = (HKTVTextView) view.findViewById(R.id.tvReplyDate);
            holder.replyCommentText = (HKTVTextView) view.findViewById(R.id.tvReplyComment);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();

        final ProductReview review = getItem(position);

        try {
            // The extracted date is inserted into a localized format string from resources.
            String date = String.format(mContext.getString(R.string.comprehensivereview_listview_cell_date),
                    getDate(review.date));

            holder.usernameText.setText(review.alias);
            holder.dateText.setText(date);
            // The username click listener is attached only when the review has a principal user
            // id.
            if (!StringUtils.isNullOrEmpty(review.principalUserId)) {
                holder.usernameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onUserClick(review.principalUserId);
                        }
                    }
                });
            }

            // Both tags are hidden first so a recycled row does not keep the previous review's
            // tag. The level then matches case-insensitively: "vip" shows the plain tag, "goldvip"
            // shows the gold tag, and any other value shows neither.
            holder.vipTag.setVisibility(View.GONE);
            holder.goldVipTag.setVisibility(View.GONE);
            if (!StringUtils.isNullOrEmpty(review.principalMemberShipLevel)) {
                if (review.principalMemberShipLevel.equalsIgnoreCase("vip")) {
                    holder.vipTag.setVisibility(View.VISIBLE);
                    holder.goldVipTag.setVisibility(View.GONE);
                } else if (review.principalMemberShipLevel.equalsIgnoreCase("goldvip")) {
                    holder.vipTag.setVisibility(View.GONE);
                    holder.goldVipTag.setVisibility(View.VISIBLE);
                }
            }

            String html;
            // With a headline the text becomes "headline - comment". For example, headline "Good"
            // and comment "a\nb" give "Good - a<br/>b".
            if (StringUtils.isNullOrEmpty(review.headline)) {
                html = review.comment;
            } else {
                html = String.format("%s - %s", review.headline, review.comment);
            }
            // Line breaks are turned into HTML breaks so they survive when the text is rendered as
            // HTML.
            html = html.replaceAll("\n", "<br/>");
            holder.commentText.setText(html);

            // Every star is disabled first, and then the first stars are enabled up to the rating.
            // A rating of 3 enables star1 to star3 and leaves star4 and star5 disabled.
            holder.star1.setEnabled(false);
            holder.star2.setEnabled(false);
            holder.star3.setEnabled(false);
            holder.star4.setEnabled(false);
            holder.star5.setEnabled(false);
            List<ImageView> starList = new ArrayList<>();
            starList.add(holder.star1);
            starList.add(holder.star2);
            starList.add(holder.star3);
            starList.add(holder.star4);
            starList.add(holder.star5);
            for (int i = 0; i < review.rating; i++) {
                ImageView imageView = starList.get(i);
                imageView.setEnabled(true);
            }

            if (review.images.size() == 0) {
                holder.imageLayout.setVisibility(View.GONE);
            } else {
                View imageTag = holder.imageLayout;
                imageTag.setVisibility(View.VISIBLE);

                RoundedImageView[] imageList = {
                        holder.image1, holder.image2, holder.image3, holder.image4, holder.image5
                };

                // All five photo slots are hidden first so a recycled row shows none of the
                // previous review's photos.
                for (int i = 0; i < 5; i++) {
                    imageList[i].setVisibility(View.GONE);
                }

                // At most five photos are shown. With seven images, slots 0 to 4 are filled, but a
                // tap still passes the full list of seven with the tapped index.
                for (int i = 0; i < review.images.size() && i < 5; i++) {
                    String imageUrl = OCCUtils.getImageLink(review.images.get(i));
                    HKTVImageUtils.loadImage(imageUrl, imageList[i]);
                    // A final copy of the loop index is captured by the click listener.
                    final int pos = i;
                    imageList[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onImageClick(review.images, pos);
                            }
                        }
                    });

                    imageList[i].setVisibility(View.VISIBLE);
                }
            }

            if (review.replies.size() == 0) {
                holder.replyLayout.setVisibility(View.GONE);
            } else {
                View replyLayout = holder.replyLayout;
                replyLayout.setVisibility(View.VISIBLE);

                // Only the first reply is displayed, even when a review has several.
                ProductReview.Reply reply = review.replies.get(0);
                String replyDate = String.format(mContext.getString(R.string.comprehensivereview_listview_cell_date),
                        getDate(reply.date));
                holder.replyDateText.setText(replyDate);
                // Reply text is rendered as HTML so its links become clickable through the
                // movement method below.
                holder.replyCommentText.setUseHTMLFormat(true);
                holder.replyCommentText.setText(reply.comment);
                holder.replyCommentText.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener(){

                    @Override
                    public void onLinkClicked(String url, TextViewClickMovement.LinkType linkType) {
                        LogUtils.d(TAG, url);
                        DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                        DeeplinkExecutor.Create((Activity) mContext, deeplinkParser)
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    @Override
                    public void onLongClick(String s) {
                    }
                }, mContext));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    protected int getExpectedCount() {
        return mExpectedCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected boolean hasData() {
        // Always reports false to the LazyAdapter base.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // List rows are never clickable as a whole, so taps are handled only by the username and
        // photo views inside each row.
        return false;
    }

    public void setData(List<ProductReview> data) {
        // Stores the caller's list itself, so changes made to it later show up in the adapter.
        mData = data;
    }

    public void setExpectedCount(int expectedCount) {
        mExpectedCount = expectedCount;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
