/*
 * Shows the signed-in account in a dialog and lets the user log out through the remote API.
 * onCreate inflates the layout, marks the dialog visible in AppSettings, starts loadAccountInfo
 * and wires the logout button to logOut. The success callback of loadAccountInfo writes the values
 * into the views through fillAccountInfo. A successful logOut clears the stored sign-in, closes
 * the dialog and starts MainActivity before finishing the host activity. Both requests send the
 * stored auth token as a bearer header, and key presses close the dialog through hideAccount,
 * which is the only method here that clears the visibility flag.
 */
package app.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerio.androidtv.R;
import com.lormerio.androidtv.activities.MainActivity;

import app.callback.GlobalListener;
import app.keys.ServiceUtils;
import app.remote.RemoteSocket;
import app.settings.AppSettings;
import app.settings.ScreenType;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity is kept apart from the dialog's context because logout reads its preferences,
 * starts MainActivity from it and finishes it.
 */
public final class UserAccountDialog extends Dialog {
    /**
     * tvPackage, logoutButton and billingLayout are assigned in onCreate and stay null until then;
     * onKeyDown and logOutIfFocused read them.
     */
    public TextView tvPackage;
    public Button logoutButton;
    public LinearLayout billingLayout;
    public final Activity activity;
    public final GlobalListener listener;
    public UserAccountDialog(Context context, GlobalListener listener, Activity activity) {
        super(context);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_dialog);
        // Set before any view lookup; only hideAccount in this class sets it back to false.
        AppSettings.accessor.setUserAccountDialogVisible(true);

        View findViewById = findViewById(R.id.package_layout);
        LinearLayout packageLayout = (LinearLayout) findViewById;


        billingLayout = findViewById(R.id.billing_layout);
        tvPackage = findViewById(R.id.tv_package);

        Log.d("TAG", "UserAccountDialog ");

        // The request is asynchronous, so the text views show their layout defaults until a
        // response arrives, and they keep them if the request fails.
        loadAccountInfo();

        View view = findViewById(R.id.btn_log_out);
        final Button button = (Button) view;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                logOut();
            }
        });
        // The same view gets the click listener and is stored in logoutButton, so a click and
        // logOutIfFocused both end in logOut.
        logoutButton = (Button) view;

        Window window = getWindow();
        // Throws NullPointerException if the dialog has no window, before the remote input
        // connection is set up on its decor view.
        Objects.requireNonNull(window);
        RemoteSocket.initInputDialogConnection(window.getDecorView());
    }
    public final void hideAccount() {
        AppSettings.accessor.setUserAccountDialogVisible(false);
        this.dismiss();
    }

    /**
     * Key codes follow KeyEvent: 4 is KEYCODE_BACK and 21 is KEYCODE_DPAD_LEFT, and both close the
     * dialog; 54 is KEYCODE_Z. Whichever case runs, the event is still passed to Dialog.onKeyDown,
     * and other keys reach it unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("TAG", "UserAccountDialog onKeyDown keyCode: " + keyCode + " ");

        Log.d("TAG", "onKeyDown  " + getCurrentFocus());
        // tv_package is marked selected whenever focus is inside the billing block; nothing in
        // this class clears that state again.
        if (this.billingLayout.hasFocus()) {
            tvPackage.setSelected(true);
        }
        switch(keyCode) {
            case 4:
            case 21:
                hideAccount();
                break;
            case 54:
                // Close the dialog and quit the whole app
                hideAccount();
                // System.exit(0) ends the process right after this call, so only work that the
                // listener finishes synchronously takes effect.
                listener.onBackPressed();
                System.exit(0);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls logOut only while logoutButton holds focus, so a caller can forward a key here without
     * checking focus itself; otherwise it does nothing.
     */
    public final void logOutIfFocused() {
        if (logoutButton.hasFocus()) {
            Log.d("TAG", "UserAccountDialog obtnLogout.hasFocus() ");
            logOut();
        }
    }
    public final void logOut() {
        Log.d("TAG", "UserAccountDialog userLogOut ");
        // Logout sends an "Authorization" header built from getAuthToken() and adds no request
        // parameters.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();

        asyncHttpClient.addHeader("Accept", "application/json");
        asyncHttpClient.addHeader("Authorization", "Bearer " + AppSettings.accessor.getAuthToken());
        // Nothing local changes when the request is sent; the signed-in state only changes in
        // onSuccess below.
        asyncHttpClient.delete("https://my.streaming-provider.example/api/androidtv/auth/logout", requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                super.onSuccess(i, headers, response);
                Log.d("TAG", "userLogOut response apiToken : " + response);

                // The "main" preferences get a single-space token and isSignedIn false. apply()
                // updates the in-memory values at once and writes to disk later, so reads after
                // this line already see the signed-out state.
                SharedPreferences.Editor editor = activity.getSharedPreferences("main", Context.MODE_PRIVATE).edit();
                editor.putString("auth_token", " ");
                editor.putBoolean("isSignedIn", false);
                editor.apply();
                // The listener's back handling and hideAccount close the overlay, the player stops
                // and a progress bar shows, and the detector returns to MAIN. Only after that is
                // MainActivity started and the current activity finished.
                listener.onBackPressed();
                hideAccount();
                listener.stopPlayer();
                listener.showProgressBar();
                ServiceUtils.setDetector(ScreenType.MAIN);
                Intent mainActivityIntent = new Intent(activity, MainActivity.class);
                activity.startActivity(mainActivityIntent);
                activity.finish();

            }



            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Only logs, so the stored token, the sign-in flag and the open dialog all stay as
                // they were.
                super.onFailure(i, headers, throwable, errorResponse);
                Log.d("TAG", "userLogOut errorResponse : " + errorResponse);
            }
        });
    }

    /**
     * The account is requested with the value of getMacAddress() sent as "mac".
     */
    public final void loadAccountInfo() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        AppSettings.AppSettingsAccessor accessor = AppSettings.accessor;
        String key = "mac";
        String value = accessor.getMacAddress();
        requestParams.put(key, value);
        asyncHttpClient.addHeader("Accept", "application/json");
        String name = accessor.getAuthToken();
        asyncHttpClient.addHeader("Authorization", "Bearer " + name);

        asyncHttpClient.get("https://my.streaming-provider.example/api/androidtv/get/account", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject response) {
                try {
                    super.onSuccess(i, headers, response);
                    // A null response becomes the text "null", which the JSONObject constructor
                    // rejects with JSONException, so the catch shows the fallback values.
                    String responseInit = String.valueOf(response);
                    Log.d("TAG", "getUserInformation response apiToken : " + responseInit);

                    JSONObject jsonObject = new JSONObject(responseInit);
                    // getJSONObject throws if "data" is missing or is not an object; the fallback
                    // values are shown then.
                    JSONObject jObjectSub = jsonObject.getJSONObject("data");

                    // Each key falls back on its own. Example: data {"id":7,"balance":12.5} gives
                    // id 7 and balance 12.5, with " - " for initials and plans.
                    int id = jObjectSub.optInt("id", 0);
                    double balance = jObjectSub.optDouble("balance", 0.0);
                    String initials = jObjectSub.optString("initials", " - ");
                    String packets = jObjectSub.optString("plans", " - ");

                    fillAccountInfo(id, packets, balance, initials);

                    Log.d("TAG", "getUserInformation id : " + id);
                    Log.d("TAG", "getUserInformation balance : " + balance);
                    Log.d("TAG", "getUserInformation initials : " + initials);
                    Log.d("TAG", "getUserInformation packets : " + packets);
                } catch (JSONException e) {
                    fillAccountInfo(0, " - ", 0.0, " - ");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Only logs; the views keep whatever text the layout gave them.
                super.onFailure(i, headers, throwable, errorResponse);
                Log.d("TAG", "getUserInformation errorResponse : " + errorResponse);
            }
        });
    }


    /**
     * The account id arrives as billing and goes to tv_billing. Each view is looked up by id on
     * every call, and numbers are shown through String.valueOf, so the earlier example displays
     * "7" and "12.5", and a missing balance displays "0.0".
     */
    public final void fillAccountInfo(int billing, String packets, double balance, String initials) {
        TextView tvBilling = (TextView)this.findViewById(R.id.tv_billing);
        tvBilling.setText(String.valueOf(billing));
        tvBilling = (TextView)this.findViewById(R.id.tv_initials);
        tvBilling.setText(initials);
        tvBilling = (TextView)this.findViewById(R.id.tv_package);
        tvBilling.setText(packets);
        tvBilling = (TextView)this.findViewById(R.id.tv_balance);
        tvBilling.setText(String.valueOf(balance));
    }
}
