package com.talterio.android.hktvlib.bg;

/**
 * 接口HKTVSingleton，cleanState()
 */
public interface HKTVSingleton {

    /**
     * 清除状态
     */
    void cleanState();
}
