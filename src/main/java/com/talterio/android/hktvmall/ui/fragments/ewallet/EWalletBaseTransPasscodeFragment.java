/*
 * Runs six-digit passcode entry on a number pad for wallet transactions and hands the finished
 * code to the subclass through onPasscodeSubmit. Each digit is shown in plain text until the next
 * digit is typed or one second passes, and is then replaced by a mask image. When the sixth digit
 * arrives, further digits are ignored and the code is submitted half a second later. All timing
 * runs on a single Handler, and no input is accepted while the wallet is locked out. showError
 * clears the input and marks all six slots with the error mask; the next digit typed resets them.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.NumberPadView;

public abstract class EWalletBaseTransPasscodeFragment extends BaseWalletFragment {
    private static final String TAG = "EWalletBaseTransPasscodeFragment";

    //Delay of showing actual digit input in plain text
    private static final long INPUT_MASKING_THRESHOLD = 1000;
    /**
     * Because the sixth digit's mask is not due until 1000 ms after it is typed, that digit is
     * still shown in plain text when the submission fires at 500 ms.
     */
    private static final long SUBMIT_DELAY_MILLIS = 500;

    protected ConstraintLayout mContentContainer;
    protected TextView mTitleTextView;
    protected TextView[] mDigitTextViews;
    protected ImageView[] mDigitMaskImageViews;
    protected TextView mErrorMessageTextViews;
    /**
     * input() uses capacity() as its upper bound; the digit listener already stops input at a
     * length of 6.
     */
    protected StringBuilder mInput = new StringBuilder(6);

    protected NumberPadView mNumberPadView;

    private Handler mHandler = new Handler();

    /**
     * Set when the sixth digit arrives and cleared just before submission; only the digit listener
     * checks it, so backspace is not blocked.
     */
    private boolean mSubmitDelaying;

    private Runnable mInputMaskingRunnable = new Runnable() {
        @Override
        public void run() {
            // Masks the most recent digit. If the input has been emptied, the index is -1, and
            // maskInput ignores it.
            maskInput(mInput.length()-1);
        }
    };

    private Runnable mSubmitDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before onPasscodeSubmit, so digits are accepted again once the
            // subclass resets or shows an error.
            mSubmitDelaying = false;
            onPasscodeSubmit(mInput.toString());
        }
    };

    protected abstract void onPasscodeSubmit(String passcode);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_base_transaction_passcode, container, false);
        mContentContainer = (ConstraintLayout) view.findViewById(R.id.clContentContainer);
        mTitleTextView = (TextView) mContentContainer.findViewById(R.id.tvTitle);
        mDigitMaskImageViews = new ImageView[] {
                (ImageView) mContentContainer.findViewById(R.id.ivDigitMask1),
                (ImageView) mContentContainer.findViewById(R.id.ivDigitMask2),
                (ImageView) mContentContainer.findViewById(R.id.ivDigitMask3),
                (ImageView) mContentContainer.findViewById(R.id.ivDigitMask4),
                (ImageView) mContentContainer.findViewById(R.id.ivDigitMask5),
                (ImageView) mContentContainer.findViewById(R.id.ivDigitMask6)
        };
        mDigitTextViews = new TextView[] {
                (TextView) mContentContainer.findViewById(R.id.tvDigit1),
                (TextView) mContentContainer.findViewById(R.id.tvDigit2),
                (TextView) mContentContainer.findViewById(R.id.tvDigit3),
                (TextView) mContentContainer.findViewById(R.id.tvDigit4),
                (TextView) mContentContainer.findViewById(R.id.tvDigit5),
                (TextView) mContentContainer.findViewById(R.id.tvDigit6)
        };
        mErrorMessageTextViews = (TextView) mContentContainer.findViewById(R.id.tvErrorMessage);
        mNumberPadView = (NumberPadView) view.findViewById(R.id.npv);

        View backspace = NumberPadView.createImageButton(mNumberPadView.getContext(), R.drawable.ic_baseline_backspace_24);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The backspace is ignored while the wallet is locked out.
                if (isWalletLockedOut()) {
                    return;
                }

                backspace();
            }
        });
        mNumberPadView.setRightButton(backspace);
        mNumberPadView.setOnDigitClickListener(new NumberPadView.OnDigitClickListener() {
            @Override
            public void onDigitClick(View view, int digit) {
                if (isWalletLockedOut()) {
                    return;
                }

                //Ignore input until submitDelayRunnable is run
                if (mSubmitDelaying) {
                    return;
                }

                // A full passcode accepts no more digits until a backspace, reset or error clears
                // the input.
                if (mInput.length() == 6) {
                    return;
                }

                input(digit);

                //Input is full, submit after some delay
                if (mInput.length() == 6) {
                    // Raising the flag before posting the submission ensures that no digit typed
                    // in the next 500 ms can change the code that gets submitted.
                    mSubmitDelaying = true;
                    mHandler.postDelayed(mSubmitDelayRunnable,
                            SUBMIT_DELAY_MILLIS);
                }
            }
        });

        return view;
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    /**
     * Empties the input and returns all six slots to the empty mask with the digit text hidden.
     * The error message is hidden as well.
     */
    protected void resetInput() {
        if (mInput.length() > 0) {
            mInput.delete(0, mInput.length());
        }

        for (int i = 0; i < 6; i++) {
            ImageView mask = mDigitMaskImageViews[i];
            mask.setImageResource(R.drawable.ic_transaction_passcode_mask_empty);
            mask.setVisibility(View.VISIBLE);
            mDigitTextViews[i].setVisibility(View.GONE);
        }

        mErrorMessageTextViews.setVisibility(View.GONE);
    }

    /**
     * Cancelling the pending mask keeps it from running against the emptied input. Every slot
     * shows the error mask until the next digit arrives, and a null or empty message falls back to
     * the default error title.
     */
    protected void showError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.wallet_unexpected_error_dialog_title);
        }

        mHandler.removeCallbacks(mInputMaskingRunnable);
        mInput.delete(0, mInput.length());

        for (int i = 0; i < 6; i++) {
            ImageView mask = mDigitMaskImageViews[i];
            mask.setImageResource(R.drawable.ic_transaction_passcode_mask_error);
            mask.setVisibility(View.VISIBLE);
            mDigitTextViews[i].setVisibility(View.GONE);
        }

        mErrorMessageTextViews.setText(errorMessage);
        mErrorMessageTextViews.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels the pending mask because the digit being removed may be the one it would mask. The
     * slot returns to the empty mask, while the earlier digit stays masked, as it was masked when
     * this one was typed.
     */
    private void backspace() {
        if (mInput.length() > 0) {
            mHandler.removeCallbacks(mInputMaskingRunnable);
            int index = mInput.length() - 1;
            mInput.deleteCharAt(index);
            mDigitTextViews[index].setVisibility(View.GONE);
            ImageView mask = mDigitMaskImageViews[index];
            mask.setImageResource(R.drawable.ic_transaction_passcode_mask_empty);
            mask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Masking the previous digit as soon as a new one is typed means at most one digit is ever
     * shown in plain text. For example, typing 1 and then 2 within a second masks 1 at once and
     * shows 2 until its own mask runs.
     */
    private void input(int num) {
        if (mInput.length() >= mInput.capacity()) {
            return;
        }

        int index = mInput.length();

        mHandler.removeCallbacks(mInputMaskingRunnable);
        if (mInput.length() > 0) {
            maskInput(mInput.length()-1);
        }

        //Error message is present, clear the message and all mask
        if (mErrorMessageTextViews.getVisibility() == View.VISIBLE) {
            mErrorMessageTextViews.setVisibility(View.GONE);
            for (int i = index; i < 6; i++) {
                ImageView mask = mDigitMaskImageViews[i];
                mask.setImageResource(R.drawable.ic_transaction_passcode_mask_empty);
            }
        }

        //Input actual data
        mInput.append(num);

        TextView digitTextView = mDigitTextViews[index];
        digitTextView.setText(String.valueOf(num));
        digitTextView.setVisibility(View.VISIBLE);
        // The mask is hidden while the digit text sits in its place; the mask runnable makes it
        // visible again.
        mDigitMaskImageViews[index].setVisibility(View.INVISIBLE);

        //set maskInput delay
        mHandler.postDelayed(mInputMaskingRunnable,
                INPUT_MASKING_THRESHOLD);
    }

    /**
     * The bounds check lets callers pass length minus 1 even when the input is empty.
     */
    private void maskInput(int index) {
        if (index >= 0 && index < 6) {
            ImageView maskImageView = mDigitMaskImageViews[index];
            maskImageView.setImageResource(R.drawable.ic_transaction_passcode_mask_masked);
            maskImageView.setVisibility(View.VISIBLE);

            mDigitTextViews[index].setVisibility(View.GONE);
        }
    }
}
