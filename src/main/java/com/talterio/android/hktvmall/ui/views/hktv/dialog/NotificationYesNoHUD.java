/*
 * Shows one modal dialog with an optional title, a message and two side-by-side buttons, each with
 * its own label and listener. The static mDialog and mIsShowing keep a single instance: show
 * dismisses any earlier one, hide clears both fields, and setMessage updates the current one. The
 * short overload converts the message and passes a null title to the full overload, which fills
 * the notification_yesno_hud layout.
 */
package com.talterio.android.hktvmall.ui.views.hktv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class NotificationYesNoHUD {

	private static boolean mIsShowing;
	private static YesNoHUDDialog mDialog;

	public static void show(final Context aContext, final CharSequence aMessage,
						   final CharSequence aBtnText1, final CharSequence aBtnText2,
							boolean aIndeterminate,
							final boolean aCancelable, final DialogInterface.OnCancelListener aOnCancelListener,
							final View.OnClickListener aClickListener1, final View.OnClickListener aClickListener2) {
		// aMessage is converted to a String; null stays null.
		show(aContext, null, aMessage == null ? null : aMessage.toString(), aBtnText1, aBtnText2, aIndeterminate, aCancelable, aOnCancelListener, aClickListener1, aClickListener2);
	}

	/**
	 * Both button labels and listeners are handled separately, so any mix of zero, one or two
	 * visible buttons is possible.
	 */
	public static void show(final Context aContext, final String aTitle, final String aMessage,
							final CharSequence aBtnText1, final CharSequence aBtnText2,
							boolean aIndeterminate,
							final boolean aCancelable, final DialogInterface.OnCancelListener aOnCancelListener,
							final View.OnClickListener aClickListener1, final View.OnClickListener aClickListener2) {
		// With no context nothing is built and any earlier dialog stays as it was.
		if(aContext == null) return;

		try {
			// The previous dialog is dismissed before its reference is replaced, so only one
			// yes/no dialog from this class is on screen.
			if(mDialog != null) {
				if(mDialog.isShowing()) {
					mDialog.hide();
					mDialog.dismiss();
				}
				mDialog = null;
			}
			if(mDialog == null){
				mDialog = new YesNoHUDDialog(aContext, R.style.ProgressHUD);
			}

			mDialog.setContentView(R.layout.notification_yesno_hud);
			TextView tvMessage = (TextView) mDialog.findViewById(R.id.tvMessage);
			HKTVTextView tvTitle = (HKTVTextView) mDialog.findViewById(R.id.tvTitle);
			HKTVButton btnLeft = (HKTVButton) mDialog.findViewById(R.id.btnLeft);
			HKTVButton btnRight = (HKTVButton) mDialog.findViewById(R.id.btnRight);

			if(aMessage == null || aMessage.length() == 0)
				tvMessage.setVisibility(View.GONE);
			else {
                // The message is passed through getEllipsisString with 600 and given a scrolling
                // movement method, so long text scrolls inside its view.
                String msg = StringUtils.getEllipsisString(aMessage, 600);
				tvMessage.setText(msg);
				tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
			// The title is hidden when null or empty; otherwise it is made visible and passed
			// through getEllipsisString with 50.
			if(aTitle == null || aTitle.length() == 0){
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(StringUtils.getEllipsisString(aTitle, 50));
			}

			// Each button is hidden when its label is null or empty, and its listener is attached
			// only when shown. For example, labels "Cancel" and "OK" show both, while "Cancel"
			// with null shows only btnLeft.
			if(aBtnText1 == null || aBtnText1.length() == 0)
				btnLeft.setVisibility(View.GONE);
			else {
				btnLeft.setText(aBtnText1);
				btnLeft.setOnClickListener(aClickListener1);
			}
			if(aBtnText2 == null || aBtnText2.length() == 0)
				btnRight.setVisibility(View.GONE);
			else {
				btnRight.setText(aBtnText2);
				btnRight.setOnClickListener(aClickListener2);
			}

			// Cancel settings and window attributes are applied before show, so they take effect
			// on first display. The dialog is centred with the background dimmed to half.
			mDialog.setCancelable(aCancelable);
			mDialog.setOnCancelListener(aOnCancelListener);
			mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			mDialog.getWindow().getAttributes().dimAmount = 0.5f;
			mDialog.setTitle("");
			mDialog.show();
			// Set only when every step above succeeded; an exception prints its trace and leaves
			// the flag unchanged.
			mIsShowing = true;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean IsShowing() {
		return mIsShowing;
	}

	/**
	 * Resets both fields even if dismissal throws, so a later show always starts from no instance.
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
	 * Has no effect when no dialog is current; exceptions from the update are swallowed.
	 */
	public static void setMessage(String aMessage) {
		try {
			if(mDialog != null) mDialog.setMessage(aMessage);
		} catch (Exception ex) {}
	}

	public static class YesNoHUDDialog extends Dialog {
		public YesNoHUDDialog(Context context) {
			super(context);
		}

		public YesNoHUDDialog(Context context, int theme) {
			super(context, theme);
		}

		/**
		 * Ignores null or empty text. Otherwise it makes tvMessage visible and replaces its text,
		 * which needs show to have set the content first.
		 */
		public void setMessage(CharSequence message) {
			if(message != null && message.length() > 0)  {
				findViewById(R.id.tvMessage).setVisibility(View.VISIBLE);
				HKTVTextView txt = (HKTVTextView) findViewById(R.id.tvMessage);
				txt.setText(message);
				txt.invalidate();
			}
		}
	}
}
