package app.api;

import com.lormerio.androidtv.model.ProfileDataResponse;
import com.lormerio.androidtv.model.RemoteControllerResponse;
import com.lormerio.androidtv.model.StbParamsResponse;

import j.a0.f_2;
import j.a0.i_2;
import j.a0.p;
import j.a0.t;
import j.d_2;

/**
 * Each method carries a path-like string; the bearerToken argument goes out under "Authorization"
 * exactly as passed, since nothing here adds a prefix to it.
 */
public interface ApiService {
    @f_2("stb/params")
    d_2<StbParamsResponse> getStbParams(@t("mac") String mac);

    @f_2("user/profile")
    d_2<ProfileDataResponse> getUserProfile(@i_2("Authorization") String bearerToken);

    @f_2("remote/qrcode")
    d_2<RemoteControllerResponse> getRemoteQrCode(@i_2("Authorization") String bearerToken);

    /**
     * The result type is Void, so callers of updateLocale get no response body to read.
     */
    @p("user/locale")
    d_2<Void> updateLocale(@i_2("Authorization") String bearerToken, @t("locale") String locale);
}
