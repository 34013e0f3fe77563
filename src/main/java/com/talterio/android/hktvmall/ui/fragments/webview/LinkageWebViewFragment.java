/*
 * Hosts the web page where a user adds, edits or removes a family linkage, and bridges that page
 * to native code. The page URL comes from addQuery, or from the plain linkage address if addQuery
 * was never called. JavaScript calls to the alert methods show the page's message as a toast and
 * close the screen. openGallery starts an image picker and remembers a callback name; the picked
 * image is resized, saved, cropped, saved again and uploaded, and the returned image code and URL
 * are sent back to the page. Leaving needs confirmation through a yes/no dialog, and a shared
 * history flag is set while this screen exists.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.PostUploadLinkageImageCaller;
import com.talterio.android.hktvlib.bg.parser.occ.PostUploadLinkageImageParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.image.CropImageFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class LinkageWebViewFragment extends HKTVBaseWebViewFragment {
    /**
     * Built by addQuery; when empty, getInitialUrl falls back to the plain linkage address.
     */
    private String mInitalUrl;
    /**
     * Script template for the page: the first placeholder is the callback receiver name and the
     * second the JSON payload, both inside single quotes, which is why uploadImage escapes both
     * values.
     */
    public String JS_WEB_RECEIVE_MESSAGE = "javascript:InappCommunicationManager.receiveMessage('%s','%s')";
    /**
     * Request code that lets onActivityResult tell the gallery result apart from other results.
     */
    private static int ACTIVITY_RESULT_PICK = 100001;
    /**
     * Picks both the title string and, in addQuery, which base URL is used.
     */
    private boolean mIsEditLinkageMode = false;

    /**
     * Set only by the dialog's yes button; onBackPress and closeOverlay use it to decide between
     * closing and asking.
     */
    private boolean mConfirmLeave;
    @Override
    protected String getTitle() {
        return getSafeString(mIsEditLinkageMode ? R.string.wv_edit_linked_title : R.string.wv_linked_title);
    }

    @Override
    public String getGAScreenName() {
        return "";
    }

    @Override
    protected String getInitialUrl() {
        return TextUtils.isEmpty(mInitalUrl)
                ? HKTVmallHostConfig.WEBVIEW_FAMILY_LINKAGE
                : mInitalUrl;
    }

    /**
     * Must run before the page loads, since getInitialUrl reads the URL built here; the result is
     * the chosen base URL, a question mark, then the query string from OCCUtils.
     */
    public void addQuery(List<NameValuePair> query, boolean isEdit) {
        mIsEditLinkageMode = isEdit;
        String params = OCCUtils.convertToQueryString(query);
        mInitalUrl = String.format("%s?%s", isEdit ? HKTVmallHostConfig.WEBVIEW_FAMILY_EDIT_LINKAGE : HKTVmallHostConfig.WEBVIEW_FAMILY_LINKAGE, params);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web_linkage;
    }

    @Override
    protected boolean supportWebBack() {
        return false;
    }

    @Override
    protected boolean hasBackBtn() {
        return true;
    }

    @Override
    protected boolean needUserOauth() {
        return true;
    }

    @Override
    protected DeeplinkType[] getIgnoredDeeplinkType() {
        return new DeeplinkType[]{
                DeeplinkType.Undefined,
                DeeplinkType.UndefinedLink,
                DeeplinkType.FamilyLinkage,
        };
    }

    @Override
    protected boolean handleUndefinedUrl(String url, DeeplinkType deeplinkType) {
        // True only when there is no activity or the URL is empty; otherwise false.
        return getActivity() == null || TextUtils.isEmpty(url);
    }

    @Override
    protected boolean handleUndefinedHKTVUrl(String url, DeeplinkType type) {
        return false;
    }

    @Override
    protected boolean openDeeplinkTypeWithUndefined(DeeplinkType type, String link) {
        // False only for family linkage links; every other type returns true.
        return !DeeplinkType.FamilyLinkage.equals(type);
    }

    @Override
    protected boolean getSupportMultipleWindows() {
        return false;
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        // Cleared again in onDestroy, so the flag is true for the lifetime of this screen.
        OCCPageHistoryHelper.getInstance().setCheckFamilyLinkageOpened(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OCCPageHistoryHelper.getInstance().setCheckFamilyLinkageOpened(false);
    }

    @Override
    protected NativeConversionJavascriptCaller getNativeConversionJavascriptCaller() {
        return new NativeConversionJavascriptCaller(getNativeConversionCallbackListener()) {
            @Override
            @JavascriptInterface
            public void setInappTitle(String title) {
                super.setInappTitle(title);
            }

            // The remove, add and edit alerts share one handler: each toasts the message and
            // closes the screen.
            @JavascriptInterface
            public void alertRemoveLinkage(String json) {
                onLinkageFinish(json);
            }

            @JavascriptInterface
            public void alertAddLinkage(String json) {
                onLinkageFinish(json);
            }

            @JavascriptInterface
            public void alertEditLinkage(String json) {
                onLinkageFinish(json);
            }

            @JavascriptInterface
            public void openGallery(String bundle) {
                // The picker is started before the callback name is parsed; if parsing throws, the
                // name from an earlier call remains and is the one used after cropping.
                openGalleryToPickPhoto();

                try {
                    IndiaJSONObject jsonObject = new IndiaJSONObject(bundle);
                    mCallBackName = jsonObject.getString("callbackReceiver");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private String mCallBackName;

    /**
     * A missing or malformed message only skips the toast; performClose still runs.
     */
    private void onLinkageFinish (String json) {
        try {
            IndiaJSONObject jsonBundle = new IndiaJSONObject(json);
            String message = jsonBundle.getString("message");
            ToastUtils.showLong(message);
        } catch (Exception e) {
            LogUtils.d(TAG, "Linakge finish throw error");
        }
        performClose();
    }

    private void openGalleryToPickPhoto() {
        if (getActivity() == null) {
            return;
        }
        // Asks for any openable image through the content picker; the result arrives in
        // onActivityResult with ACTIVITY_RESULT_PICK.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, ACTIVITY_RESULT_PICK);
    }

    @Override
    public boolean onBackPress() {
        // After the user confirmed leaving, the base back handler runs first; in every case the
        // event is reported as handled by returning true.
        if (mConfirmLeave) {
            super.onBackPress();
        }
        if (!super.onBackPress()) {
            showLeaveDialog(true);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored; any failure while reading, saving
        // or opening the crop screen is swallowed.
        if (requestCode == ACTIVITY_RESULT_PICK && resultCode == Activity.RESULT_OK ) {
            try {
                Uri selected = data.getData();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getActivity().getContentResolver(), selected);
                // The picked image is resized to at most 640 pixels and written to a file, so the
                // crop screen works on the smaller copy.
                Uri uri = Uri.fromFile(saveBitmap(bitmap));
                goToCropImage(uri);
            }catch (Exception e) {
                // do nothing
            }

        }
    }


    private void goToCropImage(Uri uri) {
         final CropImageFragment fragment = new CropImageFragment();
        fragment.setFileUri(uri);
        // The cropped bitmap is saved (resized again to at most 640 pixels) and uploaded, but only
        // while the web view exists and a callback name is known, since the result can only be
        // delivered to that page callback.
        fragment.setCropListener(new CropImageFragment.CropListener() {
            @Override
            public void onImageFinished(Bitmap bitmap) {
                if (mWebView == null) {
                    return;
                }
                if (TextUtils.isEmpty(mCallBackName)) {
                    return;
                }

                try {

                    File file = saveBitmap(bitmap);
                    String path = file.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        uploadImage(path);
                    }
                } catch (Exception ex) {

                }


            }
        });
        // The crop screen is added to the logon container with slide animations.
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment,
                true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /*
 * resize the bitmap
 * @param bitmap the bitmap to be resized
 * @param maxSize max width/height of the resized bitmap
 * */
    public Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Example: 1280 by 960 gives ratio 1.333, so width becomes 640 and height 480; 960 by 1280
        // gives 0.75, so height becomes 640 and width 480. A square image takes the else branch
        // and is scaled to 640 by 640, larger images shrink and smaller ones grow.
        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns null when the camera helper supplies no file; otherwise the file holds the image as
     * JPEG at quality 100.
     */
    private File saveBitmap(Bitmap bitmap) throws IOException {

        File profileFile = CameraHelper.getInstance().getResizeMediaFile(getActivity());
        if (profileFile == null) {
            return null;
        }

        try (OutputStream outputStream = new FileOutputStream(profileFile)) {
            // resize the bitmap
            bitmap = getResizedBitmap(bitmap, 640);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        }

        return profileFile;
    }

    private void uploadImage(final String path) {

        Bundle bundle = new Bundle();
        // The same bundle handed to the caller is parsed once the call succeeds.
        final PostUploadLinkageImageCaller caller = new PostUploadLinkageImageCaller(bundle);
        final PostUploadLinkageImageParser parser = new PostUploadLinkageImageParser();
        parser.setCallback(new PostUploadLinkageImageParser.Callback() {
            @Override
            public void onSuccess(String imageCode, String imageUrl) {
                // Only a response with both an image code and an image URL reaches the page, as
                // JSON with those two keys; otherwise, and on any failure, the page gets no
                // message.
                if (!TextUtils.isEmpty(imageCode) && !TextUtils.isEmpty(imageUrl)) {
                    Map<String, String> bridgerData = new HashMap<>();

                    bridgerData.put("imageCode", imageCode);
                    bridgerData.put("imageUrl", imageUrl);

                    String imageLinkageDataString = GsonUtils.get().toJson(bridgerData);
                    // Add "InappCommunicationManager.receiveMessage(callbackFunction, 'msg')," for native bridger
                    mWebView.loadUrl(String.format(JS_WEB_RECEIVE_MESSAGE,
                            escapeJsString(mCallBackName), escapeJsString(imageLinkageDataString)));
                }
            }

            @Override
            public void onFailure(Exception exception) {

            }
        });

        caller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller hktvCaller) {
                // The identity check ensures only this upload's completion triggers parsing.
                if (hktvCaller == caller) {
                    parser.parseAll(bundle);
                }
            }

            @Override
            public void onFailure(HKTVCaller hktvCaller, Exception e) {
                e.printStackTrace();
            }
        });

        // Uploads the file at path as image.jpg with the JPEG media type.
        caller.fetch("image.jpg", path, "image/jpeg");
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }

    /**
     * The no button only hides the dialog; the yes button records the confirmation, passes it to
     * setNinjaBack, hides the dialog and closes the screen.
     */
    private void showLeaveDialog(boolean isBack) {
        YesNoHUD.show(getActivity(),
                getString(R.string.co_brand_back_alert),
                getString(R.string._common_button_no),
                getString(R.string._common_button_yes),
                true,
                true,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//No
                        YesNoHUD.hide();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//yes
                        mConfirmLeave = true;
                        LinkageWebViewFragment.this.setNinjaBack(mConfirmLeave);
                        YesNoHUD.hide();
                        performClose();
                    }
                }
        );
    }

    @Override
    protected void closeOverlay() {
        // Once confirmed, closing goes straight through; before that, the leave dialog is shown
        // instead.
        if (mConfirmLeave) {
            performClose();
        } else {
            showLeaveDialog(false);
        }
    }

    public interface LinkageNavListener {
        void onSuccessBackPress();
    }
}
