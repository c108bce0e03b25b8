package app.api;

import f.p.a.a_2;
import f.p.b.e_2;

import j.u;

public final class ApiServiceFactory extends e_2 implements a_2<ApiService> {
    public static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    public ApiServiceFactory() {
        super(0);
    }

    /**
     * Builds the service from the ApiClient singleton's u instance, passing ApiService.class.
     */
    @Override
    public final ApiService a() {
        u retrofit = ApiClient.retrofitOf(ApiClient.INSTANCE);
        return retrofit.b(ApiService.class);
    }
}
