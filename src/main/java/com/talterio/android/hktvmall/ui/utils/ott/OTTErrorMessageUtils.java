/*
 * Turns an OTT exception category and a numeric status code into a user-facing message.
 * getErrorMessage reads resources through HKTVmall.getInstance(), picks one string resource per
 * category with a general fallback, and formats the status code into it.
 */
package com.talterio.android.hktvmall.ui.utils.ott;

import android.content.res.Resources;

import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;

public class OTTErrorMessageUtils {
    //build Error Message
    /**
     *
     * @param type OTTExceptionTypeEnum
     * @param status_code error code
     * @return Error Message
     */
    public static String getErrorMessage(OTTExceptionHandler.OTTExceptionTypeEnum type, int status_code) {

        //Get strings resource
        Resources r = HKTVmall.getInstance().getResources();
        // Holds a format string. String.format later substitutes status_code into it, and if the
        // text has no placeholder the code is simply not shown, since surplus format arguments are
        // ignored.
        String errorMessage;
        // With no type or no resources, formatting is skipped and the method falls through to the
        // empty-string return below.
        if (type != null && r != null) {
            switch (type) {
                case PermissionDenied:
                    errorMessage = r.getString(R.string.ott_errormessage_permission_denied);
                    break;

                case TokenLimitExceeded:
                    errorMessage = r.getString(R.string.ott_errormessage_token_limit_exceeded);
                    break;

                case UntargetableLocation:
                    errorMessage = r.getString(R.string.ott_errormessage_untargetable_location);
                    break;

                case VideoRelatedError:
                    errorMessage = r.getString(R.string.ott_errormessage_video_exceptions);
                    break;

                case WatchingLimitExceeded:
                    errorMessage = r.getString(R.string.ott_errormessage_watching_limit_exceeded);
                    break;

                case VideoNotFound:
                    errorMessage = r.getString(R.string.ott_errormessage_video_not_found);
                    break;

                // Any enum constant not listed above gets the general message.
                default:
                    errorMessage = r.getString(R.string.ott_errormessage_general);
                    break;

            }

            //Add status code
            return String.format(errorMessage, status_code);
        }
        // Returned when type or resources are null. It is a new empty string rather than null, so
        // the result can be used without a null check.
        return new String();
    }
}
