/*
 * Checks the message banner slider adapter, which keeps the banners and a described item for each
 * one. Banners are built with a ref id and an optional image; the tests load a set with a banner
 * that has no image, and then load a set after clear, reading both the banner and its described
 * item by position.
 */
package com.talterio.android.hktvmall.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageBannerSliderAdapterTest {

    /**
     * A null url leaves the banner with no image object at all, not an image without a url.
     */
    private static MessageBanner banner(String refId, String url) {
        MessageBanner banner = new MessageBanner();
        banner.setMabsRefId(refId);
        if (url != null) {
            MessageBanner.ImageBean image = new MessageBanner.ImageBean();
            image.setUrl(url);
            banner.setImage(image);
        }
        return banner;
    }

    /** A banner without an image is taken in with the others instead of failing the whole set. */
    @Test
    public void aBannerWithoutAnImageIsKept() {
        MessageBannerSliderAdapter adapter = new MessageBannerSliderAdapter(RuntimeEnvironment.getApplication());
        // The second banner has no image, so reading its image must not fail the whole set.
        adapter.setDataForMallSlider(Arrays.asList(banner("A", "/a.jpg"), banner("B", null)));

        assertEquals(2, adapter.getCount());
        // The described item's name holds the banner's ref id, B here.
        assertEquals("B", adapter.getDataItem(1).name);
        // With no image the described item's url stays null.
        assertNull(adapter.getDataItem(1).url);
    }

    /** After clear and a new set, as PersonalBannerAd reloads, each position describes the new banner. */
    @Test
    public void reloadingAfterClearDescribesTheNewBanners() {
        MessageBannerSliderAdapter adapter = new MessageBannerSliderAdapter(RuntimeEnvironment.getApplication());
        adapter.setDataForMallSlider(Collections.singletonList(banner("OLD", "/old.jpg")));
        // Clear comes between the two loads, as in a reload.
        adapter.clear();
        adapter.setDataForMallSlider(Collections.singletonList(banner("NEW", "/new.jpg")));

        // Both lists must show NEW at position 0: the banners and their described items are
        // cleared together, so neither keeps OLD.
        assertEquals("NEW", adapter.getItem(0).getMabsRefId());
        assertEquals("NEW", adapter.getDataItem(0).mMabsRefId);
    }
}
