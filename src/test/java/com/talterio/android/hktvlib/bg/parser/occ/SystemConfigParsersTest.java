/*
 * Checks that GetSystemConfigParser and GetSystemLocalizationParser fill the static fields of
 * OCCSystemConfig and OCCSystemLocalization from their documents. It also checks that a body that
 * is not JSON is reported as a failure. Both parsers read from one shared Bundle, each taking the
 * body its own caller stored, and they answer through callbacks run on the main looper. The await
 * helper here is also used by OccParserOutcomesTest in the same package, so its time limit and
 * polling step govern both files.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.occ.GetSystemConfigCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSystemLocalizationCaller;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.main.HKTVLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The start's two documents (system variables, system localization), in the shape the stand-in
 * server sends them, go the way SplashActivity joins them: the caller stores the body in the
 * bundle, the parser reads it there on its thread and reports on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemConfigParsersTest {

    /**
     * Every feature switch is off except removeCartButton and shouldHideExpressEntrance, so the
     * two assertTrue checks below can pass only if those keys were read. rebateDisplayThreshold is
     * sent as a string and serverTimestamp as a number, matching the types asserted.
     */
    static final String SYSTEM_VARIABLES = "{\"algolia\":{\"enableAndroid\":false},"
            + "\"kws\":{\"enableAndroid\":false,\"searchKey\":{\"app\":\"\",\"appAnonymous\":\"\"}},"
            + "\"imageSearch\":{\"enableAndroid\":false},"
            + "\"liveChat\":{\"serviceStartTime\":\"0900\",\"serviceEndTime\":\"2100\"},"
            + "\"pos\":{\"enableAccountQrCode\":false},\"removeCartButton\":{\"enable\":true},"
            + "\"referralDHPromotion2021\":false,\"shouldHideExpressEntrance\":true,"
            + "\"serverTimestamp\":1765584000000,\"rebateDisplayThreshold\":\"7\",\"ecoinsDisplayThreshold\":\"0\","
            + "\"enableReceivingQrCodeForHomeDelivery\":false,\"enableReceivingQrCodeForO2ODelivery\":false}";

    /**
     * Text fields are set, every list is empty and nested objects are minimal, so the test also
     * covers empty arrays turning into empty lists.
     */
    static final String LOCALIZATION = "{\"mainlandSamePrice\":\"Same price as mainland\","
            + "\"explanationFor24h8h\":\"Delivered within 24 or 8 hours\","
            + "\"explanationForXtoXday\":\"Delivered in the stated number of days\","
            + "\"explanationForIconToolTips\":\"Tap an icon to learn more\",\"storeTypesDescription\":\"Store types\","
            + "\"sharingPromotionMessage\":\"Look what I found\",\"deliveryLabels\":[],\"deliveryMethods\":[],"
            + "\"deliverableRegionsFilter\":[],\"deliverableRegions\":[],\"businessStoreDisplay\":[],\"storeTypes\":[],"
            + "\"pickLabels\":[],\"keywordSearchRecommendedFeatures\":[],"
            + "\"splashImageData\":{\"android\":{\"mobile\":[]}},\"floatingButton\":{\"visible\":false}}";

    @Test
    public void startDocumentsFillConfigAndLocalization() {
        // HKTVLib's language is global state, so it is set before parsing so this test does not
        // inherit whatever an earlier test set.
        HKTVLib.setLanguage(LanguageEnum.English);
        Bundle bundle = new Bundle();
        // Both callers write into the same bundle under different keys, so each parser must take
        // only its own body from it.
        new GetSystemConfigCaller(bundle).addResponseToBundle(SYSTEM_VARIABLES, "get-system-variables");
        new GetSystemLocalizationCaller(bundle).addResponseToBundle(LOCALIZATION, "get-system-localization");

        AtomicReference<String> config = new AtomicReference<>();
        GetSystemConfigParser configParser = new GetSystemConfigParser();
        configParser.setCallback(new GetSystemConfigParser.Callback() {
            @Override public void onSuccess() { config.set("success"); }
            @Override public void onFailure() { config.set("failure"); }
        });
        AtomicReference<String> locale = new AtomicReference<>();
        GetSystemLocalizationParser localeParser = new GetSystemLocalizationParser();
        localeParser.setCallback(new GetSystemLocalizationParser.Callback() {
            @Override public void onSuccess() { locale.set("success"); }
            @Override public void onFailure() { locale.set("failure"); }
        });

        // Both parsers are started before either is awaited, so their threads can overlap, as the
        // two documents may at start.
        assertTrue(configParser.parseLast(bundle));
        assertTrue(localeParser.parseLast(bundle));
        // Each await returns as soon as its own reference is set; waiting on both in turn covers
        // either finishing first.
        await(config);
        await(locale);

        assertEquals("success", config.get());
        // These are static fields, so they keep the parsed values for any later test in the same
        // JVM.
        assertTrue(OCCSystemConfig.REMOVE_CART_ENABLE);
        assertTrue(OCCSystemConfig.SHOULD_HIDE_EXPRESS_ENTRANCE);
        // The long is expected exactly as sent, with no conversion.
        assertEquals(1765584000000L, OCCSystemConfig.SERVER_TIMESTAMP);
        assertEquals("7", OCCSystemConfig.REBATE_DISPLAY_LOYALTY_POINT_THRESHOLD);
        // The start time is sent as 0900 and expected as 09:00 AM, so the parser reformats it
        // rather than copying it.
        assertEquals("09:00 AM", OCCSystemConfig.LIVE_CHAT_SERVICE_START_TIME);

        assertEquals("success", locale.get());
        assertEquals("Same price as mainland", OCCSystemLocalization.MAINLAND_SAME_PRICE_TEXT);
        assertEquals("Store types", OCCSystemLocalization.STORE_TYPE_DESCRIPTION);
        assertEquals("Look what I found", OCCSystemLocalization.SHARING_PROMOTION_MESSAGE);
        // An empty deliveryLabels array must give an empty list, not null, or isEmpty would throw.
        assertTrue(OCCSystemLocalization.DELIVERY_LABEL_INFO_LIST.isEmpty());
    }

    /** A body that is not JSON (a proxy's error page, say) ends in onFailure, not in onSuccess. */
    @Test
    public void bodyThatIsNotJsonReportsFailure() {
        Bundle bundle = new Bundle();
        // Only the config body is stored; its HTML cannot be parsed, so the parser has to end in
        // onFailure.
        new GetSystemConfigCaller(bundle).addResponseToBundle("<html>Bad gateway</html>", "get-system-variables");
        AtomicReference<String> config = new AtomicReference<>();
        GetSystemConfigParser parser = new GetSystemConfigParser();
        parser.setCallback(new GetSystemConfigParser.Callback() {
            @Override public void onSuccess() { config.set("success"); }
            @Override public void onFailure() { config.set("failure"); }
        });

        assertTrue(parser.parseLast(bundle));
        await(config);
        assertEquals("failure", config.get());
    }

    /** The parsers report through a Handler on the main looper once their thread is done. */
    static void await(AtomicReference<String> result) {
        // Polls for at most ten seconds. It never fails on its own, so a callback that never fires
        // shows up as null in the assertion that follows.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // The callback is posted to the main looper, which the test thread must run itself;
            // this runs everything queued so far.
            ShadowLooper.idleMainLooper();
            try {
                // The 10 ms pause gives the parser's background thread time to post before the
                // next drain.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
