/*
 * Stores one wallet secret per mall user id in a preference as a JSON array of objects holding
 * "muid" and "secret". getWalletBioAuthPair reads that preference and parseBioAuthPair turns it
 * into WalletBioAuthPair objects. getDeviceWalletSecret looks up the current user's secret in that
 * list. saveWalletBioAuthPair rewrites the whole array to insert or replace the current user's
 * entry.
 */
package com.talterio.android.hktvlib.bg.utils;

import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.WalletBioAuthPair;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletClientUtils {

    private static final String TAG = "WalletClientUtils";
    private static final String KEY_MUID = "muid";
    private static final String KEY_SECRET = "secret";

    public static String getDeviceWalletSecret() {
        // The current user id comes from the OCC token package, which must already exist.
        String muid = String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());

        if (TextUtils.isEmpty(muid)) {
            return "";
        }
        try {
            // Any parse failure is caught below, so the caller gets "" instead of an exception.
            List<WalletBioAuthPair> list = getWalletBioAuthPair();
            if (list != null) {
                for (WalletBioAuthPair obj : list) {
                    // Ids match ignoring case and the first match wins, so with duplicate entries
                    // the earliest secret is returned.
                    if (muid.equalsIgnoreCase(obj.getMuid()))
                        return obj.getPassCode();
                }
            }
        }catch (Exception ignore){
            LogUtils.d(TAG, "getDeviceWalletSecret Fail");
        }
        return "";
    }



    public static List<WalletBioAuthPair> getWalletBioAuthPair() throws JSONException {
        // Returns null when nothing is stored, which both callers check before iterating.
        String value = HKTVLibPreference.get("KEY_WALLET_ACCOUNT_SECRET","");
        if (TextUtils.isEmpty(value)){
            return null;
        }
        return parseBioAuthPair(new IndiaJSONArray(value));
    }

    /**
     * Builds one pair per array element in stored order, copying "muid" and "secret" into muid and
     * passCode.
     */
    public static List<WalletBioAuthPair> parseBioAuthPair(IndiaJSONArray array){

        List<WalletBioAuthPair> list = new ArrayList<>();
        for (int i = 0 ;i <array.length();i++){

            IndiaJSONObject obj = array.getJSONObject(i);
            WalletBioAuthPair bio = new WalletBioAuthPair();
            bio.setMuid(obj.getString(KEY_MUID));
            bio.setPassCode(obj.getString(KEY_SECRET));
            list.add(bio);
        }

        return list;
    }


    public static void saveWalletBioAuthPair(String passCode) {
        String muid = String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId());
        if (TextUtils.isEmpty(muid)) {
            return;
        }
        try {
            if (getWalletBioAuthPair() != null) {
                List<WalletBioAuthPair> pairList = getWalletBioAuthPair();
                // When the stored array is empty, this size check skips the write, so nothing is
                // saved.
                if (pairList.size()>0){
                    JSONArray array = new JSONArray();
                    boolean isAdded = false;
                    for (WalletBioAuthPair obj: pairList){
                        JSONObject object = new JSONObject();
                        object.put(KEY_MUID,obj.getMuid());
                        // Every entry matching the current id ignoring case gets the new passCode;
                        // the other entries keep their stored secrets.
                        if (muid.equalsIgnoreCase(object.getString(KEY_MUID))){
                            object.put(KEY_SECRET,passCode);
                            isAdded = true;
                        }else{
                            object.put(KEY_SECRET,obj.getPassCode());
                        }
                        array.put(object);
                    }
                    // Appends the current user when no entry matched; with stored [{muid 1, secret
                    // a}], muid 2 and passCode b, the array becomes [{1, a}, {2, b}].
                    if (!isAdded){
                        JSONObject object = new JSONObject();
                        object.put(KEY_MUID, muid);
                        object.put(KEY_SECRET, passCode);
                        array.put(object);
                    }
                    HKTVLibPreference.setAndCommit("KEY_WALLET_ACCOUNT_SECRET",array.toString());
                }

            } else {

                // With nothing stored, writes a one-element array for the current user.
                JSONObject object = new JSONObject();
                object.put(KEY_MUID, muid);
                object.put(KEY_SECRET, passCode);
                JSONArray array = new JSONArray();
                array.put(object);
                HKTVLibPreference.setAndCommit("KEY_WALLET_ACCOUNT_SECRET", array.toString());
            }
        } catch (Exception ignore) {
        }
    }
}
