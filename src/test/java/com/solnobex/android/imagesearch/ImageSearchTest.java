package com.solnobex.android.imagesearch;

import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.click;
import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.nodes;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.google.mlkit.common.internal.MlKitInitProvider;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * A picture given to the image search shows the stand-in's products for it: from MainActivity the landing search
 * bar's camera opens the image search, its gallery button asks for a picture, the picture comes back as the
 * gallery's answer, and the result screen lists what the stand-in matched (the product whose picture has its colour).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSearchTest {

    /**
     * Runs even when an assertion fails, so the server process started in the test is stopped
     * before the next test class starts one.
     */
    @After
    public void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void galleryPictureShowsTheMatchingProducts() throws Exception {
        // Android creates the manifest's providers when the process starts; Robolectric does not: ML Kit's sets up
        // the MlKitContext that the search's object detector needs.
        Robolectric.setupContentProvider(MlKitInitProvider.class, "com.talterio.android.hktvmall.mlkitinitprovider");
        // The port that start returns is the one the activity is pointed at. get() hands back the
        // MainActivity once it is up.
        MainActivity main = StandInProcess.startMainActivity(StandInProcess.start("standin-imagesearch.log")).get();
        View camera = main.findViewById(R.id.ivLandingImageSearch);
        // A zero width means the bar is laid out but not drawn, and performClick would then press
        // a view the user cannot reach.
        assertTrue("the search bar's camera shows", camera.isShown() && camera.getWidth() > 0);
        camera.performClick();
        View screen = main.getWindow().getDecorView();
        // The image search screen is Compose, so its gallery button is a semantics node of the
        // window. It appears only after the screen composes, and waitFor polls until then.
        waitFor(() -> !nodes(screen, "Gallery").isEmpty());
        click(nodes(screen, "Gallery").get(0));

        // The gallery answers with the content URI of a green picture.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Only a GET_CONTENT request is answered. receiveResult hands back the same intent so the
        // activity pairs the answer with its pending request.
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Bitmap green = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // One solid colour over the whole bitmap, so the colour survives the lossy JPEG at quality
        // 90 and the match can rest on it.
        green.eraseColor(Color.rgb(47, 93, 58));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picture = Uri.parse("content://media/external/images/media/1");
        // The supplier builds a new stream on each call, so the picture can be opened more than
        // once.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));

        // S0005 showing is the sign that the search has finished. Without this wait, the absence
        // of S0003 below would hold before any result arrives.
        waitFor(() -> !nodes(screen, "S0005").isEmpty());
        assertFalse("its price", nodes(screen, "$26.50").isEmpty());
        assertTrue("a product of another colour", nodes(screen, "S0003").isEmpty());
    }
}
