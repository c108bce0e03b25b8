package app.api;

import f.c_2;

import j.u;

/**
 * INSTANCE is declared before both holders, so it is already assigned by the time
 * ApiServiceFactory reads ApiClient.INSTANCE.
 */
public final class ApiClient {

    // singleton
    public static final ApiClient INSTANCE = new ApiClient();

    // Lazy retrofit instance
    public static final f.b_2 retrofitLazy = c_2.a(
            RetrofitBuilder.INSTANCE
    );

    // Lazy ApiService
    public static final f.b_2 apiServiceLazy = c_2.a(
            ApiServiceFactory.INSTANCE
    );

    // Retrofit instance
    public final u getRetrofit() {
        // retrofitLazy was built from RetrofitBuilder.INSTANCE, whose a() reads the base API from
        // AppSettings, so set that value before anything reaches here.
        return (u) retrofitLazy.getValue();
    }

    // ApiService created from Retrofit
    public final ApiService getApiService() {
        // ApiServiceFactory builds its result from getRetrofit(), so this depends on the same base
        // API setting.
        return (ApiService) apiServiceLazy.getValue();
    }

    // Static access to the Retrofit instance, used by ApiServiceFactory
    public static final u retrofitOf(ApiClient obj) {
        return obj.getRetrofit();
    }
}
