/*
 * Inflates a container of nine fixed share slots, fills the first slots from a list of Audience
 * entries and reports taps to a Listener by slot index. drawButtons must run first: it inflates
 * the view, looks up the slot views, registers this object as their click listener and rebuilds
 * mShareButtons, which updateButtonText then reads by position. A slot whose package name is not
 * installed is dimmed and made unclickable. setShareContainerLayout only affects the next
 * drawButtons call, while mDisableAll is read both during slot set-up and on every click.
 */
package com.talterio.android.hktvmall.ui.views.hktv.sharebutton;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;

public class ShareButtonHelper implements View.OnClickListener {

    /**
     * Set by drawButtons; isPackageInstalled needs it, so it stays null until drawButtons has run.
     */
    private Context mActivity;

    /**
     * Slot views in order 0 to 8; index i here matches audience i and the index passed to the
     * listener.
     */
    private ArrayList<ShareButton> mShareButtons = new ArrayList<ShareButton>();

    /**
     * The inflated layout must contain the ids ll0 to ll8, iv0 to iv8 and tv0 to tv8, with
     * HKTVTextView at the tv ids, or the lookups, casts or listener calls below fail.
     */
    private int mShareContainerLayout = R.layout.element_sharebuttoncontainer_layout;

    private View mLayout0, mLayout1, mLayout2, mLayout3, mLayout4, mLayout5, mLayout6, mLayout7, mLayout8;
    private ImageView mIcon0, mIcon1, mIcon2, mIcon3, mIcon4, mIcon5, mIcon6, mIcon7, mIcon8;
    private HKTVTextView mText0, mText1, mText2, mText3, mText4, mText5, mText6, mText7, mText8;

    /**
     * When true, set-up dims whole slots without changing their clickability, and onClick ignores
     * every tap.
     */
    private boolean mDisableAll = false;

    public static final String APP_PACKAGENAME_FACEBOOK = "com.facebook.katana";
    public static final String APP_PACKAGENAME_FACEBOOKMESSENGER = "com.facebook.orca";
    public static final String APP_PACKAGENAME_WECHAT = "com.tencent.mm";
    public static final String APP_PACKAGENAME_WHATSAPP = "com.whatsapp";
    public static final String APP_PACKAGENAME_LINE = "jp.naver.line.android";
    /**
     * Prefix for a Play Store market link; a package name is appended to it.
     */
    public static final String GOOGLE_PLAY_PREFIX = "market://details?id=";

    /**
     * there are 9 buttons at most
     * but do not have to be 9!
     */
    public View drawButtons(Context activity, ArrayList<Audience> audiences) {
        mActivity = activity;
        // Inflated with no parent, so the caller must attach the returned view itself.
        View shareView = LayoutInflater.from(mActivity).inflate(mShareContainerLayout, null);

        mLayout0 = shareView.findViewById(R.id.ll0);
        mLayout1 = shareView.findViewById(R.id.ll1);
        mLayout2 = shareView.findViewById(R.id.ll2);
        mLayout3 = shareView.findViewById(R.id.ll3);
        mLayout4 = shareView.findViewById(R.id.ll4);
        mLayout5 = shareView.findViewById(R.id.ll5);
        mLayout6 = shareView.findViewById(R.id.ll6);
        mLayout7 = shareView.findViewById(R.id.ll7);
        mLayout8 = shareView.findViewById(R.id.ll8);

        mIcon0 = (ImageView) shareView.findViewById(R.id.iv0);
        mIcon1 = (ImageView) shareView.findViewById(R.id.iv1);
        mIcon2 = (ImageView) shareView.findViewById(R.id.iv2);
        mIcon3 = (ImageView) shareView.findViewById(R.id.iv3);
        mIcon4 = (ImageView) shareView.findViewById(R.id.iv4);
        mIcon5 = (ImageView) shareView.findViewById(R.id.iv5);
        mIcon6 = (ImageView) shareView.findViewById(R.id.iv6);
        mIcon7 = (ImageView) shareView.findViewById(R.id.iv7);
        mIcon8 = (ImageView) shareView.findViewById(R.id.iv8);

        mText0 = (HKTVTextView) shareView.findViewById(R.id.tv0);
        mText1 = (HKTVTextView) shareView.findViewById(R.id.tv1);
        mText2 = (HKTVTextView) shareView.findViewById(R.id.tv2);
        mText3 = (HKTVTextView) shareView.findViewById(R.id.tv3);
        mText4 = (HKTVTextView) shareView.findViewById(R.id.tv4);
        mText5 = (HKTVTextView) shareView.findViewById(R.id.tv5);
        mText6 = (HKTVTextView) shareView.findViewById(R.id.tv6);
        mText7 = (HKTVTextView) shareView.findViewById(R.id.tv7);
        mText8 = (HKTVTextView) shareView.findViewById(R.id.tv8);

        // Every slot gets this listener even if it stays unused; onClick maps the tapped view back
        // to its index by identity.
        mLayout0.setOnClickListener(this);
        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mLayout3.setOnClickListener(this);
        mLayout4.setOnClickListener(this);
        mLayout5.setOnClickListener(this);
        mLayout6.setOnClickListener(this);
        mLayout7.setOnClickListener(this);
        mLayout8.setOnClickListener(this);


        // Cleared first so a repeated drawButtons call does not append a second set of nine, which
        // would leave updateButtonText writing to the views of the earlier inflation.
        mShareButtons.clear();
        mShareButtons.add(new ShareButton(mLayout0, mIcon0, mText0));
        mShareButtons.add(new ShareButton(mLayout1, mIcon1, mText1));
        mShareButtons.add(new ShareButton(mLayout2, mIcon2, mText2));
        mShareButtons.add(new ShareButton(mLayout3, mIcon3, mText3));
        mShareButtons.add(new ShareButton(mLayout4, mIcon4, mText4));
        mShareButtons.add(new ShareButton(mLayout5, mIcon5, mText5));
        mShareButtons.add(new ShareButton(mLayout6, mIcon6, mText6));
        mShareButtons.add(new ShareButton(mLayout7, mIcon7, mText7));
        mShareButtons.add(new ShareButton(mLayout8, mIcon8, mText8));

        // Slots beyond audiences.size() keep whatever visibility the layout gives them.
        updateButtonText(audiences);

        return shareView;
    }

    /**
     * Asks PackageManager for the package; any exception, such as the not-found exception for a
     * missing app, counts as not installed.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            mActivity.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies one slot's enabled state. Example: uri set to the WhatsApp package on a device
     * without that app gives icon and label alpha 0.25 and an unclickable layout, while the layout
     * itself keeps full alpha; a null package name leaves the slot clickable with no check.
     */
    private void setButton(View layout, String packagename, View icon, View tv) {
        // Returns early, so the slot keeps the listener from drawButtons and stays clickable;
        // onClick is what drops the tap.
        if (mDisableAll) {
            layout.setAlpha(0.25f);
            return;
        }

        if (packagename == null) {
            layout.setOnClickListener(this);
        } else {
            if (isPackageInstalled(packagename)) {
                layout.setOnClickListener(this);
                // Restores clickability in case an earlier update made this slot unclickable.
                layout.setClickable(true);
            } else {
                icon.setAlpha(0.25f);
                tv.setAlpha(0.25f);
                layout.setClickable(false);
            }
        }
    }

    /**
     * Fills slot i from audience i and makes it visible. At most nine audiences fit: a tenth entry
     * indexes past the end of mShareButtons and throws. drawButtons must have run first.
     */
    public void updateButtonText(ArrayList<Audience> audiences) {
        for (int i = 0; i < audiences.size(); i++) {
            mShareButtons.get(i).layout.setVisibility(View.VISIBLE);
            mShareButtons.get(i).image.setImageResource(audiences.get(i).image);
            mShareButtons.get(i).text.setText(audiences.get(i).name);
            setButton(mShareButtons.get(i).layout, audiences.get(i).uri, mShareButtons.get(i).image, mShareButtons.get(i).text);
        }
    }

    /**
     * Read on each tap, so it may be set before or after drawButtons; null silences callbacks.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setShareContainerLayout(int layoutRes) {
        mShareContainerLayout = layoutRes;
    }
    /**
     * Read at the next slot set-up for dimming and immediately by every click.
     */
    public void setDisableAll (boolean t) {
        mDisableAll = t;
    }

    public interface Listener {
        void onButtonClick(int index);
    }

    private Listener mListener;

    @Override
    public void onClick(View v) {
        if (v == null) return;

        // Views are compared by identity with the fields from the last drawButtons, so views from
        // an earlier inflation match nothing; each branch also needs a listener and mDisableAll
        // false.
        if (v == mLayout0 && mListener != null && !mDisableAll) {
            mListener.onButtonClick(0);
        } else if (v == mLayout1 && mListener != null && !mDisableAll) {
            mListener.onButtonClick(1);
        } else if (v == mLayout2 && mListener != null && !mDisableAll) {
            mListener.onButtonClick(2);
        } else if (v == mLayout3 && mListener != null && !mDisableAll) {
            mListener.onButtonClick(3);
        } else if (v == mLayout4 && mListener != null && !mDisableAll) {
            mListener.onButtonClick(4);
        } else if (v == mLayout5 && mListener != null && !mDisableAll) {
            mListener.onButtonClick(5);
        } else if (v == mLayout6 && mListener != null && !mDisableAll) {
            mListener.onButtonClick(6);
        } else if (v == mLayout7 && mListener != null && !mDisableAll) {
            mListener.onButtonClick(7);
        } else if (v == mLayout8 && mListener != null && !mDisableAll) {
            mListener.onButtonClick(8);
        }
    }
}
