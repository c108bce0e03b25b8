package app.tv;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.VideoView;

import com.lormerio.androidtv.R;
import com.lormerio.androidtv.activities.HomeActivity;

import app.TvHost;
import app.javascript.MyJSInterface;
import app.settings.AppSettings;
import standin.StandIn;

/** The portal page's part on the TV screen: the bridge it calls and what the app loads into it. */
final class Page {
    private Page() {
    }

    static WebView web(HomeActivity home) {
        return home.tvFragment.getView().findViewById(R.id.tv_web_view);
    }

    static MyJSInterface bridge(HomeActivity home) {
        return (MyJSInterface) shadowOf(web(home)).getJavascriptInterface("MyJSInterface");
    }

    static String last(HomeActivity home) {
        return shadowOf(web(home)).getLastLoadedUrl();
    }

    static VideoView player(HomeActivity home) {
        return home.tvFragment.getView().findViewById(R.id.tv_player);
    }

    /** HomeActivity on the TV screen after the page handed over the user token (profile loaded). */
    static HomeActivity signedIn() {
        HomeActivity home = TvHost.home().get();
        bridge(home).setUserToken(StandIn.SEED_TOKEN);
        TvHost.waitFor(() -> AppSettings.profileDataResponse != null && AppSettings.socketToken != null);
        return home;
    }
}
