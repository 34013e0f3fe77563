/*
 * A RecyclerView adapter that shows at most ten recommended tags as cards, each with an optional
 * icon and a title. setData stores the list and triggers a full refresh. onCreateViewHolder
 * inflates one cell per holder, and onBindViewHolder hands each tag to the holder's bind. bind
 * tints the card, loads the icon, shortens long titles and sets a click handler. The click handler
 * reads the adapter's listener only when the card is tapped.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;

import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

public class RecommendTagAdapter extends RecyclerView.Adapter<RecommendTagAdapter.HashtagViewHolder> {

    public interface RecommendTagListener {
        void onItemClick(PageComponents.RecommendTag tag);
    }

    protected class HashtagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cvTag)
        protected CardView tagLayout;

        @BindView(R.id.ivTagImage)
        protected SimpleDraweeView tagImage;

        @BindView(R.id.tvTagText)
        protected TextView tagText;

        public HashtagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Nothing is changed when the context, the tag or the card view is null, so a recycled
         * holder keeps what it showed before.
         */
        private void bind(Context context, final PageComponents.RecommendTag recommendTag) {
            if (context != null && recommendTag != null && tagLayout != null) {

                PageComponents.ColorData titleFontColor = recommendTag.getTitle() != null ? recommendTag.getTitle().getFontColor() : null;

                if(titleFontColor != null && !StringUtils.isNullOrEmpty(titleFontColor.getMain())) {

                    // Light tint of the title colour as the card background
                    String alphaCode = "1A";
                    int defaultColor = Color.parseColor("#F4F6F8");
                    // The alpha byte is prefixed to the main colour string, so a main colour of
                    // "1877F2" becomes "1A1877F2". The light grey is passed as the fallback
                    // colour.
                    tagLayout.setCardBackgroundColor(ColorUtils.formatARGBColorCode(alphaCode + titleFontColor.getMain(), defaultColor));
                }

                PageComponents.ImageData icon = recommendTag.icon;

                if (tagImage != null && icon != null && !StringUtils.isNullOrEmpty(icon.getUrl())) {
                    // The image is shown while loading. The callbacks keep it visible on success
                    // or hide it on failure, so a broken link leaves no empty slot.
                    tagImage.setVisibility(View.VISIBLE);

                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(icon.getUrl()), tagImage, new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageLoaded(String url, ImageInfo imageInfo) {
                            if(tagImage != null){
                                tagImage.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onImageFailed(String url) {
                            if(tagImage != null){
                                tagImage.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // With no icon URL the image area is hidden, so the title alone fills the
                    // card.
                    tagImage.setVisibility(View.GONE);
                }

                PageComponents.TextData titleText = recommendTag.title;

                if (titleText != null && !StringUtils.isNullOrEmpty(titleText.getText()) && tagText != null) {
                    tagLayout.setVisibility(View.VISIBLE);

                    String tagTextString = titleText.getText();

                    // Titles longer than 25 characters are cut to their first 25 characters plus
                    // "...". A 30-character title shows as 28 characters, while a title of exactly
                    // 25 stays whole.
                    if(tagTextString.length() > 25){
                       tagText.setText(tagTextString.substring(0,25)+"...");
                    }else{
                        tagText.setText(titleText.getText());
                    }

                    if(titleFontColor != null && !StringUtils.isNullOrEmpty(titleFontColor.getMain())) {
                        // Text uses the main colour without the alpha prefix, so it appears at
                        // full strength over the tinted card.
                        tagText.setTextColor(ColorUtils.formatColorCode(titleFontColor.getMain(), Color.parseColor("#1877F2")));
                    }

                    // The listener is read at click time, so a listener set after binding still
                    // receives clicks. With no listener, taps are ignored.
                    tagLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mListener != null) {
                                mListener.onItemClick(recommendTag);
                            }
                        }
                    });
                } else {
                    // A tag without title text hides the whole card, icon included.
                    tagLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The cap is applied only through getItemCount, which limits the positions the adapter binds.
     */
    private static final int MAX_RECOMMEND_TAG_COUNT = 10;
    private Context mContext;
    private List<PageComponents.RecommendTag> mRecommendTagList;
    private RecommendTagListener mListener;

    /**
     * The context is used both to inflate cells and as the context passed to each bind.
     */
    public RecommendTagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public HashtagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.element_recommend_tag_cell, parent, false);
        return new HashtagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HashtagViewHolder holder, int position) {
        // Binds only when the list is non-empty. getItemCount is zero otherwise, so this branch
        // mostly guards against a list replaced without a refresh.
        if (mRecommendTagList != null && mRecommendTagList.size() > 0) {
            holder.bind(mContext, mRecommendTagList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // For example, 14 tags give 10 items, 3 tags give 3 items, and a null list gives 0.
        // Positions therefore stay within the list.
        return mRecommendTagList == null ? 0 : Math.min(mRecommendTagList.size(), MAX_RECOMMEND_TAG_COUNT);
    }

    public void setData(List<PageComponents.RecommendTag> recommendTagList) {
        // The list is stored as given, and no copy is made here.
        mRecommendTagList = recommendTagList;
        // A full refresh redraws every cell, because no per-item change information is available.
        notifyDataSetChanged();
    }

    public void setListener(RecommendTagListener listener) {
        mListener = listener;
    }
}
