/*
 * Two Robolectric tests each pass one link to DeeplinkParser.Parse and check what the parser
 * exposes afterwards: the decoded query map of a redirect link, and the DeeplinkType it chose. No
 * activity or server is involved.
 */
package com.talterio.android.hktvmall.bg.utils.deeplink;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A shop redirect link that java.net.URI cannot parse (a space in its target) still parses through the fallback, and
 * a content partner's article link is typed as an article, not as the partner's page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkParserTest {

    @Test
    public void redirectLinkWithASpaceParses() {
        // The target after url= is left unencoded, so the space reaches the parser as a raw space.
        DeeplinkParser parser = DeeplinkParser.Parse("https://www.hktvmall.com/hktv/en/redirect?url=https://www.hktvmall.com/hktv/en/a b");

        // The url entry must come back with the space kept as a space, not as %20 or a plus sign.
        assertEquals("https://www.hktvmall.com/hktv/en/a b", parser.getRedirectOrignalMap().get("url"));
    }

    @Test
    public void contentPartnerArticleLinkIsAnArticle() {
        DeeplinkParser parser = DeeplinkParser.Parse("https://www.hktvmall.com/hktv/en/media/content_partner/abc/article/123");

        // The path names the partner page "abc", but the trailing article segment must decide the
        // type.
        assertEquals(DeeplinkType.SuperFollowKOLARTICLE, parser.getType());
    }
}
