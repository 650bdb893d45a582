/*
 * Passes String and Int reads and writes straight through to MmkvStore by key, so callers see its
 * storage behaviour unchanged.
 */
package com.android.vinterface.util

import app.assets.MmkvStore

object MMKVUtils {

    @JvmStatic
    fun putString(key: String, value: String) {
        MmkvStore.putString(key, value)

    }

    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
        return MmkvStore.getString(key, defaultValue)
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        MmkvStore.putInt(key, value)

    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int {
        return MmkvStore.getInt(key, defaultValue)
    }



}
