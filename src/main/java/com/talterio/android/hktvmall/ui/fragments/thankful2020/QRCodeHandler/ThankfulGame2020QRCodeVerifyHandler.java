/*
 * Checks a scanned QR code for the game and reports the outcome to one listener as onSuccess,
 * onFail or permissionFail. The code is parsed as a deeplink, and promotion links are followed to
 * their inner url. The "data" query value is split on underscores, its MD5 is checked, and the
 * shop latitude, longitude and buffer are parsed from it. The data is then either accepted by the
 * fallback handler or checked against the current position from a GPS loader. Fields carry state
 * between these steps (urlDataArray, mDataPath, hashIndex, shopLat), so the methods depend on the
 * order deeplinkChecking calls them in.
 */
package com.talterio.android.hktvmall.ui.fragments.thankful2020.QRCodeHandler;

import android.app.Activity;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.loader.ThankfulGame2020GpsLoader;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.fragments.thankful2020.GPSFallBackHandler.GPSFallBackHandler;
import com.talterio.android.hktvmall.ui.utils.BarcodeFormat;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;

import java.net.URI;
import java.util.Map;

public class ThankfulGame2020QRCodeVerifyHandler implements BaseQRCodeVerifyHandler {
    GamePageQRCodeVerifyListener qrCodeVerifyListener;
    ThankfulGame2020QRCodeErrorType mErrorType = ThankfulGame2020QRCodeErrorType.None;
    String mData, mDataPath;
    String[] urlDataArray;
    GPSFallBackHandler mGpsFallBackHandler;
    double shopLat, shopLong, buffer;
    Activity act;
    /**
     * Positions inside the underscore-split data. hashIndex is not fixed: generateMD5 sets it to
     * the last element, so a seven-part code hashes its first six parts and reads the hash from
     * index 6.
     */
    int storeIDIndex = 0, branchIDIndex = 1, shopLatIndex = 2, shopLongIndex = 3, bufferIndex = 4, hashIndex, minDataLength = 6;
    String TAG = "ThankfulGame2020QRCodeVerifyHandler";
    public interface GamePageQRCodeVerifyListener{
        void onFail(ThankfulGame2020QRCodeErrorType errorType, double distance);
        void onSuccess(String dataPath, double lat, double lng);
        void permissionFail();
    }

    public enum ThankfulGame2020QRCodeErrorType{
        Format,
        Distance,
        None
    }

    public ThankfulGame2020QRCodeVerifyHandler(Activity act){
        this.act = act;
    }

    public ThankfulGame2020QRCodeVerifyHandler(Activity act, GPSFallBackHandler mGpsFallBackHandler){
        this.act = act;
        this.mGpsFallBackHandler = mGpsFallBackHandler;
    }

    public void setQrCodeVerifyListener(GamePageQRCodeVerifyListener qrCodeVerifyListener){
        this.qrCodeVerifyListener = qrCodeVerifyListener;
    }

    @Override
    public void validateQRCodePattern(int format, String data) {
        mData = data;
        // A non-QR format or empty data returns without calling the listener at all.
        if(BarcodeFormat.isQRCodeFormat(format) && !StringUtils.isNullOrEmpty(mData)){
            deeplinkChecking(mData);
        }
    }

    public void deeplinkChecking(String qrCode){
        DeeplinkParser parser = DeeplinkParser.Parse(qrCode);
        if(parser.isDefined()){
            switch(parser.getType()){
                case ThankFulGame2020:
                    String dataPath = getThankfulGameDataPath(parser.getUrl());

                    if(!StringUtils.isNullOrEmpty(dataPath)) {
                        mDataPath = dataPath;
                        urlDataArray = splitData(dataPath);
                        if(verifyDataArraySize()) {
                            if(verifyDataByMD5() && getDataFromURLnCasting()) {
                                // When the fallback handler accepts the data path, success is
                                // reported with coordinates 0, 0 and no GPS lookup happens.
                                if(mGpsFallBackHandler != null && mGpsFallBackHandler.addToSaveData(mDataPath)){
                                    successCallBack(0, 0);
                                } else {
                                    getGPS();
                                }
                            } else {
                                LogUtils.d(TAG, "MD5 not correct");
                            }
                        } else {
                            LogUtils.d(TAG, "array size not correct");
                        }
                    } else {
                        // An empty data path only resets the fallback handler and sends no
                        // callback.
                        resetGPSFallBackHandler();
                    }

                    break;
                case PromotionLink:
                case UndefinedPromoLink:
                    // A promotion link carries the real link in its "url" query value. The
                    // recursive call re-parses it, so nested wrappers are unwrapped until some
                    // other link type is reached or a level lacks "url".
                    String promoPageUrl = parser.getQueryMaps().get("url");

                    if(!StringUtils.isNullOrEmpty(promoPageUrl)) {
                        deeplinkChecking(promoPageUrl);
                    } else {
                        failCallBack(ThankfulGame2020QRCodeErrorType.Format, 0, "", "");
                    }
                    break;
                default:
                    failCallBack(ThankfulGame2020QRCodeErrorType.Format, 0, "", "");
                    LogUtils.d(TAG, "QRCode error pattern: raw query: "+parser.getRawQuery()+" domain: "+parser.getDomain());

                    break;
            }
        } else {
            failCallBack(ThankfulGame2020QRCodeErrorType.Format, 0, "", "");
        }
    }

    /**
     * Returns the raw "data" query value, or "" when the input or that value is empty, so callers
     * only need an emptiness check.
     */
    public String getThankfulGameDataPath(String qrCode) {
        if(!StringUtils.isNullOrEmpty(qrCode)){
            URI uri = URI.create(qrCode);

            Map<String, String> queryMaps = UrlUtils.splitQuery(uri.getRawQuery());

            String path = queryMaps.get("data");
            if(!StringUtils.isNullOrEmpty(path)){
                return path;
            }
        }

        return "";
    }

    /**
     * Returns an empty array for empty input. String.split drops trailing empty strings, so "a_b_"
     * yields two parts, which can then fail the minimum-size check.
     */
    public String[] splitData(String data){
        String[] dataArray = new String[0];

        try{
            if(!StringUtils.isNullOrEmpty(data)) {
                dataArray = data.split("_");
            }
        } catch (Exception e){

        }

        return dataArray;
    }

    public boolean verifyDataArraySize(){
        // At least six parts are needed: store, branch, latitude, longitude and buffer, followed
        // by the hash in the last part.
        if(urlDataArray != null && urlDataArray.length >= minDataLength){
            return true;
        } else {
            failCallBack(ThankfulGame2020QRCodeErrorType.Format, 0, "", "");
        }

        return false;
    }

    public boolean verifyDataByMD5(){
        // generateMD5 must run before urlDataArray[hashIndex] is read, because it is what moves
        // hashIndex from 0 to the last index.
        String localMD5 = generateMD5();
        String urlMD5 = urlDataArray[hashIndex];

        // The comparison uses equals, so it is case-sensitive against whatever case
        // EncodeUtils.encryptionMD5 produces.
        if(!StringUtils.isNullOrEmpty(localMD5) && !StringUtils.isNullOrEmpty(urlMD5) && localMD5.equals(urlMD5)){
            return true;
        } else {
            failCallBack(ThankfulGame2020QRCodeErrorType.Format, 0, "", "");
        }

        return false;
    }

    public boolean getDataFromURLnCasting(){
        // The indexes are safe to read because verifyDataArraySize already required at least six
        // parts.
        String shopLatTmp = urlDataArray[shopLatIndex];
        String shopLongTmp = urlDataArray[shopLongIndex];
        String bufferTmp = urlDataArray[bufferIndex];

        if(StringUtils.isNullOrEmpty(shopLatTmp) || StringUtils.isNullOrEmpty(shopLongTmp) || StringUtils.isNullOrEmpty(bufferTmp)){
            failCallBack(ThankfulGame2020QRCodeErrorType.Format, 0, "", "");

            return false;
        }

        LogUtils.d(TAG, "shopLat: "+shopLat+" shopLong: "+shopLong+" buffer: "+buffer);
        try {
            // Any parse failure, for example "22.3x", turns into a Format failure and leaves the
            // remaining fields unparsed.
            shopLat = Double.parseDouble(shopLatTmp);
            shopLong = Double.parseDouble(shopLongTmp);
            buffer = Double.parseDouble(bufferTmp);

        } catch (Exception e){
            failCallBack(ThankfulGame2020QRCodeErrorType.Format, 0, "", "");

            return false;
        }

        return true;
    }

    /**
     * Concatenates every part except the last with no separator, appends the salt, and hashes the
     * result. For "S1_B2_22.3_114.1_100_h", the input is "S1B222.3114.1100" plus the salt, and the
     * result is compared with "h". Returns "" when there are fewer than six parts.
     */
    public String generateMD5(){
        String hashString = "";

        if(urlDataArray != null && urlDataArray.length >= minDataLength) {
            hashIndex = urlDataArray.length - 1;

            for (int i = 0; i < urlDataArray.length - 1; i++) {
                hashString += urlDataArray[i];
            }

            LogUtils.d(TAG, "verifyData: " + hashString);

            // secret salt appended before hashing
            hashString += "MD5_SALT_PLACEHOLDER";

            hashString = EncodeUtils.encryptionMD5(hashString);
        }

        return hashString;
    }

    public void getGPS(){
        // The loader receives the shop position and buffer, then reports through the listener
        // whether the current position is valid, along with the distance.
        ThankfulGame2020GpsLoader gpsLoader = new ThankfulGame2020GpsLoader(shopLat, shopLong, buffer);
        gpsLoader.setGpsLoadedListener(new ThankfulGame2020GpsLoader.GPSLoadedListener() {
            @Override
            public void isGPSDataValidate(boolean validate, double currentLat, double currentLong, double distance) {
                if(validate){
                    LogUtils.d(TAG, "GPS valid");

                    successCallBack(currentLat, currentLong);
                } else {
                    String storeID = "";
                    String branchID = "";
                    // Store and branch IDs go into the analytics label only when both are
                    // non-empty; otherwise both stay "".
                    if(urlDataArray != null && !StringUtils.isNullOrEmpty(urlDataArray[storeIDIndex]) && !StringUtils.isNullOrEmpty(urlDataArray[branchIDIndex])){
                        storeID = urlDataArray[storeIDIndex];
                        branchID = urlDataArray[branchIDIndex];
                    }
                    failCallBack(ThankfulGame2020QRCodeErrorType.Distance, distance, storeID, branchID);

                    LogUtils.d(TAG, "Distance NOT valid");
                }
            }

            @Override
            public void permissionFail() {
                if(qrCodeVerifyListener != null){
                    qrCodeVerifyListener.permissionFail();
                }
            }
        });

        // Results arrive only through the listener set above, which is why it is attached before
        // getLastLocation is called.
        gpsLoader.getLastLocation(act);
    }

    public void successCallBack(double currentLat, double currentLong){
        if(qrCodeVerifyListener != null){
            qrCodeVerifyListener.onSuccess(mDataPath, currentLat, currentLong);
        }
    }

    /**
     * The parameter named buffer is the distance passed on to onFail. Format failures pass 0.
     */
    public void failCallBack(ThankfulGame2020QRCodeErrorType errorType, double buffer, String storeID, String branchID){
        if(TokenUtils.getInstance().getOCCTokenPackage() != null){
            // The customer UId prefixes every analytics label, for example
            // "123_Fail_TooFarAway_S1_B2" for a distance failure.
            String customerUId = "" + TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId();
            if(errorType == ThankfulGame2020QRCodeErrorType.Format){
                // Only Format errors reset the fallback handler, so data it has collected survives
                // a too-far failure.
                resetGPSFallBackHandler();

                GTMUtils.pingEvent(act, "Thankful_2020_Game", "Home_Page", String.format("%s_InvalidFormat", customerUId), 0L);
            } else if(errorType == ThankfulGame2020QRCodeErrorType.Distance){
                GTMUtils.pingEvent(act, "Thankful_2020_Game", "Collect_Stamps", String.format("%s_Fail_TooFarAway_%s_%s", customerUId, storeID, branchID), 0L);
            } else {
                GTMUtils.pingEvent(act, "Thankful_2020_Game", "Home_Page", String.format("%s_InvalidFormat", customerUId), 0L);
            }
        }

        // The listener is notified whether or not a token package exists; only the analytics ping
        // depends on it.
        if(qrCodeVerifyListener != null){
            qrCodeVerifyListener.onFail(errorType, buffer);
        }
    }

    /**
     * Does nothing when the handler was built without a fallback handler.
     */
    public void resetGPSFallBackHandler(){
        if(mGpsFallBackHandler != null){
            mGpsFallBackHandler.initDataArray();
        }
    }
}
