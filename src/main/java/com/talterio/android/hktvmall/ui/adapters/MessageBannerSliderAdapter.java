/*
 * Turns message banners into fixed-size slider cells. setDataForMallSlider appends each banner to
 * mData and a matching MallSliderAdapter.Data summary to dataList, then preloads the banner images
 * at mWidth by mHeight. getView inflates a cell sized from mWidth and the 2.16 aspect ratio, loads
 * the banner image and styles the name tag with the banner's colours and personalised display
 * text. setWidth, setHeight and setScaleType should be called before data is set and cells are
 * created, because preloading reads the size and each cell takes its size, padding and scale type
 * only when it is inflated.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;

import java.util.ArrayList;
import java.util.List;

public class MessageBannerSliderAdapter extends BaseAdapter {
    /**
     * A cell is mWidth / 2.16 tall, truncated to int; a width of 1080 gives (int)(1080 / 2.16) =
     * 500.
     */
    public static final float LANDING_ASPECT_RATIO = 2.16f;

    /**
     * Caches the cell's views so a recycled cell skips findViewById; it is stored as the inflated
     * view's tag.
     */
    private static class ViewHolder {
        public RelativeLayout rlPersonalAd;
        public SimpleDraweeView ivPersonalAd;
        public LinearLayout llPosition;
        public EllipsizingTextView tvPersonalAdName;
        public View enlarge;
    }

    private String TAG = "MessageBannerSliderAdapter";

    private int mWidth;
    private int mHeight;
    /**
     * Set in setWidth to a fiftieth of the width; they stay 0 until setWidth runs.
     */
    private int paddingTop = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    /**
     * Applied to the image only when a cell is inflated, so changing it later affects new cells
     * only.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;

    private Context mContext;
    /**
     * Run when a cell's enlarge view is clicked; while it is null the click does nothing.
     */
    private Runnable mEnlargeImageListener;
    /**
     * mData and dataList are filled and cleared together, so index i of each refers to the same
     * banner.
     */
    private List<MessageBanner> mData = new ArrayList<>();
    private List<MallSliderAdapter.Data> dataList =  new ArrayList<MallSliderAdapter.Data>();

    public MessageBannerSliderAdapter(Context context) {
        mContext = context;
    }

    /**
     * Uses the current mWidth and mHeight and skips banners without an image; because it walks all
     * of mData, earlier banners are preloaded again after each append.
     */
    private void preloadImages() {
        if (mData != null && mData.size() > 0) {
            for (MessageBanner data : mData) {
                if (data.getImage() != null) {
                    HKTVImageUtils.preload(OCCUtils.getImageLink(data.getImage().getUrl()), mWidth, mHeight, null);
                }
            }
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the list shows the change only once the caller
     * notifies it.
     */
    public void clear(){
        if(mData != null)
            mData.clear();
        if(dataList != null)
            dataList.clear();
    }

    @Override
    public int getCount() {
        // The real size is returned even though getView wraps positions by this size.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MessageBanner getItem(int position) {
        // A position past the end gives null instead of throwing.
        return mData != null && mData.size() > position ?  mData.get(position) : null;
    }

    public MallSliderAdapter.Data getDataItem(int position){
        return dataList != null && dataList.size() > position ? dataList.get(position) : null;
    }

    public Integer getHeight() {
        return mHeight;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a flat list with two entries per banner, the image URL then the click-through URL;
     * three banners give six entries.
     */
    public ArrayList<String> getPromoList() {
        ArrayList<String> promoList = new ArrayList<>();
        for (MessageBanner data : mData) {
            promoList.add(data.getImage().getUrl());
            promoList.add(data.getClickThroughUrl());
        }
        return promoList;
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public Integer getWidth() {
        return mWidth;
    }

    /**
     * Appends rather than replaces; mData and dataList grow in step, so getItem(i) and
     * getDataItem(i) describe the same banner. Calling clear() resets both lists, so they stay in
     * step.
     */
    public void setDataForMallSlider(List<? extends MessageBanner> data) {
        if(data == null)
            return;
        for (int i = 0;i < data.size();i++){
            MessageBanner m = data.get(i);
            mData.add(m);
            MallSliderAdapter.Data d = new MallSliderAdapter.Data();
            // The name is the MABS reference id unless it is null or empty; otherwise it is the
            // image's alt text, or null when there is no image.
            d.name = TextUtils.isEmpty(m.getMabsRefId()) ? (m.getImage() != null ? m.getImage().getAltText() : null): m.getMabsRefId();
            d.mMabsRefId = m.getMabsRefId();
            d.url = m.getImage() != null ? m.getImage().getUrl() : null;
            d.clickThroughUrl = m.getClickThroughUrl();
            dataList.add(d);
        }
        preloadImages();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A recycled view without a ViewHolder tag is treated like no view and a new cell is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.element_message_banner_slider_cell, parent, false);

            holder = new ViewHolder();
            holder.rlPersonalAd = (RelativeLayout) view.findViewById(R.id.rlPersonalAd);
            holder.ivPersonalAd = (SimpleDraweeView) view.findViewById(R.id.ivPersonalAd);

            holder.llPosition = (LinearLayout) view.findViewById(R.id.llPosition);
            holder.tvPersonalAdName = (EllipsizingTextView) view.findViewById(R.id.tvPersonalAdName);

            // Frame, image and position layer all get the same size; a width of 1000 gives a
            // height of (int)(1000 / 2.16) = 462.
            holder.rlPersonalAd.getLayoutParams().width = mWidth;
            holder.rlPersonalAd.getLayoutParams().height = (int)(mWidth / LANDING_ASPECT_RATIO);

            holder.ivPersonalAd.getLayoutParams().width = mWidth;
            holder.ivPersonalAd.getLayoutParams().height = (int)(mWidth / LANDING_ASPECT_RATIO);

            holder.llPosition.getLayoutParams().width = mWidth;
            holder.llPosition.getLayoutParams().height = (int)(mWidth / LANDING_ASPECT_RATIO);
            // With a width of 1000 the position layer gets 20 px of padding on the left, top and
            // right, and none at the bottom.
            holder.llPosition.setPadding(paddingLeft, paddingTop, paddingRight, 0);

            holder.ivPersonalAd.setScaleType(mScaleType);
            holder.enlarge = view.findViewById(R.id.ivEnlargeImage);
            // The listener reads the field when clicked, so a listener set after inflation still
            // takes effect.
            holder.enlarge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    if(mEnlargeImageListener != null)
                        mEnlargeImageListener.run();
                }
            });

            view.setTag(holder);
        }else {
            view = convertView;
        }

        // Positions wrap around the data; with 3 banners, position 7 shows banner 1.
        MessageBanner data = mData.get(position % mData.size());
        holder = (ViewHolder) view.getTag();
        // When a non-empty URL is present, shows the placeholder first and the real load replaces
        // it; otherwise the whole ad frame is hidden.
        if (data.getImage() != null && data.getImage().getUrl() != null && !data.getImage().getUrl().isEmpty()) {
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.getImage().getUrl()), holder.ivPersonalAd, Integer.MIN_VALUE, R.drawable.ic_noimage, true);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.getImage().getUrl()), holder.ivPersonalAd);

            holder.rlPersonalAd.setVisibility(View.VISIBLE);
        } else {
            holder.rlPersonalAd.setVisibility(View.GONE);
        }

        // Visibility is reset on every bind, so a recycled cell hidden for one banner is shown
        // again for the next.
        holder.tvPersonalAdName.setMaxLines(2);
        if(data.isHideName())
            holder.tvPersonalAdName.setVisibility(View.GONE);
        else
            holder.tvPersonalAdName.setVisibility(View.VISIBLE);


        // A code with or without '#' is accepted: "FF0000" is parsed as "#FF0000". A bad code is
        // only logged, so a recycled cell keeps the previous banner's text colour.
        if ( data.getCustomerNameColourCode() != null && !data.getCustomerNameColourCode().isEmpty()) {
            try {
                final int textColor = !data.getCustomerNameColourCode().contains("#") ? Color.parseColor("#" + data.getCustomerNameColourCode()) : Color.parseColor(data.getCustomerNameColourCode());
                holder.tvPersonalAdName.setTextColor(textColor);
            }catch (Exception e){
                LogUtils.d(TAG,"setTextColor e="+e.toString());
            }
        }

        if (data.getNameTagColourCode() != null && !data.getNameTagColourCode().isEmpty()) {
            try {
                // The background is reset to the rounded tag drawable before the fill colour is
                // set; a failed parse or cast is logged and the background is left as it was.
                final int backgruondColor = !data.getNameTagColourCode().contains("#") ? Color.parseColor("#" + data.getNameTagColourCode()) : Color.parseColor(data.getNameTagColourCode());
                holder.tvPersonalAdName.setBackgroundResource(R.drawable.tags_rounded_corners);
                ((GradientDrawable)holder.tvPersonalAdName.getBackground()).setColor(backgruondColor);
            }catch (Exception e){
                LogUtils.d(TAG,"setNameTagColor e="+e.toString());
            }
        }

        // Fill the "(name)" placeholder with the signed-in user's name, or drop it
        if (data.getDisplayText() != null && !data.getDisplayText().isEmpty()) {
            // With a display text of "Hi (name)!", a user named Amy sees "Hi Amy!", and with no
            // user name "Hi !".
            if(TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName() != null && !TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName().isEmpty()){
                final String name = data.getDisplayText().replaceAll("\\(name\\)", TokenUtils.getInstance().getOCCTokenPackage().getOCCUserName());
                holder.tvPersonalAdName.setText(name);
            }else {
                final String name = data.getDisplayText().replaceAll("\\(name\\)", "");
                holder.tvPersonalAdName.setText(name);
            }
        }else {
            // Missing display text hides the tag even when isHideName is false.
            holder.tvPersonalAdName.setVisibility(View.GONE);
        }

        // Applied after the colour code, so a transparent tag overrides any background colour set
        // above.
        if(data.isNameTagTransparent()){
            int transColor = Color.TRANSPARENT;
            holder.tvPersonalAdName.setBackgroundResource(R.drawable.tags_rounded_corners);
            ((GradientDrawable)holder.tvPersonalAdName.getBackground()).setColor(transColor);
        }

        // Hidden on every bind, so the enlarge listener is never reached from these cells.
        holder.enlarge.setVisibility(View.GONE);

        return view;
    }

    public void setEnlargeImageListener(Runnable runnable){
        mEnlargeImageListener = runnable;
    }

    public void setHeight(Integer height) {
        mHeight = height;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    /**
     * Derives the padding used at inflation; a width of 1000 gives 20 on the top, left and right.
     */
    public void setWidth(Integer width) {
        mWidth = width;
        paddingTop = width / 50;
        paddingLeft = width / 50;
        paddingRight = width / 50;
    }
}
