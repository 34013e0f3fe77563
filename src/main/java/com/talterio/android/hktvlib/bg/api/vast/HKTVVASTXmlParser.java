/*
 * Parses a VAST XML stream into an HKTVVAST holding its ad pods sorted by sequence, doing the work
 * on a background AsyncTask and reporting to a Listener from onPostExecute. parse stores the
 * stream and listener in fields and starts the task. The task descends VAST, Ad, InLine,
 * Creatives, Creative, Linear, then MediaFiles and TrackingEvents through helper methods that
 * share one pull parser. Each helper expects the parser on its element's start tag and returns
 * with it on the matching end tag. Elements a helper does not handle are skipped whole.
 */
package com.talterio.android.hktvlib.bg.api.vast;

import android.os.AsyncTask;
import android.util.Xml;

import com.talterio.android.hktvlib.bg.objects.HKTVVAST;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HKTVVASTXmlParser {
    private static final String TAG = "HKTVVASTXmlParser";
    /**
     * Prefix tested against a MediaFile's type attribute: "video/mp4" passes,
     * "application/javascript" does not.
     */
    private final static String ALLOW_MEDIA_MIMETYPE = "video/";
    /**
     * With namespace processing turned off, null makes require skip the namespace check and
     * attribute lookups go by plain name.
     */
    private final static String NAMESPACE = null;
    private InputStream mInputStream;
    private Listener mListener;
    private XmlPullParser mParser;
    /**
     * A single task instance, and an AsyncTask can run only once, so each HKTVVASTXmlParser object
     * supports one parse call.
     */
    private AsyncTask<Void, Void, Boolean> mParsingTask = new AsyncTask<Void, Void, Boolean>() {
        // Written on the background thread and read in onPostExecute, which AsyncTask runs after
        // doInBackground has finished.
        private Exception mException = null;
        private HKTVVAST mHKTVVAST = null;

        @Override
        protected Boolean doInBackground(Void... strings) {
            try {
                mParser = Xml.newPullParser();
                mParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                mParser.setInput(mInputStream, "UTF-8");
                // Moves to the root start tag, skipping any prolog and whitespace; findAd then
                // requires that tag to be VAST.
                mParser.nextTag();
                mHKTVVAST = findAd();
                // True only when at least one Ad held an InLine; a VAST with no usable ads counts
                // as a failure.
                return mHKTVVAST != null;
            } catch (Exception e) {
                // A require mismatch, an I/O error or a runtime exception from any helper all end
                // here and reach onException.
                mException = e;
                return false;
            } finally {
                try {
                    // The stream is closed whatever the outcome, so the caller gives up ownership
                    // of it when calling parse.
                    mInputStream.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, e.toString());
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean isOK) {
            if (isOK) {
                mListener.onResult(mHKTVVAST);
            } else {
                if (mException != null)
                    mException.printStackTrace();
                // When parsing succeeded but found no ads there is no exception, so a generic one
                // is sent instead.
                mListener.onException(mException == null ? new Exception("Fail to parsing HKTVVAST") : mException);
            }
        }

        // Splits on ':' or '.', so "00:01:30.500" gives four parts and 0*3600 + 1*60 + 30 = 90
        // seconds, with the fraction dropped. "90" gives one part and returns 0, and a non-numeric
        // part also returns 0.
        private int convertDuration(String durationText) {
            String[] parts = durationText.split("(:)|(\\.)");
            if (parts.length != 3 && parts.length != 4) {
                return 0;
            }

            try {
                int hour = Integer.valueOf(parts[0]);
                int min = Integer.valueOf(parts[1]);
                int sec = Integer.valueOf(parts[2]);
                return (hour * 60 * 60) + (min * 60) + sec;
            } catch (Exception e) {
                LogUtils.e(TAG, String.format("ConvertDuration Error: %s", e.toString()));
                return 0;
            }
        }

        // Each loop in these helpers stops at the first END_TAG it meets. Child elements are
        // always consumed up to their own end tag, so that END_TAG is the closing tag of the
        // current element, here VAST.
        private HKTVVAST findAd() throws IOException, XmlPullParserException {
            List<HKTVVAST.AdPod> adPods = new ArrayList<>();
            mParser.require(XmlPullParser.START_TAG, NAMESPACE, "VAST");
            while (mParser.next() != XmlPullParser.END_TAG) {
                if (mParser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (mParser.getName().equals("Ad")) {
                    String id = "";
                    int sequence = 0;
                    // The id is read before the sequence. A missing or non-numeric sequence
                    // therefore keeps the id but leaves the sequence at 0, and a missing id gives
                    // null.
                    try {
                        id = mParser.getAttributeValue(NAMESPACE, "id");
                        sequence = Integer.valueOf(mParser.getAttributeValue(NAMESPACE, "sequence"));
                    } catch (Exception e) {
                        //Do Nothing.
                    }
                    // Null when the Ad has no InLine child, for example a Wrapper ad, and such an
                    // ad is dropped.
                    HKTVVAST.AdPod adPod = findInLine();
                    if (adPod != null) {
                        adPod.id = id;
                        adPod.sequence = sequence;
                        adPods.add(adPod);
                    }
                } else {
                    skip();
                }
            }

            if (adPods.size() > 0) {
                // Collections.sort is stable, so ads with equal sequence, such as several
                // defaulted to 0, keep their document order.
                Collections.sort(adPods, new Comparator<HKTVVAST.AdPod>() {
                    @Override
                    public int compare(HKTVVAST.AdPod adPod, HKTVVAST.AdPod t1) {
                        return Integer.valueOf(adPod.sequence).compareTo(Integer.valueOf(t1.sequence));
                    }
                });

                HKTVVAST hktvvast = new HKTVVAST();
                hktvvast.adPods = adPods;
                return hktvvast;
            } else {
                return null;
            }
        }

        // Returns null when no Creative inside Creatives holds a Linear.
        private HKTVVAST.LinearCreative findCreative() throws IOException, XmlPullParserException {
            HKTVVAST.LinearCreative linearCreative = null;
            mParser.require(XmlPullParser.START_TAG, NAMESPACE, "Creatives");
            while (mParser.next() != XmlPullParser.END_TAG) {
                if (mParser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                LogUtils.d(TAG, String.format("readCreatives %s", mParser.getName()));
                if (mParser.getName().equals("Creative")) {
                    // A Creative with a Linear replaces the previous result, so the last Linear in
                    // Creatives wins; a Creative with no Linear leaves the result as it was.
                    HKTVVAST.LinearCreative found = findLinear();
                    if (found != null) {
                        linearCreative = found;
                    }
                } else {
                    skip();
                }
            }
            return linearCreative;
        }

        // If an Ad holds more than one InLine, the last one read replaces earlier ones.
        private HKTVVAST.AdPod findInLine() throws IOException, XmlPullParserException {
            HKTVVAST.AdPod adPod = null;
            mParser.require(XmlPullParser.START_TAG, NAMESPACE, "Ad");
            while (mParser.next() != XmlPullParser.END_TAG) {
                if (mParser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                LogUtils.d(TAG, String.format("readAd %s", mParser.getName()));
                if (mParser.getName().equals("InLine")) {
                    adPod = readInLine();
                } else {
                    skip();
                }
            }
            return adPod;
        }

        // Non-Linear children such as companion or non-linear ads are skipped; with several Linear
        // elements the last wins.
        private HKTVVAST.LinearCreative findLinear() throws IOException, XmlPullParserException {
            HKTVVAST.LinearCreative linearCreative = null;
            mParser.require(XmlPullParser.START_TAG, NAMESPACE, "Creative");
            while (mParser.next() != XmlPullParser.END_TAG) {
                if (mParser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                LogUtils.d(TAG, String.format("readCreative %s", mParser.getName()));
                if (mParser.getName().equals("Linear")) {
                    linearCreative = readLinear();
                } else {
                    skip();
                }
            }
            return linearCreative;
        }

        // Returns the URL of the first MediaFile whose type starts with "video/"; later MediaFiles
        // are skipped, and null is returned if none match.
        private String findMediaFile() throws IOException, XmlPullParserException {
            String mediaUrl = null;
            mParser.require(XmlPullParser.START_TAG, NAMESPACE, "MediaFiles");
            while (mParser.next() != XmlPullParser.END_TAG) {
                if (mParser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                LogUtils.d(TAG, String.format("readLinear %s", mParser.getName()));
                if (mParser.getName().equals("MediaFile")) {
                    // The type is read even after a URL was found. A MediaFile with no type
                    // attribute makes startsWith throw, and that exception ends the whole parse.
                    boolean isMediaURLOK = mParser.getAttributeValue(NAMESPACE, "type").startsWith(ALLOW_MEDIA_MIMETYPE);
                    if (mediaUrl == null && isMediaURLOK) {
                        mediaUrl = readTextTag("MediaFile", true);
                    } else {
                        skip();
                    }
                } else {
                    skip();
                }
            }
            return mediaUrl;
        }

        // Builds one Tracking per recognised event in document order. The list is empty, never
        // null, when no Tracking element qualifies.
        private List<HKTVVAST.Tracking> findTracking() throws IOException, XmlPullParserException {
            List<HKTVVAST.Tracking> trackingList = new ArrayList<>();
            mParser.require(XmlPullParser.START_TAG, NAMESPACE, "TrackingEvents");
            while (mParser.next() != XmlPullParser.END_TAG) {
                if (mParser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                LogUtils.d(TAG, String.format("readTrackingEvents %s", mParser.getName()));
                if (mParser.getName().equals("Tracking")) {
                    try {
                        // The event name is upper-cased and matched to an enum constant by name,
                        // so "start" maps to START. An unknown name or a missing attribute throws
                        // here while the parser still sits on the Tracking start tag, so the catch
                        // below can skip it.
                        HKTVVAST.TrackingEventType trackingEventType = HKTVVAST.TrackingEventType.valueOf(mParser.getAttributeValue(NAMESPACE, "event").toUpperCase(Locale.getDefault()));
                        if (trackingEventType == null) {
                            skip();
                            continue;
                        }

                        HKTVVAST.Tracking tracking = new HKTVVAST.Tracking();
                        tracking.eventType = trackingEventType;
                        tracking.url = readTextTag("Tracking", true);
                        trackingList.add(tracking);
                    } catch (Exception e) {
                        skip();
                    }
                } else {
                    skip();
                }
            }
            return trackingList;
        }

        // Text fields are set as their elements appear, so a repeated AdSystem or AdTitle
        // overwrites the earlier value. Impressions accumulate in document order, and an empty
        // Impression element adds null.
        private HKTVVAST.AdPod readInLine() throws IOException, XmlPullParserException {
            HKTVVAST.AdPod adPod = new HKTVVAST.AdPod();
            List<String> impressions = new ArrayList<>();
            mParser.require(XmlPullParser.START_TAG, NAMESPACE, "InLine");
            while (mParser.next() != XmlPullParser.END_TAG) {
                if (mParser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                LogUtils.d(TAG, String.format("readInline %s", mParser.getName()));
                String name = mParser.getName();
                if (name.equals("AdSystem")) {
                    adPod.adSystem = readTextTag("AdSystem", true);
                    LogUtils.d(TAG, String.format("adPod.adSystem %s", adPod.adSystem));
                } else if (name.equals("AdTitle")) {
                    adPod.title = readTextTag("AdTitle", true);
                    LogUtils.d(TAG, String.format("adPod.title %s", adPod.title));
                } else if (name.equals("Description")) {
                    adPod.desciprion = readTextTag("Description", true);
                    LogUtils.d(TAG, String.format("adPod.desciprion %s", adPod.desciprion));
                } else if (name.equals("Error")) {
                    adPod.error = readTextTag("Error", true);
                    LogUtils.d(TAG, String.format("adPod.error %s", adPod.error));
                } else if (name.equals("Impression")) {
                    impressions.add(readTextTag("Impression", true));
                    LogUtils.d(TAG, String.format("adPod.impressions %s", impressions.get(impressions.size() - 1)));
                } else if (name.equals("Creatives")) {
                    // A repeated Creatives element replaces the earlier result, even with null.
                    adPod.linearCreative = findCreative();
                } else {
                    skip();
                }
            }

            adPod.impressions = impressions;
            return adPod;
        }

        // Fields whose elements are absent keep whatever defaults LinearCreative gives them.
        private HKTVVAST.LinearCreative readLinear() throws IOException, XmlPullParserException {
            HKTVVAST.LinearCreative linearCreative = new HKTVVAST.LinearCreative();

            mParser.require(XmlPullParser.START_TAG, NAMESPACE, "Linear");
            while (mParser.next() != XmlPullParser.END_TAG) {
                if (mParser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                LogUtils.d(TAG, String.format("readLinear %s", mParser.getName()));
                String name = mParser.getName();
                if (name.equals("Duration")) {
                    // A Duration in an unexpected format yields 0 rather than failing the parse.
                    linearCreative.duration = convertDuration(readTextTag("Duration", true));
                    LogUtils.d(TAG, String.format("LinearCreative.Duration %s", linearCreative.duration));
                } else if (name.equals("MediaFiles")) {
                    linearCreative.mediaUrl = findMediaFile();
                    LogUtils.d(TAG, String.format("LinearCreative.MediaUrl %s", linearCreative.mediaUrl));
                } else if (name.equals("TrackingEvents")) {
                    linearCreative.trackings = findTracking();
                    LogUtils.d(TAG, String.format("LinearCreative.Trackings Count: %d", linearCreative.trackings.size()));
                } else {
                    skip();
                }
            }

            return linearCreative;
        }

        // Returns the element's text, trimmed if asked: "<AdTitle> Foo </AdTitle>" gives "Foo".
        // next() also reports CDATA content as TEXT, so CDATA-wrapped URLs are read too. An
        // element holding a child element instead of text fails the end-tag require and throws.
        private String readTextTag(String tag, boolean trim) throws IOException, XmlPullParserException {
            mParser.require(XmlPullParser.START_TAG, NAMESPACE, tag);
            String text = null;
            if (mParser.next() == XmlPullParser.TEXT) {
                text = mParser.getText() != null ? mParser.getText() : "";
                // Advances past trailing whitespace to the end tag; any element after the text
                // makes this throw.
                mParser.nextTag();
            }
            mParser.require(XmlPullParser.END_TAG, NAMESPACE, tag);

            // An empty element has no text event, so text stays null
            return trim && text != null ? text.trim() : text;
        }

        // Consumes the current element and all its descendants by counting nesting depth. For
        // <A><B/></A> the count goes 1, 2, 1, 0. It leaves the parser on A's end tag, so the
        // caller's next() moves on to the following sibling.
        private void skip() throws IOException, XmlPullParserException {
            if (mParser.getEventType() != XmlPullParser.START_TAG) {
                throw new IllegalStateException();
            }
            int depth = 1;
            while (depth != 0) {
                switch (mParser.next()) {
                    case XmlPullParser.END_TAG:
                        depth--;
                        break;
                    case XmlPullParser.START_TAG:
                        depth++;
                        break;
                }
            }

        }
    };

    /**
     * Returns at once; the result arrives later through the listener, on the thread where
     * onPostExecute runs.
     */
    public void parse(InputStream inputStream, Listener listener) {
        mListener = listener;
        mInputStream = inputStream;
        mParsingTask.execute();
    }

    /**
     * One of the two methods is called once per parse: onResult with at least one ad pod, or
     * onException with the cause.
     */
    public interface Listener {
        void onException(Exception exception);

        void onResult(HKTVVAST vast);
    }
}
