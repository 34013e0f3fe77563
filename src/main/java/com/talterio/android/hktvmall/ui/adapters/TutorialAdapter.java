/*
 * Builds a list of the tutorials that are available and binds each one to a single-line title cell
 * in a ListView. The constructor asks TutorialUtils which tutorials exist and stores them once.
 * getCount and getView then read that stored list by position. Row taps go to the Listener
 * registered with setListener. The Context passed in must be an Activity, because getView inflates
 * cells through its layout inflater.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.TutorialUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class TutorialAdapter extends BaseAdapter {

    /**
     * Tutorial kinds. The order declared here is not the display order, which comes from the order
     * of checks in the constructor.
     */
    public enum TutorialItem{
        ABC,
        QRCode,
        SMSLogin,
        CitiBankPwp,
        Insurance,
        FamilyLinkage,
    }

    /**
     * Receives the tutorial whose row was tapped.
     */
    public interface Listener {
        void onClick(TutorialItem item);
    }

    /**
     * Entries in display order. The list is filled only in the constructor, so later changes in
     * what TutorialUtils reports do not reach an adapter that already exists.
     */
    private List<TutorialItem> mData = new ArrayList<>();
    private Context mContext;

    private Listener mListener;

    /**
     * Adds an entry for each tutorial that TutorialUtils reports as present, in this order: ABC,
     * QRCode, SMSLogin, Insurance, CitiBankPwp, FamilyLinkage. For example, if only QRCode and
     * FamilyLinkage are present, the list is [QRCode, FamilyLinkage], getCount returns 2, and
     * position 1 shows the linkage title.
     */
    public TutorialAdapter(Context context) {
        super();
        mContext = context;

        if (TutorialUtils.hasABCTutorial()) {
            mData.add(TutorialItem.ABC);
        }

        if (TutorialUtils.hasQRCodeTutorial()) {
            mData.add(TutorialItem.QRCode);
        }

        if(TutorialUtils.hasSMSLoginTutorial()){
            mData.add(TutorialItem.SMSLogin);
        }

        if(TutorialUtils.hasInsuranceTutorial()) {
            mData.add(TutorialItem.Insurance);
        }

        if(TutorialUtils.hasCitiBankPwpTutorial()) {
            mData.add(TutorialItem.CitiBankPwp);
        }

        if(TutorialUtils.hasFamilyLinkage()) {
            mData.add(TutorialItem.FamilyLinkage);
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned; the tapped tutorial reaches callers only through Listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled view that carries no holder tag is replaced by a freshly inflated one, so the
        // later cast to ViewHolder finds a holder.
        if (convertView == null || convertView.getTag() == null) {
            // Casts mContext to Activity. Any other Context type throws here, outside the try
            // block below.
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_tutorial_listview_cell, parent, false);

            ViewHolder holder = new ViewHolder();

            holder.layout = view.findViewById(R.id.llLayout);
            holder.titleText = (HKTVTextView) view.findViewById(R.id.tvTitle);

            view.setTag(holder);
        }

        try {
            final TutorialItem item = mData.get(position);

            ViewHolder holder = (ViewHolder) view.getTag();

            // Maps each kind to its title string. Any unmatched kind blanks the text, so a
            // recycled cell does not keep the title it showed before.
            if (item == TutorialItem.ABC) {
                holder.titleText.setText(R.string.more_menu_tutorial_abc);
            } else if (item == TutorialItem.QRCode) {
                holder.titleText.setText(R.string.more_menu_tutorial_qrcode);
            } else if (item == TutorialItem.SMSLogin) {
                holder.titleText.setText(R.string.more_menu_tutorial_sms_login);
            } else if (item == TutorialItem.CitiBankPwp) {
                holder.titleText.setText(R.string.more_menu_tutorial_citibank_pwp);
            } else if (item == TutorialItem.Insurance) {
                holder.titleText.setText(R.string.more_menu_tutorial_insurance);
            } else if(item == TutorialItem.FamilyLinkage){
                holder.titleText.setText(R.string.more_menu_tutorial_linkage);
            } else {
                holder.titleText.setText("");
            }

            // The click listener is replaced on every bind, so a recycled cell reports the item it
            // now shows. mListener is checked at tap time, so a listener set after binding still
            // receives taps.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(item);
                    }
                }
            });
        } catch (Exception ex) {
            // Any failure while binding is printed and the view is still returned.
            ex.printStackTrace();
        }

        return view;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private static class ViewHolder {
        public View layout;
        public HKTVTextView titleText;
    }
}
