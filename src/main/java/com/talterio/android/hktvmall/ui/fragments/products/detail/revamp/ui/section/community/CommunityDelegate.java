/*
 * Decides which community sections a product page shows, then arranges them with spacing and
 * dividers. Review sections depend on the product's review statistics, while KOC and Q&A sections
 * depend on CommunityStruct. Visible sections appear in the fixed order Reviews, KOC, Q&A. A
 * spacer comes first and a divider goes between each pair of neighbours, and every section is told
 * whether it opens or closes the group.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class CommunityDelegate {
    public static final int $stable = 0;

    public static final CommunityDelegate INSTANCE = new CommunityDelegate();

    /**
     * Marks which sections have data. The order of the adds below, not this enum, sets the display
     * order.
     */
    private enum Section {
        Reviews,
        Koc,
        QA;

        private static final EnumEntries<Section> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<Section> getEntries() {
            return $ENTRIES;
        }
    }

    private CommunityDelegate() {
    }

    /**
     * If either argument is null, the result is an empty list, so nothing is rendered.
     */
    public final List<PdpSection> provideCommunitySection(OCCProduct product, CommunityStruct communityStruct) {
        boolean hasQa;
        if (product == null) {
            return CollectionsKt.emptyList();
        }
        if (communityStruct == null) {
            return CollectionsKt.emptyList();
        }
        // Needs both a positive count and a positive average: 3 reviews with a 0.0 rating hide the
        // section.
        boolean hasReviews = product.getNumberOfReviews() > 0 && product.getAverageRating() > 0.0;
        Collection<?> kocPosts = communityStruct.getKocPosts();
        boolean hasKocPosts = !(kocPosts == null || kocPosts.isEmpty());
        // A non-null question list counts even if it is empty, as does any non-null total.
        if (communityStruct.getQaList() != null || communityStruct.getTotalQuestionCount() != null) {
            hasQa = true;
        } else {
            hasQa = false;
        }
        List sections = CollectionsKt.createListBuilder();
        if (hasReviews) {
            sections.add(Section.Reviews);
        }
        if (hasKocPosts) {
            sections.add(Section.Koc);
        }
        if (hasQa) {
            sections.add(Section.QA);
        }
        List visibleSections = CollectionsKt.build(sections);
        // Returning early here means a lone spacer is never emitted.
        if (visibleSections.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        // For example, if reviews and Q&A are visible the result is [Space, Reviews(first),
        // Divider, QA(last)].
        List result = CollectionsKt.createListBuilder();
        result.add(PdpSection.SpaceSection.INSTANCE);
        int index = 0;
        for (Object item : visibleSections) {
            int nextIndex = index + 1;
            // Throws if the counter wraps negative after passing the int maximum.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Section section = (Section) item;
            // The first and last sections of the group are flagged; dividers go between sections.
            boolean isFirst = index == 0;
            boolean isLast = index == CollectionsKt.getLastIndex(visibleSections);
            switch (section) {
                case Reviews:
                    result.add(new PdpSection.ReviewsSection(false, communityStruct, isFirst, isLast));
                    break;
                case Koc:
                    result.add(new PdpSection.KocSection(communityStruct, isFirst, isLast));
                    break;
                case QA:
                    result.add(new PdpSection.QASection(communityStruct, isFirst, isLast));
                    break;
                default:
                    break;
            }
            // No divider follows the last section, so the group ends on content.
            if (!isLast) {
                result.add(PdpSection.DividerSection.INSTANCE);
            }
            index = nextIndex;
        }
        return CollectionsKt.build(result);
    }
}
