/*
 * Wraps the shared ApiClient's asynchronous GET and POST calls and adapts each ApiClient callback
 * into an HttpClient.HttpCallback, passing the request tag through unchanged.
 */
package com.android.vinterface.net

import app.net.http.client.ApiClient
import app.sdk.core.common.net.ApiClientProvider
import app.net.http.client.HttpResponse

object HttpClientManager {

    @JvmStatic
    fun getDataAsync(url :String , tag :String , httpCallback :HttpClient.HttpCallback){
        // Sends no extra parameters; the caller's callback receives null when the response is
        // null, and otherwise only the response's url property.
        ApiClientProvider.getInstance().getAsync(url , null, object : ApiClient.ApiCallback{
            override fun onRequestFinish(htttpResponse: HttpResponse?) {
                if(htttpResponse==null){
                    httpCallback.onRequestFinish(null)
                }else{
                    httpCallback.onRequestFinish(htttpResponse.url)

                }
            }

        }, tag)
    }

    @JvmStatic
    fun postDataAsync(url :String , tag :String , httpCallback :HttpClient.HttpCallback){
        // Posts an empty string as the body; the result reaches the caller the same way as in
        // getDataAsync.
        ApiClientProvider.getInstance().postAsync(url , "", object : ApiClient.ApiCallback{
            override fun onRequestFinish(htttpResponse: HttpResponse?) {
                if(htttpResponse==null){
                    httpCallback.onRequestFinish(null)
                }else{
                    httpCallback.onRequestFinish(htttpResponse.url)

                }
            }

        }, tag)
    }

}
