/*
 * Turns KOC recommendations into display items for the product page. Null entries and entries
 * without post content are dropped first. Each survivor then becomes exactly one VOD, Video or
 * Image item, based on the media in its post content, and input order is kept.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc;

import com.talterio.android.hktvmall.bg.koc.model.KocPostContent;
import com.talterio.android.hktvmall.bg.koc.model.KocVideo;
import com.talterio.android.hktvmall.bg.koc.model.pdp.KocRecommendation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class KocDelegate {
    public static final int $stable = 0;

    public static final KocDelegate INSTANCE = new KocDelegate();

    private KocDelegate() {
    }

    public final List<KocPostItem> provideKocItems(List<KocRecommendation> kocList) {
        KocVideo video;
        // If the list is null or empty, the result is an empty list.
        if (kocList == null || kocList.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        ArrayList nonNullList = new ArrayList();
        for (KocRecommendation kocRecommendation : kocList) {
            if (kocRecommendation != null) {
                nonNullList.add(kocRecommendation);
            }
        }
        ArrayList withContent = new ArrayList();
        for (Object candidate : nonNullList) {
            if (((KocRecommendation) candidate).getPostContent() != null) {
                withContent.add(candidate);
            }
        }
        // The capacity is preset to the number of filtered entries, since each one yields exactly
        // one item.
        ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(withContent, 10));
        Iterator iterator = withContent.iterator();
        while (iterator.hasNext()) {
            KocRecommendation recommendation = (KocRecommendation) iterator.next();
            KocPostContent postContent = recommendation.getPostContent();
            // VOD takes precedence over video; anything else is shown as an image post.
            KocPostItem vod = null;
            if ((postContent != null ? postContent.getVod() : null) != null) {
                vod = new KocPostItem.VOD(recommendation);
            } else {
                // For example, content with both vod and video becomes VOD, content with only
                // video becomes Video, and content with neither becomes Image.
                KocPostContent fallbackContent = recommendation.getPostContent();
                if (fallbackContent != null && (video = fallbackContent.getVideo()) != null) {
                    vod = new KocPostItem.Video(recommendation);
                }
                if (vod == null) {
                    vod = new KocPostItem.Image(recommendation);
                }
            }
            items.add(vod);
        }
        // For example, the input [null, no-content, vod-post] gives one VOD item.
        return items;
    }
}
