/*
 * Fetches the portal configuration from a remote endpoint, stores it in AppSettings, and then
 * moves the calling activity on. loadPortalConfig sends an asynchronous GET with three parameters:
 * the action, the MAC address from AppSettings and the app's version name. The response handler
 * writes every field into AppSettings before any navigation, so screens opened afterwards read the
 * new values. A failed request only logs, and leaves the stored settings and the current screen
 * unchanged.
 */
package app.auth;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lormerio.androidtv.activities.HomeActivity;
import com.lormerio.androidtv.activities.RegisterLoginActivity;

import app.keys.NetworkChecker;
import app.keys.ServiceUtils;
import app.settings.AppSettings;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class PortalConfigLoader {
    
    public static final void loadPortalConfig(@org.jetbrains.annotations.NotNull()
    android.app.Activity activity) {
        String versionName = ServiceUtils.getVersionName(activity);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("action", "get_portal");
        requestParams.put("mac", AppSettings.Companion.getMacAddress());
        requestParams.put("apk_version", versionName);
        // The call returns at once and only the handler below acts on the result, so callers
        // cannot assume the settings are updated when loadPortalConfig returns.
        asyncHttpClient.get("https://cfg.portal.example/api/config?android_tv", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    super.onSuccess(statusCode, headers, response);
                    JSONObject jsonObject = new JSONObject(response.toString());
                    AppSettings.AppSettingsAccessor settings = AppSettings.Companion;
                    // Each of the seven getString reads throws JSONException when its field is
                    // missing, and that stops the handler at that point. For example, a response
                    // without portalCheckUrl keeps the six values written before it, but leaves
                    // brand, color and version untouched and changes no screen.
                    settings.setBaseApi(jsonObject.getString("baseApi"));
                    settings.setPortalUrl(jsonObject.getString("web"));
                    settings.setAdjaranetUrl(jsonObject.getString("adjaranet"));
                    settings.setGeoSaitebiUrl(jsonObject.getString("geosaitebi"));
                    settings.setSpeedTestUrl(jsonObject.getString("speedtest"));
                    settings.setNotificationUrl(jsonObject.getString("messages"));
                    settings.setPortalCheckUrl(jsonObject.getString("portalCheckUrl"));
                    // The last three fields are optional: optString falls back to the given
                    // default when the key is absent, so they never stop the handler.
                    settings.setBrand(jsonObject.optString("brand", "streambox"));
                    settings.setPrimaryColor(jsonObject.optString("primaryColor", "#860000"));
                    settings.setApkVersion(jsonObject.optString("apk_version", "0"));
                    Log.i("TAG", "BASE_API " + settings.getBaseApi());
                    Log.i("TAG", "PORTAL_URL " + settings.getPortalUrl());
                    Log.i("TAG", "PORTAL_CHECK_URL " + settings.getPortalCheckUrl());
                    Log.i("TAG", "BRAND " + settings.getBrand());
                    Log.i("TAG", "PRIMARY_COLOR " + settings.getPrimaryColor());
                    Log.i("TAG", "ADJARANET_URL " + settings.getAdjaranetUrl());
                    Log.i("TAG", "GEOSAITEBI_URL " + settings.getGeoSaitebiUrl());
                    Log.i("TAG", "SPEEDTEST_URL " + settings.getSpeedTestUrl());
                    Log.i("TAG", "NOTIFICATION_URL " + settings.getNotificationUrl());
                    Log.i("TAG", "APK_VERSION " + settings.getApkVersion());
                    // What happens next depends on the caller. From the login screen, HomeActivity
                    // is started and the login stack is finished. From HomeActivity, the
                    // splash-then-home flow runs only when the network is up. Any other activity
                    // only gets the stored settings.
                    if (activity instanceof RegisterLoginActivity) {
                        activity.startActivity(new Intent(activity, HomeActivity.class));
                        ((RegisterLoginActivity) activity).finishAllActivities();
                        activity.finish();
                    }
                    if (activity instanceof HomeActivity && NetworkChecker.isNetworkAvailable(activity)) {
                        Log.d("TAG", "activity is HomeActivity");
                        ((HomeActivity) activity).showSplashThenHome();
                    }
                } catch (Throwable thrown) {
                    // Any error, checked or not, leaves onSuccess as the same exception instead of
                    // being swallowed here.
                    throw rethrow(thrown);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failure changes nothing but the log; nothing here retries the request.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e("TAG", "onFailure: " + errorResponse);
            }

            // Rethrows a checked exception unchanged, without wrapping it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }
}
