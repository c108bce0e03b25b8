package app.api;

import app.settings.AppSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitBuilder extends Lambda<Retrofit> implements Function0<Retrofit> {

    public static final RetrofitBuilder INSTANCE = new RetrofitBuilder();

    public RetrofitBuilder() {
        super(0);
    }

    /**
     * Reads the base API when invoke() runs, not when the class loads, so a later setBaseApi only
     * counts if it comes before this call.
     */
    @Override
    public final Retrofit invoke() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        // Goes through the accessor, so an unset baseApi hands "BASE_API" to the uninitialized check instead of
        // passing null on.
        builder.baseUrl(AppSettings.accessor.getBaseApi());
        return builder.build();
    }
}
