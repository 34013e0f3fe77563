package com.talterio.android.hktvlib.bg.parser.occ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.occ.GetHomeOverlayShortcutCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMyListRecommendCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.occ.GetMyListRecommendationDto;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Bodies stored in the bundle the way the callers store them, read by the parser on its thread;
 * the outcome is what the callback gets on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OccParserOutcomesTest {

    /** A promotion answer that carries a server error ends in onFailure with the error's message. */
    @Test
    public void skuPromotionWithServerErrorReportsFailure() {
        Bundle bundle = new Bundle();
        new GetSupermarketSkuPromotionCaller(bundle).addResponseToBundle("{\"name\":\"Rice\",\"skuPromotion\":[],"
                + "\"errors\":[{\"type\":\"UnknownIdentifierError\",\"message\":\"No promotion at index 3\"}]}",
                "get-supermarker-sku-promotion");
        AtomicReference<String> result = new AtomicReference<>();
        GetSupermarketSkuPromotionParser parser = new GetSupermarketSkuPromotionParser();
        parser.setCallback(new GetSupermarketSkuPromotionParser.Callback() {
            @Override public void onSuccess(SupermarketSkuPromotion p) { result.set("success"); }
            @Override public void onFailure(Exception e) { result.set("failure: " + e.getMessage()); }
        });

        assertTrue(parser.parseLast(bundle));
        await(result);
        assertEquals("failure: No promotion at index 3", result.get());
    }

    /** An empty recommendations body still answers, with no recommendations. */
    @Test
    public void emptyMyListRecommendationsAnswer() {
        Bundle bundle = new Bundle();
        new GetMyListRecommendCaller(bundle).addResponseToBundle("", "get-mylist-recommendations");
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<GetMyListRecommendationDto> dto = new AtomicReference<>();
        GetMyListRecommendParser parser = new GetMyListRecommendParser();
        parser.setCallback(new GetMyListRecommendParser.Callback() {
            @Override public void onSuccess(GetMyListRecommendationDto d) { dto.set(d); result.set("success"); }
            @Override public void onFailure(Exception e) { result.set("failure"); }
        });

        assertTrue(parser.parseLast(bundle));
        await(result);
        assertEquals("success", result.get());
        assertNull(dto.get());
    }

    /** An other-shortcut whose image is null keeps its name, and the other shortcuts stay. */
    @Test
    public void otherShortcutWithoutImageKeepsShortcuts() {
        Bundle bundle = new Bundle();
        new GetHomeOverlayShortcutCaller(bundle).addResponseToBundle("{\"homeOverlayShortcuts\":"
                + "[{\"name\":\"Cart\",\"clickThroughUrl\":\"/cart\",\"mabsRefId\":\"\"}],\"othersShortcuts\":"
                + "[{\"name\":\"Help\",\"clickThroughUrl\":\"/help\",\"gaAction\":\"help\",\"image\":null}]}",
                "get-home_overlay_shortcut");
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<List<ImageComponent>> others = new AtomicReference<>();
        GetHomeOverlayShortcutParser parser = new GetHomeOverlayShortcutParser();
        parser.setCallback(new GetHomeOverlayShortcutParser.Callback() {
            @Override public void onSuccess(List<ImageComponent> s, List<ImageComponent> o) { others.set(o); result.set("success " + s.size()); }
            @Override public void onFailure(Exception e) { result.set("failure"); }
        });

        assertTrue(parser.parseLast(bundle));
        await(result);
        assertEquals("success 1", result.get());
        assertEquals("Help", others.get().get(0).name);
    }

    /** The parsers report through a Handler on the main looper once their thread is done. */
    private static void await(AtomicReference<String> result) {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
