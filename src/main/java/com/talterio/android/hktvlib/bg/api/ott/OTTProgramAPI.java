/*
 * Fetches one page of OTT program videos with a signed HTTP GET, parses the JSON reply on up to
 * three worker threads, and gives the merged video list to a Listener on the thread that owns
 * mInternalHandler. get cancels any earlier Caller, then runs the new one at once or queues it
 * until OTTUtils reports server time is ready. On success parseJSON hands the video array to
 * division, which starts one ParsingThread per chunk; each finished chunk posts to
 * mInternalHandler, and the last one triggers combine, which merges by video_id into mList. Every
 * outcome goes through setReturn and doReturn, so results that arrive during onPause are held
 * until onResume.
 */
package com.talterio.android.hktvlib.bg.api.ott;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.enums.OTTVideoCategoryEnum;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OTTProgramAPI extends HKTVAPI {

    private static final String TAG = "OTTProgramAPI";
    private static final String TAG_REQUEST = "OTT-REQUEST-OTTProgramAPI";
    private static final String TAG_RESPONSE = "OTT-RESPONSE-OTTProgramAPI";

    private static final String JSON_OTT_VIDEO_TOTAL = "total_videos";
    private static final String JSON_OTT_VIDEO_VIDEOS = "videos";
    private static final String JSON_OTT_VIDEO_VIDEO_ID = "video_id";
    private static final String JSON_OTT_VIDEO_TITLE = "title";
    private static final String JSON_OTT_VIDEO_LEVEL = "video_level";
    private static final String JSON_OTT_VIDEO_PERMISSION_LEVEL = "permission_level";
    private static final String JSON_OTT_VIDEO_CATEGORY = "category";
    private static final String JSON_OTT_VIDEO_THUMBNAIL = "thumbnail";
    private static final String JSON_OTT_VIDEO_CHILDS = "child_nodes";
    private static final String JSON_OTT_VIDEO_DURATION = "duration";

    /**
     * Latest request; each get call replaces it, and onStop cancels it.
     */
    private Caller mCaller;
    private Listener mListener;
    /**
     * While true, doReturn holds mReturnRunnable instead of posting it.
     */
    private boolean mPausing = false;
    /**
     * True once the current mReturnRunnable has been posted, so onResume does not post it again.
     */
    private boolean mReturned = false;
    private Runnable mReturnRunnable = null;
    /**
     * Keyed by video_id in insertion order; it is not cleared between get calls, so each onSuccess
     * carries every video gathered so far.
     */
    private LinkedHashMap<Long, OTTVideo> mList = new LinkedHashMap<>();
    /**
     * Chunk parsers of the response being handled; combine reads their results in this order.
     */
    private List<ParsingThread> mThreads;
    private int mTotalThread = 0;
    /**
     * Chunks finished so far; only changed on mInternalHandler's thread, so no locking is needed.
     */
    private int mParsed = 0;
    /**
     * Bound to the Looper of the thread that builds this object; success counting and every
     * Listener call run there.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * total_videos from the last parsed response, which may exceed getCount.
     */
    private int mTotals;

    public OTTProgramAPI() {
    }

    @Override
    public void onStop() {
        // Stops only the HTTP request; parsing threads already started keep running and may still
        // deliver.
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    @Override
    public void onPause() {
        mPausing = true;
    }

    @Override
    public void onResume() {
        mPausing = false;
        // Posts a result that arrived while paused, if one has not been posted yet.
        doReturn();
    }

    public void get(final int offset, int limit) {
        if (mCaller != null) {
            mCaller.cancel();
        }
        mCaller = new Caller(offset, limit);
        try {
            if (OTTUtils.isServerTimeReady()) {
                mCaller.run();
            } else {
                // The queued Caller runs later, once server time is known, because the request
                // needs its timestamp.
                OTTUtils.addServerTimeWaitingTask(mCaller);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException raised while starting or queuing goes to the listener
            // directly, bypassing the pause-aware return path.
            if (mListener != null) {
                mListener.onException(e);
            }
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public int getCount() {
        return mList.size();
    }

    public int getTotals() {
        return mTotals;
    }

    /*
     *  Internal OTTVideo processor
     */

    private void setReturn(Runnable runnable) {
        // Clearing mReturned marks the new runnable as unposted, so doReturn posts it now or, if
        // paused, on the next onResume.
        mReturnRunnable = runnable;
        mReturned = false;
        doReturn();
    }

    private void doReturn() {
        // Each setReturn leads to at most one post.
        if (!mPausing && !mReturned && mReturnRunnable != null) {
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    private boolean keyExist(Long key) {
        return mList.get(key) != null;
    }

    private List<OTTVideo> getList() {
        List<OTTVideo> result = new ArrayList<>();
        // Copies values into a new list in mList's insertion order.
        Iterator iter = mList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry mEntry = (Map.Entry) iter.next();
            result.add((OTTVideo) mEntry.getValue());
        }
        return result;
    }

    private void combine() {
        // Runs after every chunk reported success; chunks are read in creation order and an id
        // already present, from this page or an earlier one, keeps its first OTTVideo.
        for (ParsingThread thread : mThreads) {
            List<OTTVideo> childList = thread.getResult();
            for (OTTVideo video : childList) {
                if (!keyExist(video.video_id)) {
                    mList.put(video.video_id, video);
                }
            }
        }
        // Delivered through setReturn so a paused caller gets the list on resume.
        setReturn(new Runnable() {
            @Override
            public void run() {
                mListener.onSuccess(getList());
            }
        });
    }

    private void parseJSON(String response) {
        IndiaJSONObject JSONObject = new IndiaJSONObject(response);
        // A missing key or bad JSON throws here and reaches onException through the catch in
        // Caller.
        mTotals = JSONObject.getInt(JSON_OTT_VIDEO_TOTAL);
        IndiaJSONArray JSONArray = JSONObject.getJSONArray(JSON_OTT_VIDEO_VIDEOS);
        division(JSONArray);
        LogUtils.i(TAG_RESPONSE, "Parse");
    }

    private void division(IndiaJSONArray JSONArray) {
        int maxThread = 3;
        int total = JSONArray.length();
        int thread = total < maxThread ? total : maxThread;
        mThreads = new ArrayList<>();
        mTotalThread = thread;
        mParsed = 0;
        // A result already posted is dropped so onResume cannot repost it; a result still held
        // because of a pause is kept.
        if (mReturned) {
            mReturnRunnable = null;
            mReturned = false;
        }
        // Empty array: no threads are made and combine runs straight away on this thread,
        // reporting the list unchanged.
        if (thread == 0) {
            combine();
            return;
        }
        // Example: 10 objects over 3 threads gives remain 1 and quotient 3, so chunks are [0,3),
        // [3,6) and [6,10); the last chunk takes the remainder.
        int remain = total % thread;
        int quotient = (total - remain) / thread;
        for (int i = 0; i < thread; i++) {
            int start = i * quotient;
            int end = start + quotient;
            if (i == thread - 1) {
                end += remain;
            }
            List<IndiaJSONObject> childList = new ArrayList<>();
            for (int j = start; j < end; j++) {
                IndiaJSONObject obj = JSONArray.getJSONObject(j);
                childList.add(obj);
            }
            ParsingThread t = new ParsingThread(childList);
            mThreads.add(t);
        }
        // Threads start only after mThreads is complete, so combine never sees a partial list.
        for (ParsingThread t : mThreads) {
            new Thread(t).start();
        }
        LogUtils.i(TAG_RESPONSE, "Division");
    }

    private void parserFailCallback(final Exception e) {
        // Does not reset mReturned, so a pending result is not delivered twice
        mReturnRunnable = new Runnable() {
            @Override
            public void run() {
                mListener.onException(e);
            }
        };
        doReturn();
    }

    private void parserSuccessCallback() {
        // The increment is posted rather than done here, which serialises the count across worker
        // threads.
        mInternalHandler.post(new Runnable() {
            @Override
            public void run() {
                mParsed++;
                // Equality fires combine exactly once, when the last chunk reports.
                if (mParsed == mTotalThread) {
                    combine();
                }
            }
        });
    }

    /**
     * All callbacks run on mInternalHandler's thread.
     */
    public interface Listener {

        public void onSuccess(List<OTTVideo> result);

        public void onException(Exception e);

        public void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum type, int code);
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Held as long and sent as decimal strings in lim and ofs.
         */
        private long mLimit;
        private long mOffset;
        private HttpRequest mRequest;

        public Caller(int offset, int limit) {
            mOffset = offset;
            mLimit = limit;
        }

        @Override
        public void cancel() {
            // Before run, mRequest is null, so a queued Caller is not stopped by this.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getOttAPI(HKTVLibHostConfig.OTT_LIST_PROGRAM);
            String timeStamp = OTTUtils.getTimeStamp();
            String lang = LanguageCodeUtils.getOTTLangCode();
            List<NameValuePair> parameter = new ArrayList<>();
            parameter.add(new BasicNameValuePair("lim", String.valueOf(mLimit)));
            parameter.add(new BasicNameValuePair("ofs", String.valueOf(mOffset)));
            parameter.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));
            parameter.add(new BasicNameValuePair("lang", lang));
            // The signature covers lim, ofs, ki and lang with the timestamp passed separately; ts
            // and s are appended afterwards, so they are outside the signed list.
            String signature = OTTUtils.generateSingture(HKTVLibHostConfig.OTT_LIST_PROGRAM, timeStamp, parameter);
            parameter.add(new BasicNameValuePair("ts", timeStamp));
            parameter.add(new BasicNameValuePair("s", signature));
            String s = OTTUtils.convertToQueryString(parameter);
            // Result has the form url?query.
            s = String.format("%s?%s", url, s);
            LogUtils.i(TAG_REQUEST, s);
            mRequest = new HttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final ResponseNetworkEntity finalResult = responseNetworkEntity;
                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            // A null exception is replaced by a generic one, so onException always
                            // gets a non-null value.
                            mListener.onException(finalResult.getException() == null ?
                                    new Exception("Response exception") : finalResult.getException());
                        }
                    });
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    String s = responseNetworkEntity.getString();
                    LogUtils.d(TAG_RESPONSE, s);
                    // Error payloads skip parsing; OTTExceptionHandler decides the handling, and
                    // only types it leaves unhandled reach onOTTException.
                    if (OTTUtils.isErrorResponse(s)) {
                        OTTExceptionHandler ottExceptionHandler = new OTTExceptionHandler(s);
                        ottExceptionHandler.setCallback(new OTTExceptionHandler.Callback() {
                            @Override
                            public void onUnhandledException(OTTExceptionHandler.OTTExceptionTypeEnum type, int code) {
                                final OTTExceptionHandler.OTTExceptionTypeEnum type0 = type;
                                final int code0 = code;
                                setReturn(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onOTTException(type0, code0);
                                    }
                                });
                            }
                        });
                        ottExceptionHandler.checkException();
                        return;
                    }
                    try {
                        // Only catches failures thrown before the worker threads start; failures
                        // inside a thread arrive through parserFailCallback.
                        parseJSON(s);
                    } catch (final Exception e) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onException(e);
                            }
                        });
                    }
                }
            }, true);
            mRequest.get(s);
        }


    }

    /*
     *  Multi-Thread Parser
     */

    private class ParsingThread implements Runnable {

        private List<IndiaJSONObject> mDatas = new ArrayList<>();
        /**
         * Filled on the worker thread and read by combine only after this chunk's success post.
         */
        private List<OTTVideo> mResult = new ArrayList<>();

        public ParsingThread(List<IndiaJSONObject> data) {
            mDatas = data;
        }

        public List<OTTVideo> getResult() {
            return mResult;
        }

        @Override
        public void run() {
            try {
                parseProgramVideo();
                // Reached only if every object in the chunk parsed.
                parserSuccessCallback();
            } catch (Exception e) {
                parserFailCallback(e);
            }
        }

        private void parseProgramVideo() {
            for (int i = 0; i < mDatas.size(); i++) {
                IndiaJSONObject data = mDatas.get(i);
                OTTVideo ott = new OTTVideo();
                ott.video_id = data.getLong(JSON_OTT_VIDEO_VIDEO_ID);
                ott.title = data.getString(JSON_OTT_VIDEO_TITLE);
                ott.video_level = data.getInt(JSON_OTT_VIDEO_LEVEL);
                ott.permission_level = data.getInt(JSON_OTT_VIDEO_PERMISSION_LEVEL);
                // valueOf throws for any category string not in the enum, which fails the whole
                // chunk.
                ott.category = OTTVideoCategoryEnum.valueOf(data.getString(JSON_OTT_VIDEO_CATEGORY));
                ott.thumbnail = data.getString(JSON_OTT_VIDEO_THUMBNAIL);
                // A positive video_level means the item has child_nodes; otherwise it is a leaf
                // with a duration.
                if (hasProgramVideoChild(data)) {
                    // The child level is one less than this item's, and the parent path starts
                    // with this item's id.
                    ott.childs = parseProgramVideoChild(ott.video_level - 1, data.getJSONArray(JSON_OTT_VIDEO_CHILDS), new long[]{ott.video_id});
                } else {
                    ott.duration = data.getInt(JSON_OTT_VIDEO_DURATION);
                }
                mResult.add(ott);
            }
        }

        private List<OTTVideo> parseProgramVideoChild(int level, IndiaJSONArray data, long[] parent_id) {
            int size = data.length();
            List<OTTVideo> result = new ArrayList<>();
            // At level 1 children are kept in reverse, so [a, b, c] becomes [c, b, a]; other
            // levels keep JSON order.
            if (level == 1) {
                for (int i = size - 1; i >= 0; i--) {
                    IndiaJSONObject childData = data.getJSONObject(i);
                    OTTVideo child = parseProgramVideoChildObject(childData, parent_id);
                    result.add(child);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    IndiaJSONObject childData = data.getJSONObject(i);
                    OTTVideo child = parseProgramVideoChildObject(childData, parent_id);
                    result.add(child);
                }
            }
            return result;
        }

        private OTTVideo parseProgramVideoChildObject(IndiaJSONObject data, long[] parent_id) {
            OTTVideo result = new OTTVideo();
            result.video_id = data.getLong(JSON_OTT_VIDEO_VIDEO_ID);
            result.title = data.getString(JSON_OTT_VIDEO_TITLE);
            result.video_level = data.getInt(JSON_OTT_VIDEO_LEVEL);
            result.permission_level = data.getInt(JSON_OTT_VIDEO_PERMISSION_LEVEL);
            result.category = OTTVideoCategoryEnum.valueOf(data.getString(JSON_OTT_VIDEO_CATEGORY));
            result.thumbnail = data.getString(JSON_OTT_VIDEO_THUMBNAIL);
            // Each child gets its own copy, so siblings never share a path; for example parent
            // path [5] and id 9 give [5, 9].
            long[] _parent_id = Arrays.copyOf(parent_id, parent_id.length + 1);
            _parent_id[_parent_id.length - 1] = result.video_id;
            if (hasProgramVideoChild(data)) {
                result.childs = parseProgramVideoChild(result.video_level - 1, data.getJSONArray(JSON_OTT_VIDEO_CHILDS), _parent_id);
            } else {
                result.duration = data.getInt(JSON_OTT_VIDEO_DURATION);
            }
            return result;
        }

        private boolean hasProgramVideoChild(IndiaJSONObject data) {
            // Level is read as long here but as int when stored; zero or negative counts as a
            // leaf.
            return data.getLong(JSON_OTT_VIDEO_LEVEL) > 0;
        }
    }
}
