/*
 * Runs added fetchers one after another in the order they were added. fetch starts the first
 * unfetched fetcher; when that fetcher's caller reports success or failure, HKTVCaller calls
 * onReturn, which marks the wrapper fetched and starts the next. A fetcher whose caller never
 * calls back stops the sequence.
 */
package com.talterio.android.hktvlib.bg.caller;

import java.util.ArrayList;
import java.util.List;

public class HKTVSequentiallyCaller implements HKTVCaller.SequentiallyCallback {
    /**
     * Set by the first fetch and never cleared, so later fetch calls return at once.
     */
    private boolean mFatching = false;
    private List<CallerWrapper> mCallerWrappers = new ArrayList<CallerWrapper>();

    private static class CallerWrapper{
        public HKTVCaller caller;
        public Runnable fetcher;
        public boolean fetched;
    }

    /**
     * Runs only the first unfetched wrapper's fetcher; when all are fetched nothing happens. A
     * fetcher that calls back at once starts the next one inside this same call.
     */
    private void next(){
        if(mCallerWrappers == null) return;
        if(mCallerWrappers.size() == 0) return;
        for(int i = 0; i < mCallerWrappers.size(); i++){
            if(!mCallerWrappers.get(i).fetched){
                mCallerWrappers.get(i).fetcher.run();
                break;
            }
        }
    }

    public void add(HKTVCaller caller, Runnable fetcher){
        caller.setSequentiallyCallback(this);
        CallerWrapper wrapper = new CallerWrapper();
        wrapper.caller = caller;
        wrapper.fetcher = fetcher;
        wrapper.fetched = false;
        mCallerWrappers.add(wrapper);
    }

    public void fetch(){
        if(mFatching) return;
        mFatching = true;
        next();
    }

    /**
     * Matching uses equals, which HKTVCaller does not override.
     */
    @Override
    public void onReturn(HKTVCaller caller) {
        for(int i = 0; i < mCallerWrappers.size(); i++){
            // Only the first unfetched wrapper matching this caller is marked, so a caller added
            // twice needs to return twice.
            if(!mCallerWrappers.get(i).fetched && mCallerWrappers.get(i).caller.equals(caller)){
                mCallerWrappers.get(i).fetched = true;
                break;
            }
        }
        next();
    }
}
