/*
 * Vibrates the device for the given milliseconds via the system vibrator service, doing nothing
 * without a context or service.
 */
package com.talterio.android.hktvmall.ui.utils.system;

import android.content.Context;
import android.os.Vibrator;

public class VirbateUtils {

	public static final void vibrateFor(Context context, int time){
		if(context == null) return;
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if(vibrator != null){
			vibrator.vibrate(time);
		}
	}
}
