/*
 * Shows one two-button confirmation dialog, held in a static field, with an optional title and
 * message. The CharSequence overload of show forwards to the String one with no title. That one
 * drops any earlier dialog, inflates the yes/no layout, and hides each title, message or button
 * whose text is empty. It then attaches the given click listeners and shows the dialog. hide
 * dismisses the dialog and clears the static state, and setMessage changes the text of the dialog
 * currently held.
 */
package com.talterio.android.hktvmall.ui.views.hktv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class YesNoHUD {

    static public class YesNoHUDDialog extends Dialog {

        public YesNoHUDDialog(Context context) {
            super(context);
        }

        public YesNoHUDDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Only non-empty text is applied, and it makes tvMessage visible again if show hid it;
         * unlike show, this path does not call getEllipsisString or add scrolling.
         */
        public void setMessage(CharSequence message) {
            if ((message != null) && (message.length() > 0) ) {
                View view = this.findViewById(R.id.tvMessage);

                view.setVisibility(View.VISIBLE);

                HKTVTextView messageView = (HKTVTextView)this.findViewById(R.id.tvMessage);
                messageView.setText(message);
                messageView.invalidate();
            }
        }

    }

    /**
     * Each show replaces this and hide sets it to null; IsShowing reads the flag below, not this
     * dialog.
     */
    static private YesNoHUDDialog mDialog = null;
    static private boolean mIsShowing = false;

    static public void show (Context context, CharSequence message, CharSequence leftTxt, CharSequence rightTxt, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        // message is converted to a String; null stays null.
        YesNoHUD.show(context, null, message == null ? null : message.toString(), leftTxt, rightTxt, indeterminate, cancelable, cancelListener, leftClickListener, rightClickListener);
    }

    /**
     * Returns without building a dialog when context is null; any exception while building or
     * showing is printed and swallowed.
     */
    static public void show (Context context, String title, String message, CharSequence leftTxt, CharSequence rightTxt, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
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
                mDialog = new YesNoHUDDialog(context, R.style.ProgressHUD);
            }

            mDialog.setContentView(R.layout.yesno_hud);

            HKTVTextView messageView = (HKTVTextView) mDialog.findViewById(R.id.tvMessage);
            HKTVTextView titleView = (HKTVTextView) mDialog.findViewById(R.id.tvTitle);
            HKTVButton btnLeft = (HKTVButton) mDialog.findViewById(R.id.btnLeft);
            HKTVButton btnRight = (HKTVButton) mDialog.findViewById(R.id.btnRight);

            // A non-empty message goes through StringUtils.getEllipsisString with 600 and gets a
            // scrolling movement method, so text taller than the view scrolls inside it.
            if ((message == null) || (message.length() == 0)) {
                messageView.setVisibility(View.GONE);
            }
            else {
                messageView.setText(StringUtils.getEllipsisString(message, 600));
                messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            // The title is made visible explicitly and goes through getEllipsisString with 50.
            if ((title == null) || (title.length() == 0)) {
                titleView.setVisibility(View.GONE);
            }
            else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(StringUtils.getEllipsisString(title, 50));
            }

            // Each button gets its click listener only when it has text; an empty label removes it
            // from the layout, so one or both buttons may be absent.
            if ((leftTxt == null) || (leftTxt.length() == 0)) {
                btnLeft.setVisibility(View.GONE);
            }
            else {
                btnLeft.setText(leftTxt);
                btnLeft.setOnClickListener(leftClickListener);
            }

            if ((rightTxt == null) || (rightTxt.length() == 0)) {
                btnRight.setVisibility(View.GONE);
            }
            else {
                btnRight.setText(rightTxt);
                btnRight.setOnClickListener(rightClickListener);
            }

            mDialog.setCancelable(cancelable);
            mDialog.setOnCancelListener(cancelListener);

            // Centers the dialog and dims what is behind it to half.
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

    /**
     * True from a successful show until hide; nothing else writes the flag.
     */
    static public boolean IsShowing() {
        return mIsShowing;
    }

    /**
     * The fields are cleared even if hide or dismiss throws.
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

    /**
     * Does nothing without a dialog and swallows any exception silently.
     */
    static public void setMessage(String message) {
        try {
            if (mDialog != null) {
                mDialog.setMessage(message);
            }
        }
        catch(Exception ex) {

        }
    }

}
