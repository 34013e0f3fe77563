package com.talterio.android.hktvmall.ui.fragments.mypage.compose.common;

import com.talterio.android.hktvmall.bg.koc.model.KocImage;
import com.talterio.android.hktvmall.bg.koc.model.KocPost;
import com.talterio.android.hktvmall.bg.koc.model.KocSku;

import es.j_2;
import es.m_2;

import java.util.List;

import jr.s;

import x2.a_2;

/**
 * Preview parameter provider for PostListItemImageView with various image sizes
 */
final class PostListItemImageViewPreviewParameterProvider implements a_2 {
    /**
     * Built once in the constructor; getValues returns this same sequence each time.
     */
    private final j_2 values;
    
    public PostListItemImageViewPreviewParameterProvider() {
        // Aspect ratios go from square through tall to wide, e.g. 600x1200 is 1:2 and 800x300 is
        // 8:3, plus one image with null width and height.
        values = m_2.h(
            createSamplePost("Square image", s.e(new KocImage("img1", "https://picsum.photos/id/1/400/400", Float.valueOf(400f), Float.valueOf(400f)))),
            createSamplePost("Portrait image", s.e(new KocImage("img2", "https://picsum.photos/id/1/600/1200", Float.valueOf(600f), Float.valueOf(1200f)))),
            createSamplePost("Portrait image", s.e(new KocImage("img2", "https://picsum.photos/id/1/400/500", Float.valueOf(400f), Float.valueOf(500f)))),
            createSamplePost("less-Portrait image", s.e(new KocImage("img2", "https://picsum.photos/id/1/400/450", Float.valueOf(400f), Float.valueOf(450f)))),
            createSamplePost("less-Landscape image", s.e(new KocImage("img3", "https://picsum.photos/id/1/400/350", Float.valueOf(400f), Float.valueOf(350f)))),
            createSamplePost("Landscape image", s.e(new KocImage("img3", "https://picsum.photos/id/1/400/300", Float.valueOf(400f), Float.valueOf(300f)))),
            createSamplePost("Ultra-wide image", s.e(new KocImage("img4", "https://picsum.photos/id/1/800/300", Float.valueOf(800f), Float.valueOf(300f)))),
            createSamplePost("No dimensions", s.e(new KocImage("img5", "https://picsum.photos/id/1/200/300", null, null)))
        );
    }

    /**
     * Every sample shares the same id, user, timestamp and single SKU; only the description and
     * images vary between previews.
     */
    private KocPost createSamplePost(String description, List<KocImage> images) {
        return new KocPost(
            "sample-post",
            "user123",
            "image",
            "Sample Product Content",
            images,
            null,
            null,
            Long.valueOf(1677649200000L),
            s.e(new KocSku(
                100,
                "Sample Brand",
                "SKU123",
                50,
                "https://example.com/sku.jpg",
                "Sample Product",
                "1 pc",
                "PARENT123",
                "199.00",
                "149.00"
            )),
            s.n(),
            s.n(),
            description,
            null,
            "https://example.com/post"
        );
    }

    /**
     * Hands the preview tool the eight prepared sample posts in their fixed order.
     */
    @Override
    public j_2 getValues() {
        return values;
    }
}
