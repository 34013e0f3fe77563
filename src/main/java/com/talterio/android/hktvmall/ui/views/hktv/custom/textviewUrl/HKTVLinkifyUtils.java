/*
 * Converts a TextView's links into HKTVClickURLSpans that carry a shared click listener. It also
 * builds a listener that sends clicked URLs through the deeplink parser and executor. addLinks
 * wraps plain text and detects web URLs in it, then swaps each URLSpan for an HKTVClickURLSpan
 * with the same range and flags. The listener holds its Activity only weakly and returns false
 * when it cannot handle a URL, so the span then opens the URL itself.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom.textviewUrl;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;

import java.lang.ref.WeakReference;

public class HKTVLinkifyUtils {

    public static boolean addLinks(TextView text, HKTVClickURLSpan.OnURLClickListener urlListener) {
        boolean hasLinks = false;
        // A null TextView returns false and changes nothing.
        if (text != null) {
            CharSequence t = text.getText();
            Spannable spannable = null;
            // Text that is already Spannable is not run through Linkify; only the URLSpans already
            // in it are replaced.
            if (t instanceof Spannable) {
                spannable = (Spannable) t;
            } else {
                SpannableString s = new SpannableString(t);
                Linkify.addLinks(s, Linkify.WEB_URLS);
                spannable = s;
                text.setText(s, TextView.BufferType.SPANNABLE);
            }
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            if (spans != null) {
                // True whenever any URLSpan was found, even if the range check skips replacing
                // some of them.
                hasLinks = spans.length > 0;
                for (URLSpan span : spans) {
                    int start = spannable.getSpanStart(span);
                    int end = spannable.getSpanEnd(span);
                    int flags = spannable.getSpanFlags(span);
                    // getSpanStart and getSpanEnd return -1 for a span no longer attached, so this
                    // check skips those spans.
                    if (start >= 0 && end >= 0 && start <= spannable.length() && end <= spannable.length()) {
                        spannable.removeSpan(span);
                        // The new span keeps the old URL; if urlListener is null it behaves like a
                        // plain URLSpan.
                        HKTVClickURLSpan hktvClickURLSpan = new HKTVClickURLSpan(span.getURL());
                        hktvClickURLSpan.setOnURLClickListener(urlListener);
                        spannable.setSpan(hktvClickURLSpan, start, end, flags);
                    }
                }
            }
        }
        return hasLinks;
    }

    public static HKTVClickURLSpan.OnURLClickListener getOnUrlClickListenerInstance(final Activity context) {
        // A weak reference keeps spans that outlive the screen from holding the Activity; once it
        // is collected, clicks return false and fall back to the default handling.
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(context);
        return new HKTVClickURLSpan.OnURLClickListener() {

            @Override
            public boolean onURLClick(View view, String url) {
                Activity activity = activityRef.get();
                if (activity == null) {
                    return false;
                }
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(activity, deeplinkParser);
                deeplinkExecutor.setAllowExternalBrowser(true);
                // The click is consumed only when the parser recognised the URL and the executor
                // does not ignore it; in any other case the span's default open runs.
                if (deeplinkParser.isDefined() && !deeplinkExecutor.ignored()) {
                    deeplinkExecutor.execute();
                    return true;
                }
                return false;
            }
        };

    }
}
