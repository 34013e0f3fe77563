/*
 * Renders the e-wallet card list passed in the fragment arguments under CARD_LIST_TAG, with one
 * inflated row per non-null card showing its formatted number, holder, type icon and a selected or
 * unselected marker. Tapping a row's marker reports that row's position to the
 * CardSelectionListener, if one is set, and then triggers the activity's back navigation. A wallet
 * opened page is added to OCCPageHistoryHelper in onCreateDelayed and removed in onDestroy, so the
 * two calls stay paired. The listener is read at click time, so setClickSelectionListener can be
 * called before or after the view is built.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talterio.android.hktvlib.bg.objects.occ.EwalletPaymentCardObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;

import java.util.ArrayList;

public class EwalletPaymentMethodFragment extends HKTVFragment {
    public static final String CARD_LIST_TAG = "card_list";

    /**
     * These four fields are final and initialised with literals, so they are compile-time
     * constants and can serve as the string case labels in setupPaymentList.
     */
    private final String PAYMENT_VISA = "VISA";

    private final String PAYMENT_MASTER = "MASTER";

    private final String PAYMENT_AE = "AMEX";

    private final String PAYMENT_COBRAND_VISA = "CITICOBRAND";

    @BindView(R.id.llPaymentList) protected LinearLayout mLLPaymentList;
    @BindView(R.id.btnOverlayBack) protected OverlayBackButton mOverlayBackButton;

    /**
     * Optional; when it is null, a tap on a card still triggers back navigation but reports
     * nothing.
     */
    private CardSelectionListener mCardSelectionListener;

    public EwalletPaymentMethodFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        OCCPageHistoryHelper.getInstance().addWalletOpenedPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_payment_list, container, false);
        ButterKnife.bind(this, rootView);
        mOverlayBackButton.setFragment(this);
        setupPaymentList(getPaymentListFromBundle());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OCCPageHistoryHelper.getInstance().removeWalletOpenedPage();
    }

    /**
     * Returns null when there are no arguments or nothing is stored under CARD_LIST_TAG, and
     * setupPaymentList then builds no rows.
     */
    private ArrayList<EwalletPaymentCardObject> getPaymentListFromBundle() {
        ArrayList<EwalletPaymentCardObject> list = null;
        if (getArguments() != null) {
            list = (ArrayList<EwalletPaymentCardObject>) getArguments().get(CARD_LIST_TAG);
        }
        return list;
    }

    private void setupPaymentList(ArrayList<EwalletPaymentCardObject> paymentList) {
        if (getActivity() != null && paymentList != null) {
            // Clearing first means a repeated call rebuilds the rows instead of appending
            // duplicates.
            mLLPaymentList.removeAllViews();
            mLLPaymentList.invalidate();

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int currentIndex = 0;
            // currentIndex advances only for cards that get a row, so for the list [A, null, B]
            // card B reports index 1, its row position, not its list position 2.
            for (EwalletPaymentCardObject card : paymentList) {

                if (card == null) continue;

                View paymentView = inflater.inflate(R.layout.element_ewallet_payment_method_cell, mLLPaymentList, false);
                TextView tvCardNumber = (TextView) paymentView.findViewById(R.id.tvMaskedCardNumber);
                TextView tvCardOwner = (TextView) paymentView.findViewById(R.id.tvMaskedCardHolder);
                ImageView ivCard = (ImageView) paymentView.findViewById(R.id.ivCardType);
                ImageView ivSelection = (ImageView) paymentView.findViewById(R.id.ivSelection);

                tvCardNumber.setText(card.getCardNumberFormatted());
                tvCardOwner.setText(card.getCardHolder());
                if (card.isSelected()) {
                    ivSelection.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_wallet_card_enable));
                } else {
                    ivSelection.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_wallet_card_disable));
                }

                // AMEX matches a case but sets no background, and any other type matches none, so
                // in both cases ivCard keeps whatever the cell layout gives it.
                switch (card.getCardType()) {
                    case PAYMENT_VISA:
                        ivCard.setBackgroundResource(R.drawable.ic_wallet_visa_card);
                        break;
                    case PAYMENT_COBRAND_VISA:
                        ivCard.setBackgroundResource(R.drawable.ic_wallet_cobrand_card);
                        break;
                    case PAYMENT_MASTER:
                        ivCard.setBackgroundResource(R.drawable.ic_wallet_master_card);
                        break;
                    case PAYMENT_AE:
                        break;
                }

                mLLPaymentList.addView(paymentView);
                // The anonymous listener can only capture a final value, so each row copies the
                // counter here and keeps its own index.
                final int finalCurrentIndex = currentIndex;
                ivSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCardSelectionListener != null) {
                            mCardSelectionListener.onCardSelected(finalCurrentIndex);
                        }
                        // Runs after the listener is notified, so the caller sees the selection
                        // before back navigation is triggered.
                        getActivity().onBackPressed();
                    }
                });
                currentIndex++;
            }
        }
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * Holds a single listener; a later call replaces the earlier one and null clears it.
     */
    public void setClickSelectionListener(CardSelectionListener listener) {
        this.mCardSelectionListener = listener;
    }

    public interface CardSelectionListener {
        void onCardSelected(int currentIndex);
    }
}
