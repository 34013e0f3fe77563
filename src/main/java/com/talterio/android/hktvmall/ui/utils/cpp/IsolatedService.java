package com.talterio.android.hktvmall.ui.utils.cpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talterio.android.hktvmall.IsolatedService2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Service run in an isolated process that SplashActivity binds to ask whether Magisk is present.
 * An isolated process gets its own mount namespace, which Magisk's hiding does not clean, so the
 * mounts it sees still show Magisk's own mounts on a rooted device.
 */
public class IsolatedService extends Service {

    private static final String MOUNTS = "/proc/self/mounts";

    /**
     * The binder's answer to isCCIDPresent is the Magisk mount check.
     */
    private final IsolatedService2.IsolatedServiceStub mBinder = new IsolatedService2.IsolatedServiceStub() {
        @Override
        public boolean isCCIDPresent() {
            return isMagiskMounted();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Reads this process's own mount table and returns true at the first line that contains
     * "magisk" in any letter case.
     */
    static boolean isMagiskMounted() {
        try (BufferedReader reader = new BufferedReader(new FileReader(MOUNTS))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.toLowerCase().contains("magisk")) {
                    return true;
                }
            }
        } catch (IOException e) {
            // A mount table that can't be read counts as no match.
            return false;
        }
        return false;
    }
}
