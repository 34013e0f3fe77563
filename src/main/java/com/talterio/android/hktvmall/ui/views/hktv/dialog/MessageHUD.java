/*
 * Shows one modal message dialog with an optional title and a single button, kept in the static
 * mDialog and mIsShowing. Each new show dismisses the previous dialog, and hide clears both
 * fields. The short show overload converts its message and passes a null title to the full
 * overload, which fills the layout. setMessage changes the text of the current dialog.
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

public class MessageHUD {

	private static boolean mIsShowing;
	private static MessageHUDDialog mDialog;

	public static void show(final Context aContext, final CharSequence aMessage,
						   final CharSequence aBtnText,
										boolean aIndeterminate,
										final boolean aCancelable, final DialogInterface.OnCancelListener aOnCancelListener, View.OnClickListener aClickListener) {
		// aMessage is passed on as plain text; any styling spans on it are dropped.
		show(aContext, null, aMessage == null ? null : aMessage.toString(), aBtnText, aIndeterminate, aCancelable, aOnCancelListener, aClickListener);
	}

	public static void show(final Context aContext, final String aTitle, final String aMessage,
							final CharSequence aBtnText,
							boolean aIndeterminate,
							final boolean aCancelable, final DialogInterface.OnCancelListener aOnCancelListener, View.OnClickListener aClickListener) {
		// With no context the call returns and leaves any earlier dialog untouched.
		if(aContext == null) return;

		try {
			// An earlier dialog is dismissed and replaced rather than reused, so this class never
			// stacks two messages.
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

			mDialog.setContentView(R.layout.message_hud);
			HKTVTextView tvMessage = (HKTVTextView) mDialog.findViewById(R.id.tvMessage);
			HKTVTextView tvTitle = (HKTVTextView) mDialog.findViewById(R.id.tvTitle);
			HKTVButton btnTop = (HKTVButton) mDialog.findViewById(R.id.btnButton);

			if(aMessage == null || aMessage.length() == 0)
				tvMessage.setVisibility(View.GONE);
			else {
                // The text is passed through getEllipsisString with 600 before display. The
                // scrolling movement method lets a message taller than the view scroll inside it.
                String msg = StringUtils.getEllipsisString(aMessage, 600);
				tvMessage.setText(msg);
				tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
				tvMessage.setUseHTMLFormat(true);
			}
			// A null or empty title hides tvTitle, so the short overload, which passes null, never
			// shows a title. A title that is present goes through getEllipsisString with 50.
			if(aTitle == null || aTitle.length() == 0){
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(StringUtils.getEllipsisString(aTitle, 50));
			}

			// With null or empty text the button is hidden and aClickListener is not attached.
			if(aBtnText == null || aBtnText.length() == 0)
				btnTop.setVisibility(View.GONE);
			else {
				btnTop.setText(aBtnText);
				btnTop.setOnClickListener(aClickListener);
			}

			mDialog.setCancelable(aCancelable);
			mDialog.setOnCancelListener(aOnCancelListener);
			// Centre gravity and half dimming are written to the window attributes before show, so
			// they apply when the dialog first appears.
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
	 * Both fields are cleared even when dismissal throws, so IsShowing reports false afterwards.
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
		 * Shows tvMessage again if show had hidden it and sets the text as given, without the 600
		 * shortening or the HTML option that show applies. Null or empty text is ignored.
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
