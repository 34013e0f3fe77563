package com.solnobex.android.imagesearch;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.google.mlkit.common.internal.MlKitInitProvider;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import kotlin.jvm.functions.Function0;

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

    @After
    public void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void galleryPictureShowsTheMatchingProducts() throws Exception {
        // Android creates the manifest's providers when the process starts; Robolectric does not: ML Kit's sets up
        // the MlKitContext that the search's object detector needs.
        Robolectric.setupContentProvider(MlKitInitProvider.class, "com.talterio.android.hktvmall.mlkitinitprovider");
        MainActivity main = StandInProcess.startMainActivity(StandInProcess.start("standin-imagesearch.log")).get();
        View camera = main.findViewById(R.id.ivLandingImageSearch);
        assertTrue("the search bar's camera shows", camera.isShown() && camera.getWidth() > 0);
        camera.performClick();
        waitFor(() -> node(main, "Gallery") != null);
        click(node(main, "Gallery"));

        // The gallery answers with the content URI of a green picture.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Bitmap green = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.rgb(47, 93, 58));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picture = Uri.parse("content://media/external/images/media/1");
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));

        waitFor(() -> node(main, "S0005") != null);
        assertNotNull("its price", node(main, "$26.50"));
        assertNull("a product of another colour", node(main, "S0003"));
    }

    /** The first Compose node under the activity whose content description or text holds the given text. */
    static SemanticsNode node(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static SemanticsNode find(View view, String text) {
        if (view instanceof RootForTest) {
            // As Compose's test rule does: the frame's measure and layout, which here no draw pass runs.
            ((RootForTest) view).measureAndLayoutForTest();
            return find(((RootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SemanticsNode found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        List<String> described = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getContentDescription());
        Object shown = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if ((described != null && described.contains(text)) || (shown != null && shown.toString().contains(text))) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the click action of the node or of the nearest clickable node holding it. */
    static void click(SemanticsNode node) {
        while (SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick()) == null) {
            node = node.getParent();
        }
        AccessibilityAction<Function0<Boolean>> onClick =
                SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        onClick.getAction().invoke();
    }
}
