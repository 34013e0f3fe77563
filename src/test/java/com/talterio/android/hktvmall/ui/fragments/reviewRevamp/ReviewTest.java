package com.talterio.android.hktvmall.ui.fragments.reviewRevamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.products.CommunityProductReviewFragmentPager;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * A signed-in shopper reviews a product of an order (the order page's review screen), with a photo from the system
 * picker, and finds the review and its photo in the product's review list (as the product page's "all reviews" opens it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewTest {

    private static final String ORDER = "H2612110002"; // the stand-in's order of review.ho@example.com
    /**
     * The typed comment; the same text is looked for in the cell after submitting and in the first
     * row of the product's review list.
     */
    private static final String COMMENT = "Cooks up fluffy every time";

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-review.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void aPostedReviewShowsInTheProductsList() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        // Signing in before the write screen is opened lets it load ORDER under this account's
        // session.
        StandInProcess.logIn("review.ho@example.com", "Stars&Rice5");

        // The order page's "write a review": the order's products, one page each; the first is the rice.
        BulkWriteReviewRevampFragment write = new BulkWriteReviewRevampFragment();
        // The order id is set before the transaction; the fragment shows that order's products as
        // child cell fragments.
        write.setOrderId(ORDER);
        FragmentUtils.transaction(main.getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                write, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        waitFor(() -> write.getView() != null);
        // The rice's cell is picked among the child fragments by its shown product name, once it
        // has a view with that text.
        BulkWriteReviewRevampCellFragment cell = shown(write.getChildFragmentManager(), BulkWriteReviewRevampCellFragment.class, "Jasmine Rice 5kg");
        tap(cell.getView().findViewById(R.id.ivReviewCellStar5));
        ((EditText) cell.getView().findViewById(R.id.etReviewCellComment)).setText(COMMENT);
        // The add-photo button opens the system picker; its answer, a picture's content URI, comes back through the activity.
        tap(cell.getView().findViewById(R.id.clReviewCellAddImage));
        // Taking the next started-for-result intent both checks that the picker was launched and
        // gives the exact intent that receiveResult needs to answer it.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.intent.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 64x48 picture compressed as JPEG at quality 90; the width of 64 is checked again after
        // the round trip through the upload.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri photo = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1");
        // A supplier rather than one stream, so each open of the URI reads the JPEG bytes from the
        // start.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // Answering RESULT_OK with the URI as data hands the picked photo to the review cell
        // through the activity's result.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // the upload's answer: its image code and the URL at which the stand-in serves the picture back
        waitFor(() -> cell.resizedpathHashMap != null && !cell.resizedpathHashMap.isEmpty());
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(cell.resizedpathHashMap.values().iterator().next().get(1)).openStream());
        assertEquals(64, uploaded.getWidth());
        tap(cell.getView().findViewById(R.id.llReviewCellSubmit));
        // Submitting is complete when the comment shows as text in the cell and the submit button
        // no longer shows.
        waitFor(() -> texts(cell.getView()).contains(COMMENT) && !cell.getView().findViewById(R.id.llReviewCellSubmit).isShown());

        // The product page's "all reviews" (its bundle) lists the product's reviews, the new one first.
        CommunityProductReviewFragmentPager reviews = new CommunityProductReviewFragmentPager();
        Bundle args = new Bundle();
        // The product code goes under both the id key and the product key, with its primary
        // category AA11.
        args.putString(CommunityProductReviewFragmentPager.PRODUCT_ID_KEY, "S0001");
        args.putString(CommunityProductReviewFragmentPager.PRODUCT_KEY, "S0001");
        args.putString(CommunityProductReviewFragmentPager.PRODUCT_PRIMARY_CAT_KEY, "AA11");
        reviews.setArguments(args);
        reviews.setIsFromPDP(true);
        FragmentUtils.transaction(main.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                reviews, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        waitFor(() -> reviews.getView() != null);
        // The child page is found by a review text the product already has; it is read as a plain
        // Fragment.
        Fragment page = shown(reviews.getChildFragmentManager(), Fragment.class, "Fragrant and soft after cooking");
        RecyclerView list = page.getView().findViewById(R.id.rvMain);
        // Row 0 must be the newest review, so it has to carry both COMMENT and the reviewer's
        // name.
        String first = texts(list.getChildAt(0)).toString();
        assertTrue(first, first.contains(COMMENT) && first.contains("Ho Review"));
        // isShown is true only when the photo row and each of its ancestors are visible and
        // attached to a window.
        assertTrue("the review's photo", list.getChildAt(0).findViewById(R.id.llReviewPhoto).isShown());
    }

    @Test
    public void withoutSignInTheOrderHasNothingToReview() throws Exception {
        ReflectionHelpers.setStaticField(TokenUtils.class, "sInstance", null); // no session left from a test before
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        BulkWriteReviewRevampFragment write = new BulkWriteReviewRevampFragment();
        write.setOrderId(ORDER);
        FragmentUtils.transaction(main.getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                write, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        // The wait ends only once the no-review view is shown, the expected state for a signed-out
        // start.
        waitFor(() -> write.getView() != null && write.getView().findViewById(R.id.llNoReviewView).isShown());
        // Besides the in-progress title, no cell fragment may have been added for the order.
        assertTrue(texts(write.getView()).toString(), texts(write.getView()).contains(main.getString(R.string.community_in_progress_title))
                && write.getChildFragmentManager().getFragments().isEmpty());
    }

    /** The fragment of the type under the manager, once its view shows the text. */
    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type, String text) throws InterruptedException {
        // A one-slot array lets the lambda record the match, since a lambda captures only
        // effectively final locals.
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : fm.getFragments()) {
                // The loop does not stop at a match, so the last matching fragment in the
                // manager's list is the one returned.
                if (type.isInstance(f) && f.getView() != null && texts(f.getView()).toString().contains(text)) found[0] = f;
            }
            return found[0] != null;
        });
        // The cast cannot fail: only instances of type are stored in the slot.
        return type.cast(found[0]);
    }

    private static void tap(View view) {
        // performClick returns false when the view has no click listener, which fails here; idling
        // the main looper for a second then runs the work the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
