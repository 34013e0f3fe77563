/*
 * Shows one modal notification dialog with an optional title and one button. Its own static
 * mDialog and mIsShowing are separate from MessageHUD's, so each class keeps its own single
 * dialog. Each new show dismisses this class's earlier instance, and hide clears both fields. The
 * message view is a plain TextView: the text is passed through getEllipsisString with 600 and made
 * scrollable, and the title uses 50.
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

public class NotificationMessageHUD {

	private static boolean mIsShowing;
	/**
	 * The nested type shares its name with the one in MessageHUD but is a separate class declared
	 * in this file.
	 */
	private static MessageHUDDialog mDialog;

	public static void show(final Context aContext, final CharSequence aMessage,
			final CharSequence aBtnText,
							boolean aIndeterminate,
							final boolean aCancelable, final DialogInterface.OnCancelListener aOnCancelListener, View.OnClickListener aClickListener) {
		// aMessage is converted to a String; null stays null.
		show(aContext, null, aMessage == null ? null : aMessage.toString(), aBtnText, aIndeterminate, aCancelable, aOnCancelListener, aClickListener);
	}

	public static void show(final Context aContext, final String aTitle, final String aMessage,
							final CharSequence aBtnText,
							boolean aIndeterminate,
							final boolean aCancelable, final DialogInterface.OnCancelListener aOnCancelListener, View.OnClickListener aClickListener) {
		// With no context the call returns before any shared field is touched.
		if(aContext == null) return;

		try {
			// An earlier dialog of this class is dismissed and dropped, so only the new one is
			// referenced afterwards.
			if(mDialog != null) {
				if(mDialog.isShowing()) {
					mDialog.hide();
					mDialog.dismiss();
				}
				mDialog = null;
			}
			if(mDialog == null){
				mDialog = new MessageHUDDialog(aContext, R.style.ProgressHUD);
			}

			mDialog.setContentView(R.layout.notification_message_hud);
			TextView tvMessage = (TextView) mDialog.findViewById(R.id.tvMessage);
			HKTVTextView tvTitle = (HKTVTextView) mDialog.findViewById(R.id.tvTitle);
			HKTVButton btnTop = (HKTVButton) mDialog.findViewById(R.id.btnButton);

			if(aMessage == null || aMessage.length() == 0)
				tvMessage.setVisibility(View.GONE);
			else {
				// The text goes to a plain TextView with no HTML option, after passing through
				// getEllipsisString with 600. The movement method lets long text scroll inside the
				// view.
				String msg = StringUtils.getEllipsisString(aMessage, 600);
				tvMessage.setText(msg);
				tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
			// Null or empty hides the title, which is always the case for the short overload
			// because it passes null.
			if(aTitle == null || aTitle.length() == 0){
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(StringUtils.getEllipsisString(aTitle, 50));
			}

			// A missing button label hides the button and leaves aClickListener unattached.
			if(aBtnText == null || aBtnText.length() == 0)
				btnTop.setVisibility(View.GONE);
			else {
				btnTop.setText(aBtnText);
				btnTop.setOnClickListener(aClickListener);
			}

			// The cancelable flag and cancel listener come from this call alone, because each show
			// builds a fresh dialog.
			mDialog.setCancelable(aCancelable);
			mDialog.setOnCancelListener(aOnCancelListener);
			mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			mDialog.getWindow().getAttributes().dimAmount = 0.5f;
			mDialog.setTitle("");
			mDialog.show();
			mIsShowing = true;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean IsShowing() {
		return mIsShowing;
	}

	/**
	 * Dismisses and resets both fields whether or not dismissal throws.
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

	public static void setMessage(String aMessage) {
		try {
			if(mDialog != null) mDialog.setMessage(aMessage);
		} catch (Exception ex) {}
	}

	public static class MessageHUDDialog extends Dialog {
		public MessageHUDDialog(Context context) {
			super(context);
		}

		public MessageHUDDialog(Context context, int theme) {
			super(context, theme);
		}

		/**
		 * Updates the message only for non-empty text and shows tvMessage again if show had hidden
		 * it.
		 */
		public void setMessage(CharSequence message) {
			if(message != null && message.length() > 0)  {
				findViewById(R.id.tvMessage).setVisibility(View.VISIBLE);
				TextView txt = (TextView) findViewById(R.id.tvMessage);
				txt.setText(message);
				txt.invalidate();
			}
		}
	}
}
