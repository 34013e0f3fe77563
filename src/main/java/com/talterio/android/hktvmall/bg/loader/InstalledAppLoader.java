package com.talterio.android.hktvmall.bg.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data collection of installed apps: of the apps that the system config lists under
 * dataCollect.installedApp, finds the ones installed on this phone and posts them to the HSS
 * installed-app endpoint. Nothing is sent when the config lists no app or the endpoint is not
 * configured.
 */
public class InstalledAppLoader extends LoaderBase {
    private static final String TAG = "InstalledAppLoader";

    private final Context mContext;

    public InstalledAppLoader(Context context) {
        mContext = context;
    }

    /**
     * Checks which listed apps are installed on the calling thread, before any network work.
     */
    public void fetchData() {
        final List<OCCSystemConfig.InstalledApp> installedApps = findInstalledApps();
        if (installedApps.isEmpty() || TextUtils.isEmpty(HKTVLibHostConfig.HSS_DATA_COLLECT_POST_INSTALLED_APP)) {
            return;
        }
        Runnable post = new Runnable() {
            @Override
            public void run() {
                postInstalledApps(installedApps);
            }
        };
        // The request carries the OCC app token, so the post waits until that token is ready.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            post.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(post);
        }
    }

    private List<OCCSystemConfig.InstalledApp> findInstalledApps() {
        List<OCCSystemConfig.InstalledApp> result = new ArrayList<>();
        // No context or no configured list gives an empty result, which fetchData treats as
        // nothing to send.
        if (mContext == null || OCCSystemConfig.INSTALLED_APP_LIST == null) {
            return result;
        }
        PackageManager packageManager = mContext.getPackageManager();
        for (OCCSystemConfig.InstalledApp app : OCCSystemConfig.INSTALLED_APP_LIST) {
            // Entries without a package name are skipped instead of looked up.
            if (app == null || TextUtils.isEmpty(app.PackageName)) {
                continue;
            }
            try {
                // Throws NameNotFoundException when the package is absent, so only apps that are
                // found are kept.
                packageManager.getPackageInfo(app.PackageName, 0);
                result.add(app);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return result;
    }

    private void postInstalledApps(List<OCCSystemConfig.InstalledApp> installedApps) {
        JSONArray apps = new JSONArray();
        JSONObject body = new JSONObject();
        try {
            for (OCCSystemConfig.InstalledApp app : installedApps) {
                apps.put(new JSONObject().put("appName", app.AppName).put("packageName", app.PackageName));
            }
            body.put("installedApp", apps);
        } catch (JSONException e) {
            LogUtils.e(TAG, "fail to build body: " + e.getMessage());
            // Nothing is posted when the body cannot be built.
            return;
        }
        String url = HKTVLibHostConfig.getHssAPI(HKTVLibHostConfig.HSS_DATA_COLLECT_POST_INSTALLED_APP);
        // Results are only logged; a failed post is not retried.
        OCCHttpRequest request = new OCCHttpRequest(new HttpRequest.Listener() {
            public void onSuccess(ResponseNetworkEntity entity) {
                LogUtils.d(TAG, "installed apps sent: " + installedApps.size());
            }

            public void onException(ResponseNetworkEntity entity) {
                LogUtils.e(TAG, "fail to send installed apps");
            }
        }, false);
        request.addOCCAPIAppToken();
        request.post(url, body.toString(), "application/json");
    }
}
