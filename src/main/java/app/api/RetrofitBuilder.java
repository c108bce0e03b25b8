package app.api;

import app.settings.AppSettings;

import f.p.a.a_2;
import f.p.b.e_2;

import j.u;

public final class RetrofitBuilder extends e_2 implements a_2<u> {

    public static final RetrofitBuilder INSTANCE = new RetrofitBuilder();

    public RetrofitBuilder() {
        super(0);
    }

    /**
     * Reads the base API when a() runs, not when the class loads, so a later setBaseApi only
     * counts if it comes before this call.
     */
    @Override
    public final u a() {
        u.b_2 builder = new u.b_2();
        builder.a(j.z.a.a_2.f());
        // Goes through the accessor, so an unset baseApi hands "BASE_API" to d_2.o instead of
        // passing null on.
        builder.b(AppSettings.accessor.getBaseApi());
        return builder.d();
    }
}
