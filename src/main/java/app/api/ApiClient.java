package app.api;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Retrofit;

/**
 * INSTANCE is declared before both holders, so it is already assigned by the time
 * ApiServiceFactory reads ApiClient.INSTANCE.
 */
public final class ApiClient {

    // singleton
    public static final ApiClient INSTANCE = new ApiClient();

    // Lazy retrofit instance
    public static final Lazy retrofitLazy = LazyKt.lazy(
            RetrofitBuilder.INSTANCE
    );

    // Lazy ApiService
    public static final Lazy apiServiceLazy = LazyKt.lazy(
            ApiServiceFactory.INSTANCE
    );

    // Retrofit instance
    public final Retrofit getRetrofit() {
        // retrofitLazy was built from RetrofitBuilder.INSTANCE, whose invoke() reads the base API from
        // AppSettings, so set that value before anything reaches here.
        return (Retrofit) retrofitLazy.getValue();
    }

    // ApiService created from Retrofit
    public final ApiService getApiService() {
        // ApiServiceFactory builds its result from getRetrofit(), so this depends on the same base
        // API setting.
        return (ApiService) apiServiceLazy.getValue();
    }

    // Static access to the Retrofit instance, used by ApiServiceFactory
    public static final Retrofit retrofitOf(ApiClient obj) {
        return obj.getRetrofit();
    }
}
