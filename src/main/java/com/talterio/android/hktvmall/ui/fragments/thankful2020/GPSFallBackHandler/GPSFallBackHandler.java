/*
 * Counts how many times in a row the same non-empty string is passed to addToSaveData, returning
 * true once that run reaches continueTimes entries. A different value discards the run and starts
 * a new one; null or empty input changes nothing and returns false.
 */
package com.talterio.android.hktvmall.ui.fragments.thankful2020.GPSFallBackHandler;

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;

public class GPSFallBackHandler {
    ArrayList<String> savedDatas;
    /**
     * With 3, inputs A, A return false and a third A returns true.
     */
    int continueTimes = 3;
    String TAG = "GPSFallBackHandler";

    public GPSFallBackHandler(){
        initDataArray();
    }

    public void initDataArray(){
        savedDatas = new ArrayList<>();
    }

    /**
     * True only when at least continueTimes entries are stored and all equal the first, non-empty
     * one.
     */
    private boolean checkContinueTimesValidate(){
        if (savedDatas != null && !savedDatas.isEmpty()) {
            if (savedDatas.size() >= continueTimes) {
                String checkingString = savedDatas.get(0);

                if(!StringUtils.isNullOrEmpty(checkingString)) {
                    for (int i = 1, size = savedDatas.size(); i < size; i++) {
                        if (checkingString.equals(savedDatas.get(i))) {
                            if (i == size - 1) {
                                LogUtils.d(TAG, "addToSaveData checkContinueTimesValidate same");

                                return true;
                            }
                        } else {
                            LogUtils.d(TAG, "addToSaveData checkContinueTimesValidate not the same");

                            return false;
                        }
                    }
                }
            }
        }

        return false;
    }

    public boolean addToSaveData(String path){
        LogUtils.d(TAG, "addToSaveData");
        // Leaves the current run as it is.
        if(StringUtils.isNullOrEmpty(path)){
            LogUtils.d(TAG, "addToSaveData empty");

            return false;
        }

        if(savedDatas != null) {
            if (savedDatas.isEmpty()) {
                savedDatas.add(path);

                LogUtils.d(TAG, "addToSaveData array empty and add");
            } else {
                // Every mismatch resets the list, so its entries are all equal and this extends
                // the run; past three, further identical calls keep returning true.
                if(checkSame(path)) {
                    savedDatas.add(path);
                    LogUtils.d(TAG, "addToSaveData check same");
                } else {
                    // A different value starts a new run, e.g. A, A, B leaves [B].
                    initDataArray();
                    savedDatas.add(path);

                    LogUtils.d(TAG, "addToSaveData not the same + remove");
                }
            }
        } else {
            initDataArray();
            savedDatas.add(path);
        }

        return checkContinueTimesValidate();
    }

    private boolean checkSame(String path){
        for(int i = 0; i < savedDatas.size(); i++){
            if(!savedDatas.get(i).equals(path)){
                return false;
            }
        }

        return true;
    }
}
