package com.fenteto.makeshortvideo.http

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.example.liang_jian_yun_doctor.R
import com.tencent.mmkv.MMKV
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Http {
    /**
     * The server's base URL (setting R.string.base_url); a relative file path is appended to it.
     */
    var baseFileUrl = ""

    fun initHttp(context: Context) {
        baseFileUrl = context.getString(R.string.base_url)
        // Each request carries the token that the plugin's shortVideo call stored
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = MMKV.defaultMMKV().decodeString("token") ?: ""
            chain.proceed(chain.request().newBuilder().header("token", token).build())
        }.build()
        Api.API = Retrofit.Builder()
            .baseUrl(baseFileUrl)
            .client(client)
            // The screens' callbacks touch views: they run on the main thread
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)
    }
}
