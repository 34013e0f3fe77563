/*
 * Keeps one quantity-picker dialog in static fields and lets static methods act on it. show drops
 * any earlier dialog, inflates the quantity layout, wires the plus and minus images to the held
 * dialog and shows it. The static minus, plus, setMaxQuantity, setMessage and setQuantity calls
 * forward to that dialog and do nothing when none is held. Each change goes through
 * refreshQuantity, which updates the label and reports the value to the OnChangeListener given to
 * show.
 */
package com.talterio.android.hktvmall.ui.views.hktv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class QuantityHUD {

    /**
     * Receives the quantity after every refresh, including a minus press at 1 where the value does
     * not change.
     */
    public interface OnChangeListener {
        void onChange(int quantity);
    }

    static public class QuantityHUDDialog extends Dialog {

        /**
         * Starts at 1; minus never takes it below 1, but setQuantity stores any value as given.
         */
        private int mQuantity = 1;
        /**
         * Zero or a negative value means plus has no upper bound.
         */
        private int mMaxQuantity = 0;
        private OnChangeListener mListener;

        public QuantityHUDDialog(Context context) {
            super(context);
        }

        public QuantityHUDDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Looks up tvQuantity on every call, so it relies on the content view that show sets
         * before wiring anything.
         */
        private void refreshQuantity() {
            HKTVTextView tvQuantity = (HKTVTextView) this.findViewById(R.id.tvQuantity);
            tvQuantity.setText(String.format("%d",mQuantity));
            if (mListener != null) mListener.onChange(mQuantity);
        }

        /**
         * Refreshes even when already at 1, so the listener hears 1 again rather than nothing.
         */
        public void minus () {
            if (mQuantity > 1) mQuantity--;
            refreshQuantity();
        }

        /**
         * With a max of 3 and a quantity of 3, this returns before refreshing, so no callback
         * fires; with a max of 0 the count grows without limit.
         */
        public void plus () {
            if (mMaxQuantity > 0 && (mQuantity+1) > mMaxQuantity) return;
            mQuantity++;
            refreshQuantity();
        }

        public void setListener (OnChangeListener listener) {
            mListener = listener;
        }

        public void setMaxQuantity (int value) {
            mMaxQuantity = value;
        }

        /**
         * Only non-empty text is applied, and it makes tvMessage visible again after show hid it
         * for an empty message; null or empty text leaves the view as it was.
         */
        public void setMessage(CharSequence message) {
            if ((message != null) && (message.length() > 0) ) {

                HKTVTextView messageView = (HKTVTextView)this.findViewById(R.id.tvMessage);

                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
                messageView.invalidate();
            }
        }

        public void setQuantity (int value) {
            mQuantity = value;
            refreshQuantity();
        }

    }

    /**
     * The single dialog that every static method acts on; each show replaces it and hide sets it
     * to null.
     */
    static private QuantityHUDDialog mDialog = null;
    /**
     * Set to true at the end of a successful show and to false in hide; nothing else writes it.
     */
    static private boolean mIsShowing = false;

    static QuantityHUDDialog getDialog () {
        return mDialog;
    }

    /**
     * Calls hide and then dismiss; the static fields are cleared even if that throws, so a later
     * show starts fresh.
     */
    static public void hide() {
        try {
            if (mDialog != null) {
                mDialog.hide();
                mDialog.dismiss();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        mDialog = null;
        mIsShowing = false;
    }

    static public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Like the other forwarding methods, this does nothing without a dialog and swallows any
     * exception silently.
     */
    public static void minus() {
        try {
            if (mDialog != null) {
                mDialog.minus();
            }
        } catch (Exception e) {

        }
    }

    public static void plus() {
        try {
            if (mDialog != null) {
                mDialog.plus();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does not change the current quantity; it only limits later plus calls.
     */
    public static void setMaxQuantity(int maxQuantity) {
        try {
            if (mDialog != null) {
                mDialog.setMaxQuantity(maxQuantity);
            }
        } catch (Exception e) {
        }
    }

    public static void setMessage(String message) {
        try {
            if (mDialog != null) {
                mDialog.setMessage(message);
            }
        } catch (Exception e) {

        }
    }

    static public void setQuantity(int qty) {
        try {
            if (mDialog != null) {
                mDialog.setQuantity(qty);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns without building a dialog when context is null; any exception while building or
     * showing is printed and the call returns normally.
     */
    static public void show (Context context, CharSequence message, CharSequence buttonTxt, boolean indeterminate, boolean cancelable, final OnChangeListener listener, DialogInterface.OnCancelListener cancelListener, View.OnClickListener clickListener) {
        if (context == null) {
            return;
        }

        try {
            // An earlier dialog is dismissed only if it is still showing and is dropped either
            // way, so at most one is held.
            if (null != mDialog) {
                if (mDialog.isShowing()) {
                    mDialog.hide();
                    mDialog.dismiss();
                }
                mDialog = null;
            }

            if (null == mDialog) {
                mDialog = new QuantityHUDDialog(context, R.style.MessageHUD);
            }

            mDialog.setContentView(R.layout.quantity_hud);

            HKTVTextView messageView = (HKTVTextView) mDialog.findViewById(R.id.tvMessage);
            ImageView plusView = (ImageView) mDialog.findViewById(R.id.ivPlus);
            ImageView minusView = (ImageView) mDialog.findViewById(R.id.ivMinus);
            HKTVButton btnButton = (HKTVButton) mDialog.findViewById(R.id.btnButton);

            if ((message == null) || (message.length() == 0)) {
                messageView.setVisibility(View.GONE);
            }
            else {
                messageView.setText(message);
            }

            // The button gets its text and click listener only for non-empty text; otherwise it is
            // removed from the layout.
            if ((buttonTxt == null) || (buttonTxt.length() == 0)) {
                btnButton.setVisibility(View.GONE);
            }
            else {
                btnButton.setText(buttonTxt);
                btnButton.setOnClickListener(clickListener);
            }

            // These handlers call getDialog at click time, so they act on whichever dialog the
            // static field holds then.
            minusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().minus();
                }
            });

            plusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().plus();
                }
            });

            mDialog.setCancelable(cancelable);
            mDialog.setOnCancelListener(cancelListener);
            // The listener is set without a refresh, so show never reports the starting 1; the
            // first callback comes from a later plus, minus or setQuantity.
            mDialog.setListener(listener);
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    LogUtils.d(this.getClass().getCanonicalName(), "show dialog");
                }

            });;

            // Centers the window and dims what is behind it to half.
            mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            mDialog.getWindow().getAttributes().dimAmount = 0.5f;
            mDialog.setTitle("");
            mDialog.show();
            mIsShowing = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
