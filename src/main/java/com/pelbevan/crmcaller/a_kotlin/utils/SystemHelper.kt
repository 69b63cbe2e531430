/*
 * Works out which vendor Android system the device runs by reading system properties, and caches
 * the answer in sCurSystem so later calls skip the lookups. getSystem tests the MIUI keys first,
 * then looks for the Flyme marker in the display id, then tests the EMUI keys, and falls back to
 * the default constant. getProperty is the shared reader, and it returns its default whenever the
 * reflective call fails.
 */
package com.pelbevan.crmcaller.a_kotlin.utils

import android.text.TextUtils
import java.lang.reflect.InvocationTargetException

object SystemHelper {
    // 原生系统
    const val SYS_DEFAULT = "sys_default"
    const val SYS_MIUI = "sys_miui"
    const val SYS_EMUI = "sys_emui"
    const val SYS_FLYME = "sys_flyme"

    // 属性集合
    private const val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
    private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
    private const val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"
    private const val KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level"
    private const val KEY_EMUI_VERSION = "ro.build.version.emui"
    private const val KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.config.hw_systemversion"
    /**
     * Empty means not yet detected; getSystem fills it once, and any non-empty value is returned
     * at once.
     */
    private var sCurSystem = ""
    private const val UNKNOWN = "unknown"
    fun getSystem(): String {
        if (!TextUtils.isEmpty(sCurSystem)) {
            return sCurSystem
        }
        // A key counts as present when the value read differs from the UNKNOWN default; any one of
        // the three MIUI keys is enough.
        val isMIUI =
            (UNKNOWN != getProperty(KEY_MIUI_VERSION_CODE, UNKNOWN)
                    || UNKNOWN != getProperty(KEY_MIUI_VERSION_NAME, UNKNOWN)
                    || UNKNOWN != getProperty(KEY_MIUI_INTERNAL_STORAGE, UNKNOWN))
        if (isMIUI) {
            sCurSystem = SYS_MIUI
            return sCurSystem
        } else {
            // Flyme is found from the text of the build display id rather than a dedicated key,
            // compared in lower case.
            val property = getProperty("ro.build.display.id", UNKNOWN)
            if (property.lowercase().contains("flyme")) {
                sCurSystem = SYS_FLYME
                return sCurSystem
            }
        }
        if (UNKNOWN != getProperty(KEY_EMUI_API_LEVEL, UNKNOWN)
            || UNKNOWN != getProperty(KEY_EMUI_VERSION, UNKNOWN)
            || UNKNOWN != getProperty(
                KEY_EMUI_CONFIG_HW_SYS_VERSION,
                UNKNOWN
            )
        ) {
            sCurSystem =
                SYS_EMUI
            return sCurSystem
        }
        sCurSystem = SYS_DEFAULT
        return sCurSystem
    }


    fun getProperty(key: String?, defaultValue: String): String {
        var value = defaultValue
        try {
            val clz = Class.forName("android.os.SystemProperties")
            val getMethod =
                clz.getMethod("get", String::class.java, String::class.java)
            // SystemProperties.get(key, default) is static, so the Class object passed as the
            // receiver is ignored by invoke.
            value = getMethod.invoke(clz, key, defaultValue) as String
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return value
    }
}
