package com.fenteto.makeshortvideo.http

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.example.liang_jian_yun_doctor.R
import retrofit2.Retrofit

object DownloadHttp {
    /**
     * The download client hands the file's body over as it is.
     */
    fun initHttp(context: Context) {
        Api.downloadAPI = Retrofit.Builder()
            .baseUrl(context.getString(R.string.base_url))
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(Api::class.java)
    }
}
