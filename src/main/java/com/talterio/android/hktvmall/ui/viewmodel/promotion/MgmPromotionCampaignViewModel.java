/*
 * Fetches the MGM promotion campaign for a promo code and publishes it as LiveData.
 * fetchPromotions starts the caller, which writes its response into mApiBundle. This class is the
 * caller's callback, so on success it has the parser read that same bundle. The parser callback
 * then publishes the campaign, or null on a non-success status. A parse failure is sent as a
 * ViewModelEvent carrying the exception. Loading status is cleared after both caller success and
 * caller failure.
 */
package com.talterio.android.hktvmall.ui.viewmodel.promotion;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMgmPromotionCampaignCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetMgmPromotionCampaignDto;
import com.talterio.android.hktvlib.bg.objects.occ.MgmPromotionCampaign;
import com.talterio.android.hktvlib.bg.parser.occ.GetMgmPromotionCampaignParser;
import com.talterio.android.hktvmall.ui.viewmodel.BaseAndroidViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

public class MgmPromotionCampaignViewModel extends BaseAndroidViewModel implements HKTVCaller.CallerCallback {

    public static final String EVENT_MGM_PROMOTION_CAMPAIGN_API_FAILED = "mgm_promotion_campaign_api_failed";

    public static final String EVENT_BUNDLE_API_EXCEPTION = "api_exception";

    private Bundle mApiBundle;

    private GetMgmPromotionCampaignCaller mGetMgmPromotionCampaignCaller;
    private GetMgmPromotionCampaignParser mGetMgmPromotionCampaignParser;

    private MutableLiveData mMgmPromotionCampaignMutableLiveData;

    public MgmPromotionCampaignViewModel(Application application) {
        super(application);

        mApiBundle = new Bundle();
        // The caller writes into this bundle and onSuccess hands the same instance to parseLast,
        // so both must share it.
        mGetMgmPromotionCampaignCaller = new GetMgmPromotionCampaignCaller(mApiBundle);
        mGetMgmPromotionCampaignCaller.setCallerCallback(this);
        mGetMgmPromotionCampaignParser = new GetMgmPromotionCampaignParser();
        mGetMgmPromotionCampaignParser.setCallback(new GetMgmPromotionCampaignParser.Callback() {
            @Override
            public void onSuccess(GetMgmPromotionCampaignDto response) {
                // A null response or any status other than "success" (case-insensitive) publishes
                // null, so observers see the campaign cleared rather than the previous value.
                if (response == null || !"success".equalsIgnoreCase(response.getStatus())) {
                    setMgmPromotionCampaign(null);
                    return;
                }

                setMgmPromotionCampaign(response.getData());
            }

            @Override
            public void onFailure(Exception e) {
                Bundle bundle = new Bundle();
                // Exceptions are Serializable, so the failure can travel in the event bundle under
                // EVENT_BUNDLE_API_EXCEPTION for observers to read back.
                bundle.putSerializable(EVENT_BUNDLE_API_EXCEPTION, e);
                sendEvent(new ViewModelEvent(EVENT_MGM_PROMOTION_CAMPAIGN_API_FAILED, bundle));
            }
        });
    }

    /**
     * Lazily creates the holder, as the getter does, so whichever runs first creates it and both
     * use the same instance. LiveData.setValue must run on the main thread, so the parser callback
     * has to be delivered there.
     */
    private void setMgmPromotionCampaign(MgmPromotionCampaign mgmPromotionCampaign) {
        if (mMgmPromotionCampaignMutableLiveData == null) {
            mMgmPromotionCampaignMutableLiveData = new MutableLiveData();
        }
        mMgmPromotionCampaignMutableLiveData.setValue(mgmPromotionCampaign);
    }

    public LiveData<MgmPromotionCampaign> getMgmPromotionCampaignMutableLiveData() {
        if (mMgmPromotionCampaignMutableLiveData == null) {
            mMgmPromotionCampaignMutableLiveData = new MutableLiveData();
        }
        return mMgmPromotionCampaignMutableLiveData;
    }

    public void fetchPromotions(String promoCode) {
        mGetMgmPromotionCampaignCaller.fetch(promoCode);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Identity check ignores any caller other than the one this view model created.
        if (caller == mGetMgmPromotionCampaignCaller) {
            mGetMgmPromotionCampaignParser.parseLast(mApiBundle);
            setLoadingStatus(false);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // A caller failure only clears loading; no failure event is sent on this path, unlike a
        // parser failure.
        setLoadingStatus(false);
    }
}
