/*
 * Binds a list of community review records into list rows, using one of two row layouts chosen by
 * a mode value. setData stores a copy of the list. getCurrentView reuses a row only when its
 * tagged holder matches the current mode, otherwise it inflates a new one, then fills it through
 * drawUserReview and reports each product's first showing to the Listener. Reply lists are rebuilt
 * on every bind; in user mode a long list starts collapsed and expands on tap, with that state
 * kept on the record's expanding flag. setUserReactions and updateLike change the held records,
 * then ask the list to redraw.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.community.CommunityReplyStruct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityReviewStatistics;
import com.talterio.android.hktvlib.bg.objects.community.CommunityUserStruct;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.community.BaseReviewInfoView;
import com.talterio.android.hktvmall.ui.views.hktv.community.EditorPickReviewInfoView;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnAllReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnCommentLinkClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnLikeReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReplyReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReportReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReviewImageClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReviewProductClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductCommentRecommendView;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductReviewRatingView;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductReviewReplyView;
import com.talterio.android.hktvmall.ui.views.hktv.community.ReviewWallProductInfoView;
import com.talterio.android.hktvmall.ui.views.hktv.community.UserReviewInfoView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself as the comment-link and image-click listener on every reply view it builds, and
 * passes those events on to the listeners set from outside.
 */
public class CommunityReviewAdapter extends LazyAdapter implements OnCommentLinkClickListener,OnReviewImageClickListener {
    public String TAG = CommunityReviewAdapter.class.getSimpleName();

    /**
     * MODE_PICK rows use the wall-review layout with an EditorPickReviewInfoView; MODE_USER rows
     * use the user layout, which also has the view-more reply controls.
     */
    public static final int MODE_PICK = 100;
    public static final int MODE_USER = 101;
    /**
     * Any value other than MODE_PICK makes createItemView inflate the user layout, and
     * hasReuseView then accepts any tagged view.
     */
    protected int mMode = MODE_PICK;
    /**
     * Only reaches UserReviewInfoView rows; pick rows ignore it.
     */
    protected boolean mMySelf = false;
    /**
     * Filled with the total reply count, not the capped one, when a user-mode row has more replies
     * than the view-more threshold; if it is empty, the count text is left unchanged.
     */
    private String mNumberOfRepliesFormatter = "";//R.string.community_view_more_count_of_replies

    /**
     * Fields shared by both row types. mViewMore, mViewMoreArea and mCountOfReplies are only
     * looked up for user rows, so they stay null in a PickViewHolder.
     */
    private static abstract class ReviewViewHolder {
        public BaseReviewInfoView<CommunityBaseData.Datum> reviewInfoView;
        public HKTVTextView commentText;
        public View reviewPhotoLayout;
        public RoundedImageView reviewImage1;
        public RoundedImageView reviewImage2;
        public RoundedImageView reviewImage3;
        public RoundedImageView reviewImage4;
        public RoundedImageView reviewImage5;
        public ProductReviewRatingView productReviewRatingView;
        public ProductCommentRecommendView productCommentRecommendView;
        public ReviewWallProductInfoView productInfoView;
        public TextView mViewMore;
        public LinearLayout mViewMoreArea;
        public TextView mCountOfReplies;
    }

    /**
     * Same fields as UserViewHolder; the separate class type is what hasReuseView checks to decide
     * whether a recycled row belongs to the current mode, and what drawUserReview branches on.
     */
    private static class PickViewHolder extends ReviewViewHolder {
        public View replyLayout;
        public LinearLayout repliesContainerLayout;
        public LinearLayout replyButtonLayout;
        public View replyButtonDividerView;
    }

    private static class UserViewHolder extends ReviewViewHolder {
        public View replyLayout;
        public LinearLayout repliesContainerLayout;
        public LinearLayout replyButtonLayout;
        public View replyButtonDividerView;
    }

    protected Context mContext;
    /**
     * Reported unchanged by getExpectedCount; nothing here derives it from the data size.
     */
    protected int mExpectedCount;
    protected Listener mListener;
    protected List<CommunityBaseData.Datum> mData;
    protected OnCommentLinkClickListener mOnCommentLinkClickListener;
    protected OnReportReviewClickListener mOnReportReviewClickListener;
    protected OnReviewImageClickListener mOnReviewImageClickListener;
    protected OnReplyReviewClickListener mOnReplyReviewClickListener;
    protected FragmentManager mFragmentManager;
    protected OnLikeReviewClickListener mOnLikeReviewClickListener;
    protected OnReviewProductClickListener mOnReviewProductClickListener;
    protected OnAllReviewClickListener mOnAllReviewClickListener;
    /**
     * Products already reported through onProductImpress, matched with contains. Nothing in this
     * class removes entries, so an equal product is reported at most once for the life of the
     * adapter, even across setData calls.
     */
    private ArrayList<OCCProduct> mGAPingedProductList;

    /**
     * mContext must be an Activity, because createItemView casts it to get a LayoutInflater. The
     * reply-count format string is read once here.
     */
    public CommunityReviewAdapter(Context context) {
        mContext = context;
        mGAPingedProductList = new ArrayList<>();
        mNumberOfRepliesFormatter = context.getString(R.string.community_view_more_count_of_replies);
    }

    /**
     * The stored mode decides both which layout createItemView inflates and which tagged rows
     * hasReuseView accepts.
     */
    public void setMode(int mode) {
        this.mMode = mode;
        // redraw so that view holders are matched to the new mode
        // in getCurrentView()
        notifyDataSetChanged();
    }

    public void setFragmentManager(FragmentManager manager) {
        mFragmentManager = manager;
    }

    /**
     * The adapter calls onProductImpress and onImageClick itself; the listener is also handed to
     * the review info views, which may call its other methods.
     */
    public interface Listener {
        /**
         * Called when a item (whole cell) is clicked.
         *
         * @param product the product boundle with the item
         */
        void onProductClick(OCCProduct product, int position);

        /**
         * Called when a user image/button is clicked.
         *
         * @param occId the id of the occ user
         */
          void onUserClick(String occId);

        /**
         * Called when a view full review button is clicked.
         *
         * @param datum the review collection of the item clicked
         */
        void onReviewClick(ProductReviewCollection datum);

        /**
         * Called when a review image is clicked.
         *
         * @param product the product boundle with the item
         * @param imageUrlList list of review's url
         * @param currentImagePosition 1st images is 0
         */
        void onImageClick(OCCProduct product, List<String> imageUrlList, int currentImagePosition);

        /**
         * Called when the items are loaded to show on the screen
         *
         * @param product the product boundle with the item
         * @param position adapter positon
         */
        void onProductImpress(OCCProduct product, int position);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Copies the list, so later changes to the caller's list do not change the rows. The record
     * objects themselves are shared, though, and setUserReactions and updateLike change them in
     * place. Returns true only for a non-null, non-empty list; null clears the data. It does not
     * call notifyDataSetChanged itself.
     */
    public boolean setData(List<CommunityBaseData.Datum> listData) {
        if (listData != null) {
            listData = new ArrayList<CommunityBaseData.Datum>(listData);
        }
        mData = listData;
        return mData != null && mData.size() > 0;
    }

    public void setExpectedCount(int count) {
        mExpectedCount = count;
    }

    public void setMySelf(boolean bMySelf) {
        mMySelf = bMySelf;
    }

    public void setOnReportReviewClickListener(OnReportReviewClickListener listener) {
        mOnReportReviewClickListener = listener;
    }

    public void setOnReviewImageClickListener(OnReviewImageClickListener listener) {
        mOnReviewImageClickListener = listener;
    }

    public void setOnCommentLinkClickListener(OnCommentLinkClickListener listener) {
        mOnCommentLinkClickListener = listener;
    }

    public void setOnReplyReviewClickListener(OnReplyReviewClickListener listener) {
        mOnReplyReviewClickListener = listener;
    }

    public void setOnLikeReviewClickListener(OnLikeReviewClickListener listener) {
        mOnLikeReviewClickListener = listener;
    }

    public void setOnReviewProductClickListener(OnReviewProductClickListener listener) {
        mOnReviewProductClickListener = listener;
    }

    public void setOnAllReviewClickListener(OnAllReviewClickListener listener) {
        mOnAllReviewClickListener = listener;
    }

    /**
     * True for an empty list too, unlike the result of setData.
     */
    @Override
    public boolean hasData() {
        return mData != null;
    }

    @Override
    public CommunityBaseData.Datum getItem(int position) {
        // Returns null for any position at or beyond the list size, and when there is no data.
        return mData != null && mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change when the data changes.
        return position;
    }

    @Override
    public int getCurrentCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getExpectedCount() {
        return mExpectedCount;
    }

    /**
     * Returns true only for a tagged view whose holder type matches the mode. For example, a
     * PickViewHolder row offered in MODE_USER returns false, so a user row is inflated in its
     * place. Untagged or null views always return false.
     */
    protected boolean hasReuseView(View currentView) {
        if (currentView != null && currentView.getTag() != null) {
            if (mMode == MODE_PICK && !(currentView.getTag() instanceof PickViewHolder)) {
                // current mode is pick and the view holder is not pick type, so return false
                return false;
            } else if (mMode == MODE_USER && !(currentView.getTag() instanceof UserViewHolder)) {
                // current mode is user and the view holder is not user type, so return false
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Inflates without attaching to the parent, looks up every child view once, and stores them in
     * a holder set as the row's tag so that later binds skip findViewById.
     */
    protected View createItemView(ViewGroup parent) {
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View retView;
        if (mMode == MODE_PICK) {
            retView = inflater.inflate(R.layout.element_community_product_review_wall_review, parent, false);
            PickViewHolder holder = new PickViewHolder();
            holder.reviewInfoView = (EditorPickReviewInfoView) retView.findViewById(R.id.reviewInfoView);
            holder.commentText = (HKTVTextView) retView.findViewById(R.id.tvComment);
            holder.reviewPhotoLayout = retView.findViewById(R.id.llReviewPhoto);
            holder.reviewImage1 = (RoundedImageView) retView.findViewById(R.id.ivReview1);
            holder.reviewImage2 = (RoundedImageView) retView.findViewById(R.id.ivReview2);
            holder.reviewImage3 = (RoundedImageView) retView.findViewById(R.id.ivReview3);
            holder.reviewImage4 = (RoundedImageView) retView.findViewById(R.id.ivReview4);
            holder.reviewImage5 = (RoundedImageView) retView.findViewById(R.id.ivReview5);
            holder.replyLayout = retView.findViewById(R.id.llReplyWrapper);
            holder.productInfoView = (ReviewWallProductInfoView) retView.findViewById(R.id.productInfoView);
            holder.productCommentRecommendView = (ProductCommentRecommendView) retView.findViewById(R.id.cvProductCommentRecommendView);
            holder.productReviewRatingView = (ProductReviewRatingView) retView.findViewById(R.id.cvProductReviewRatingView);
            holder.repliesContainerLayout = (LinearLayout) retView.findViewById(R.id.llRepliesContainer);
            holder.replyButtonDividerView = retView.findViewById(R.id.vReplyButtonDivider);
            holder.replyButtonLayout = (LinearLayout) retView.findViewById(R.id.llReplyButton);
            retView.setTag(holder);
        } else { // MODE_USER
            // The user layout also binds the view-more area, its button and the reply-count text,
            // which updateReply for user rows needs.
            retView = inflater.inflate(R.layout.element_community_user_review_wall_review, parent, false);
            UserViewHolder holder = new UserViewHolder();
            holder.reviewInfoView = (UserReviewInfoView) retView.findViewById(R.id.reviewInfoView);
            holder.commentText = (HKTVTextView) retView.findViewById(R.id.tvComment);
            holder.reviewPhotoLayout = retView.findViewById(R.id.llReviewPhoto);
            holder.reviewImage1 = (RoundedImageView) retView.findViewById(R.id.ivReview1);
            holder.reviewImage2 = (RoundedImageView) retView.findViewById(R.id.ivReview2);
            holder.reviewImage3 = (RoundedImageView) retView.findViewById(R.id.ivReview3);
            holder.reviewImage4 = (RoundedImageView) retView.findViewById(R.id.ivReview4);
            holder.reviewImage5 = (RoundedImageView) retView.findViewById(R.id.ivReview5);
            holder.replyLayout = retView.findViewById(R.id.llReplyWrapper);
            holder.productInfoView = (ReviewWallProductInfoView) retView.findViewById(R.id.productInfoView);
            holder.repliesContainerLayout = (LinearLayout) retView.findViewById(R.id.llRepliesContainer);
            holder.replyButtonDividerView = retView.findViewById(R.id.vReplyButtonDivider);
            holder.replyButtonLayout = (LinearLayout) retView.findViewById(R.id.llReplyButton);
            holder.productCommentRecommendView = (ProductCommentRecommendView) retView.findViewById(R.id.cvProductCommentRecommendView);
            holder.productReviewRatingView = (ProductReviewRatingView) retView.findViewById(R.id.cvProductReviewRatingView);
            holder.mViewMoreArea = (LinearLayout) retView.findViewById(R.id.llViewMoreBtn);
            holder.mViewMore = (TextView) retView.findViewById(R.id.tvViewMore);
            holder.mCountOfReplies = (TextView) retView.findViewById(R.id.tvCountOfReplies);
            retView.setTag(holder);
        }
        return retView;
    }

    /**
     * Any exception while binding is logged and the partly filled row is still returned, so one
     * bad record does not stop the list from drawing.
     */
    @Override
    protected View getCurrentView(int position, View currentView, ViewGroup parent) {
        if (!hasReuseView(currentView)) {
            currentView = createItemView(parent);
        }
        try {
            drawUserReview(currentView , position);

            CommunityBaseData.Datum datum = getItem(position);
            // The impression is sent only when the product is not already in mGAPingedProductList,
            // and it is added right after, so scrolling back to a row does not report it again.
            if(mListener != null
                    && datum != null
                    && datum.getCommunityReferenceData() != null
                    && datum.getCommunityReferenceData().getProduct() != null
                    && !mGAPingedProductList.contains(datum.getCommunityReferenceData().getProduct())){
                mListener.onProductImpress(datum.getCommunityReferenceData().getProduct(), position);
                mGAPingedProductList.add(datum.getCommunityReferenceData().getProduct());
            }
        } catch (Exception e) {
            com.talterio.android.hktvlib.bg.utils.commons.LogUtils.e(TAG, e.toString());
        }
        return currentView;
    }

    /**
     * Compares the review's user pk, ignoring case, with the signed-in OCC mall user id turned
     * into a string. For example, pk "123" and user id 123 give true. An empty pk or no token
     * package gives false.
     */
    private boolean isReviewOwner(CommunityBaseData.Datum datum) {
        if (datum != null && datum.getCommunityUserStruct() != null) {
            String targetUserId = datum.getCommunityUserStruct().getUserPk();
            if (!TextUtils.isEmpty(targetUserId) && TokenUtils.getInstance().getOCCTokenPackage() != null
                    && targetUserId.equalsIgnoreCase(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills every part of a row from the record at position. When getItem returns null, nothing is
     * reset, so a recycled row keeps whatever it showed before.
     */
    protected void drawUserReview(View view , int position) {
        if (!(view.getTag() instanceof ReviewViewHolder)) {
            throw new IllegalArgumentException("tag of rowView is not instanceof " + ReviewViewHolder.class.getSimpleName());
        }
        final ReviewViewHolder holder = (ReviewViewHolder) view.getTag();

        if(getItem(position) != null) {
            final CommunityBaseData.Datum datum = getItem(position);

            // Each info view type takes the Listener; only the user variant also takes the myself
            // flag.
            if(holder.reviewInfoView instanceof UserReviewInfoView) {
                UserReviewInfoView infoView = (UserReviewInfoView) holder.reviewInfoView;
                infoView.setMySelf(mMySelf);
                infoView.setListener(mListener);
            } else if(holder.reviewInfoView instanceof EditorPickReviewInfoView) {
                EditorPickReviewInfoView pickView = (EditorPickReviewInfoView) holder.reviewInfoView;
                pickView.setListener(mListener);
            } else {
                LogUtils.w(TAG, "Unknown ReviewInfoView");
            }
            holder.reviewInfoView.updateViews(datum);
            holder.reviewInfoView.setOnReportReviewClickListener(mOnReportReviewClickListener);

            // getComment() must not be null, or this throws and the row is left half-bound.
            // Newlines become <br/> tags, which commentText (an HKTVTextView) renders as HTML.
            String comment = datum.getComment().replaceAll("\n", "<br/>");

            // Hidden content shows a placeholder text in its own colour. The same flag also hides
            // photos, recommendation, rating and replies further down.
            if(datum.isHiddenUGC()){
                holder.commentText.setTextColor(ContextCompat.getColor(holder.commentText.getContext(), R.color.community_ugc_hide_content));
                holder.commentText.setText(R.string.community_hide_content);
            } else{
                holder.commentText.setTextColor(ContextCompat.getColor(holder.commentText.getContext(), R.color.app_dark_text));
                holder.commentText.setText(comment);
            }

            // Photos show only when the record has images and is not hidden.
            if(datum.getImages() != null && datum.getImages().size() != 0 && !datum.isHiddenUGC()) {
                holder.reviewPhotoLayout.setVisibility(View.VISIBLE);

                // All five slots are hidden first, because a recycled row may have shown more
                // images than this record has.
                RoundedImageView[] imageList = {holder.reviewImage1, holder.reviewImage2, holder.reviewImage3, holder.reviewImage4, holder.reviewImage5};
                for (int i =0; i < imageList.length; i++) {
                    imageList[i].setVisibility(View.GONE);
                }
                // Uses at most five images. For example, three images show slots 1 to 3 and leave
                // 4 and 5 hidden; seven images show only the first five.
                for (int i = 0; i < datum.getImages().size() && i < 5; i++) {
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(datum.getImages().get(i).getUrl()), imageList[i]);
                    // The loop index is copied into a final local so that each click handler keeps
                    // its own image position.
                    final int pos = i;
                    imageList[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(mListener != null && datum.getCommunityReferenceData().getProduct() != null) {
                                OCCProduct product = datum.getCommunityReferenceData().getProduct();
                                // Sets the variant product code as the id on the product object
                                // held by the record itself, before passing it to the listener.
                                product.setId(datum.getCommunityReferenceData().getVariantProductCode());
                                mListener.onImageClick(product, datum.getImagesStringUrlList(), pos);
                            }
                        }
                    });
                    imageList[i].setVisibility(View.VISIBLE);
                }
            } else {
                holder.reviewPhotoLayout.setVisibility(View.GONE);
            }

            // The recommendation shows when one exists and the review is explicitly not private,
            // or when the viewer owns it. A null privateReview counts as not public, so only the
            // owner sees it then.
            boolean showRecommend = false;
            if (datum.getRecommendation() != null) {
                if ((datum.getPrivateReview() != null && datum.getPrivateReview() == false) || isReviewOwner(datum)) {
                    showRecommend = true;
                }
            }
            if (showRecommend && !datum.isHiddenUGC()) {
                holder.productCommentRecommendView.setVisibility(View.VISIBLE);
                holder.productCommentRecommendView.setData(datum.getRecommendation());
                holder.productCommentRecommendView.updateView();
            } else {
                holder.productCommentRecommendView.setVisibility(View.GONE);
            }

            // A missing statistics object is replaced by a zero-count one stored back on the
            // record; updateLike only writes a count when statistics exist, so this lets later
            // like updates land.
            if (HKTVLibHostConfig.COMMUNITY_DISPLAY_LIKE_BUTTON && !datum.isHiddenUGC()) {
                holder.productReviewRatingView.setAction("REVIEW");
                holder.productReviewRatingView.setReviewId(datum.getId());
                holder.productReviewRatingView.setLiked(datum.isReviewLiked());
                holder.productReviewRatingView.setBlocked(datum.isBlocked());
                holder.productReviewRatingView.setOnLikeReviewClickListener(mOnLikeReviewClickListener);
                holder.productReviewRatingView.setFragmentManager(mFragmentManager);
                if (datum.getStatistics() != null) {
                    holder.productReviewRatingView.setLikeCount(datum.getStatistics().getLikeCount());
                } else {
                    CommunityReviewStatistics statistics = new CommunityReviewStatistics();
                    statistics.setLikeCount(0);
                    datum.setStatistics(statistics);
                    holder.productReviewRatingView.setLikeCount(datum.getStatistics().getLikeCount());
                }
                holder.productReviewRatingView.updateView();
                holder.productReviewRatingView.setVisibility(View.VISIBLE);
            } else {
                holder.productReviewRatingView.setVisibility(View.GONE);
            }

            // The reply button shows only for the review's owner when there is at least one reply
            // and the review is not hidden. Otherwise its click listener is cleared, so a recycled
            // row cannot fire for the previous record.
            if (holder instanceof UserViewHolder) {
                updateReply((UserViewHolder) holder, datum);
                if (isReviewOwner(datum) && datum.getReplies()!= null && !datum.getReplies().isEmpty() && !datum.isHiddenUGC()) {
                    ((UserViewHolder) holder).replyButtonDividerView.setVisibility(View.VISIBLE);
                    ((UserViewHolder) holder).replyButtonLayout.setVisibility(View.VISIBLE);
                    ((UserViewHolder) holder).replyButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnReplyReviewClickListener != null) {
                                mOnReplyReviewClickListener.onReplyReviewClick(datum);
                            }
                        }
                    });
                } else {
                    ((UserViewHolder) holder).replyButtonDividerView.setVisibility(View.GONE);
                    ((UserViewHolder) holder).replyButtonLayout.setVisibility(View.GONE);
                    ((UserViewHolder) holder).replyButtonLayout.setOnClickListener(null);
                }
            } else if (holder instanceof PickViewHolder) {
                // Pick rows get the reply list without the view-more collapsing that user rows
                // use.
                updateReply((PickViewHolder) holder, datum.getReplies(), datum);
                if (isReviewOwner(datum) && datum.getReplies()!= null && !datum.getReplies().isEmpty() && !datum.isHiddenUGC()) {
                    ((PickViewHolder) holder).replyButtonDividerView.setVisibility(View.VISIBLE);
                    ((PickViewHolder) holder).replyButtonLayout.setVisibility(View.VISIBLE);
                    ((PickViewHolder) holder).replyButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnReplyReviewClickListener != null) {
                                mOnReplyReviewClickListener.onReplyReviewClick(datum);
                            }
                        }
                    });
                } else {
                    ((PickViewHolder) holder).replyButtonDividerView.setVisibility(View.GONE);
                    ((PickViewHolder) holder).replyButtonLayout.setVisibility(View.GONE);
                    ((PickViewHolder) holder).replyButtonLayout.setOnClickListener(null);
                }
            } else {
                LogUtils.w(TAG, "Unknown view holder detected on update replies views");
            }
        }

        // The product-info listeners are wrappers that read the adapter's fields at click time, so
        // a listener set after the row was drawn still receives the click.
        if(getItem(position) != null){
            holder.productInfoView.updateViews(getItem(position).getCommunityReferenceData(), position);
            holder.productInfoView.setOnReviewProductClickListener(new OnReviewProductClickListener() {
                @Override
                public void onReviewProductClick(OCCProduct product, int position) {
                    if (mOnReviewProductClickListener != null) {
                        mOnReviewProductClickListener.onReviewProductClick(product, position);
                    }
                }
            });
            holder.productInfoView.setOnAllReviewClickListener(new OnAllReviewClickListener() {
                @Override
                public void onReviewClick(ProductReviewCollection datum) {
                    if (mOnAllReviewClickListener != null) {
                        mOnAllReviewClickListener.onReviewClick(datum);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds a user row's replies from scratch. With no replies, or with hidden content, every
     * reply area is hidden and the method stops.
     */
    private void updateReply(UserViewHolder holder, final CommunityBaseData.Datum datum) {
        if (holder == null || datum == null) {
            return;
        }
        final List<CommunityReplyStruct> replyStructs = datum.getReplies();
        if (holder.repliesContainerLayout != null) {
            holder.repliesContainerLayout.removeAllViews();
        }
        if (replyStructs == null || replyStructs.isEmpty() || datum.isHiddenUGC()) {
            holder.replyLayout.setVisibility(View.GONE);
            holder.repliesContainerLayout.setVisibility(View.GONE);
            holder.mViewMoreArea.setVisibility(View.GONE);
            holder.replyButtonDividerView.setVisibility(View.GONE);
            return;
        }

        holder.replyLayout.setVisibility(View.VISIBLE);
        holder.repliesContainerLayout.setVisibility(View.VISIBLE);
        // A positive display limit caps the replies drawn; zero or less draws them all. For
        // example, a limit of 3 with 5 replies gives 3.
        final int replyItemCount = HKTVLibHostConfig.COMMUNITY_DISPLAY_REPLY_LIMIT > 0 ? Math.min(replyStructs.size(), HKTVLibHostConfig.COMMUNITY_DISPLAY_REPLY_LIMIT) : replyStructs.size();
        // Up to the view-more threshold, every capped reply is drawn and the view-more area is
        // hidden.
        if (replyStructs.size() <= HKTVLibHostConfig.COMMUNITY_DISPLAY_MORE_REPLIES_COUNT) {
            if (holder.repliesContainerLayout != null) {
                holder.repliesContainerLayout.removeAllViews();
                for (int i=0; i<replyItemCount; i++) {
                    CommunityReplyStruct reply = replyStructs.get(i);

                    ProductReviewReplyView productReviewReplyView = new ProductReviewReplyView(holder.repliesContainerLayout.getContext());
                    productReviewReplyView.setReviewReply(reply);
                    productReviewReplyView.setOnCommentLinkClickListener(this);
                    productReviewReplyView.setOnReviewImageClickListener(this);
                    holder.repliesContainerLayout.addView(productReviewReplyView);
                    holder.repliesContainerLayout.invalidate();
                }
                holder.mViewMoreArea.setVisibility(View.GONE);
            }
        } else if (replyStructs.size() > HKTVLibHostConfig.COMMUNITY_DISPLAY_MORE_REPLIES_COUNT) {
            holder.mViewMoreArea.setVisibility(View.VISIBLE);
            holder.mViewMore.setVisibility(View.VISIBLE);
            holder.mCountOfReplies.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(mNumberOfRepliesFormatter)){
                // The count shown is the full reply total, not the capped count.
                String formatString = String.format(mNumberOfRepliesFormatter, replyStructs.size());
                holder.mCountOfReplies.setText(formatString);
            }

            // collapsed: only the last displayed reply is shown
            CommunityReplyStruct reply = replyStructs.get(replyItemCount - 1);
            // Collapsed rows draw only the reply at index replyItemCount minus one. For example, 5
            // replies with a limit of 3 draw the reply at index 2. The reply is skipped when the
            // row is already expanded, because the expanded block below draws the full set.
            if(reply != null && !datum.expanding) {
                ProductReviewReplyView productReviewReplyView = new ProductReviewReplyView(holder.repliesContainerLayout.getContext());
                productReviewReplyView.setReviewReply(reply);
                productReviewReplyView.setOnCommentLinkClickListener(this);
                productReviewReplyView.setOnReviewImageClickListener(this);
                holder.repliesContainerLayout.addView(productReviewReplyView);
                holder.repliesContainerLayout.invalidate();
            }

            // Set again on every bind, so the handler always refers to the record and replies of
            // the current binding. Tapping stores expanding on the record, replaces the single
            // reply with all capped replies, and hides the view-more area.
            holder.mViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.repliesContainerLayout != null) {
                        datum.expanding = true;
                        holder.repliesContainerLayout.removeAllViews();
                        for (int i = 0; i < replyItemCount; i++) {
                            CommunityReplyStruct reply = replyStructs.get(i);

                            ProductReviewReplyView productReviewReplyView = new ProductReviewReplyView(holder.repliesContainerLayout.getContext());
                            productReviewReplyView.setReviewReply(reply);
                            productReviewReplyView.setOnCommentLinkClickListener(CommunityReviewAdapter.this);
                            productReviewReplyView.setOnReviewImageClickListener(CommunityReviewAdapter.this);
                            holder.repliesContainerLayout.addView(productReviewReplyView);
                            holder.repliesContainerLayout.requestLayout();
                        }
                        holder.mViewMoreArea.setVisibility(View.GONE);
                    }
                }
            });

            // Because expanding lives on the record rather than on the row, a review that was
            // expanded stays expanded when its row is recycled or redrawn.
            if(datum.expanding) {
                for (int i = 0; i < replyItemCount; i++) {
                    CommunityReplyStruct expandedReply = replyStructs.get(i);

                    ProductReviewReplyView productReviewReplyView = new ProductReviewReplyView(holder.repliesContainerLayout.getContext());
                    productReviewReplyView.setReviewReply(expandedReply);
                    productReviewReplyView.setOnCommentLinkClickListener(this);
                    productReviewReplyView.setOnReviewImageClickListener(this);
                    holder.repliesContainerLayout.addView(productReviewReplyView);
                    holder.repliesContainerLayout.requestLayout();
                }
                holder.mViewMoreArea.setVisibility(View.GONE);
            }
        } else {
            holder.mViewMoreArea.setVisibility(View.GONE);
        }
    }

    /**
     * Pick rows draw up to the capped reply count straight away and have no view-more step.
     * replyLayout is not changed here.
     */
    private void updateReply(PickViewHolder holder, List<CommunityReplyStruct> replyStructs, CommunityBaseData.Datum review) {
        if (holder == null) {
            return;
        }

        holder.repliesContainerLayout.removeAllViews();
        if (replyStructs == null || replyStructs.isEmpty() || review.isHiddenUGC()) {
            holder.repliesContainerLayout.setVisibility(View.GONE);
            return;
        }

        holder.repliesContainerLayout.setVisibility(View.VISIBLE);
        final int replyItemCount = HKTVLibHostConfig.COMMUNITY_DISPLAY_REPLY_LIMIT > 0 ? Math.min(replyStructs.size(), HKTVLibHostConfig.COMMUNITY_DISPLAY_REPLY_LIMIT) : replyStructs.size();
        for (int i=0; i<replyItemCount; i++) {
            CommunityReplyStruct reply = replyStructs.get(i);

            ProductReviewReplyView productReviewReplyView = new ProductReviewReplyView(holder.repliesContainerLayout.getContext());
            productReviewReplyView.setReviewReply(reply);
            productReviewReplyView.setOnCommentLinkClickListener(this);
            productReviewReplyView.setOnReviewImageClickListener(this);
            holder.repliesContainerLayout.addView(productReviewReplyView);
        }
    }

    /**
     * Returns the first run of four digits, a dash, two digits, a dash and two digits found
     * anywhere in the text, dropping whatever surrounds it. With no match, an empty string is
     * returned. The pattern is compiled again on every call.
     */
    protected String getDate(String dateString) {
        String patternString = "\\d{4}-\\d{2}-\\d{2}";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(dateString);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Called by the reply views this adapter builds; it does nothing when no outside listener is
     * set.
     */
    @Override
    public void onCommentLinkClick(String url) {
        if (mOnCommentLinkClickListener != null) {
            mOnCommentLinkClickListener.onCommentLinkClick(url);
        }
    }

    /**
     * Forwards a reply image tap with its image list and tapped index, or drops it when no
     * listener is set.
     */
    @Override
    public void onReviewImageClick(ArrayList<CommunityImage> imageUrls, int position) {
        if (mOnReviewImageClickListener != null) {
            mOnReviewImageClickListener.onReviewImageClick(imageUrls, position);
        }
    }

    /**
     * Merges the signed-in user's reactions into the held records and then redraws. Nothing
     * happens when there is no data or no response data.
     */
    public void setUserReactions(UserReactionsResponse rsp) {
        if (mData != null) {
            if (rsp != null && rsp.getData() != null) {
                Map<String, UserReaction> likeMap = new HashMap<>();
                Map<String, UserReaction> hideMap = new HashMap<>();
                // Reactions are grouped by source id into LIKE and HIDE maps, comparing the
                // reaction name without regard to case. A later reaction with the same source id
                // replaces an earlier one in its map.
                if (rsp.getData().getReactions() != null && !rsp.getData().getReactions().isEmpty()) {
                    for (UserReaction userReaction : rsp.getData().getReactions()) {
                        if (userReaction.getSourceId() != null) {
                            if (userReaction.getReaction().equalsIgnoreCase("LIKE")) {
                                likeMap.put(userReaction.getSourceId(), userReaction);
                            }
                            if (userReaction.getReaction().equalsIgnoreCase("HIDE")) {
                                hideMap.put(userReaction.getSourceId(), userReaction);
                            }
                        }
                    }
                }

                CommunityUserStruct userInfo = rsp.getData().getUser();

                for (CommunityBaseData.Datum item : mData) {
                    if (item.getId() != null) {
                        UserReaction likeReaction = likeMap.get(item.getId());
                        UserReaction hideReaction = hideMap.get(item.getId());
                        // The liked flag follows the reaction, but the count only ever goes up.
                        // For example, a count of 4 becomes 5 for an active like on a review not
                        // yet marked liked; it stays 4 when the review was already liked or the
                        // reaction is inactive. With no statistics object, a new one with count 1
                        // is stored.
                        if (likeReaction != null) {
                            boolean wasLiked = item.isReviewLiked();
                            item.setReviewLiked(likeReaction.isActive());
                            boolean addLike = likeReaction.isActive() && !wasLiked;
                            if (addLike && item.getStatistics() != null) {
                                // This adds one to the cached like count only for an active LIKE
                                // reaction on a review not already marked as liked.
                                int count = item.getStatistics().getLikeCount();
                                item.getStatistics().setLikeCount(count  + 1);
                            } else if (addLike) {
                                CommunityReviewStatistics communityReviewStatistics = new CommunityReviewStatistics();
                                communityReviewStatistics.setLikeCount(1);
                                item.setStatistics(communityReviewStatistics);
                            }
                        }
                        if (hideReaction != null) {
                            item.setHiddenUGC(hideReaction.isActive());
                        }
                        // The user's blocked flag is copied onto every record that has an id,
                        // whatever its reactions.
                        if (userInfo != null) {
                            item.setBlocked(userInfo.getBlocked());
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * This applies the result of a like toggle to the first review whose id matches. The count is
     * stored only when statistics already exist. Items with a null id are skipped.
     */
    public void updateLike(boolean liked, String reviewId, int likeCount) {
        // With no data or an empty list, nothing is redrawn; otherwise the list redraws even when
        // no id matched.
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getId() != null && mData.get(i).getId().equals(reviewId)) {
                    mData.get(i).setReviewLiked(liked);
                    if (mData.get(i).getStatistics() != null) {
                        mData.get(i).getStatistics().setLikeCount(likeCount);
                    }
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }
}
