/*
 * Kotlin property delegate that keeps one value under the key name in the "crmcaller_kt"
 * preferences file. The runtime type of default chooses the read branch and the type of the new
 * value chooses the write branch. Only String, Boolean, Int and Long are handled; anything else
 * throws IllegalArgumentException.
 */
package com.pelbevan.crmcaller.a_kotlin.utils.sharedpreferences

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 属性委托：按名字读写一项 SharedPreferences
 */
class Preference<T>(context: Context, private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {
    private val prefs = context.getSharedPreferences("crmcaller_kt", Context.MODE_PRIVATE)

    /**
     * Dispatch is on default, not on the stored value, so a null default throws here. Example:
     * default 0 reads with getInt(name, 0).
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is String -> prefs.getString(name, default)
        is Boolean -> prefs.getBoolean(name, default)
        is Int -> prefs.getInt(name, default)
        is Long -> prefs.getLong(name, default)
        else -> throw IllegalArgumentException("Preference type not stored: $name")
    } as T

    /**
     * A null value matches no branch and throws IllegalArgumentException instead of removing the
     * key.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(name, value)
            is Boolean -> editor.putBoolean(name, value)
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            else -> throw IllegalArgumentException("Preference type not stored: $name")
        }
        // apply() writes to disk in the background and returns at once, while the in-memory
        // preferences already hold the value for the next getValue.
        editor.apply()
    }
}
