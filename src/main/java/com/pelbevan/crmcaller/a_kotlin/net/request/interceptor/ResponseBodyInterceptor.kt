/*
 * Gives subclasses the decoded text of each response body with a nonzero declared length. The
 * chain intercept runs the request, buffers the whole body, gunzips a copy when Content-Encoding
 * is gzip, and decodes it with the content type's charset, falling back to UTF-8. Response, URL
 * and text then go to the abstract intercept, whose returned response replaces the original.
 */
package com.pelbevan.crmcaller.a_kotlin.net.request.interceptor

import java.io.IOException
import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer
import okio.GzipSource

/**
 * des：获取okhttpResponseBody的拦截器
 */
abstract class ResponseBodyInterceptor : Interceptor
{
    @Throws(IOException::class)
    override fun intercept(chain : Interceptor.Chain) : okhttp3.Response
    {
        val request = chain.request()
        val url = request.url.toString()
        val response = chain.proceed(request)
        val responseBody = response.body
        if (responseBody != null)
        {
            val contentLength = responseBody.contentLength()
            val source = responseBody.source()
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer
            if ("gzip".equals(response.headers["Content-Encoding"], ignoreCase = true))
            {
                // Working on a clone leaves the buffered bytes in place, so the original body
                // stays readable if the subclass returns it unchanged.
                GzipSource(buffer.clone())
                    .use { source ->
                        buffer = Buffer()
                        buffer.writeAll(source)
                    }
            }
            val contentType = responseBody.contentType()
            val charset = contentType?.charset(StandardCharsets.UTF_8) ?:
                          StandardCharsets.UTF_8
            // OkHttp reports -1 for an unknown length, so only a declared length of 0 skips the
            // subclass.
            return if (contentLength != 0L)
            {
                val s = buffer.clone()
                    .readString(charset)
                intercept(response, url, s)
            }
            else response
        }
        return response
    }

    abstract fun intercept(response : Response, url : String, body : String) : okhttp3.Response
}
