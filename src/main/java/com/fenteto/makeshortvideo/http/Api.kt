/*
 * Declares the Retrofit endpoints: three POSTs that send a prebuilt body and get back the server's
 * Model wrapper, and a GET that streams a file from a given URL. The companion keeps the two
 * service instances built by Http and DownloadHttp.
 */
package com.fenteto.makeshortvideo.http

import com.example.liang_jian_yun_doctor.makeshortvideo.entity.Watermark
import com.fenteto.makeshortvideo.entity.Model
import com.fenteto.makeshortvideo.entity.Music
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The app's server. The bodies are JSON.
 */
interface Api {
    @POST("music/find")
    fun findMusic(@Body body: RequestBody): Call<Model<MutableList<Music>?>>

    @POST("music/use")
    fun useMusic(@Body body: RequestBody): Call<Model<String?>>

    @POST("watermark/find")
    fun findWatermark(@Body body: RequestBody): Call<Model<MutableList<Watermark>?>?>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

    companion object {
        /**
         * Set by Http.initHttp; null until then.
         */
        var API: Api? = null

        /**
         * Set by DownloadHttp.initHttp; null until then.
         */
        var downloadAPI: Api? = null
    }
}
