/*
 * Builds signed request URLs and stream URLs for live show, hero show, VOD, live street and live
 * hub features, and formats view counts for display. getUriBuilder picks an endpoint by request
 * type and appends the language, getMuid and getMembershipLevel values, then a signature that
 * getSignature computes over the same values plus a salt. getMuid and getMembershipLevel read the
 * shared TokenUtils token package and the HKTVLib login state on every call, so their results
 * follow the user logging in or out. The instance methods decide whether a hero show can play, add
 * device, customer, show and zone parameters to a stream URL, and turn raw view counts into short
 * display strings.
 */
package com.talterio.android.hktvlib.bg.utils.liveshow;

import android.content.Context;
import android.net.Uri;

import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.enums.liveshow.LiveShowViewCountEnum;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowType;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.EncodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.text.DecimalFormat;
import java.util.Map;

public class LiveShowUtils {
    public static final String MEMBERSHIP_LEVEL_NORMAL = "NORMAL";

    public static final String TYPE_LIVE_SHOW = "LIVE_SHOW";
    public final static String TYPE_HERO_SHOW = "HERO_SHOW";
    public final static String TYPE_VOD = "VOD";
    public final static String TYPE_KOC_VOD = "KOC_VOD";
    public final static String TYPE_LIVE_STREET = "LIVE_STREET";

    public final static String TYPE_LIVE_HUB = "LIVE_HUB";
    public final static String TYPE_SINGLE_LIVE_HUB = "SINGLE_LIVE_HUB";
    public final static String TYPE_LIVE_SCHEDULES = "LIVE_SCHEDULES";
    public final static String TYPE_LIVE_SCHEDULES_NOTIFY_ME = "LIVE_SCHEDULES_NOTIFY_ME";
    public final static String TYPE_LIVE_SCHEDULES_BY_ID = "LIVE_SCHEDULES_BY_ID";
    public final static String TYPE_LIVE_GEO_LOCATION = "TYPE_LIVE_GEO_LOCATION";

    public static final float MIN_VIEW_VISIBLE_PERCENTAGE =  0.5f;

    /**
     * Single view counts at or above this limit are shown in thousands through decimalFormat,
     * except for live hub shows.
     */
    static int singleViewCountFormatLimit = 1000;
    /**
     * Total view counts below this limit are not shown: updateViewCount returns an empty string
     * for them.
     */
    static int totalViewCountFormatLimit = 1500;
    /**
     * The K is a literal suffix, with grouping and at most one decimal; it is applied to count /
     * 1000, so 1234 gives "1.2K", 12500 gives "12.5K" and 1000 gives "1K".
     */
    static DecimalFormat decimalFormat = new DecimalFormat("#,###.#K");

    /**
     * Passes an empty deeplink ID, which only TYPE_SINGLE_LIVE_HUB puts into the signed string.
     */
    public static String getSignature(String type, int currentPage) {
        return getSignature(type, currentPage, "");
    }

    /**
     * Salts appended to the end of every signed string: the live hub salt covers hero show, live
     * street, live hub, single live hub and pre-announcement signatures, the other covers live
     * show and VOD.
     */
    public static final String SALT_KEY_LIVE_HUB = "<LIVE_HUB_SALT>";
    public static final String SALT_KEY_VOD_LIVE_SHOW = "<VOD_LIVE_SHOW_SALT>";
    /**
     * Builds a query-style string and passes it to EncodeUtils.encryptionMD5. User fields go in
     * only when a token package exists and the user is logged in; otherwise muid and membership
     * stay empty in the string. For example, a logged-in VOD request with lang "en", muid "123",
     * level "NORMAL" and page 2 signs "lang=en&muid=123&membership=NORMAL&currentPage=2" plus the
     * salt. Types not in the switch, such as TYPE_KOC_VOD, return null.
     */
    public static String getSignature(String type, int currentPage, String deeplinkId) {
        String langCode = LanguageCodeUtils.getOCCLangCode();
        String muid = getMuid();
        String membership = getMembershipLevel();
        TokenUtils.OCCTokenPackage tokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
        switch (type) {
            case TYPE_LIVE_SHOW:
                if (tokenPackage != null && HKTVLib.isLoggedIn()) {
                    return EncodeUtils.encryptionMD5("lang=" + langCode + "&muid=" + muid + "&membership=" + membership + SALT_KEY_VOD_LIVE_SHOW);
                } else {
                    return EncodeUtils.encryptionMD5("lang=" + langCode + "&muid=&membership=" + SALT_KEY_VOD_LIVE_SHOW);
                }

            case TYPE_HERO_SHOW:
                if (tokenPackage != null && HKTVLib.isLoggedIn()) {
                    return EncodeUtils.encryptionMD5("lang=" + langCode + "&muid=" + muid + "&membership=" + membership + SALT_KEY_LIVE_HUB);
                } else {
                    return EncodeUtils.encryptionMD5("lang=" + langCode + "&muid=&membership=" + SALT_KEY_LIVE_HUB);
                }

            case TYPE_VOD:
                if (tokenPackage != null && HKTVLib.isLoggedIn()) {
                    return EncodeUtils.encryptionMD5("lang=" + langCode + "&muid=" + muid + "&membership=" + membership + "&currentPage=" + currentPage + SALT_KEY_VOD_LIVE_SHOW);
                } else {
                    // currentPage is signed in both branches, so each VOD page gets its own
                    // signature, and it must match the currentPage query parameter.
                    return EncodeUtils.encryptionMD5("lang=" + langCode + "&muid=&membership=&currentPage=" + currentPage + SALT_KEY_VOD_LIVE_SHOW);
                }

            case TYPE_LIVE_STREET:
                if (tokenPackage != null && HKTVLib.isLoggedIn()) {
                    return EncodeUtils.encryptionMD5("lang=" + langCode + "&muid=" + muid + "&membership=" + membership + SALT_KEY_LIVE_HUB);
                } else {
                    return EncodeUtils.encryptionMD5("lang=" + langCode + "&muid=&membership=" + SALT_KEY_LIVE_HUB);
                }

            case TYPE_LIVE_HUB:
                if (tokenPackage != null && HKTVLib.isLoggedIn()) {
                    return EncodeUtils.encryptionMD5("lang=" + langCode + "&muid=" + muid + "&membership=" + membership + SALT_KEY_LIVE_HUB);
                } else {
                    return EncodeUtils.encryptionMD5("lang=" + langCode + "&muid=&membership=" + SALT_KEY_LIVE_HUB);
                }

            case TYPE_SINGLE_LIVE_HUB:
                // Signs only the deeplink ID, with no language or user fields.
                return EncodeUtils.encryptionMD5("deeplinkId=" + deeplinkId + SALT_KEY_LIVE_HUB);

        }
        return null;
    }

    /**
     * Uses the token's VIP level; when there is no token or the level is empty, falls back to
     * "NORMAL" for a logged-in user and to an empty string otherwise.
     */
    public static String getMembershipLevel() {
        String membershipLevel = "";
        TokenUtils.OCCTokenPackage tokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
        if (tokenPackage != null) {
            membershipLevel = tokenPackage.getOCCVipMembershipLevel();
        }
        if(membershipLevel.isEmpty()) {
            if(HKTVLib.isLoggedIn()) {
                membershipLevel = MEMBERSHIP_LEVEL_NORMAL;
            } else {
                membershipLevel = "";
            }
        }
        return membershipLevel;
    }

    /**
     * Returns the mall user ID as a decimal string only when a token exists, the user is logged in
     * and the ID is non-zero; in every other case it returns an empty string.
     */
    public static String getMuid() {
        String muid = "";
        TokenUtils.OCCTokenPackage tokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
        if (tokenPackage != null && HKTVLib.isLoggedIn() && tokenPackage.getOCCMallUId() != 0) {
            muid = String.valueOf(tokenPackage.getOCCMallUId());
        }
        return muid;
    }

    /**
     * Pre-announcement signatures carry no language. TYPE_LIVE_SCHEDULES signs only muid, while
     * the notify-me and by-ID types also sign componentId; a null sessionId is concatenated as
     * "null". Other types return null.
     */
    public static String getPreAnnouncementSignature(String type, Long sessionId) {
        String muid = getMuid();
        switch (type) {
            case TYPE_LIVE_SCHEDULES:
                return EncodeUtils.encryptionMD5("muid=" + muid + SALT_KEY_LIVE_HUB);
            case TYPE_LIVE_SCHEDULES_NOTIFY_ME:
            case TYPE_LIVE_SCHEDULES_BY_ID:
                return EncodeUtils.encryptionMD5("componentId=" + sessionId + "&muid=" + muid + SALT_KEY_LIVE_HUB);
        }

        return null;
    }

    /**
     * Returns a builder for the chosen endpoint with its query parameters already appended, or
     * null for a request type not listed. currentPage affects only the VOD case; the other cases
     * ignore it in both the query and the signature.
     */
    public static Uri.Builder getUriBuilder(String requestType, int currentPage, String zoneIds, String networkType) {
        String langCode = LanguageCodeUtils.getOCCLangCode();
        Uri.Builder builder = null;
        switch (requestType) {
            case LiveShowUtils.TYPE_LIVE_HUB:
                // zoneIds and networkType are sent as query parameters but are not part of the
                // signed string.
                builder = Uri.parse(HKTVLibHostConfig.getLiveShowEpgListAPI(HKTVLibHostConfig.LIVE_SHOW_GET_CARD_SLIDER_LIST)).buildUpon().appendQueryParameter("lang", langCode);
                builder.appendQueryParameter("muid", getMuid())
                        .appendQueryParameter("membership", getMembershipLevel()).appendQueryParameter("zoneIds", zoneIds).appendQueryParameter("networkType", networkType)
                        .appendQueryParameter("signature", getSignature(LiveShowUtils.TYPE_LIVE_HUB, currentPage));
                break;
            case LiveShowUtils.TYPE_LIVE_STREET:
                // Live street sends no zoneIds or networkType.
                builder = Uri.parse(HKTVLibHostConfig.getLiveStreetEpgListAPI(HKTVLibHostConfig.LIVE_SHOW_GET_LIVE_STREET_EPG_LIST)).buildUpon().appendQueryParameter("muid", getMuid()).appendQueryParameter("lang", langCode)
                        .appendQueryParameter("membership", getMembershipLevel()).appendQueryParameter("signature", getSignature(LiveShowUtils.TYPE_LIVE_STREET, currentPage));
                break;

            case LiveShowUtils.TYPE_LIVE_SHOW:
                builder = Uri.parse(HKTVLibHostConfig.getLiveShowAPI(HKTVLibHostConfig.LIVE_SHOW_GET_LIVE_SHOW_LIST)).buildUpon().appendQueryParameter("lang", langCode);
                builder.appendQueryParameter("muid", getMuid())
                        .appendQueryParameter("membership", getMembershipLevel()).appendQueryParameter("zoneIds", zoneIds).appendQueryParameter("networkType", networkType)
                        .appendQueryParameter("signature", getSignature(LiveShowUtils.TYPE_LIVE_SHOW, currentPage));
                break;

            case LiveShowUtils.TYPE_HERO_SHOW:
                // Hero show sends zoneIds but not networkType.
                builder = Uri.parse(HKTVLibHostConfig.getHeroShowAPI(HKTVLibHostConfig.LIVE_SHOW_GET_HERO_SHOW)).buildUpon()
                        .appendQueryParameter("muid", getMuid())
                        .appendQueryParameter("lang", langCode)
                        .appendQueryParameter("membership", getMembershipLevel())
                        .appendQueryParameter("zoneIds", zoneIds)
                        .appendQueryParameter("signature", getSignature(LiveShowUtils.TYPE_HERO_SHOW, currentPage));
                break;

            case LiveShowUtils.TYPE_VOD:
                // currentPage goes into both the query and the signature, so the two values stay
                // identical.
                builder = Uri.parse(HKTVLibHostConfig.getLiveShowAPI(HKTVLibHostConfig.LIVE_SHOW_GET_VOD_LIST)).buildUpon().appendQueryParameter("lang", langCode);

                builder.appendQueryParameter("muid", getMuid())
                        .appendQueryParameter("membership", getMembershipLevel()).appendQueryParameter("currentPage", String.valueOf(currentPage)).appendQueryParameter("networkType", networkType)
                        .appendQueryParameter("signature", getSignature(LiveShowUtils.TYPE_VOD, currentPage));
                break;

            case LiveShowUtils.TYPE_KOC_VOD:
                // KOC VOD sends no user fields and no signature, and names its zone parameter
                // "zone" rather than "zoneIds".
                builder = Uri.parse(HKTVLibHostConfig.getKocAPI(HKTVLibHostConfig.HKTV_KOC_GET_LANDING_VOD_POST_LIST)).buildUpon().appendQueryParameter("lang", langCode);
                builder.appendQueryParameter("zone", zoneIds).appendQueryParameter("networkType", networkType);
                break;

            case LiveShowUtils.TYPE_LIVE_GEO_LOCATION:
                // Sends only the token's user ID, or an empty string when there is no token, with
                // no language or signature.
                builder = Uri.parse(HKTVLibHostConfig.getGeoLocationAPI("geoLocation")).buildUpon().appendQueryParameter("user_id", TokenUtils.getInstance().getOCCTokenPackage() != null ? TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId() : "");
                break;
        }
        return builder;
    }

    /**
     * A hero show can play only when its EPG list is non-empty and the first entry has a non-empty
     * streaming URL; later entries are not checked.
     */
    public boolean IsShouldShowHeroShow(HeroShowDto heroShowDto) {
        if (heroShowDto == null) {
            return false;
        }
        if (heroShowDto.getHeroShowEPG() == null || heroShowDto.getHeroShowEPG().isEmpty()) {
            return false;
        }
        if (heroShowDto.getHeroShowEPG().get(0).getStreamingUrl().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Maps the show's streaming URL through HKTVLibHostConfig as a card slider stream, then
     * appends the device ID, customer key, show or post ID, and current zone.
     */
    public String addQueriesOnM3u8(LiveShow liveShow, Context context) {
        if (liveShow == null)
            return "";
        LiveShowType liveShowType = new LiveShowType(LiveShowType.TYPE_LIVE_SHOW_CARD_SLIDER);
        String url = HKTVLibHostConfig.getLiveShowStreamingUrl(liveShow.getStreamingUrl(), liveShowType);

        if (!StringUtils.isNullOrEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();

            if (builder != null) {
                builder.appendQueryParameter("deviceid", CommonUtils.getDeviceId(context));
                // When a token package exists, its mall user ID is sent as-is, so 0 is sent as
                // "0"; without a token the key is sent empty.
                if (TokenUtils.getInstance() != null && TokenUtils.getInstance().getOCCTokenPackage() != null) {
                    builder.appendQueryParameter("customer_key", Long.toString(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));
                } else {
                    builder.appendQueryParameter("customer_key", "");
                }

                // The ID parameter is added only when the app type is known: KOC VOD shows send it
                // as post_uuid and all others as show_id.
                if (liveShow.getLiveShowAppType() != null) {
                    // Fall back to the post UUID when the show ID is empty
                    String ShowID = !StringUtils.isNullOrEmpty(liveShow.getShowId()) ? liveShow.getShowId() : liveShow.getPostUuid();
                    if (liveShow.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
                        builder.appendQueryParameter("post_uuid", ShowID);
                    } else {
                        builder.appendQueryParameter("show_id", ShowID);
                    }
                }

                // zone_id is omitted entirely when there is no current zone.
                if (!StringUtils.isNullOrEmpty(ZoneUtils.getCurrentZone())) {
                    builder.appendQueryParameter("zone_id", ZoneUtils.getCurrentZone());
                }

                return builder.toString();
            }
        }
        // Reached only when the mapped URL is null or empty, so that value is returned unchanged.
        return url;
    }

    /**
     * Looks up the count using the show's streaming URL as the map key; a null show, map or URL,
     * or a missing entry, gives 0.
     */
    public Integer getSingleViewCount(LiveShow liveShow, Map<String, Integer> productViewMap) {
        int singleViewCount = 0;
        if (liveShow != null && productViewMap != null && liveShow.getStreamingUrl() != null) {
            Integer tempCount = productViewMap.get(liveShow.getStreamingUrl());
            if (tempCount != null) {
                singleViewCount = tempCount;
            }
        }
        return singleViewCount;
    }

    /**
     * Returns the display string for either a single or a total view count, chosen by
     * viewCountEnum.
     */
    public String updateViewCount(LiveShow liveShow, Map<String, Integer> productViewMap, Integer viewCount, LiveShowViewCountEnum viewCountEnum) {
        if (viewCountEnum == LiveShowViewCountEnum.SingleViewCount) {
            int currentSingleViewCount = 0;
            if (liveShow != null  && liveShow.getLiveShowAppType() != null) {
                if(liveShow.getLiveShowAppType().equals(LiveShow.LiveShowAppType.KOC_VOD)) {
                    // KOC VOD shows carry their own count, which is cast to int; other types take
                    // it from productViewMap.
                    currentSingleViewCount = (int) liveShow.getViewCount();
                } else {
                    currentSingleViewCount = getSingleViewCount(liveShow, productViewMap);
                }
            }

            // Without a show or app type the count stays 0, so "0" is returned.
            if (liveShow == null || liveShow.getLiveShowAppType() == null) {
                return String.valueOf(currentSingleViewCount);
            }
            // For example, 1500 on a live show gives "1.5K", but on a live hub show it stays
            // "1500"; 999 is always shown as "999".
            return currentSingleViewCount >= singleViewCountFormatLimit && !liveShow.getLiveShowAppType().equals(LiveShow.LiveShowAppType.LIVE_HUB) ? decimalFormat.format(currentSingleViewCount / 1000f) : String.valueOf(currentSingleViewCount);

        } else if (viewCountEnum == LiveShowViewCountEnum.TotalViewCount && viewCount != null) {
            int currentTotalViewCount = viewCount;
            // Totals are shown unabbreviated and only from the limit upward: 1499 gives an empty
            // string and 1500 gives "1500".
            return currentTotalViewCount >= totalViewCountFormatLimit ? String.valueOf(currentTotalViewCount) : "";

        } else {
            // Also reached for a total count request whose viewCount is null.
            return "";
        }
    }
}
