/*
 * Wraps each response body so that reading it reports download progress to a listener. intercept
 * forwards the request, then rebuilds the response with a body that borrows its length and type
 * from the original. On the first source() call, that body wraps the original source in a counting
 * forwarding source, and each read through it calls update.
 */
package com.veldenia.commonutillib.http

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class DownloadInterceptor(var downloadListener: GsDownloadListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder()
            .body(object : ResponseBody() {

                private var bufferedSource: BufferedSource? = null

                override fun contentLength(): Long {
                    return originalResponse.body()!!.contentLength()
                }

                override fun contentType(): MediaType? {
                    return originalResponse.body()!!.contentType()
                }

                override fun source(): BufferedSource {
                    // The source is built once and cached so repeated source() calls share one
                    // buffer and one counter; wrapping again on each call would restart
                    // totalBytesRead at zero.
                    if (bufferedSource == null) {
                        bufferedSource = Okio.buffer(createSource(originalResponse.body()!!.source()))
                    }
                    return bufferedSource!!
                }

                private fun createSource(source: Source): Source {
                    return object : ForwardingSource(source) {
                        //当前读取字节长度
                        var totalBytesRead: Long = 0L

                        /**
                         * The percentage is cumulative bytes divided by contentLength(), truncated
                         * to an integer: 50 of 200 bytes gives 25. The flag is false on the final
                         * read, which returns -1.
                         */
                        override fun read(sink: Buffer, byteCount: Long): Long {
                            val bytesRead = super.read(sink, byteCount)
                            //增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                            totalBytesRead += if (bytesRead != -1L) bytesRead else 0L
                            //回调，如果contentLength()不知道长度，会返回-1
                            downloadListener.update(
                                (totalBytesRead.toDouble() / contentLength().toDouble() * 100.0).toInt(),
                                bytesRead != -1L
                            )
                            return bytesRead
                        }
                    }
                }
            })
            .build()
    }
}
