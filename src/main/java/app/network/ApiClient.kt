/*
 * Builds one shared Retrofit ApiService on an OkHttp client whose application interceptors run in
 * order: headers, the init flag, then logging. Every request gets auth, language, version and
 * device headers. The recommend-list and video-list URLs also carry an init header, and a
 * successful response to them passes "0" to r.y1. Request and response bodies are logged only when
 * GeneratedFlags.LOG_DEBUG is set.
 */
package app.network

import com.x1262880469.bpo.App
import com.x1262880469.bpo.model.api.ApiService
import app.language.LanguageHelper
import app.report.init.DeviceIdLoader
import app.report.init.DeviceIdV2Loader
import app.report.init.SafeRunner
import app.ad.MoshiHolder
import app.databinding.GeneratedFlags
import l0.w.r
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // 正式环境屏蔽网络请求打印
        level = if (GeneratedFlags.LOG_DEBUG)
            HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    }

    private val headerInterceptor = Interceptor { chain ->

        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        // lang is read on every request, so a language switch applies to the next call.
        requestBuilder
            .addHeader("Authorization", r.A0("sp_token", App.instance, "token", ""))
            .addHeader("lang", LanguageHelper.getLanguageType().toString())
            .addHeader("os", "2")
            .addHeader("versionName", "2.4.0")
            .addHeader("versionCode", 20201214.toString())
            .addHeader("channel", "googlePlay")
            .addHeader("deviceId", SafeRunner.runSafely(DeviceIdLoader(App.instance)).toString())
            .addHeader("deviceIdV2", SafeRunner.runSafely(DeviceIdV2Loader(App.instance)).toString())

        chain.proceed(requestBuilder.build())
    }

    private val paramsInterceptor = Interceptor { chain ->

        val needInit = arrayOf(
            ApiService.ServerConfig.baseUrl + "api/v3/articles/getRecommendList",
            ApiService.ServerConfig.baseUrl + "api/v3/articles/videoList"
        )

        var interceptorRequest = chain.request()
        // Matches the full URL string, so baseUrl + "api/v3/articles/videoList?page=2" gets no
        // init header.
        if (needInit.contains(interceptorRequest.url.toString())) {
            val requestBuilder = interceptorRequest.newBuilder()
            requestBuilder
                .addHeader("init", r.A0("init", App.instance, "key", "1"))

            interceptorRequest = requestBuilder.build()

        }

        val chainResponse = chain.proceed(interceptorRequest)

        // Checks the URL of the response's request, which may differ after a redirect; only 2xx
        // responses count.
        if (needInit.contains(chainResponse.request.url.toString()) &&
            chainResponse.isSuccessful) {
            r.y1("init", App.instance, "key", "0")
        }

        chainResponse
    }

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(headerInterceptor)
        .addInterceptor(paramsInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    private val retrofit = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(ApiService.ServerConfig.baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(MoshiHolder.moshi))
        .build()

    val apiService: ApiService = retrofit.create(ApiService::class.java)
}
