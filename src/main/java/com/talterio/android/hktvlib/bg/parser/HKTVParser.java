/*
 * Base for parsers that read raw server responses out of an Android Bundle. Each lookup builds its
 * key with BundleTags.formatTag from a caller's tag plus the suffix "responses". A missing or
 * empty value makes the helpers throw BundleKeyNotFoundException, so a subclass can treat an
 * absent response as a failed parse. Subclasses implement parseLast and parseAll. The inner Finder
 * binds a bundle and tag once and forwards to these helpers.
 */
package com.talterio.android.hktvlib.bg.parser;

import android.os.Bundle;

import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;
import com.talterio.android.hktvlib.ui.BundleTags;

import java.util.ArrayList;
import java.util.List;

/*
Common class for all parser
 */
public abstract class HKTVParser {

    /*
    Log Tag
     */
    protected final String TAG = this.getClass().getCanonicalName();
    /**
     * Not read anywhere in this class.
     */
    protected final String CACHE = "CACHE";

    /*
    Parse the last response
     */
    public abstract boolean parseLast(Bundle bundle);


    /*
    Parse all response
     */
    public abstract boolean parseAll(Bundle bundle);


    /*
    Set null to all responses
     */
    protected void clearAllResponse(Bundle bundle, String tag)
    {
        // Stores a null list under the key rather than removing it, so getAllResponse and
        // getLastResponse for this tag then throw BundleKeyNotFoundException.
        bundle.putStringArrayList(BundleTags.formatTag(tag, "responses"), null);
    }

    /*
    Retrieve all response
     */
    protected List<String> getAllResponse(Bundle bundle, String tag) throws BundleKeyNotFoundException{

        ArrayList<String> responses = bundle.getStringArrayList(BundleTags.formatTag(tag, "responses"));

        // A null list means the key is absent or was cleared by clearAllResponse. An empty list is
        // still returned as is.
        if (responses == null){
            throw new BundleKeyNotFoundException();
        }
        return responses;
    }


    /*
    Get the last response
     */
    protected String getLastResponse(Bundle bundle, String tag) throws BundleKeyNotFoundException{

        ArrayList<String> responses = bundle.getStringArrayList(BundleTags.formatTag(tag, "responses"));

        // Unlike getAllResponse, an empty list is treated the same as a missing key.
        if (responses == null || responses.size() <= 0) {
            throw new BundleKeyNotFoundException();
        }

        // The newest response is the last entry. For a stored list ["a", "b"] this returns "b".
        return responses.get(responses.size() - 1);

    }

    /*
    Get the cate code for the request
     */
    protected String getCateCodeFromBundle(Bundle bundle, String tag) throws BundleKeyNotFoundException{

        String cateCode = bundle.getString(BundleTags.formatTag(tag, "responses"));
        // Both a null string and an empty string count as not found.
        if (cateCode == null || cateCode.isEmpty())
            throw new BundleKeyNotFoundException();
        else
            return cateCode;

    }

    /*
    Get Index for the request
     */
    protected int getIndexFromBundle(Bundle bundle, String tag)  throws BundleKeyNotFoundException {

        int index = bundle.getInt(BundleTags.formatTag(tag, "responses"));
        if (index == -1)
            throw new BundleKeyNotFoundException();
        else
            return index;
    }

    /*
    Get status code from the request
     */
    protected int getStatusCode(Bundle bundle, String tag) throws BundleKeyNotFoundException{

        int statusCode = bundle.getInt(BundleTags.formatTag(tag, "responses"));

        // Bundle.getInt returns 0 for an absent key, so 0 is treated as not found. A real status
        // of 0 can therefore never be returned.
        if (statusCode == 0){
            throw new BundleKeyNotFoundException();
        }

        return statusCode;
    }


    /*
    Finder class is a wrapper for retrieve details from bundle
     */
    public class Finder {
        private Bundle mBundle;
        private String mTag;
        /**
         * Decides whether getResponses gives the whole stored list or only the newest entry.
         */
        private boolean mAll;

        public Finder(Bundle bundle, String tag, boolean all){
            mBundle = bundle;
            mTag = tag;
            mAll = all;
        }

        public String getResponse() throws BundleKeyNotFoundException{
            // Always gives the newest entry, whatever mAll is set to.
            return HKTVParser.this.getLastResponse(mBundle, mTag);
        }

        public List<String> getResponses() throws BundleKeyNotFoundException{
            // When mAll is false, the newest response is wrapped in a new one-element list. An
            // exception from getLastResponse passes straight out through the anonymous list's
            // initializer.
            if (mAll)
                return HKTVParser.this.getAllResponse(mBundle, mTag);
            else
                return new ArrayList<String>(){{
                    add(HKTVParser.this.getLastResponse(mBundle, mTag));
                }};
        }

        public String getCateCode() throws BundleKeyNotFoundException{
            // Appends "2" to the tag, so the cate code is read under a different key than this
            // tag's responses.
            return HKTVParser.this.getCateCodeFromBundle(mBundle, mTag + "2");
        }

        public int getCurrentIndex() throws BundleKeyNotFoundException{
            // Appends "1" to the tag, giving the index its own key, separate from the responses
            // and the cate code.
            return HKTVParser.this.getIndexFromBundle(mBundle, mTag + "1");
        }
    }
}
