/*
 * Holds a single URL string, with no checks on its format.
 */
package com.pelbevan.crmcaller.entity.bean

class UrlsBean(
    val url: String
)
