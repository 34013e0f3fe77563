/*
 * Turns ranged beacons into local notifications. receiveBeaconContent keeps beacons whose first id
 * is the fixed HKTVmall UUID and matches their second id against the minor ids of stored
 * BeaconContent entries. It hands the first match, in the current language, to
 * countBeaconPushInterval. That method throttles pushes using the "LAST_PUSH_TIME" and
 * "BEACON_INTERVAL" preferences and only then calls pushBeaconNotification, which posts the
 * notification and sends a GTM impression event. The timestamp taken at the start of
 * receiveBeaconContent is shared by all three steps.
 */
package com.talterio.android.hktvmall.bg.utils.beacon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.talterio.android.hktvlib.bg.objects.occ.BeaconContent;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.utils.BeaconUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;

import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

public class AltbeaconUtils {
    private static final String TAG = "AltbeaconUtils";

    public static final String HKTVMALL_BEACON_UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    private static final String GA_EVENT_CATEGORY = "Beacon Notification";

    /**
     * Push a notification for the first ranged HKTVmall beacon whose minor id matches stored beacon content.
     */
    public static void receiveBeaconContent(Context context, Collection<Beacon> beacons, Region region) {
        // One timestamp serves as the throttle check time, the stored last push time and the
        // source of the notification id.
        final Context ctx = context;
        final long serviceTs = System.currentTimeMillis();
        for (Beacon beacon : beacons) {
            try {
                    if (beacon.getId1() != null && HKTVMALL_BEACON_UUID.equalsIgnoreCase(beacon.getId1().toString())) {
                        // The stored list is reloaded for every beacon that carries the matching
                        // UUID.
                        List<BeaconContent> beaconContents = BeaconUtils.getHistory();
                        for (BeaconContent beaconContent : beaconContents) {
                            if (beacon.getId2() != null &&
                                    beaconContent.getBeaconMinorId().equalsIgnoreCase(beacon.getId2().toString())) {
                                // Title, message and url all come from the Chinese fields when the
                                // library language is "zh" and from the English fields otherwise;
                                // the minor id string is passed as beaconId.
                                countBeaconPushInterval(ctx, serviceTs,
                                        "zh".equalsIgnoreCase(HKTVLib.getLanguage().toString()) ? beaconContent.getTitleZh() : beaconContent.getTitleEn(),
                                        "zh".equalsIgnoreCase(HKTVLib.getLanguage().toString()) ? beaconContent.getMessageZh() : beaconContent.getMessageEn(),
                                        "zh".equalsIgnoreCase(HKTVLib.getLanguage().toString()) ? beaconContent.getUrlZh() : beaconContent.getUrlEn(),
                                        beacon.getId2().toString());
                                // Returns after the first match whether or not the interval lets
                                // the push through, so one call posts at most one notification.
                                return;
                            }
                        }
                    }

            } catch (Exception e) {
                // An exception for one beacon is only logged, and the loop moves on to the next
                // beacon.
                LogUtils.d(TAG, "undefined beacon catched ");
            }
        }

    }

    /**
     * Check the time interval for a given time pushing a beacon message to user
     * by using the beacon push interval saved in preferences.
     */
    public static void countBeaconPushInterval(Context context, long serviceTs, String title, String message, String url, String beaconId) {
        // With no stored value the last push time is 0, so the first check passes for any current
        // epoch time.
        long lastPushTs = HKTVmallPreference.get("LAST_PUSH_TIME", (long) 0);
        // The interval is stored in seconds: a value of 300 gives 300000 ms, so a call at
        // serviceTs 1000000 after a push at 800000 is skipped because 200000 < 300000.
        long pushIntervalMilisecond = HKTVmallPreference.get("BEACON_INTERVAL", 0) * 1000;

        if (serviceTs - lastPushTs >= pushIntervalMilisecond) {
            LogUtils.d(TAG, "beacon push interval: " + pushIntervalMilisecond + "| current:" + serviceTs + "|lastTime:" + lastPushTs);

            // Saved before posting, so the next call measures its interval from this push.
            HKTVmallPreference.setAndCommit("LAST_PUSH_TIME", serviceTs);
            pushBeaconNotification(context, serviceTs, title, message, url, beaconId);
        }
    }

    /**
     * push a beacon notification with GA impression tracking
     */
    public static void pushBeaconNotification(Context context, long serviceTs, String title, String message, String url, String beaconId) {
        // Epoch millis are reduced modulo twelve hours (43200000 ms) and used as both request code
        // and notification id; for example, serviceTs 100000000 gives 13600000. Pushes whose times
        // share a remainder get the same id.
        Integer uniqueId = Long.valueOf(serviceTs % (AlarmManager.INTERVAL_HALF_DAY)).intValue();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channel_default");
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setSmallIcon(R.drawable.ic_notification_lollipop);
        builder.setGroup("group_key_emails");
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setDefaults(0xffffffff);

        // With a null url the intent carries only the beaconId extra and no data.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("beaconId", beaconId);
        if (url != null) {
            intent.setData(Uri.parse(url));
        }

        PendingIntent pendingIntent;
        // Android 12 and later require an explicit mutability flag on a PendingIntent, so
        // FLAG_IMMUTABLE is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, uniqueId, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        builder.setContentIntent(pendingIntent);

        notificationManager.notify(uniqueId, builder.build());
        // The impression event is sent only after notify has been called, and it carries the
        // beacon's minor id.
        GTMUtils.pingEvent(context, GA_EVENT_CATEGORY, "Impression", beaconId, 0);
    }
}
