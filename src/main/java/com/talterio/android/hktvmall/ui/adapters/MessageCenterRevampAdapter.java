/*
 * Backs a swipe-to-delete message list whose adapter position 0 can be a banner header, which is
 * present only after setHeaderView gives a non-null view. When the header is present, every
 * message row sits one position later, so getItemCount, getItemViewType and getItem all apply the
 * same +1/-1 offset. Row views are created in onCreateViewHolder, which also captures the Context
 * used by item binding, and filled in onBindViewHolder. The listener receives deletes, taps,
 * banner impressions and clicks, and a per-bind draw notice. mTotalItem is supplied through
 * setTotalItem and only decides which row shows the extra bottom spacer.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.dto.occ.GetMabsBannerDto;
import com.talterio.android.hktvlib.bg.objects.hss.Message;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

import org.joda.time.DateTime;

public class MessageCenterRevampAdapter extends RecyclerView.Adapter<MessageCenterRevampAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private View mHeaderView;
    List<Message> messageList;
    Context mContext;
    /**
     * Counts rows including the header, so the last row's position is mTotalItem - 1; zero
     * disables the spacer.
     */
    int mTotalItem = 0;
    /**
     * Read at bind time and not followed by a notify, so a change only affects rows bound
     * afterwards.
     */
    boolean enableRemoveCell = true;
    private GetMabsBannerDto.MabsBanner banner;

    Listener mListener;

    public interface Listener {
        void onRemove(Message message);
        void onClick(Message message);
        void onBannerImpression(GetMabsBannerDto.MabsBanner banner);
        void onBannerClick(GetMabsBannerDto.MabsBanner banner);
        void onDrawed(Message message);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemViewHolder extends ViewHolder{

        @BindView(R.id.slLayout) public SwipeLayout swipeLayout;
        @BindView(R.id.llTop) public View topLayout;
        @BindView(R.id.llDelete) public View deleteLayout;

        @BindView(R.id.ivIcon) public ImageView iconImage;
        @BindView(R.id.tvMessage) public HKTVTextView messageText;
        @BindView(R.id.tvTime) public HKTVTextView timingText;
        @BindView(R.id.ivMessageCenterRevampRead) public ImageView ivRead;
        @BindView(R.id.tvMessageName) TextView tvMessageName;
        @BindView(R.id.rlMessageCenterRevampFakeBottom) RelativeLayout rlFakeBottom;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Recycled rows keep their old view state, so each visibility below is set in both
         * branches.
         */
        public void setData(final int position) {

            final Message message = getItem(position);
            if (message != null) {
                // Any exception is printed and swallowed, leaving the row only partly filled
                // rather than crashing the list.
                try {
                    if (enableRemoveCell) {
                        swipeLayout.setSwipeEnabled(true);
                        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                    } else {
                        swipeLayout.setSwipeEnabled(false);
                    }

                    if (message.read) {
                        // INVISIBLE rather than GONE keeps the dot's space, so text stays aligned
                        // between read and unread rows.
                        ivRead.setVisibility(View.INVISIBLE);
                    } else {
                        ivRead.setVisibility(View.VISIBLE);
                    }

                    // Uppercase bold tags are lowered first, so both spellings get the same colour
                    // wrapping afterwards.
                    String content = message.content.replace("<B>", "<b>").replace("</B>", "</b>").replace("<b>", "<b><font color\"#222222\">").replace("</b>", "</font></b>");
                    content = String.format("<font color=\"#222222\">%s</font>", content);

                    messageText.setUseHTMLFormat(true);
                    messageText.setText(content);

                    // The timestamp is in seconds; the long literal keeps the millisecond product
                    // in long arithmetic.
                    DateTime d1 = new DateTime(message.timeStamp * 1000L);
                    String time = d1.toString(org.joda.time.format.DateTimeFormat.forPattern("HH:mm"));
                    DateTime now = new DateTime();
                    DateTime today = now.withTimeAtStartOfDay();
                    DateTime yesterday = now.minusDays(1).withTimeAtStartOfDay();
                    // Hours 0 to 11 pick the AM string and 12 to 23 the PM one; the time itself is
                    // still printed as 24-hour HH:mm.
                    boolean isAM = d1.getHourOfDay() < 12;
                    // isAfter is strict, so a message exactly at midnight falls into the yesterday
                    // branch. At 10:00 today, a message from 23:30 yesterday passes only the
                    // second test and uses the yesterday PM string. Future timestamps count as
                    // today.
                    if (d1.isAfter(today)) {
                        String format = mContext.getString(isAM ? R.string.messagecenter_datetime_today_am : R.string.messagecenter_datetime_today_pm);
                        timingText.setText(String.format(format, time));
                    } else if (d1.isAfter(yesterday)) {
                        String format = mContext.getString(isAM ? R.string.messagecenter_datetime_yesterday_am : R.string.messagecenter_datetime_yesterday_pm);
                        timingText.setText(String.format(format, time));
                    } else {
                        String format = mContext.getString(isAM ? R.string.messagecenter_datetime_am : R.string.messagecenter_datetime_pm);
                        // The older-date format takes month, day, time and year in that order;
                        // English shows the month as a short name, other languages as its number.
                        if (LanguageCodeUtils.isEnglish()) {
                            timingText.setText(String.format(format, d1.toString("MMM"), d1.getDayOfMonth(), time, d1.getYear()));
                        } else {
                            timingText.setText(String.format(format, d1.getMonthOfYear(), d1.getDayOfMonth(), time, d1.getYear()));
                        }
                    }

                    if (!StringUtils.isNullOrEmpty(message.iconUrl)) {
                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(message.iconUrl), iconImage);
                    } else {
                        // mContext is set in onCreateViewHolder, before any item row can be bound.
                        if (mContext != null) {
                            iconImage.setImageDrawable(mContext.getDrawable(R.drawable.ic_message_center_revamp_default_icon));
                        }
                    }

                    if (!StringUtils.isNullOrEmpty(message.name)) {
                        tvMessageName.setText(message.name);
                        // An empty colour leaves the text colour untouched; an unparsable one
                        // becomes 0 via stringToColor.
                        if (!StringUtils.isNullOrEmpty(message.color)) {
                            int color = stringToColor(message.color);
                            tvMessageName.setTextColor(color);
                        }
                        tvMessageName.setVisibility(View.VISIBLE);
                    } else {
                        tvMessageName.setVisibility(View.GONE);
                    }

                    // With five messages and a header, mTotalItem is 6, so only position 5 gets
                    // the spacer.
                    if (mTotalItem != 0 && position == mTotalItem-1) {
                        rlFakeBottom.setVisibility(View.VISIBLE);
                    } else {
                        rlFakeBottom.setVisibility(View.GONE);
                    }

                    deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Decremented before the listener is told, so the next bind moves the
                            // spacer to the new last row.
                            mTotalItem--;
                            if (mListener != null) {
                                mListener.onRemove(message);
                            }
                        }
                    });

                    topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing the swipe first keeps a half-revealed delete button from
                            // staying open after the tap.
                            swipeLayout.close(true);
                            if (mListener != null) {
                                mListener.onClick(message);
                            }
                        }
                    });

                    if (mListener != null) {
                        // Fires on every bind, not just the first time a message appears.
                        mListener.onDrawed(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Wraps the single shared header view and fills it from the adapter's banner.
     */
    public class HeaderViewHolder extends ViewHolder {

        private LinearLayout mabsBannerLayout;
        private SimpleDraweeView ivMabsBanner;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            mabsBannerLayout = itemView.findViewById(R.id.llMabsBanner);
            ivMabsBanner = itemView.findViewById(R.id.ivMabsBanner);
        }

        public void setData() {
            final GetMabsBannerDto.MabsBanner banner = getBanner();
            if (getBanner() != null) {
                ImageComponent imageComponent = banner.getImage();
                if (imageComponent != null) {
                    String imageLink = OCCUtils.getImageLink(imageComponent.getUrl());
                    if (!StringUtils.isNullOrEmpty(imageLink)) {
                        // The layout is made visible before loading finishes; only a failed load
                        // hides it again.
                        HKTVImageUtils.loadImage(imageLink, ivMabsBanner, new HKTVImageLoader.DraweeViewImageListener() {
                            @Override
                            public void onImageLoaded(String s, com.facebook.imagepipeline.image.ImageInfo imageInfo) {

                                // Start the banner animation once loaded
                                if (ivMabsBanner != null
                                        && ivMabsBanner.getController() != null
                                        && ivMabsBanner.getController().getAnimatable() != null) {
                                    // The animatable is present only when the loaded image is
                                    // animated, hence the null checks.
                                    ivMabsBanner.getController().getAnimatable().start();
                                }

                                // Record Impression
                                mListener.onBannerImpression(getBanner());
                            }

                            @Override
                            public void onImageFailed(String s) {
                                mabsBannerLayout.setVisibility(View.GONE);
                            }
                        });
                    }

                    mabsBannerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mListener.onBannerClick(getBanner());

                            // Stop the banner animation after click
                            if (ivMabsBanner != null
                                    && ivMabsBanner.getController() != null
                                    && ivMabsBanner.getController().getAnimatable() != null) {
                                ivMabsBanner.getController().getAnimatable().stop();
                            }
                        }
                    });

                }

                // Shown even when the banner has no image component; in that case no click
                // listener is attached.
                mabsBannerLayout.setVisibility(View.VISIBLE);

            } else {
                mabsBannerLayout.setVisibility(View.GONE);
            }

        }
    }

    public MessageCenterRevampAdapter() {
        super();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both the view type and the holder class are checked, so a mismatched holder is left
        // unbound.
        if (getItemViewType(position) == TYPE_HEADER && holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).setData();
        } else if (getItemViewType(position) == R.layout.element_messagecenter_revamp_cell && holder instanceof ItemViewHolder) {
            ((ItemViewHolder)holder).setData(position);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every header request wraps the same mHeaderView, so the header is never inflated here.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new HeaderViewHolder(mHeaderView);
        }

        mContext = parent.getContext();
        // The view type is itself the layout resource id, so it is inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ItemViewHolder(view);
    }

    private GetMabsBannerDto.MabsBanner getBanner() {
        return banner;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * When a header is present, position must be at least 1, since position 0 would map to index
     * -1.
     */
    public Message getItem(int position) {
        if (messageList == null || messageList.isEmpty() || position < 0) {
            return null;
        }

        else {
            return mHeaderView != null ? messageList.get(position - 1) : messageList.get(position);
        }
    }
    @Override
    public int getItemCount() {
        // An empty or null list still yields one row when a header exists, so the banner shows on
        // its own.
        if (messageList == null || messageList.isEmpty()) {
            return mHeaderView == null ? 0 : 1;
        }

        return mHeaderView != null ? messageList.size()+1 : messageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        } else {
            // Returning the layout id lets onCreateViewHolder inflate from the view type without a
            // lookup.
            return R.layout.element_messagecenter_revamp_cell;
        }
    }

    public void setData(List<Message> data) {
        this.messageList = data;
        notifyDataSetChanged();
    }

    public void setEnableRemoveCell(boolean enableRemoveCell) {
        this.enableRemoveCell = enableRemoveCell;
    }

    /**
     * The header is stored before setTotalItem runs, so the recomputed count includes the header
     * offset.
     */
    public void setHeaderView(View headerView, GetMabsBannerDto.MabsBanner banner) {
        mHeaderView = headerView;
        this.banner = banner;
        // TYPE_HEADER doubles as the header's position 0 here.
        notifyItemInserted(TYPE_HEADER);

        setTotalItem(mTotalItem);
        notifyDataSetChanged();
    }

    public void setTotalItem(int itemCount) {
        if (mHeaderView != null) {
            mTotalItem = itemCount + 1;
        } else {
            mTotalItem = itemCount;
        }
    }

    /**
     * Adds a leading '#' when missing, so "ff0000" becomes "#ff0000" before parsing. A null or
     * unparsable string is caught and yields 0, which Android treats as fully transparent.
     */
    public int stringToColor(String colorStr) {
        int color = 0;
        try {
            if (!colorStr.contains("#")) {
                colorStr = "#" + colorStr;
            }
            color = Color.parseColor(colorStr);
        } catch (Exception e) {

        }

        return color;
    }
}
