/*
 * Subclasses the AndroidX AlertDialog builder without adding behaviour, passing the context and
 * optional theme resource straight to it.
 */
package com.talterio.android.hktvmall.ui.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class HKTVDialogBuilder extends AlertDialog.Builder {

	public HKTVDialogBuilder(Context context) {
		super(context);
	}

	public HKTVDialogBuilder(Context context, int themeResId) {
		super(context, themeResId);
	}
	
}
