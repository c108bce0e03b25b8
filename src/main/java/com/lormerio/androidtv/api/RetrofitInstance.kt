/*
 * Builds a single Retrofit client on first use, with Gson for JSON and Constants.BASE_API as base
 * URL, then lazily exposes an ApiInterface implementation.
 */
package com.lormerio.androidtv.api

import com.lormerio.androidtv.constants.Constants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {
    private val retrofit by lazy {
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Constants.BASE_API)
            .build()
    }

    val api by lazy {
        retrofit.create(ApiInterface::class.java)
    }
}
