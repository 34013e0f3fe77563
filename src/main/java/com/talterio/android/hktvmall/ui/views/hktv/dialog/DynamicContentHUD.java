/*
 * Manages one app-wide dialog through static state: show dismisses any earlier dialog, builds a
 * new one from the dynamic_hud layout and adds one text row per content string. It hides the title
 * and each button when their text is null or empty, then shows the dialog centred over a
 * half-dimmed background. Only show and hide change mIsShowing, and hide also drops the dialog
 * reference. Exceptions in show and hide are printed, and those in setMessage are discarded, so
 * callers never see them.
 */
package com.talterio.android.hktvmall.ui.views.hktv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.List;

public class DynamicContentHUD {
    /**
     * Static, so only one dialog exists at a time, and it keeps its Context until hide or the next
     * show replaces it.
     */
    private static YesNoHUD.YesNoHUDDialog mDialog;
    private static boolean mIsShowing;

    public static boolean IsShowing() {
        return mIsShowing;
    }

    /**
     * The fields are cleared even if hide or dismiss throws, so state is reset whatever happens to
     * the window.
     */
    public static void hide() {
        try {
            if(mDialog != null) {
                mDialog.hide();
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDialog = null;
        mIsShowing = false;
    }

    /**
     * Does nothing when no dialog exists.
     */
    public static void setMessage(String message) {
        try {
            if(mDialog != null) {
                mDialog.setMessage(message);
            }
        } catch (Exception e) {}
    }

    public static void show(Context context, CharSequence title, List<String> dynamicContent,
                            CharSequence btnLeftTxt, CharSequence btnRightTxt,
                            boolean shouldShowTwoButtons, boolean shouldCancelClickOutside,
                            DialogInterface.OnCancelListener cancelListener,
                            View.OnClickListener leftButtonListener,
                            View.OnClickListener rightButtonListener) {

        // A null context returns at once and leaves any current dialog untouched.
        if (context == null) return;
        try {
            // Any earlier dialog is dismissed if visible and always dropped, so the null check
            // below always creates a fresh dialog.
            if(mDialog != null) {
                if(mDialog.isShowing()) {
                    mDialog.hide();
                    mDialog.dismiss();
                }
                mDialog = null;
            }

            if (mDialog == null) {
                mDialog = new YesNoHUD.YesNoHUDDialog(context, R.style.ProgressHUD);
            }

            // The content view must be set before the findViewById lookups below, or they find
            // nothing.
            mDialog.setContentView(R.layout.dynamic_hud);
            HKTVTextView tvMessage = ((HKTVTextView) mDialog.findViewById(R.id.tvMessage));
            HKTVButton btnLeft = ((HKTVButton) mDialog.findViewById(R.id.btnLeft));
            HKTVButton btnRight = ((HKTVButton) mDialog.findViewById(R.id.btnRight));

            LinearLayout flContent = (LinearLayout) mDialog.findViewById(R.id.llDynamicContent);

            // removeAllViews clears whatever the layout placed in the container first; a null list
            // leaves the container as inflated.
            if(dynamicContent != null) {
                flContent.removeAllViews();
                for (int i = 0; i < dynamicContent.size(); i++) {
                    // one text row per content item
                    View convertView = LayoutInflater.from(mDialog.getContext()).inflate(R.layout.element_dynamic_hud_item_text, flContent, false);
                    TextView tvListTextItem = (TextView) convertView.findViewById(R.id.tvListTextItem);
                    tvListTextItem.setText(dynamicContent.get(i));
                    flContent.addView(convertView);
                }
            }

            // An empty title hides the message view rather than showing a blank line.
            if(title == null || title.length() == 0) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(title);
            }

            // An empty label hides the button, and its listener is not attached.
            if(btnLeftTxt == null || btnLeftTxt.length() == 0) {
                btnLeft.setVisibility(View.GONE);
            } else {
                btnLeft.setText(btnLeftTxt);
                btnLeft.setOnClickListener(leftButtonListener);
            }

            if(btnRightTxt == null || btnRightTxt.length() == 0) {
                btnRight.setVisibility(View.GONE);
            } else {
                btnRight.setText(btnRightTxt);
                btnRight.setOnClickListener(rightButtonListener);
            }

            // The flag controls whether the dialog can be cancelled, and cancelListener runs when
            // it is.
            mDialog.setCancelable(shouldCancelClickOutside);
            mDialog.setOnCancelListener(cancelListener);
            // The window attributes are changed in place before show so they are in force when the
            // window appears.
            mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

            mDialog.getWindow().getAttributes().dimAmount = 0.5f;
            mDialog.setTitle("");
            mDialog.show();
            mIsShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * setMessage here ignores null or empty text; otherwise it makes tvMessage visible again,
     * which undoes the hiding done for an empty title, and redraws it.
     */
    public static class YesNoHUDDialog extends Dialog {
        public YesNoHUDDialog(Context context) {
            super(context);
        }

        public YesNoHUDDialog(Context context, int theme) {
            super(context, theme);
        }

        public void setMessage(CharSequence title) {
            if(title != null && title.length() > 0) {
                findViewById(R.id.tvMessage).setVisibility(View.VISIBLE);
                HKTVTextView txt = ((HKTVTextView) findViewById(R.id.tvMessage));
                txt.setText(title);
                txt.invalidate();
            }
        }
    }
}
