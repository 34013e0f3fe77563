/*
 * Shows a holding screen with a retry button, an optional customer-service FAQ link and, when a
 * stored pickup code exists, that code as a QR image and as text. Retry shows a progress overlay
 * and, 35 seconds later, hides it and returns to SplashActivity if the screen is still in the
 * foreground. The active flag, set in onResume and cleared in onPause, gates that last step. Back
 * presses go through a two-tap exit. The QR bitmap is held here and recycled before a new one
 * replaces it.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.push.GcmImplement;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;
import com.google.zxing.BarcodeFormat;
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TrafficLimitUserActivity extends FragmentActivity implements View.OnClickListener,
        HKTVLibEvent.Listener, HKTVmallEvent.Listener, GcmImplement.Listener{

    @BindView(R.id.btnRetry)
    Button btnRetry;

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    @BindView(R.id.ll_customer_pick_up_info)
    View mCustomerPickUpInfoBlock;

    @BindView(R.id.iv_pos_customer_qr_code)
    ImageView mPosCustomerQrCodeIv;

    @BindView(R.id.tv_pos_customer_pk)
    TextView mPosCustomerPkTv;

    @BindView(R.id.btnCS)
    Button btnCS;

    /**
     * Bitmap currently shown in the QR ImageView; it is held here so releaseBarcodeBitmap can
     * recycle it before it is replaced.
     */
    Bitmap mBarcodeBitmap;

    /**
     * True only between onResume and onPause; the delayed retry callback reads it so
     * SplashActivity is not started from the background.
     */
    boolean active = false;

    public String TAG = "TrafficLimitUserActivity";

    /**
     * Back presses counted within the current 1.5-second window; exitControl resets it to 0 when
     * that window ends.
     */
    private int mBackTapCount = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.getLocaleContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_traffic_limit_user);
        ButterKnife.bind(this);

        initView();
    }

    @OnClick({R.id.btnRetry,R.id.btnCS
    })
    public void btnOnClicks(final View view) {
        switch (view.getId()) {
            case R.id.btnRetry:
                // Skipping when the overlay is already up stops repeated taps from queuing several
                // delayed callbacks.
                if (!ProgressHUD.IsShowing()) {
                    ProgressHUD.show(this, "", false, false, null);
                    hideProgressDelay();
                }
                break;

            case R.id.btnCS:
                LogUtils.d(TAG, "CS button clicked");

                // An empty FAQ URL means no link is configured, so the tap is ignored; initView
                // also hides the button in that case.
                String url = HKTVmallHostConfig.WEBVIEW_SALESFORCE_FAQ;
                if (TextUtils.isEmpty(url)) {
                    break;
                }

                final ArrayList<NameValuePair> parameters = new ArrayList<>();

                parameters.add(new BasicNameValuePair("language", LanguageCodeUtils.getSalesForceLangCode()));

                // Appends the language pair as the query, so a base URL B becomes
                // B?language=<code> for the current language.
                final String sURL = String.format("%s?%s", url, OCCUtils.convertToQueryString(parameters));

                LogUtils.d(TAG, sURL);

                // Hands the URL to whichever app handles ACTION_VIEW, typically a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sURL)));
                break;
            default:
                // do nothing;
                break;
        }
    }

    public void hideProgressDelay() {
        // Waits 35 * 1000 = 35000 ms; if the overlay is still showing by then, it is hidden and
        // the app goes back to the splash screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ProgressHUD.IsShowing()) {
                    ProgressHUD.hide();
                    // Runs after the overlay is hidden, so the overlay is cleared even when
                    // startSplashActivity does nothing because the activity is paused.
                    startSplashActivity();
                }
            }
        }, 35 * 1000);
    }

    public void initView(){
        if (StringUtils.isNullOrEmpty(HKTVmallHostConfig.WEBVIEW_SALESFORCE_FAQ)) {
            btnCS.setVisibility(View.GONE);
        } else {
            btnCS.setVisibility(View.VISIBLE);
        }

        // Any failure while reading the code or drawing the barcode is swallowed, leaving the
        // views as they were at that moment.
        try {
            String posCustomerQRCodeValue = HKTVLibPreference.get("OCC_USER_POS_QRCODE", "");
            if (TextUtils.isEmpty(posCustomerQRCodeValue) == false) {
                // The same dimension is used for width and height, which keeps the QR image
                // square.
                int size = getResources().getDimensionPixelSize(R.dimen.traffic_limit_qr_code_size);
                // Clears the ImageView and recycles the old bitmap first, so the view never draws
                // a recycled bitmap and repeated calls don't keep old bitmaps alive.
                releaseBarcodeBitmap();
                mBarcodeBitmap = BarcodeUtils.createBarcode(posCustomerQRCodeValue, BarcodeFormat.QR_CODE, size, size);
                if (null != mBarcodeBitmap) {
                    mPosCustomerQrCodeIv.setImageBitmap(mBarcodeBitmap);
                }
                // The text is shown even when barcode creation returned null, so the code stays
                // readable without an image.
                mPosCustomerPkTv.setText(posCustomerQRCodeValue);

                mCustomerPickUpInfoBlock.setVisibility(View.VISIBLE);
            } else {
                mCustomerPickUpInfoBlock.setVisibility(View.GONE);
            }
        } catch (Exception e){
            // do nothing
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        exitControl();
    }

    @Override
    public void onReceived(boolean forFcmToken, String type, String title, String message, String url) {

    }

    @Override
    public void onRegistered(String loginTokenId) {

    }

    @Override
    public void onHKTVMallEvent(int event) {

    }

    @Override
    public void onHKTVLibEvent(int event) {

    }

    @Override
    public void onException(Exception e) {

    }

    private void exitControl() {
        // First tap shows the quit hint and starts a 1500 ms window, after which the count goes
        // back to 0. A second tap inside that window, while the count is 1, finishes the activity.
        // For example, taps at 0 ms and 800 ms exit; taps at 0 ms and 2000 ms show the hint twice.
        if (mBackTapCount == 0) {
            // Falls back to an empty message if resources are unavailable.
            ToastUtils.showShort(getResources() != null ? getResources().getString(R.string._common_back_press_quit) : new String());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBackTapCount = 0;
                }
            }, 1500);
        } else if (mBackTapCount == 1) {
            finish();
        }
        mBackTapCount++;
    }
    private void releaseBarcodeBitmap() {
        // The view is detached before recycle, so the ImageView holds no reference to the recycled
        // bitmap.
        mPosCustomerQrCodeIv.setImageBitmap(null);
        if (null != mBarcodeBitmap) {
            mBarcodeBitmap.recycle();
            mBarcodeBitmap = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    public void startSplashActivity() {
        // Only when the activity is in the foreground
        if (active) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack.
            finish();
        }
    }
}
