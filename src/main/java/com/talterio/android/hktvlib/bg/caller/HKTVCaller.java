/*
 * Base for callers that write JSON response strings, plus an optional status code and error text,
 * into a shared Bundle under keys built by BundleTags from a cache name. successCallback and
 * failureCallback notify the CallerCallback first and then the SequentiallyCallback, which
 * HKTVSequentiallyCaller uses to start its next caller. Through addReplace, subclasses choose
 * whether repeated responses for one cache name accumulate or replace each other.
 */
package com.talterio.android.hktvlib.bg.caller;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talterio.android.hktvlib.ui.BundleTags;

import java.util.ArrayList;

public abstract class HKTVCaller{
    protected String TAG = getClass().getName();
    protected final String CACHE = "CACHE";
    protected static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    interface SequentiallyCallback{
        void onReturn(HKTVCaller caller);
    }

    protected Bundle mBundle;
    protected SequentiallyCallback mSequentiallyCallerCallback;
    protected CallerCallback mCallerCallback;

    //This caller will replace the responses place inside the bundle
    //if call multiple times with same key
    abstract protected boolean addReplace();

    /**
     * A null exception becomes a generic one, so onFailure never gets null; the sequential
     * callback runs after onFailure.
     */
    public void failureCallback(Exception e){
        if(mCallerCallback != null)
            mCallerCallback.onFailure(this, e == null ? new Exception("Unknow exception") : e);
        if(mSequentiallyCallerCallback != null)
            mSequentiallyCallerCallback.onReturn(this);
    }

    public void successCallback(){
        if(mCallerCallback != null)
            mCallerCallback.onSuccess(this);
        if(mSequentiallyCallerCallback != null)
            mSequentiallyCallerCallback.onReturn(this);
    }

    public Bundle getBundle(){
        return mBundle;
    }

    /**
     * Example: two calls with the same cacheName leave a list of two strings when addReplace is
     * false, and a list holding only the second when it is true. The bundle given to the
     * constructor must not be null.
     */
    public void addResponseToBundle(String jsonStr, String cacheName){
        String key = BundleTags.formatTag(cacheName, "responses");
        ArrayList<String> mList = getBundle().getStringArrayList(key);
        if(mList == null || addReplace())
            mList = new ArrayList<String>();
        mList.add(jsonStr);
        getBundle().putStringArrayList(key, mList);
    }

    /**
     * Also stores the status code under the tag built from cacheName plus "1"; each call
     * overwrites the previous code.
     */
    protected void addResponseToBundle(int code, String jsonStr, String cacheName){
        String key1 = BundleTags.formatTag(cacheName, "responses");
        String key2 = BundleTags.formatTag(cacheName+"1", "responses"); //code
        ArrayList<String> mList = getBundle().getStringArrayList(key1);
        if(mList == null || addReplace())
            mList = new ArrayList<String>();
        mList.add(jsonStr);
        getBundle().putStringArrayList(key1, mList);
        getBundle().putInt(key2, code);
    }

    /**
     * Same list handling, with the code under cacheName plus "1" and the error text under
     * cacheName plus "2".
     */
    public void addResponseToBundle(String jsonStr, String cacheName, int code, String error){
        String key1 = BundleTags.formatTag(cacheName, "responses");
        String key2 = BundleTags.formatTag(cacheName+"1", "responses"); //code
        String key3 = BundleTags.formatTag(cacheName+"2", "responses"); //error
        ArrayList<String> mList = getBundle().getStringArrayList(key1);
        if(mList == null || addReplace())
            mList = new ArrayList<String>();
        mList.add(jsonStr);
        getBundle().putStringArrayList(key1, mList);
        getBundle().putInt(key2, code);
        getBundle().putString(key3, error);
    }



    public HKTVCaller(Bundle b){
        mBundle = b;
    }

    public void setCallerCallback(CallerCallback cb){
        mCallerCallback = cb;
    }

    public CallerCallback getCallerCallback(){
        return mCallerCallback;
    }

    /**
     * Package-private, so only classes in this package, such as HKTVSequentiallyCaller.add, attach
     * the sequential callback.
     */
    void setSequentiallyCallback(SequentiallyCallback cb){
        mSequentiallyCallerCallback = cb;
    }

    public interface CallerCallback{
        void onSuccess(HKTVCaller instance);
        void onFailure(HKTVCaller instance, Exception e);
    }
}
