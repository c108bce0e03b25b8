/*
 * Declares four Retrofit endpoints, each returning a Call that does nothing until it is executed
 * or enqueued. Three of them send the caller's string in the Authorization header as given. Paths
 * are relative, so the base URL of the Retrofit instance decides the host.
 */
package app.api;

import com.lormerio.androidtv.model.ProfileDataResponse;
import com.lormerio.androidtv.model.RemoteControllerResponse;
import com.lormerio.androidtv.model.StbParamsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ApiService {
    @GET("stb/params")
    Call<StbParamsResponse> getStbParams(@Query("mac") String mac);

    @GET("user/profile")
    Call<ProfileDataResponse> getUserProfile(@Header("Authorization") String bearerToken);

    @GET("remote/qrcode")
    Call<RemoteControllerResponse> getRemoteQrCode(@Header("Authorization") String bearerToken);

    @PUT("user/locale")
    Call<Void> updateLocale(@Header("Authorization") String bearerToken, @Query("locale") String locale);
}
