/*
 * Adapts a buy-more-save-more promotion to a list view. Its rows are the promotion's verified
 * levels, capped at three. Every position returns the whole promotion as its item. getView reuses
 * a row that already carries a tagged holder; otherwise it inflates the cell layout and tags the
 * new row. setData stores the promotion and the VIP style flag without asking the list to redraw.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;

@Deprecated
public class BuyMoreSaveMoreListViewAdapter extends BaseAdapter {

    public interface OnItemClickListener{
        void onBrandClick(String level, int position);
    }

    private Context mContext;
    private BulkyPurchasePromotion mData;
    private OnItemClickListener mOnItemClickListener;
    private boolean mShowVipStyle;

    /**
     * The most rows shown, however many verified levels the promotion has.
     */
    private static final int OFFSET_MAX_BMSM_LIMIT = 3;

    public BuyMoreSaveMoreListViewAdapter(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int getCount() {
        // Example: five verified levels give three rows, and two levels give two. The promotion
        // must return a non-null level list.
        return mData == null ? 0 : Math.min(mData.getVerifiedLevelDetails().size(), OFFSET_MAX_BMSM_LIMIT);
    }

    @Override
    public BulkyPurchasePromotion getItem(int position) {
        return mData == null ? null : mData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // The context must be an Activity, because it is cast to one to get its inflater.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.element_bulky_purchase_listview_cell, parent, false);
            holder = new ViewHolder();

            TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();

            convertView.setTag(holder);
        }

        getCount();
        return convertView;
    }
    /**
     * No refresh is triggered here, so the caller has to notify the list after changing data.
     */
    public void setData(BulkyPurchasePromotion data, boolean showVipStyle) {
        mData = data;
        mShowVipStyle = showVipStyle;
    }

    public static class ViewHolder {
        public LinearLayout llBMSMTopTitleLeft;
        public TextView tvOpenLeft;
        public LinearLayout llOpenLeft;
        public LinearLayout llBMSMLeft;
        public TextView tvBMSMLeftItem0;
        public TextView tvBMSMLeftItem1;
        public TextView tvBMSMLeftItem2;
        public ImageView ivBMSMLeftItem0;
        public ImageView ivBMSMLeftItem1;
        public ImageView ivBMSMLeftItem2;
        public RelativeLayout rlBMSMLeftItem0;
        public RelativeLayout rlBMSMLeftItem1;
        public RelativeLayout rlBMSMLeftItem2;
        public View vBMSMItem1Left;
        public View vBMSMItem2Left;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
