/*
 * Renders each brand story as one cell with a large main banner and a grid of up to six smaller
 * banners in two rows of three. The main banner is banner 7 when a story has at least eight
 * banners, and banner 0 otherwise; grid tiles use banners 1 to 6. The main banner's content is
 * split on '|' into a description and an optional link label. Each click reports a click-through
 * URL and the main banner's headline as tracking code. The module index is 0 for the main image or
 * link, and the banner index for a grid tile.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.FashionBrandStory;
import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class FashionBrandStoryAdapter extends BaseAdapter {
    public interface Listener {
        void onClick(String url, String trackingCode, int moduleIndex);
    }

    public Context mContext;
    private List<FashionBrandStory> mData;
    private Listener mListener;

    /**
     * Aspect ratio applied to each grid tile image.
     */
    private static final float BRANDSTORIES_RATIO = 1.33333333f; // 4 : 3
    /**
     * Aspect ratio applied to the main banner image.
     */
    private static final float BRANDSTORY_MAIN_RATIO = 1 / 2.16f;

    public FashionBrandStoryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int pos) {
        // Positions at or past the size return null instead of throwing.
        return (mData == null || mData.size() <= pos) ? null : mData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    private static class ViewHolder {
        public View layout;
        public AspectRatioWidthImageView mainImage;
        public HKTVTextView title;
        public HKTVTextView description;
        public HKTVTextView more;
        public HKTVTextView enter;
        public LinearLayout container;

        public View moreLayout;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is handled like no view; the context must be an
        // Activity for the cast to succeed.
        if (convertView == null || convertView.getTag() == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_fashioncategorylanding_brandstory_cell, parent, false);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(R.id.llBrandStory);
            holder.mainImage = (AspectRatioWidthImageView) convertView.findViewById(R.id.ivBrandStoryMain);
            holder.title = (HKTVTextView) convertView.findViewById(R.id.tvBrandStoryTitle);
            holder.description = (HKTVTextView) convertView.findViewById(R.id.tvBrandStoryDescription);
            holder.enter = (HKTVTextView) convertView.findViewById(R.id.tvBrandStoryEnter);
            holder.container = (LinearLayout) convertView.findViewById(R.id.llBrandStoryContainer);
            holder.moreLayout = convertView.findViewById(R.id.tvBrandStoryMoreLayout);
            holder.more = (HKTVTextView) convertView.findViewById(R.id.tvBrandStoryMore);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        try {
            FashionBrandStory data = mData.get(i);
            holder.layout.setVisibility(View.VISIBLE);
            Integer mainStoryImageComponentIndex = null;
            // Example: with ten banners the main image is banner 7, and with three it is banner 0.
            // With none there is no main image, and the title, description and link keep whatever
            // the recycled view showed.
            if (data.banners.size() >= 8) {
                mainStoryImageComponentIndex = 7;
            } else if (data.banners.size() >= 1){
                mainStoryImageComponentIndex = 0;
            }
            final ContentImageComponent mainImageComponent = mainStoryImageComponentIndex == null ? null : data.banners.get(mainStoryImageComponentIndex);
            if (mainImageComponent != null) {
                // split takes a regex, so the pipe is escaped; the first part is the description
                // and the second the link label.
                String[] chunk = mainImageComponent.content.split("\\|");

                // The link label shows only when content has a second part and a click-through URL
                // is set.
                boolean hasLink = chunk.length >= 2 && !StringUtils.isNullOrEmpty(mainImageComponent.clickThroughUrl);

                HKTVImageUtils.loadImage(OCCUtils.getImageLink(mainImageComponent.url), holder.mainImage);
                holder.mainImage.setAspectRatio(BRANDSTORY_MAIN_RATIO);
                holder.mainImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(mainImageComponent.clickThroughUrl, mainImageComponent.headline, 0);
                        }
                    }
                });
                holder.title.setText(mainImageComponent.headline);
                holder.description.setText(chunk.length >= 1 ? chunk[0] : "");

                if (hasLink) {
                    holder.enter.setVisibility(View.VISIBLE);
                    holder.enter.setText(chunk[1]);
                    holder.enter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClick(mainImageComponent.clickThroughUrl, mainImageComponent.headline, 0);
                            }
                        }
                    });
                } else {
                    holder.enter.setVisibility(View.GONE);
                }
            }
            // The more layout is hidden on every bind.
            holder.moreLayout.setVisibility(View.GONE);

            LayoutInflater inflater = LayoutInflater.from(mContext);

            int numsOfRow = 2;
            // Rows are rebuilt on every bind, so the container never keeps rows from a previously
            // bound story.
            holder.container.removeAllViews();
            for (int j = 0; j < numsOfRow; j++) {
                HKTVTextView[] labels = new HKTVTextView[]{null, null, null};
                LinearLayout[] layouts = new LinearLayout[]{null, null, null};
                AspectRatioWidthImageView[] images = new AspectRatioWidthImageView[]{null, null, null};
                // Inflated against the container for layout params but attached by hand on the
                // next line.
                LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.element_fashioncategorylanding_brandstory_listview_cell, holder.container, false);
                holder.container.addView(rowLayout);

                layouts[0] = (LinearLayout) rowLayout.findViewById(R.id.llLayout1);
                layouts[1] = (LinearLayout) rowLayout.findViewById(R.id.llLayout2);
                layouts[2] = (LinearLayout) rowLayout.findViewById(R.id.llLayout3);
                images[0] = (AspectRatioWidthImageView) rowLayout.findViewById(R.id.ivImage1);
                images[1] = (AspectRatioWidthImageView) rowLayout.findViewById(R.id.ivImage2);
                images[2] = (AspectRatioWidthImageView) rowLayout.findViewById(R.id.ivImage3);
                labels[0] = (HKTVTextView) rowLayout.findViewById(R.id.tvTitle1);
                labels[1] = (HKTVTextView) rowLayout.findViewById(R.id.tvTitle2);
                labels[2] = (HKTVTextView) rowLayout.findViewById(R.id.tvTitle3);

                for (int k = 0; k < 3; k++) {
                    // Row 0 reads banners 1, 2, 3 and row 1 reads 4, 5, 6; banner 0 never appears
                    // as a tile.
                    int storyIndex = j * 3 + k + 1;
                    // Stops filling a row at the first missing banner: with five banners, row 0
                    // gets 1 to 3 and row 1 gets only 4.
                    if (storyIndex >= data.banners.size()) {
                        break;
                    }

                    final ContentImageComponent story = data.banners.get(storyIndex);
                    layouts[k].setVisibility(View.VISIBLE);
                    images[k].setAspectRatio(BRANDSTORIES_RATIO);
                    labels[k].setText(story.headline);
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(story.url), images[k]);

                    // Final copy of the banner index so the listener can report it as the module
                    // index.
                    final int index = storyIndex;
                    layouts[k].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClick(story.clickThroughUrl, mainImageComponent.headline, index);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure while binding, such as null data or a malformed banner, is printed, and
            // the partly bound view is still returned.
            e.printStackTrace();
        }

        return convertView;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setData(List<FashionBrandStory> data) {
        // Stores a shallow copy, so later changes to the caller's list do not reach the adapter;
        // null stays null.
        mData = data != null ? new ArrayList<>(data) : data;
    }
}
