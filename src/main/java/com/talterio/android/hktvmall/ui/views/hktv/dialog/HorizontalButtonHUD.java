/*
 * Shows one modal dialog with a message, up to two stacked buttons and a close icon, and builds it
 * from a layout on every show. The static mDialog and mIsShowing hold the single current instance
 * for the process. Both show methods dismiss any earlier dialog before building a new one, and
 * hide dismisses it and clears both fields. setMessage changes the text of whichever dialog is
 * current. showWithIcon fills the same views as show but uses a layout that also carries an icon.
 */
package com.talterio.android.hktvmall.ui.views.hktv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class HorizontalButtonHUD {

	/**
	 * Set true only at the end of a show that did not throw, and set false only by hide. A cancel
	 * by back key or outside touch does not clear it, so it tracks these calls rather than the
	 * window's own state.
	 */
	private static boolean mIsShowing;
	private static HorizontalButtonHUDDialog mDialog;

	public static boolean IsShowing() {
		return mIsShowing;
	}

	/**
	 * Dismisses the current dialog, if any. Both fields are reset even when dismissal throws, so
	 * the next show starts with no instance.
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
	 * Does nothing when no dialog is current. Null or empty text leaves the old message in place,
	 * because the dialog's own setMessage ignores it, and any exception is swallowed.
	 */
	public static void setMessage(String aMessage) {
		try {
			if(mDialog != null) mDialog.setMessage(aMessage);
		} catch (Exception ex) {}
	}

	public static void show(final Context aContext, final CharSequence aMessage,
							final CharSequence aBtnTopText, final CharSequence aBtnBottomText,
							boolean aIndeterminate, final boolean aCancelable, final DialogInterface.OnCancelListener aOnCancelListener,
							final View.OnClickListener aClickListenerTop, final View.OnClickListener aClickListenerBottom) {
		// Without a context no dialog can be built, so the call returns and leaves any earlier
		// dialog as it was.
		if(aContext == null) return;

		try {
			// Only one dialog is kept: an earlier one is dismissed before its reference is
			// dropped, so it is not left on screen with nothing able to close it.
			if(mDialog != null) {
				if(mDialog.isShowing()) {
					mDialog.hide();
					mDialog.dismiss();
				}
				mDialog = null;
			}
			if(mDialog == null) {
				mDialog = new HorizontalButtonHUDDialog(aContext, R.style.ProgressHUD);
			}

			// The content is inflated fresh for every show, so no text, visibility or listener
			// carries over from a previous call.
			mDialog.setContentView(R.layout.horizontal_button_hud);
			HKTVTextView tvMessage = (HKTVTextView) mDialog.findViewById(R.id.tvMessage);
			HKTVButton btnTop = (HKTVButton) mDialog.findViewById(R.id.btnTop);
			HKTVButton btnBottom = (HKTVButton) mDialog.findViewById(R.id.btnButton);
			ImageView ivClose = (ImageView) mDialog.findViewById(R.id.ivClose);

			if(aMessage == null || aMessage.length() == 0)
				tvMessage.setVisibility(View.GONE);
			else
				tvMessage.setText(aMessage);

			// A button with null or empty text is hidden and gets no listener. For example, top
			// "OK" with bottom null shows only the top button.
			if(aBtnTopText == null || aBtnTopText.length() == 0) {
				btnTop.setVisibility(View.GONE);
			} else {
				btnTop.setText(aBtnTopText);
				btnTop.setOnClickListener(aClickListenerTop);
			}
			if(aBtnBottomText == null || aBtnBottomText.length() == 0) {
				btnBottom.setVisibility(View.GONE);
			} else {
				btnBottom.setText(aBtnBottomText);
				btnBottom.setOnClickListener(aClickListenerBottom);
			}
			// The close icon goes through the static hide, so the shared fields are cleared as
			// well as the window dismissed.
			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hide();
				}
			});

			mDialog.setCancelable(aCancelable);
			mDialog.setOnCancelListener(aOnCancelListener);
			// These window attributes are set before show, so the dialog first appears centred
			// with the background dimmed to half (0 means no dim, 1 fully dark).
			mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			mDialog.getWindow().getAttributes().dimAmount = 0.5f;
			mDialog.setTitle("");
			mDialog.show();
			// Reached only if nothing above threw. On an exception the error is printed and the
			// flag stays unchanged.
			mIsShowing = true;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void showWithIcon(final Context aContext, final CharSequence aMessage,
							final CharSequence aBtnTopText, final CharSequence aBtnBottomText,
									final int aIcon,
							boolean aIndeterminate, final boolean aCancelable, final DialogInterface.OnCancelListener aOnCancelListener,
							final View.OnClickListener aClickListenerTop, final View.OnClickListener aClickListenerBottom) {
		if(aContext == null) return;

		try {
			if(mDialog != null) {
				if(mDialog.isShowing()) {
					mDialog.hide();
					mDialog.dismiss();
				}
				mDialog = null;
			}
			if(mDialog == null) {
				mDialog = new HorizontalButtonHUDDialog(aContext, R.style.ProgressHUD);
			}

			mDialog.setContentView(R.layout.horizontal_icon_button_hud);
			HKTVTextView tvMessage = (HKTVTextView) mDialog.findViewById(R.id.tvMessage);
			HKTVButton btnTop = (HKTVButton) mDialog.findViewById(R.id.btnTop);
			HKTVButton btnBottom = (HKTVButton) mDialog.findViewById(R.id.btnButton);
			ImageView ivClose = (ImageView) mDialog.findViewById(R.id.ivClose);
			ImageView ivIcon = (ImageView) mDialog.findViewById(R.id.ivIcon);

			if(aMessage == null || aMessage.length() == 0)
				tvMessage.setVisibility(View.GONE);
			else
				tvMessage.setText(aMessage);

			if(aBtnTopText == null || aBtnTopText.length() == 0) {
				btnTop.setVisibility(View.GONE);
			} else {
				btnTop.setText(aBtnTopText);
				btnTop.setOnClickListener(aClickListenerTop);
			}
			if(aBtnBottomText == null || aBtnBottomText.length() == 0) {
				btnBottom.setVisibility(View.GONE);
			} else {
				btnBottom.setText(aBtnBottomText);
				btnBottom.setOnClickListener(aClickListenerBottom);
			}

			// A layout without ivIcon still works here. An icon id of 0 hides the icon; any other
			// id is loaded through Context.getDrawable, which needs API level 21 or later.
			if(ivIcon != null) {
				if(aIcon != 0) {
					Drawable drawable = aContext.getDrawable(aIcon);
					ivIcon.setImageDrawable(drawable);
					ivIcon.setVisibility(View.VISIBLE);
				} else {
					ivIcon.setVisibility(View.GONE);
				}
			}

			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hide();
				}
			});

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

	public static class HorizontalButtonHUDDialog extends Dialog {
		public HorizontalButtonHUDDialog(Context context) {
			super(context);
		}

		public HorizontalButtonHUDDialog(Context context, int theme) {
			super(context, theme);
		}

		/**
		 * Makes tvMessage visible again, because show hides it when the first message was empty,
		 * then sets the text. findViewById searches the current content, so this needs show to
		 * have run setContentView first.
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
