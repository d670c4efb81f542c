/*
 * Runs a KuGou song search and hands the parsed song list to a callback supplied by the caller.
 * searchKuGouForList builds a GET URL from the encoded keyword and the page, then sends it
 * asynchronously through the shared OkHttp client. On a response it reads data.info from the JSON
 * and converts it with Gson into SearchKuGouListType items. Transport failures and parse failures
 * both reach onFailed with a null list.
 */
package com.calnotra.bnewmusicplayer.http

import android.annotation.SuppressLint
import android.net.Uri
import com.calnotra.bnewmusicplayer.D_MyApplication
import com.calnotra.bnewmusicplayer.autil.Constants
import com.calnotra.bnewmusicplayer.autil.D_GsonUtils
import com.calnotra.bnewmusicplayer.autil.D_LogHelper
import com.calnotra.bnewmusicplayer.autil.D_ToastUtils
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

@SuppressLint("LongLogTag")
object HttpClient {

    private val TAG = D_LogHelper.makeLogTag(HttpClient::class.java)
    /**
     * 酷狗歌词地址
     */
    private val URL_KUGOU_LRC = "http://m.kugou.com/app/i/krc.php"
    private var QQ_MUSIC_KEY = ""
    private val guid = 2345

    /**
     * With enqueue, OkHttp calls these methods on its own background thread, not the main thread.
     */
    interface HttpCallbackForKuGou {
        fun onSucceed(list: ArrayList<*>)
        fun onFailed(e: Exception, list: ArrayList<*>?)
    }

    fun searchKuGouForList(page: Int, pageSize: Int, keywords: String, callback: HttpCallbackForKuGou) {
        var url = "http://msearchcdn.kugou.com/api/v3/search/song?showtype=14&highlight=em&pagesize=20&tag_aggr=1&plat=0&sver=5"
        // Uri.encode escapes spaces, reserved characters and non-ASCII text in the keyword, so it
        // cannot break the query string.
        url += "&keyword=${Uri.encode(keywords)}&correct=1&api_ver=1&version=9108&page=$page&area_code=1&tag=1"
        val request = Request.Builder().url(url).addHeader("referer", "http://m.kugou.com/v2/static/html/search.html").addHeader("user-agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1").build()

        /**
         * 酷狗搜索列表
         */
        try {
            Constants.getOkhttp().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {

                    // A network-level failure never produces a partial list, so the callback
                    // always gets null here.
                    callback.onFailed(e, null)
                }

                override fun onResponse(call: Call, response: Response) {

                    val musicListData = ArrayList<SearchKuGouListType>()

                    // The body can be read only once, and it is null if the response has no body.
                    val body = response.body?.string()

                    // A null body, invalid JSON or a missing "data" or "info" key throws inside
                    // this try and ends in the catch below, which reports it through onFailed.
                    try {
                        val json = JSONObject(body)
                        val data = json.getJSONObject("data")
                        val jsonListInfo = data.getJSONArray("info").toString()

                        val list = D_GsonUtils.fromJson(jsonListInfo, object : TypeToken<ArrayList<SearchKuGouListType>>() {})


                        // If Gson returns null, the `!!` throws, the catch below handles it, and
                        // the caller gets onFailed instead.
                        callback.onSucceed(list!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.onFailed(e, null)
                    }
                }
            })
        } catch (e: IOException) {
            e.printStackTrace()
            D_LogHelper.e(TAG, "searchKuGouForList Error")
            D_ToastUtils.commonToast(D_MyApplication.mApplicationContext, "加载列表失败")
        }
    }
}
