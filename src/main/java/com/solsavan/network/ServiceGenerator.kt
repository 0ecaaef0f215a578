/*
 * Builds Retrofit clients for the two configured base URLs and runs calls whose results go to a
 * ResultCallback. A new OkHttp client is built on every getAPI, getWebAPI or getRetrofitClient
 * call, with certificate pinning when requested. Callbacks are posted to the main looper, and both
 * success and error bodies reach the callback as strings.
 */
package com.solsavan.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.listener.ResultCallback
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.nic.moc.BuildConfig
import com.solsavan.base.MyApplication
import okhttp3.CertificatePinner
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceGenerator {
    /**
     * Untyped numbers become Long or Double, so a whole number such as 200 is re-serialised as 200
     * rather than 200.0.
     */
    val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun build(url: String, pinned: Boolean): Retrofit {
        val clientBuilder = OkHttpClient.Builder()
        // Pinning applies only when it is asked for, when MyApplication.sslPin is non-empty and
        // when the URL is https. The pin is tied to the URL's host.
        if (pinned && MyApplication.sslPin.isNotEmpty() && url.startsWith("https"))
            clientBuilder.certificatePinner(CertificatePinner.Builder().add(HttpUrl.get(url).host(), MyApplication.sslPin).build())
        return Retrofit.Builder().baseUrl(url).client(clientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .callbackExecutor { mainHandler.post(it) }.build()
    }

    fun getRetrofitClient(context: Context): Retrofit? = build(BuildConfig.base_url, true)

    fun getAPI(context: Context, pinned: Boolean): API? = build(BuildConfig.base_url, pinned).create(API::class.java)

    fun getWebAPI(context: Context, pinned: Boolean): API? = build(BuildConfig.webcontent_url, pinned).create(API::class.java)

    fun callAPI(context: Context, call: Call<Any>, requestCode: Int, callback: ResultCallback) {
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) = callback.onResponse(requestCode,
                if (response.isSuccessful) gson.toJson(response.body()) else response.errorBody()?.string())

            override fun onFailure(call: Call<Any>, t: Throwable) = callback.onFailure(requestCode, t.toString())
        })
    }
}
