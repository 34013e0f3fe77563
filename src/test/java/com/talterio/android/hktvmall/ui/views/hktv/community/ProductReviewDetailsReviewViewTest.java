/*
 * Inflates a ProductReviewDetailsReviewView on the test application and binds it a review that
 * Gson parses from JSON holding only a comment and a rating. The test then reads the comment text
 * and the enabled state of two star images.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvmall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductReviewDetailsReviewViewTest {

    /** A review without user data still shows its comment and its rating's stars. */
    @Test
    public void aReviewWithoutUserShowsItsCommentAndStars() {
        ProductReviewDetailsReviewView view = new ProductReviewDetailsReviewView(RuntimeEnvironment.getApplication());

        // Every field absent from the JSON keeps its default, so setReview runs on a review with
        // no user data at all.
        view.setReview(new Gson().fromJson("{\"comment\":\"Works well\",\"rating\":4}", CommunityBaseData.Datum.class));

        assertEquals("Works well", ((TextView) view.findViewById(R.id.tvComment)).getText().toString());
        // A rating of 4 leaves star 4 enabled and star 5 disabled, so the enabled stars stop at
        // the rating.
        assertTrue(view.findViewById(R.id.ivStar4).isEnabled());
        assertFalse(view.findViewById(R.id.ivStar5).isEnabled());
    }
}
