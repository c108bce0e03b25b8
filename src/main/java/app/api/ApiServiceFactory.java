/*
 * A zero-argument function that ApiClient's lazy ApiService holder runs when it is first read.
 * Asking ApiClient for its Retrofit here forces that lazy value first, so baseApi must already be
 * set.
 */
package app.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;

public final class ApiServiceFactory extends Lambda<ApiService> implements Function0<ApiService> {
    public static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    public ApiServiceFactory() {
        super(0);
    }

    /**
     * Builds the service from the ApiClient singleton's Retrofit instance, passing ApiService.class.
     */
    @Override
    public final ApiService invoke() {
        Retrofit retrofit = ApiClient.retrofitOf(ApiClient.INSTANCE);
        return retrofit.create(ApiService.class);
    }
}
