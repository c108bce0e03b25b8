/*
 * Downloads a set of UI texts as JSON from the app's API and copies the strings for the user's
 * current language into NetworkMessages. fetchTexts sends an asynchronous GET. On success it
 * stores the response in the static jsonObject and then calls applyTexts, which walks from "data"
 * to the language code to each text key. The static JSONObject fields carry the state between the
 * two methods, so applyTexts only works after a successful fetch or after setJsonObject has been
 * given a response of the same shape. A failed request only logs, leaving any earlier texts in
 * place.
 */
package app.auth;

import android.util.Log;

import app.settings.AppSettings;
import app.settings.NetworkMessages;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public final class LanguageHelper {
    /**
     * Holds the whole last successful response; applyTexts reads it and setJsonObject writes it.
     */
    public static JSONObject jsonObject;

    public static JSONObject dataObject;
    /**
     * languageObject is only reassigned for "en", "ge" or "ru". Any other language, or null,
     * reuses the object picked by an earlier call, and on a first call it stays null.
     */
    public static JSONObject languageObject;

    public static final JSONObject getJsonObject() {
        return jsonObject;
    }

    public static final void setJsonObject(JSONObject value) {
        jsonObject = value;
    }

    public static final void fetchTexts() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        // The request carries no parameters beyond the fixed query string, so the full URL is the
        // base API address followed by words?group=android.
        asyncHttpClient.get(AppSettings.accessor.getBaseApi() + "words?group=android", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The response is reparsed from its string form, so the stored object is a
                    // separate instance from the one the handler passed in.
                    LanguageHelper.setJsonObject(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    // Let the checked exception escape the callback unchanged
                    throw rethrowUnchecked(e);
                }
                Log.d("TAG", "text : " + LanguageHelper.getJsonObject());
                // applyTexts runs only after jsonObject has been set, which is the order it
                // depends on.
                applyTexts();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Nothing is stored on failure, so jsonObject and any texts applied by an earlier
                // fetch remain unchanged.
                Log.e("TAG", "onFailure: " + errorResponse);
            }

            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    public static final void applyTexts() {

        try {
            // If no fetch has succeeded yet, jsonObject is null and this throws
            // NullPointerException, which the catch at the end absorbs.
            dataObject = jsonObject.getJSONObject("data");

            String language = AppSettings.accessor.getLanguage();
            if (language != null) {
                // 3241, 3294 and 3651 are the hash codes of "en", "ge" and "ru"
                int hashCode = language.hashCode();
                // The hash comparison is only a fast path; equals still runs to rule out other
                // strings with the same hash. For example, "ru" gives 3651, passes equals and
                // selects data.ru.
                if (hashCode != 3241) {
                    if (hashCode != 3294) {
                        if (hashCode == 3651) {
                            if (language.equals("ru")) {
                                languageObject = dataObject.getJSONObject("ru");
                            }
                        }
                    } else if (language.equals("ge")) {
                        languageObject = dataObject.getJSONObject("ge");
                    }
                } else if (language.equals("en")) {
                    languageObject = dataObject.getJSONObject("en");
                }
            }


            // getString throws JSONException for a missing key. The setters run in order, so a
            // missing key skips every later one while earlier values stay applied. A null
            // languageObject throws NullPointerException here instead.
            String tvText = languageObject.getString("tv");
            NetworkMessages.setTvText(tvText);

            String appText = languageObject.getString("app");
            NetworkMessages.setAppText(appText);

            String messagesText = languageObject.getString("messages");
            NetworkMessages.setMessagesText(messagesText);

            String updateText = languageObject.getString("update");
            NetworkMessages.setUpdateText(updateText);

            String networkText = languageObject.getString("network");
            NetworkMessages.setNetworkText(networkText);

            String langText = languageObject.getString("lang");
            NetworkMessages.setLangText(langText);

            String settingsText = languageObject.getString("settings");
            NetworkMessages.setSettingsText(settingsText);

            String noNetworkMessage = languageObject.getString("no_network");
            NetworkMessages.setNoNetworkMessage(noNetworkMessage);

            String serverProblemMessage = languageObject.getString("server_problem");
            NetworkMessages.setServerProblemMessage(serverProblemMessage);

            String internetRestoredMessage = languageObject.getString("internet_restored");
            NetworkMessages.setInternetRestoredMessage(internetRestoredMessage);

            String pleaseUpdateMessage = languageObject.getString("please_update");
            NetworkMessages.setPleaseUpdateMessage(pleaseUpdateMessage);

            String messageText = languageObject.getString("message");
            NetworkMessages.setMessageText(messageText);

            String installText = languageObject.getString("install");
            NetworkMessages.setInstallText(installText);

            String finishText = languageObject.getString("finish");
            NetworkMessages.setFinishText(finishText);

            String disabledAdjarabetMessage = languageObject.getString("disabled_adjarabet_msg");
            NetworkMessages.setDisabledAdjarabetMessage(disabledAdjarabetMessage);

            String disabledVideoMessage = languageObject.getString("disabled_video_msg");
            NetworkMessages.setDisabledVideoMessage(disabledVideoMessage);

            String disabledGeoSitesMessage = languageObject.getString("disabled_geo_saitebi_msg");
            NetworkMessages.setDisabledGeoSitesMessage(disabledGeoSitesMessage);

            String disabledServiceMessage = languageObject.getString("disabled_service_msg");
            NetworkMessages.setDisabledServiceMessage(disabledServiceMessage);

            String cancelText = languageObject.getString("cancel");
            NetworkMessages.setCancelText(cancelText);

            String speedTestMessage = languageObject.getString("speed_test");
            NetworkMessages.setSpeedTestMessage(speedTestMessage);

            String exitAlertMessage = languageObject.getString("exit_alert_msg");
            NetworkMessages.setExitAlertMessage(exitAlertMessage);

            String exitAlertYes = languageObject.getString("exit_alert_yes");
            NetworkMessages.setExitAlertYes(exitAlertYes);

            String exitAlertNo = languageObject.getString("exit_alert_no");
            NetworkMessages.setExitAlertNo(exitAlertNo);

            System.out.println("TAG getAllTexts ");

            Log.d("TAG", "text NO_NETWORK: " + NetworkMessages.getNoNetworkMessage());
            Log.d("TAG", "text SPEED_TEST: " + NetworkMessages.getSpeedTestMessage());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
