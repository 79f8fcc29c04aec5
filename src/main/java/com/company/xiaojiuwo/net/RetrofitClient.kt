/*
 * Builds one shared OkHttpClient and a cached Retrofit instance, hands out API implementations,
 * and runs Calls into LiveData. Every Call goes through the userId-header interceptor, and its
 * callbacks run on the main thread, so request can set LiveData values directly and always
 * delivers exactly one BaseResponse.
 */
package com.company.xiaojiuwo.net

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.company.xiaojiuwo.common.ApiConfig
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.ralrotec.base.network.RequestCode
import com.ralrotec.base.network.response.BaseResponse
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit + Gson over OkHttp；回调在主线程
 */
object RetrofitClient {

    /** 每个请求带上当前用户（请求头 userId，未登录为空） */
    private val client: OkHttpClient by lazy {
        // The header value is read per request, so a userId saved after login applies without
        // rebuilding the client.
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("userId", DataSaveManager.getString("userId") ?: "").build())
            }
            .build()
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private var retrofit: Retrofit? = null

    fun okHttpClient(): OkHttpClient = client

    /** 服务接口；地址变化（测试与启动时）后重新创建 */
    @Synchronized
    fun <T> create(service: Class<T>): T {
        // Compares against HttpUrl's normalized string; services created before a change keep the
        // old base URL.
        if (retrofit?.baseUrl()?.toString() != ApiConfig.BASE_URL) {
            retrofit = Retrofit.Builder()
                .baseUrl(ApiConfig.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { mainHandler.post(it) }
                .build()
        }
        return retrofit!!.create(service)
    }

    /** 发起请求；网络失败时投递 SHOW_ERROR_MSG 的返回结构 */
    fun <T> request(call: Call<BaseResponse<T>>): LiveData<BaseResponse<T>> {
        val liveData = MutableLiveData<BaseResponse<T>>()
        call.enqueue(object : Callback<BaseResponse<T>> {
            override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>) {
                // body() is null for non-2xx responses, whose content sits in errorBody, so those
                // become the server-error response.
                liveData.value = response.body() ?: BaseResponse(RequestCode.SHOW_ERROR_MSG, "服务器异常")
            }

            override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
                liveData.value = BaseResponse(RequestCode.SHOW_ERROR_MSG, "网络连接失败")
            }
        })
        return liveData
    }
}
