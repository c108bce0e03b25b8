/*
 * Declares the Retrofit endpoints, resolved against the base URL given in RetrofitInstance. Each
 * method returns a Call that the caller must execute or enqueue. All methods except getStbParams
 * send the token as the Authorization header exactly as passed, so any scheme prefix must already
 * be part of it.
 */
package com.lormerio.androidtv.api

import com.lormerio.androidtv.model.AppUrlDataResponse
import com.lormerio.androidtv.model.ConfigDataResponse
import com.lormerio.androidtv.model.ProfileDataResponse
import com.lormerio.androidtv.model.RemoteControllerResponse
import com.lormerio.androidtv.model.StbParamsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query

interface ApiInterface {
    @GET("user/profile")
    fun getProfile(@Header("Authorization") token: String): Call<ProfileDataResponse>


    @GET("stb/apps")
    fun getAppData(@Header("Authorization") token: String): Call<AppUrlDataResponse>

    @GET("stb/config")
    fun getConfig(@Header("Authorization") token: String): Call<ConfigDataResponse>

    @GET("remote/qrcode")
    fun getQrTokenAndUrl(@Header("Authorization") token: String): Call<RemoteControllerResponse>

    /**
     * The locale goes in the query string, and Call<Void> means no response body is parsed.
     */
    @PUT("user/locale")
    fun putLanguage(
        @Header("Authorization") token: String,
        @Query("locale" ) locale: String
    ): Call<Void>

    /**
     * Needs no token; the device is identified only by the mac query parameter.
     */
    @GET("stb/params")
    fun getStbParams(
        @Query("mac") mac: String
    ): Call<StbParamsResponse>
}
