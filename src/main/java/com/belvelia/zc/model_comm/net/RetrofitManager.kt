package com.belvelia.zc.model_comm.net

import com.belvelia.zc.model_comm.util.AppConfig
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import tech.nicesky.retrofit2_adapter_rxjava3.RxJava3CallAdapterFactory

class RetrofitManager {
    companion object {
        // The auth token header is masked in the request log
        val httpLoggingInterceptor =
            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                .apply { redactHeader("token") }
        var haederInterceptor: Interceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val response = chain.proceed(
                    chain.request().newBuilder().addHeader(
                        "token",
                        AppConfig.Token.get()
                    ).build()
                )
                return response
            }
        }
        val okHttpClient: OkHttpClient =
            OkHttpClient.Builder()
                .callTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(haederInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .build()
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(HttpConstant.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
    }
}
