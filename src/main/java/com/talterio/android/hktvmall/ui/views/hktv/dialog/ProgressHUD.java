/*
 * Shows one modal loading indicator with an animated image and optional text, kept in the static
 * mDialog and mIsShowing. A new show replaces any previous one, and hide clears both fields.
 * Exceptions in show, hide and setMessage are swallowed without being printed.
 */
package com.talterio.android.hktvmall.ui.views.hktv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ProgressHUD {

	private static boolean mIsShowing;
	private static ProgressHUDDialog mDialog;

	public static boolean IsShowing() {
		return mIsShowing;
	}

	public static void hide() {
		try {
			// Only dismiss is called here. Any failure is ignored, and both fields are reset
			// regardless.
			if(mDialog != null) mDialog.dismiss();
		} catch (Exception e) {}

		mDialog = null;
		mIsShowing = false;
	}

	public static void setMessage(String aMessage) {
		try {
			if(mDialog != null) mDialog.setMessage(aMessage);
		} catch (Exception ex) {}
	}

	public static void show(final Context aContext, final CharSequence aMessage,
			boolean aIndeterminate,
			final boolean aCancelable, final DialogInterface.OnCancelListener aOnCancelListener) {
		// With no context the call returns and leaves any earlier indicator in place.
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
				mDialog = new ProgressHUDDialog(aContext, R.style.ProgressHUD);
			}

			// The content is inflated fresh on every show. A null or empty message hides
			// tvMessage, and setMessage can show it later.
			mDialog.setContentView(R.layout.progress_hud);
			HKTVTextView tvMessage = (HKTVTextView) mDialog.findViewById(R.id.tvMessage);

			if(aMessage == null || aMessage.length() == 0)
				tvMessage.setVisibility(View.GONE);
			else
				tvMessage.setText(aMessage);

			mDialog.setCancelable(aCancelable);
			mDialog.setOnCancelListener(aOnCancelListener);
			mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			mDialog.getWindow().getAttributes().dimAmount = 0.5f;
			mDialog.setTitle("");
			mDialog.show();
			// Set only when no step above threw; a failure is silently dropped with the flag
			// unchanged.
			mIsShowing = true;
		} catch(Exception ex) {}
	}

	public static class ProgressHUDDialog extends Dialog {
		public ProgressHUDDialog(Context context) {
			super(context);
		}

		public ProgressHUDDialog(Context context, int theme) {
			super(context, theme);
		}

		/**
		 * The frame animation is started when window focus changes rather than at construction,
		 * since an AnimationDrawable does not run before its window is attached. This requires
		 * ivLoading in progress_hud to have an AnimationDrawable background.
		 */
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			ImageView imageView = (ImageView) findViewById(R.id.ivLoading);
			AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
			frameAnimation.start();
		}

		/**
		 * Makes tvMessage visible and updates its text while the indicator is up. Null or empty
		 * text is ignored.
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
