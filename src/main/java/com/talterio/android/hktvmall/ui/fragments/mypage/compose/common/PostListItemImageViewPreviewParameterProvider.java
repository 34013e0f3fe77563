/*
 * Supplies sample KocPost values for Compose previews of a post list image view. The eight posts
 * are built once in the constructor and differ only in description and in their single image. The
 * images run from square through portrait and landscape to ultra-wide, plus one with no
 * dimensions. getValues returns the same sequence each time.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose.common;

import com.talterio.android.hktvmall.bg.koc.model.KocImage;
import com.talterio.android.hktvmall.bg.koc.model.KocPost;
import com.talterio.android.hktvmall.bg.koc.model.KocSku;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

import androidx.compose.ui.tooling.preview.PreviewParameterProvider;

/**
 * Preview parameter provider for PostListItemImageView with various image sizes
 */
final class PostListItemImageViewPreviewParameterProvider implements PreviewParameterProvider<KocPost> {
    /**
     * The sequence is built once and held, so repeated preview runs see the same objects.
     */
    private final Sequence<KocPost> values;
    
    public PostListItemImageViewPreviewParameterProvider() {
        // The entries are told apart by image ratio: 400x400 is 1:1, 600x1200 is 1:2, 400x500 is
        // 4:5, 400x450 is 8:9, 400x350 is 8:7, 400x300 is 4:3 and 800x300 is 8:3. The last has
        // null width and height, even though its URL names a size.
        values = SequencesKt.sequenceOf(
            createSamplePost("Square image", CollectionsKt.listOf(new KocImage("img1", "https://picsum.photos/id/1/400/400", Float.valueOf(400f), Float.valueOf(400f)))),
            createSamplePost("Portrait image", CollectionsKt.listOf(new KocImage("img2", "https://picsum.photos/id/1/600/1200", Float.valueOf(600f), Float.valueOf(1200f)))),
            createSamplePost("Portrait image", CollectionsKt.listOf(new KocImage("img2", "https://picsum.photos/id/1/400/500", Float.valueOf(400f), Float.valueOf(500f)))),
            createSamplePost("less-Portrait image", CollectionsKt.listOf(new KocImage("img2", "https://picsum.photos/id/1/400/450", Float.valueOf(400f), Float.valueOf(450f)))),
            createSamplePost("less-Landscape image", CollectionsKt.listOf(new KocImage("img3", "https://picsum.photos/id/1/400/350", Float.valueOf(400f), Float.valueOf(350f)))),
            createSamplePost("Landscape image", CollectionsKt.listOf(new KocImage("img3", "https://picsum.photos/id/1/400/300", Float.valueOf(400f), Float.valueOf(300f)))),
            createSamplePost("Ultra-wide image", CollectionsKt.listOf(new KocImage("img4", "https://picsum.photos/id/1/800/300", Float.valueOf(800f), Float.valueOf(300f)))),
            createSamplePost("No dimensions", CollectionsKt.listOf(new KocImage("img5", "https://picsum.photos/id/1/200/300", null, null)))
        );
    }

    /**
     * Every field except description and images is fixed, including the post id "sample-post" and
     * one SKU. Only the image list changes the rendered preview between entries.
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
            CollectionsKt.listOf(new KocSku(
                100L,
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
            CollectionsKt.emptyList(),
            CollectionsKt.emptyList(),
            description,
            null,
            "https://example.com/post"
        );
    }

    /**
     * Returns the stored sequence without copying, so every call yields the same eight posts in
     * order.
     */
    @Override
    public Sequence<KocPost> getValues() {
        return values;
    }
}
