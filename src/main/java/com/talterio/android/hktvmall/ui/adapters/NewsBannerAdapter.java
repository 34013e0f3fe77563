/*
 * Shows up to 20 news banners as cards. Each card has an optional icon and a line of text whose
 * colours come from the banner data, drawn over a rounded background. A tap on a card is passed to
 * an OnNewsClickListener. Banners sit in an ArrayList owned by the adapter that setDataList
 * replaces as a whole. The default text and background colours are read from resources once, in
 * the constructor.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.NewsBannerBean;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class NewsBannerAdapter extends RecyclerView.Adapter<NewsBannerAdapter.NewsBannerViewPagerViewHolder> {

    private static final String TAG = NewsBannerAdapter.class.getSimpleName();

    /**
     * getItemCount clamps to this cap, so 25 banners show as 20 cards.
     */
    private static final int MAX_NEWS_SIZE = 20;

    private static final int MAX_LINE = 2;

    private Context mContext;
    private List<NewsBannerBean> dataList;
    private final int mDefaultTextColor;
    private final int mDefaultBgColor;
    private OnNewsClickListener mOnNewsClickListener;

    public NewsBannerAdapter(Context context) {
        this.mContext = context;
        this.dataList = new ArrayList<>();
        // The context must be non-null, because both fallback colours are resolved from it here.
        this.mDefaultTextColor =  mContext.getColor(R.color.news_banner_text);
        this.mDefaultBgColor =  mContext.getColor(R.color.white);
    }

    @Override
    public void onBindViewHolder(NewsBannerViewPagerViewHolder holder, int position) {
        final NewsBannerBean item = getItem(position);

        // The icon is hidden when the item is null or has no icon path, and shown once its load
        // has been started.
        if(item!=null && !TextUtils.isEmpty(item.getBannerIcon())){
            String uri = OCCUtils.getImageLink(item.getBannerIcon());
            HKTVImageUtils.loadImage(mContext, uri, holder.mImageView);
            holder.mImageView.setVisibility(View.VISIBLE);
        }else {
            holder.mImageView.setVisibility(View.GONE);
        }

        // When there is no display text, the text, its colour and the background are left
        // untouched, so a recycled holder keeps the previous banner's look.
        if(item!=null && !TextUtils.isEmpty(item.getDisplayText())){
            String displayText = item.getDisplayText();
            displayText = StringUtils.replaceAllBR(displayText);
            holder.etvDisplayText.setText(displayText);
            // Passes the raw colour code from the banner along with mDefaultTextColor as the
            // default argument.
            holder.etvDisplayText.setTextColor(ColorUtils.formatColorCode(item.getColorCode(), mDefaultTextColor));

            final GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ColorUtils.formatColorCode(item.getBgColor(), mDefaultBgColor));
            // The 8 dp corner radius is converted to pixels. The stroke width of 2 is in raw
            // pixels, and the border colour is used as given, without formatting.
            drawable.setCornerRadius(ScreenUtils.dpToPx(8));
            drawable.setStroke(2, item.getBorderColor());
            holder.newBannerCardView.setBackground(drawable);
        }

        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnNewsClickListener != null){
                    // The listener receives the item and the position captured when this holder
                    // was bound.
                    mOnNewsClickListener.onNewsClick(item, position);
                }
            }
        });
    }

    @Override
    public NewsBannerViewPagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_banner_view_pager, parent, false);
        return new NewsBannerViewPagerViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : Math.min(dataList.size(), MAX_NEWS_SIZE);
    }

    public NewsBannerBean getItem(int position){
        // There is no bounds check; a position past the list's end throws.
        return dataList.get(position);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list have
     * no effect here. Passing null just empties the banners.
     */
    public void setDataList(List<NewsBannerBean> dataList) {
        this.dataList.clear();
        if(dataList!=null) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        mOnNewsClickListener = listener;
    }

    /**
     * The views are looked up by id without checks, so a layout missing an id leaves a null field
     * that onBindViewHolder then dereferences.
     */
    static class NewsBannerViewPagerViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llRoot;

        public MarqueeTextView etvDisplayText;

        public ImageView mImageView;

        public CardView newBannerCardView;

        public NewsBannerViewPagerViewHolder(View view) {
            super(view);
            llRoot = (LinearLayout) view.findViewById(R.id.llRoot);
            mImageView = (ImageView) view.findViewById(R.id.ivNewsBanner);
            etvDisplayText = (MarqueeTextView) view.findViewById(R.id.etvDisplayText);
            newBannerCardView = (CardView) view.findViewById(R.id.newsBannerCardView);
        }

    }

    public interface OnNewsClickListener {

        /**
         * index is the adapter position the clicked banner was bound at.
         */
        void onNewsClick(NewsBannerBean bannerBean, int index);

    }

}
