/*
 * Runs OCC and HSS parsers end to end on bodies stored by their matching callers, each test
 * covering an answer that is not a plain success: server errors, empty bodies, non-JSON or
 * truncated bodies, and a null image. Every test follows the same order. The caller stores the
 * body under its key, the parser gets a callback that writes one string into an AtomicReference,
 * and parseLast or parseAll must return true. Then SystemConfigParsersTest.await drains the main
 * looper until that string is set, and the string shows which branch ran and with what message.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.ClareTokenCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHomeOverlayShortcutCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMyListRecommendCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetVoucherListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetVoucherListParser;
import com.talterio.android.hktvlib.bg.caller.occ.PostReportSkuSupplementCaller;
import com.talterio.android.hktvlib.bg.caller.occ.RegisterGuestSnsAccountCaller;
import com.talterio.android.hktvlib.bg.objects.VoucherDetailWithPagination;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.GetMyListRecommendationDto;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketSkuPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        // The body mixes a name and an empty skuPromotion list with an errors entry. The error
        // must win, so a partly filled answer does not count as success.
        new GetSupermarketSkuPromotionCaller(bundle).addResponseToBundle("{\"name\":\"Rice\",\"skuPromotion\":[],"
                + "\"errors\":[{\"type\":\"UnknownIdentifierError\",\"message\":\"No promotion at index 3\"}]}",
                "get-supermarker-sku-promotion");
        // Carries the outcome from the main-looper callback back to the test thread; await polls
        // it while it is still null.
        AtomicReference<String> result = new AtomicReference<>();
        GetSupermarketSkuPromotionParser parser = new GetSupermarketSkuPromotionParser();
        parser.setCallback(new GetSupermarketSkuPromotionParser.Callback() {
            @Override public void onSuccess(SupermarketSkuPromotion p) { result.set("success"); }
            @Override public void onFailure(Exception e) { result.set("failure: " + e.getMessage()); }
        });

        // True is expected even though the body holds an error, so the return value alone does not
        // tell success from failure; only the callback does.
        assertTrue(parser.parseLast(bundle));
        SystemConfigParsersTest.await(result);
        assertEquals("failure: No promotion at index 3", result.get());
    }

    /** An empty recommendations body still answers, with no recommendations. */
    @Test
    public void emptyMyListRecommendationsAnswer() {
        Bundle bundle = new Bundle();
        // An empty string is stored under the key, so the parser finds a body, but there is
        // nothing in it.
        new GetMyListRecommendCaller(bundle).addResponseToBundle("", "get-mylist-recommendations");
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<GetMyListRecommendationDto> dto = new AtomicReference<>();
        GetMyListRecommendParser parser = new GetMyListRecommendParser();
        parser.setCallback(new GetMyListRecommendParser.Callback() {
            @Override public void onSuccess(GetMyListRecommendationDto d) { dto.set(d); result.set("success"); }
            @Override public void onFailure(Exception e) { result.set("failure"); }
        });

        assertTrue(parser.parseLast(bundle));
        SystemConfigParsersTest.await(result);
        assertEquals("success", result.get());
        // The answer is a success that carries a null dto, so onSuccess code must cope with null.
        assertNull(dto.get());
    }

    /** An other-shortcut whose image is null keeps its name, and the other shortcuts stay. */
    @Test
    public void otherShortcutWithoutImageKeepsShortcuts() {
        Bundle bundle = new Bundle();
        // One home shortcut, and one other shortcut whose image is JSON null.
        new GetHomeOverlayShortcutCaller(bundle).addResponseToBundle("{\"homeOverlayShortcuts\":"
                + "[{\"name\":\"Cart\",\"clickThroughUrl\":\"/cart\",\"mabsRefId\":\"\"}],\"othersShortcuts\":"
                + "[{\"name\":\"Help\",\"clickThroughUrl\":\"/help\",\"gaAction\":\"help\",\"image\":null}]}",
                "get-home_overlay_shortcut");
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<List<ImageComponent>> others = new AtomicReference<>();
        GetHomeOverlayShortcutParser parser = new GetHomeOverlayShortcutParser();
        parser.setCallback(new GetHomeOverlayShortcutParser.Callback() {
            // Writes the home list's size, so "success 1" also proves the home shortcut was kept
            // beside the image-less one.
            @Override public void onSuccess(List<ImageComponent> s, List<ImageComponent> o) { others.set(o); result.set("success " + s.size()); }
            @Override public void onFailure(Exception e) { result.set("failure"); }
        });

        assertTrue(parser.parseLast(bundle));
        SystemConfigParsersTest.await(result);
        assertEquals("success 1", result.get());
        // The image-less other shortcut is kept rather than dropped, and it still has its name.
        assertEquals("Help", others.get().get(0).name);
    }

    /** A reply whose errors list holds an entry ends in onFailure with that entry's message. */
    @Test
    public void voucherListWithErrorEntryReportsFailure() {
        Bundle bundle = new Bundle();
        // availableVouchers is empty and one VoucherError entry is present, so the error entry
        // alone decides the outcome.
        new GetVoucherListCaller(bundle).addResponseToBundle(
                "{\"availableVouchers\":[],\"errors\":[{\"type\":\"VoucherError\",\"message\":\"Voucher list unavailable\"}]}",
                "get_voucher_list");
        AtomicReference<String> result = new AtomicReference<>();
        GetVoucherListParser parser = new GetVoucherListParser();
        parser.setCallback(new GetVoucherListParser.Callback() {
            @Override public void onSuccess(VoucherDetailWithPagination data) { result.set("success"); }
            @Override public void onFailure(Exception e) { result.set("failure: " + e.getMessage()); }
        });

        // This parser is driven through parseAll rather than parseLast; it must still return true
        // and report through the callback.
        assertTrue(parser.parseAll(bundle));
        SystemConfigParsersTest.await(result);
        assertEquals("failure: Voucher list unavailable", result.get());
    }

    /** A body that is not JSON ends in onFailure, so the login that waits for the token goes on. */
    @Test
    public void clareTokenThatIsNotJsonReportsFailure() {
        Bundle bundle = new Bundle();
        // An HTML page in place of JSON, as a gateway might send.
        new ClareTokenCaller(bundle).addResponseToBundle("<html>Bad gateway</html>", "get_clare_token");
        AtomicReference<String> result = new AtomicReference<>();
        ClareTokenParser parser = new ClareTokenParser();
        parser.setCallback(new ClareTokenParser.Callback() {
            @Override public void onSuccess(String clareToken) { result.set("success"); }
            @Override public void onFailure(Exception e) { result.set("failure"); }
        });

        assertTrue(parser.parseLast(bundle));
        SystemConfigParsersTest.await(result);
        assertEquals("failure", result.get());
    }

    /** A body cut off mid-way (malformed JSON) ends in onFailure instead of an exception on the main thread. */
    @Test
    public void truncatedLiveDataReportsFailure() {
        Bundle bundle = new Bundle();
        // The body stops after count 1, with both objects still open.
        new LiveDataCaller(bundle).addResponseToBundle("{\"data\":{\"count\":1", "live_data_get_live_data");
        AtomicReference<String> result = new AtomicReference<>();
        LiveDataParser parser = new LiveDataParser();
        parser.setCallback(new LiveDataParser.Callback() {
            @Override public void onSuccess(LiveData liveData) { result.set("success"); }
            @Override public void onFailure(Exception e) { result.set("failure"); }
        });

        assertTrue(parser.parseLast(bundle));
        SystemConfigParsersTest.await(result);
        assertEquals("failure", result.get());
    }

    /** An empty supplement reply makes Gson return null; it is reported, not thrown on the main looper. */
    @Test
    public void emptySupplementReplyReportsFailure() {
        Bundle bundle = new Bundle();
        new PostReportSkuSupplementCaller(bundle).addResponseToBundle("", "report_sku_post_supplement");
        AtomicReference<String> result = new AtomicReference<>();
        PostReportSkuSupplementParser parser = new PostReportSkuSupplementParser();
        parser.setCallback(new PostReportSkuSupplementParser.Callback() {
            // The status is written into the result, so a success with a null status would read
            // "success null" and fail the assertion.
            @Override public void onSuccess(String status) { result.set("success " + status); }
            @Override public void onFailure(Exception ex) { result.set("failure"); }
        });

        assertTrue(parser.parseLast(bundle));
        SystemConfigParsersTest.await(result);
        assertEquals("failure", result.get());
    }

    /** A guest registration the server refuses goes to onFailure with its message, not to onSuccess. */
    @Test
    public void refusedGuestRegistrationReportsItsMessage() {
        Bundle bundle = new Bundle();
        // The errors entry carries a message and a type but no password.
        new RegisterGuestSnsAccountCaller(bundle).addResponseToBundle(
                "{\"errors\":[{\"message\":\"This email is already registered\",\"type\":\"DuplicateUidError\"}]}",
                "register_guest_sns_account");
        AtomicReference<String> result = new AtomicReference<>();
        RegisterGuestSnsAccountParser parser = new RegisterGuestSnsAccountParser();
        parser.setCallback(new RegisterGuestSnsAccountParser.Callback() {
            // A success would write the password; the refusal must instead pass the server's
            // message through e.getMessage(), as the expected string shows.
            @Override public void onSuccess(String password) { result.set("success " + password); }
            @Override public void onFailure(Exception e) { result.set("failure " + e.getMessage()); }
        });

        assertTrue(parser.parseLast(bundle));
        SystemConfigParsersTest.await(result);
        assertEquals("failure This email is already registered", result.get());
    }
}
