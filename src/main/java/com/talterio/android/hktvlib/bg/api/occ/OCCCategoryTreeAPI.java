/*
 * Loads a category tree from the OCC backend in one of two modes and reports the result to a
 * listener through a Handler. get() requests the category directory. get(name, query) runs a
 * product search and turns the category facet of its response into the children of a single tree
 * node. Either call first cancels any running caller, then runs the new one now or queues it until
 * the OCC token is ready. Parsing refills the shared mList, and each outcome is wrapped in a
 * Runnable that setReturn holds while paused and posts at most once.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCCategoryTree;
import com.talterio.android.hktvlib.bg.objects.OCCCategoryTreeChild;
import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@Deprecated
public class OCCCategoryTreeAPI extends HKTVAPI {
    private static final String TAG = "OCCCategoryTreeAPI";

    /**
     * parseResponse compares these case-insensitively with each facet's name to find the facet
     * that holds the categories.
     */
    private static final String[] FACET_NAMES = new String[] {"類別", "Category"};
    /**
     * The mode given to a Parser is passed back in onSuccess, so the listener can tell which get
     * call produced the list.
     */
    public static final int MODE_BASE     = 101;
    public static final int MODE_SUB      = 102;

    private Listener                    mListener;

    private BaseCaller                  mBaseCaller;
    private SubCaller                   mSubCaller;

    /**
     * These are read when SubCaller runs and when the MODE_SUB response is parsed, not when
     * get(name, query) is called.
     */
    private String                      mCurrentName;
    private String                      mCurrentQuery;

    /**
     * mPausing holds delivery back, mReturned stops the same outcome being posted twice, and
     * mReturnRunnable keeps the latest outcome so onResume can deliver it.
     */
    private boolean                     mPausing      = false;
    private boolean                     mReturned     = false;
    private Runnable                    mReturnRunnable = null;

    /**
     * Keyed by category code; insertion order is kept, so getList returns categories in response
     * order, and a repeated code replaces the earlier value in its first position.
     */
    private LinkedHashMap<String, OCCCategoryTree> mList = new LinkedHashMap<String, OCCCategoryTree>();
    /**
     * Created on the constructing thread, so every outcome Runnable runs on that thread's looper.
     */
    private Handler                     mInternalHandler = new Handler();
    private ResponseParser              mParser;


    public void get() {
        String streetId = HKTVLib.getCurrentStreetId();

        // Both callers are cancelled, whichever mode was last used, so only the new request stays
        // active.
        if (mBaseCaller != null) {
            mBaseCaller.cancel();
        }

        if (mSubCaller !=null) {
            mSubCaller.cancel();
        }

        mBaseCaller = new BaseCaller(streetId);
        // With the token ready the request starts on the calling thread; otherwise TokenUtils
        // keeps the caller and runs it later.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mBaseCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mBaseCaller);
        }
    }

    public void get(String name, String query) {
        mCurrentName = name;
        mCurrentQuery = query;

        if (mBaseCaller != null) {
            mBaseCaller.cancel();
        }

        if (mSubCaller !=null) {
            mSubCaller.cancel();
        }

        mSubCaller = new SubCaller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mSubCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mSubCaller);
        }
    }


    /**
     * Posts only when not paused, not yet delivered and an outcome exists; marking it returned
     * stops a later onResume from posting it again.
     */
    private void doReturn() {
        if (!mPausing && !mReturned && mReturnRunnable != null) {
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
    }

    /**
     * A new outcome replaces any one not yet delivered, and clearing mReturned lets it be posted
     * even if the previous one was already delivered.
     */
    private void setReturn(Runnable r) {
        mReturnRunnable = r;
        mReturned = false;
        doReturn();
    }

    @Override
    public void onPause() {
        // Outcomes that arrive while paused are stored by setReturn and not posted.
        mPausing = true;
    }

    @Override
    public void onResume() {
        // Delivers an outcome that arrived during the pause, if it has not been posted yet.
        mPausing = false;
        doReturn();
    }

    @Override
    public void onStop() {
        // Cancels the requests only; an outcome already stored stays in mReturnRunnable.
        if (mBaseCaller != null) {
            mBaseCaller.cancel();
        }

        if (mSubCaller != null) {
            mSubCaller.cancel();
        }
    }


    public void setListener(Listener l) {
        mListener = l;
    }


    public interface Listener {
        public void onSuccess(List<OCCCategoryTree> list, int mode);
        public void onException(Exception e);
    }


    /**
     * Fetches the category directory with a direct GET; it is also passed as the Runnable to
     * OCCExceptionHandler.
     */
    private class BaseCaller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String              mStreetId;

        public BaseCaller(String streetId) {
            mStreetId = streetId;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // Built with an instance initializer on an anonymous ArrayList subclass; the pairs
            // become the query string of the GET.
            List<NameValuePair> composePair = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("zone", "all"));
                    add(new BasicNameValuePair("maxLevel", "1"));
                }
            };

            String link = OCCUtils.convertToQueryString(composePair);
            final String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_CATEGORY_DIRECTORY), link);

            LogUtils.d(TAG, url);

            // Shared field, so the parser for the latest request is the one kept; it is also
            // handed to the request.
            mParser = new Parser(MODE_BASE);
            // The parse success and failure callbacks are empty; only exceptions are handled here.
            mRequest = new OCCHttpRequest("", mParser, true, true, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {}

                @Override
                public void onParseFail() {}

                @Override
                public void onException(final Exception e, ResponseNetworkEntity entity) {
                    LogUtils.e(TAG, e.toString());
                    // When the handler returns true the error counts as handled and nothing
                    // reaches the listener; otherwise the exception is stored for delivery through
                    // setReturn.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, BaseCaller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onException(e);
                                }
                            }
                        });
                    }
                }
            });
            // The app token has to be attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }


    /**
     * Reuses OCCSearchProductAPI and parses its raw response here, not its SearchResult.
     */
    private class SubCaller implements Runnable, HKTVAPICancellable {
        private OCCSearchProductAPI     mAPI;

        @Override
        public void cancel() {
            // mAPI is only created once run() has been called
            if (mAPI != null) {
                mAPI.onStop();
            }
        }

        @Override
        public void run() {
            mAPI = new OCCSearchProductAPI();
            mAPI.setListener(new OCCSearchProductAPI.Listener() {

                @Override
                public void onSuccess(SearchResult result) {}

                @Override
                public void onSuccess(final ResponseNetworkEntity rawEntity) {
                    // JSON parsing runs on a new thread, and runUi is posted back through
                    // mInternalHandler so setReturn and the listener run on the handler's thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            final Parser parser = new Parser(MODE_SUB);
                            // Replaces the parser stored by any earlier request.
                            mParser = parser;
                            final boolean success = parser.run(rawEntity);
                            mInternalHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    parser.runUi(success, false, false);
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void onException(final Exception e) {
                    setReturn(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onException(e);
                            }
                        }
                    });
                }

            });
            // Searches with the query stored by get(name, query).
            mAPI.get(mCurrentQuery, 0, 1, false, true);
        }

    }


    /**
     * Turns a response body into trees in mList and keeps the exception from a failed parse so
     * runUi can report it.
     */
    private class Parser implements ResponseParser {
        private Exception mException = null;
        private int mParseMode;

        public Parser(int mode) {
            mParseMode = mode;
        }

        /**
         * Builds a new list on each call from the map's values, in insertion order.
         */
        private List<OCCCategoryTree> getList() {
            List<OCCCategoryTree> list = new ArrayList<OCCCategoryTree>();

            for (Map.Entry<String, OCCCategoryTree> e : mList.entrySet()) {
                list.add(e.getValue());
            }

            return list;
        }


        /**
         * A category without a subcats array gets an empty children list, never null.
         */
        private OCCCategoryTree parseCategory(IndiaJSONObject obj) {
            final String CAT_CODE      = "code";
            final String CAT_NAME      = "name";
            final String CAT_QUERY     = "query";
            final String CAT_COUNT     = "count";
            final String CAT_CHILDEN   = "subcats";

            String code        = obj.getString(CAT_CODE);
            String name        = obj.getString(CAT_NAME);
            String query       = obj.getString(CAT_QUERY);
            int    count       = obj.getInt(CAT_COUNT);
            List<OCCCategoryTreeChild> cats = new ArrayList<OCCCategoryTreeChild>();

            if (obj.has(CAT_CHILDEN)) {
                IndiaJSONArray childen = obj.getJSONArray(CAT_CHILDEN);
                for (int i = 0; i < childen.length(); i++) {
                    cats.add(parseCategoryChild(childen.getJSONObject(i)));
                }
            }

            OCCCategoryTree tree = new OCCCategoryTree();
            tree.id           = code;
            tree.name         = name;
            tree.query        = query;
            tree.productCount = count;
            tree.childen      = cats;

            return tree;
        }

        /**
         * Children carry no code, only name, query and product count.
         */
        private OCCCategoryTreeChild parseCategoryChild(IndiaJSONObject obj) {
            final String CAT_NAME      = "name";
            final String CAT_QUERY     = "query";
            final String CAT_COUNT     = "count";

            String name        = obj.getString(CAT_NAME);
            String query       =  obj.getString(CAT_QUERY);
            int    count       = obj.getInt(CAT_COUNT);

            OCCCategoryTreeChild tree = new OCCCategoryTreeChild();
            tree.name         = name;
            tree.query        = query;
            tree.productCount = count;

            return tree;
        }

        /**
         * mList is cleared first, so after a successful parse it holds only this response's
         * categories.
         */
        private void parseJSON(String json) throws Exception {
            mList.clear();

            // In MODE_BASE each entry of the top-level categories array is stored under its code.
            if (mParseMode == MODE_BASE) {
                final String CATEGORIES    = "categories";
                IndiaJSONArray cats = new IndiaJSONObject(json).getJSONArray(CATEGORIES);
                for (int i = 0; i < cats.length(); i++) {
                    OCCCategoryTree tree = parseCategory(cats.getJSONObject(i));
                    mList.put(tree.id, tree);
                }
            } else if (mParseMode == MODE_SUB) {
                // In MODE_SUB a single tree is stored under the key "", using the name and query
                // from get(name, query).
                OCCCategoryTree tree = parseResponse(new IndiaJSONObject(json), "", mCurrentName, mCurrentQuery);
                mList.put(tree.id, tree);
            } else {
                // This is caught in run and reported through onException like any other parse
                // failure.
                throw new Exception("Unexpected mode");
            }
        }


        /**
         * The product count comes from pagination.totalResults, and the children from the first
         * facet whose name matches FACET_NAMES.
         */
        private OCCCategoryTree parseResponse(IndiaJSONObject obj, String id, String name, String query) throws Exception  {
            OCCCategoryTree tree = new OCCCategoryTree();
            final String PAGINATION    = "pagination";
            final String TOTAL_RESULT  = "totalResults";
            final String FACETS        = "facets";

            IndiaJSONObject pagination = obj.getJSONObject(PAGINATION);
            IndiaJSONArray facets = obj.getJSONArray(FACETS);


            // A null pagination object makes the parse fail, so run returns false and the listener
            // gets the exception.
            if (pagination == null) {
                throw new Exception("No pagination array");
            }

            tree.id           = id;
            tree.name         = name;
            tree.query        = query;
            tree.productCount = pagination.getInt(TOTAL_RESULT);

            // Children are set only when a matching facet is found; otherwise childen keeps its
            // default value.
            if (facets == null) {
                //Do nothing
            } else {
                // Example: for facets named "Brand" then "category", the second matches
                // case-insensitively, its topValues become the children and the loop stops. Errors
                // here are swallowed, so the tree is still returned with its count.
                try {
                    int index = 0;
                    while (index < facets.length()) {
                        IndiaJSONObject facet = facets.getJSONObject(index);
                        String facetName = facet.getString("name");
                        boolean catFacet = false;

                        for (String s : FACET_NAMES) {
                            if (facetName.equalsIgnoreCase(s)) {
                                catFacet = true;
                            }
                        }

                        if (catFacet) {
                            tree.childen = parseTopValues(facet.getJSONArray("topValues"));
                            break;
                        }

                        index++;
                    }
                } catch (Exception e) {}
            }

            return tree;
        }


        /**
         * Each topValues entry becomes a child with its name, query and count; an empty array
         * gives an empty list.
         */
        private List<OCCCategoryTreeChild> parseTopValues(IndiaJSONArray topValues) {
            List<OCCCategoryTreeChild> list = new ArrayList<OCCCategoryTreeChild>();
            for (int i = 0; i < topValues.length(); i++) {
                OCCCategoryTreeChild child = new OCCCategoryTreeChild();
                child.name = topValues.getJSONObject(i).getString("name");
                child.query = topValues.getJSONObject(i).getString("query");
                child.productCount = topValues.getJSONObject(i).getInt("count");
                list.add(child);
            }

            return list;
        }


        /**
         * A null or empty body is thrown as NullPointerException on purpose so it takes the same
         * catch path as JSON errors: the exception is logged and stored, and false is returned.
         */
        @Override
        public boolean run(final ResponseEntity o) {
            try {
                String json = ResponseEntityHelper.getStringFromEntity(o);
                if (StringUtils.isNullOrEmpty(json)) {
                    throw new NullPointerException("No string content in return entity");
                }
                parseJSON(json);
                return true;
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
                mException = e;
                return false;
            }
        }


        /**
         * hasException and isNoMoreResult are not used. getList runs only when the posted Runnable
         * runs, so the listener sees mList as it is then, not as it was when runUi was called.
         */
        @Override
        public void runUi(boolean success, boolean hasException, boolean isNoMoreResult) {
            if (success) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccess(getList(), mParseMode);
                        }
                    }
                });
            } else {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onException(mException);
                        }
                    }
                });
            }
        }
    }
}
