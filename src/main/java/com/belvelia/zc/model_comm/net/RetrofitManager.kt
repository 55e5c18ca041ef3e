/*
 * Builds one process-wide Retrofit instance in a companion object, on top of an OkHttpClient. Each
 * request passes through the client's interceptors in order: an optional host rewrite, then a
 * token header, then body logging. Because logging runs last, the log shows the final URL and the
 * added header, with the token value masked. Each call times out after 20 seconds in total,
 * responses are parsed with Gson, and calls are exposed as RxJava 3 types.
 */
package com.belvelia.zc.model_comm.net

import com.belvelia.zc.model_comm.util.AppConfig
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

class RetrofitManager {
    companion object {
        // The auth token header is masked in the request log
        val httpLoggingInterceptor =
            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                .apply { redactHeader("token") }
        var haederInterceptor: Interceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                // The token is read again for each request, so a token stored after login is used
                // without rebuilding the client.
                return chain.proceed(
                    chain.request().newBuilder().addHeader(
                        "token",
                        AppConfig.Token.get()
                    ).build()
                )
            }
        }
        // The system property "bugs.server" (e.g. http://127.0.0.1:8090), when set, sends every
        // request to that server instead of the host written in the API's URLs.
        val serverInterceptor = Interceptor { chain ->
            val server = System.getProperty("bugs.server")?.let { HttpUrl.parse(it) }
            var request = chain.request()
            if (server != null) {
                request = request.newBuilder().url(
                    request.url().newBuilder().scheme(server.scheme()).host(server.host())
                        .port(server.port()).build()
                ).build()
            }
            chain.proceed(request)
        }
        val okHttpClient: OkHttpClient =
            OkHttpClient.Builder()
                .callTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(serverInterceptor)
                .addInterceptor(haederInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .build()
        @JvmField
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(HttpConstant.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(okHttpClient)
            .build()

        fun getRetrofit(): Retrofit = retrofit
    }
}
