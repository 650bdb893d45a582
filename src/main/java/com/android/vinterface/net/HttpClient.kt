package com.android.vinterface.net

/** The Kotlin bridge's HTTP callback: receives the address that answered, or null when the request failed. */
class HttpClient {
    interface HttpCallback {
        fun onRequestFinish(url: String?)
    }
}
