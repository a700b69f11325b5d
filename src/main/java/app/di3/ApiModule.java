package app.di3;

import api.AuthApi;

import bh.a_2;

import net.jalvovia.call.z_2;

import zg.u_2;

import java.net.URI;

public abstract class ApiModule {

    public static lb.f_2 provideGson() {
        return new lb.g_2().b();
    }

    public static a_2 provideConverterFactory(lb.f_2 gson) {
        return a_2.f(gson);
    }

    public static ah.h_2 provideCallAdapterFactory() {
        return ah.h_2.d(pe.a_2.c());
    }

    /**
     * Each call builds a new client; 5_000L passed to t is 5000.
     */
    public static re.e_2 provideHttpClient() {
        final re.b.a_2 config = re.b.a_2.c()
                .e(true)
                .t(5_000L)
                .n(true)
                .a();

        return re.b.a(URI.create("https://smart.service.example"), config);
    }

    public static AuthApi provideApiService(u_2 retrofit) {
        return retrofit.b(AuthApi.class);
    }

    /**
     * Combines the HTTP client, call adapter and converter factory against a fixed base URL ending
     * in a slash.
     */
    public static u_2 provideRetrofit(z_2 httpClient, ah.h_2 rxAdapter, a_2 converterFactory) {
        return new u_2.b()
            .g(httpClient)
            .d("https://api.service.example/")
            .a(rxAdapter)
            .b(converterFactory)
            .e();
    }
}
