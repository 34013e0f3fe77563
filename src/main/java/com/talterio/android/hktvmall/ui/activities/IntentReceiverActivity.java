/*
 * Entry point for incoming intents. It stores the launching intent in HKTVmallIntentContainer and
 * then forwards to SplashActivity or MainActivity, depending on whether the HKTVmall singleton
 * reports it is initialised, and then closes itself.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallIntentContainer;

public class IntentReceiverActivity extends Activity {

    private void redirect() {
        Intent intent;
        if (!HKTVmall.getInstance().isInitialed())
            intent = new Intent(this, SplashActivity.class);
        else
            intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Back here ends the whole process, not just this activity.
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_receiver);

        // The intent is stored before redirect() starts the next activity and finishes this one.
        HKTVmallIntentContainer.storeIntent(getIntent());

        redirect();
    }
}
