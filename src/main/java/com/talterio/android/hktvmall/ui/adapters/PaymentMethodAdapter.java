/*
 * A ListView adapter for the saved payment methods screen. setData sorts the methods into Citi
 * co-brand cards and all other cards, and getCount adds the two list sizes together. getView lists
 * co-brand rows first and the other cards after them, but it does this only when the constructor's
 * enableCitiLinkage flag is also true. The last co-brand row also shows an underlined add-card
 * link. The remove, renew and add-card clicks go to the Listener set through setListener, which is
 * read when the click happens.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.OCCPaymentMethod;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.PaymentMethodUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row views reuse a ViewHolder stored in each view's tag. No item objects are exposed, so row
 * content comes only from the two lists.
 */
public class PaymentMethodAdapter extends BaseAdapter{
    /**
     * onRemoveClick receives the cardId of the row that was clicked. The other two callbacks carry
     * no row data.
     */
    public interface Listener {
        void onAddCardClick();
        void onRemoveClick(String cardId);
        void onRenewCardButtonClick();
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and then read back from
     * the tag on each later bind.
     */
    private static class ViewHolder {
        public HKTVTextView nameText;
        public HKTVTextView detailTitleText;
        public HKTVTextView detailText;
        public HKTVTextView expiryDateText;
        public HKTVTextView noticeText;
        public HKTVButton removeButton;
        public HKTVButton renewButton;
        public ImageView mPaymentIcon;
        public LinearLayout mLLAddCartButton;
        public TextView mAddCoBrandText;
        public View mDivider;
    }

    private Context mContext;
    /**
     * Both lists are replaced by setData. Before the first setData call both are null, which
     * getCount treats as empty.
     */
    private List<OCCPaymentMethod> mDataWithOutCoBrandPayment;
    private List<OCCPaymentMethod> mDataWithCoBrandPayment;

    /**
     * These resource strings are loaded once in the constructor. mExpiryDate is used as a
     * String.format pattern with the card's expiry date as its only argument.
     */
    private String mTitleFormat;
    private String mDetailTitleFormatCreditCard;
    private String mDetailTitleFormatPayPal;

    /**
     * Set only by the constructor. It decides whether getView reads the co-brand list,
     * independently of the flag passed to setData.
     */
    private boolean mEnableCitiLinkage;


    private String mExpiryDate;

    private String mNoticeMessage;


    private Listener mListener;

    public PaymentMethodAdapter(Context context, boolean enableCitiLinkage) {
        super();
        mContext                        = context;
        mEnableCitiLinkage              = enableCitiLinkage;
        mTitleFormat                    = mContext.getResources().getString(R.string.account_paymentmethod_title);
        mDetailTitleFormatCreditCard    = mContext.getResources().getString(R.string.account_paymentmethod_detail);
        mDetailTitleFormatPayPal        = mContext.getResources().getString(R.string.account_paymentmethod_paypal);
        mExpiryDate                     = mContext.getResources().getString(R.string.account_paymentmethod_expiry_date);
        mNoticeMessage                  = mContext.getResources().getString(R.string.account_paymentmethod_notice_message);

    }


    @Override
    public int getCount() {
        // A null list counts as zero, so the adapter shows no rows until setData has run.
        int mWithoutCoBrandSize = 0;
        if(mDataWithOutCoBrandPayment!=null){
            mWithoutCoBrandSize = mDataWithOutCoBrandPayment.size();
        }
        int mCoBrandSize = 0;
        if(mDataWithCoBrandPayment!=null){
            mCoBrandSize = mDataWithCoBrandPayment.size();
        }
        return mWithoutCoBrandSize + mCoBrandSize;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not returned as items; getItemId simply echoes the position.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View mConvertView, ViewGroup parent) {
        // A recycled view without a holder tag is inflated again. The cast below requires mContext
        // to be an Activity.
        if (mConvertView == null || mConvertView.getTag() == null) {
            mConvertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_paymentmethod_cell, parent, false);
            final ViewHolder holder = new ViewHolder();
            holder.detailTitleText = (HKTVTextView) mConvertView.findViewById(R.id.tvDetailTitle);
            holder.detailText = (HKTVTextView) mConvertView.findViewById(R.id.tvDetail);
            holder.nameText = (HKTVTextView) mConvertView.findViewById(R.id.tvName);
            holder.expiryDateText = (HKTVTextView) mConvertView.findViewById(R.id.tvExpiryDate);
            holder.noticeText = (HKTVTextView) mConvertView.findViewById(R.id.tvNotice);
            holder.removeButton = (HKTVButton) mConvertView.findViewById(R.id.btnRemove);
            holder.renewButton= (HKTVButton) mConvertView.findViewById(R.id.btnRenewCard);
            holder.mPaymentIcon = (ImageView) mConvertView.findViewById(R.id.ivPaymentIcon);
            holder.mAddCoBrandText = (TextView) mConvertView.findViewById(R.id.tvAddCoBrandCard);
            holder.mDivider = mConvertView.findViewById(R.id.vDividerCoBrand);
            holder.mLLAddCartButton =  (LinearLayout) mConvertView.findViewById(R.id.llAddCoBrandCard);
            mConvertView.setTag(holder);
        }
        try {
        final ViewHolder holder = (ViewHolder) mConvertView.getTag();
        // The add-card link is hidden first so that a recycled row which used to be the last
        // co-brand row does not keep showing it.
        holder.mLLAddCartButton.setVisibility(View.GONE);
        OCCPaymentMethod paymentMethod = null;
        // Example with 2 co-brand and 3 other cards: positions 0 and 1 read the co-brand list, and
        // position 1 shows the add link. Positions 2 to 4 read the other list at indexes 0 to 2.
        if(mDataWithCoBrandPayment!=null && mDataWithCoBrandPayment.size() > 0
                && mEnableCitiLinkage == true) {
            if (position < mDataWithCoBrandPayment.size()) {
                // data with cobrand payment
                paymentMethod = mDataWithCoBrandPayment.get(position);
                if (position == mDataWithCoBrandPayment.size() - 1 && mEnableCitiLinkage == true) {
                    // This screen ping fires every time the last co-brand row is bound, which
                    // includes rebinds caused by scrolling.
                    GTMUtils.pingScreenName(mContext, "Citihktvmallcreditcard_MyWallet_EnrollmentPage");
                    holder.mLLAddCartButton.setVisibility(View.VISIBLE);
                    // Underlines the link's current layout text and attaches the add-card click
                    // handler.
                    setupAddCardButton(holder.mAddCoBrandText, holder.mAddCoBrandText.getText().toString());
                } else {
                    holder.mLLAddCartButton.setVisibility(View.GONE);
                }
            } else {
                // data without cobrand
                int mIndexWithoutCoBrandCard = position - mDataWithCoBrandPayment.size();
                paymentMethod = mDataWithOutCoBrandPayment.get(mIndexWithoutCoBrandCard);
            }
        } else {
            //no cobrand
            paymentMethod = mDataWithOutCoBrandPayment.get(position);
        }

        // A final copy so the anonymous click listeners below can capture the row's payment
        // method.
        final OCCPaymentMethod finalPaymentMethod = paymentMethod;
        // The type is matched without regard to case. Every other type gets the credit card detail
        // title.
        if("Paypal".equalsIgnoreCase(paymentMethod.type)) {
            holder.detailTitleText.setText(mDetailTitleFormatPayPal);
        } else {
            holder.detailTitleText.setText(mDetailTitleFormatCreditCard);
        }

        holder.mPaymentIcon.setBackgroundResource(PaymentMethodUtils.getCardLogo(paymentMethod));


        // Expiry and notice are shown only when an expiry date exists. The notice also needs the
        // status "iscardexpiredsoon". Each branch sets visibility explicitly so that recycled rows
        // do not keep old values.
        if(!StringUtils.isNullOrEmpty(paymentMethod.expiryDate)) {
            String expiryDateText = String.format(mExpiryDate, paymentMethod.expiryDate);
            holder.expiryDateText.setText(expiryDateText);
            holder.expiryDateText.setVisibility(View.VISIBLE);

            if (!StringUtils.isNullOrEmpty(paymentMethod.status) && paymentMethod.status.equalsIgnoreCase("iscardexpiredsoon")) {
                holder.noticeText.setText(mNoticeMessage);
                holder.noticeText.setVisibility(View.VISIBLE);
            } else {
                holder.noticeText.setVisibility(View.GONE);
            }

        } else{
            holder.expiryDateText.setVisibility(View.GONE);
            holder.noticeText.setVisibility(View.GONE);
        }
        holder.detailText .setText(paymentMethod.number);
        holder.nameText.setText(paymentMethod.name);

        // mListener is checked when the click happens, so a listener set after binding still
        // receives the click.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onRemoveClick(finalPaymentMethod.cardId);
                }
            }
        });

        // The renew button needs three things: renewal support, the expiring-soon status, and a
        // non-empty WEBVIEW_ADDCARD host setting. If any one is missing, the button is hidden.
        if(finalPaymentMethod.isSupportRenewCard
                && finalPaymentMethod.status.equalsIgnoreCase("iscardexpiredsoon")
                && !StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_ADDCARD)) {
            holder.renewButton.setVisibility(View.VISIBLE);
            holder.renewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onRenewCardButtonClick();
                    }
                }
            });
        }else{
            holder.renewButton.setVisibility(View.GONE);
        }
            }catch(Exception exception) {
                // An exception thrown while binding is only printed. The row is returned with
                // whatever its views already held.
                exception.printStackTrace();
            }

        return mConvertView;
    }


    /**
     * Builds fresh lists and keeps the original order within each group. paymentMethods must be
     * non-null. It does not call notifyDataSetChanged, so the caller must refresh the view.
     */
    public void setData(List<OCCPaymentMethod> paymentMethods, boolean enableCitiLinkage) {
        mDataWithOutCoBrandPayment = new ArrayList<>();
        mDataWithCoBrandPayment = new ArrayList<>();

        if(enableCitiLinkage) {
            for (OCCPaymentMethod paymentMethod : paymentMethods) {
                if (paymentMethod.isCitiCobrandCard) {
                    mDataWithCoBrandPayment.add(paymentMethod);
                } else {
                    mDataWithOutCoBrandPayment.add(paymentMethod);
                }
            }
        } else {
            // there no co-brand card
            mDataWithOutCoBrandPayment.addAll(paymentMethods);
        }
    }


    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Underlines the whole text and makes the text view call onAddCardClick. Each call replaces
     * the previous click listener.
     */
    private void setupAddCardButton(TextView mText, String mString) {
        SpannableString mContent = new SpannableString(mString);
        mContent.setSpan(new UnderlineSpan(), 0, mContent.length(), 0);
        mText.setText(mContent);
        mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.onAddCardClick();
                }
            }
        });
    }
}
