/*
 * Sends HTTP requests off the main thread and hands the response back to a listener on the main
 * thread. sendPost wraps its arguments in HttpRequestParams and starts a RequestTask. The task's
 * background step calls sendRequest, which opens the connection, writes a JSON body, and reads the
 * status, body and header fields into an HttpResponse. onPostExecute then logs the response and
 * calls the listener. One shared client is held by SingletonHolder and built from the application
 * context that the companion init records once; the companion also has helpers for
 * installed-package checks, random numbers and HMAC-SHA256 hex signing.
 */
package com.pingplusplus.android

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Random
import java.util.Scanner
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject

/**
 * A client that makes HTTP requests.
 * This class sends the request asynchronously.
 * Call [sendPost] to send a request.
 */
class PingppClient(context: Context?) {

    /**
     * A null context skips initialisation, which is how the singleton is built while appContext is
     * still unset.
     */
    init {
        if (context != null)
            init(context)
    }

    /**
     * SDK 初始化，填入 ApplicationContext
     * @param context ApplicationContext
     */
    fun init(context: Context?) {

    }


    /**
     *
     * Sends a POST request with the given parameters.
     *
     * @param url    The url to which this client sends request.
     * @param data   The data to be sent: a String, or a Map or List that is sent as JSON
     * @param headers HTTP headers to set on the request; must not be null
     * @param listener A listener that is invoked with the response once one is received
     *
     */
    fun sendPost(
        url: String?,
        data: Any?,
        headers: Map<String, String>?,
        listener: Callback? = null
    ) {
        // Each call starts its own task, so several posts may run at once; the listener is called
        // only when a response object comes back, and a failed request gives no callback.
        val params = HttpRequestParams(url, data, "POST", headers, listener)
        RequestTask().execute(params)
    }

    /**
     * The HTTP request params to send request
     */
    inner class HttpRequestParams(
        val url: String?,
        val data: Any?,
        val method: String,
        val headers: Map<String, String>?,
        val listener: Callback?)

    companion object {

        /**
         * Every access returns the same object, created by SingletonHolder the first time it is
         * read.
         */
        val instance: PingppClient
            get() = SingletonHolder.instance

        private var appContext: Context? = null

        /**
         * Only the first call stores the application context; later calls return the same client
         * untouched. instance is read before appContext is assigned, so a client first created
         * here gets a null context in its constructor and is then passed appContext through init.
         */
        fun init(context: Context): PingppClient {
            val client = instance
            if (appContext == null) {
                appContext = context.applicationContext
                client.init(appContext)
            }
            return client
        }

        /**
         * getPackageInfo throws when the package is absent; that case is logged and reported as
         * false.
         */
        fun isPackageInstalled(context: Context, packageName: String): Boolean {
            var packageInfo: PackageInfo? = null
            try {
                packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                PingppLog.log(e)
            }

            return if (packageInfo == null) {
                false
            } else true
        }

        private fun readStream(stream: InputStream?): String {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. A missing or empty stream gives "".
            if (stream == null) return ""
            val scanner = Scanner(stream, "UTF-8").useDelimiter("\\A")
            val result = if (scanner.hasNext()) scanner.next() else ""
            stream.close()
            return result
        }

        /**
         * Returns a value from min inclusive to max exclusive, e.g. min 3 and max 7 give one of 3
         * to 6; max must exceed min because nextInt needs a positive bound.
         */
        fun randomInt(min: Int, max: Int): Int {
            val rand = Random()
            return rand.nextInt(max - min) + min
        }

        @Throws(InvalidKeyException::class)
        fun signHmacSha256(inStr: String): String? {
            var result: String? = null
            try {
                val secretKey = SecretKeySpec(
                    "YOUR_HMAC_SECRET_KEY".toByteArray(charset("UTF-8")),
                    "HmacSHA256"
                )
                val mac = Mac.getInstance("HmacSHA256")
                mac.init(secretKey)
                val signedBytes = mac.doFinal(inStr.toByteArray(charset("UTF-8")))

                val sb = StringBuilder()
                for (b in signedBytes) {
                    // Masking turns a signed byte into 0..255, e.g. -1 becomes 255 (ff); values
                    // under 16 get a leading 0, so 10 becomes 0a, not a.
                    val tmp = b.toInt() and 0xFF
                    if (tmp < 16) {
                        sb.append('0')
                    }
                    sb.append(Integer.toHexString(tmp))
                }
                result = sb.toString()
            } catch (e: NoSuchAlgorithmException) {
                PingppLog.log(e)
            } catch (e: UnsupportedEncodingException) {
                PingppLog.log(e)
            }

            return result
        }

        /**
         * Blocks the calling thread until the response is read, so it is called from
         * doInBackground. Returns null for a malformed URL, a connection that cannot be opened, or
         * an IOException while sending or reading; otherwise returns a response for any status
         * code.
         */
        fun sendRequest(params: HttpRequestParams): HttpResponse? {
            val urlString = params.url
            val data = params.data
            val requestMethod = params.method
            val headers = params.headers

            var url: URL? = null
            try {
                url = URL(urlString)
            } catch (e: MalformedURLException) {
                PingppLog.log(e)
                return null
            }

            var conn: HttpURLConnection? = null
            try {
                // https URLs open an HttpsURLConnection; any other protocol is handled as plain
                // HTTP.
                if (url!!.protocol == "https") {
                    conn = url.openConnection() as HttpsURLConnection
                } else {
                    conn = url.openConnection() as HttpURLConnection
                }
            } catch (e: IOException) {
                PingppLog.log(e)
            }
            if (conn == null) {
                return null
            }

            // Connecting and reading each wait at most 5000 ms; a timeout surfaces as an
            // IOException and the request ends with null.
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.useCaches = false
            // The caller's headers are set before Content-Type, so for POST a Content-Type they
            // pass is replaced by the JSON one.
            for ((key, value) in headers!!) {
                conn.setRequestProperty(key, value)
            }
            for ((key, value) in headers) {
                conn.setRequestProperty(key, value)
            }
            try {
                conn.requestMethod = requestMethod

                if ("POST" == requestMethod) {
                    conn.doOutput = true
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")

                    // A String body is sent as is, a Map as a JSON object, a List as a JSON array,
                    // and anything else, null included, as {}.
                    var postData: String? = "{}"

                    if (data is String) {
                        postData = data
                    } else if (data is Map<*, *>) {
                        postData = JSONObject(data).toString()
                    } else if (data is List<*>) {
                        postData = JSONArray(data).toString()
                    }

                    // use closes the output stream after writing, even when the write throws.
                    val out = postData!!.toByteArray(Charset.forName("UTF-8"))
                    val outStream = conn.outputStream
                    outStream.use { it.write(out) }

                }

                // response
                val status = conn.responseCode
                // 2xx codes read the normal stream and other codes read errorStream, which may be
                // null; readStream then gives an empty body.
                val responseStream: InputStream?

                if (status in 200..299) {
                    responseStream = conn.inputStream
                } else {
                    responseStream = conn.errorStream
                }

                val responseString = readStream(responseStream)

                val headerFields = conn.headerFields

                // The listener travels inside the response so onPostExecute can reach it without
                // the params.
                return HttpResponse(status, responseString, headerFields, params.listener)
            } catch (e: IOException) {
                PingppLog.log(e)
            } finally {
                // Runs on every exit from the try, including the return above, so the connection
                // is released on success and on failure.
                conn.disconnect()
            }

            return null
        }

        class RequestTask : AsyncTask<HttpRequestParams, Void, HttpResponse>() {
            /**
             * Only the first params entry is sent; sendPost always passes exactly one.
             */
            override fun doInBackground(vararg params: HttpRequestParams): HttpResponse? {
                return sendRequest(params[0])
            }

            /**
             * Runs on the main thread after doInBackground, so the listener is called there.
             */
            override fun onPostExecute(response: HttpResponse?) {
                if (response != null) {
                    PingppLog.log("status code: " + response.responseCode)
                    PingppLog.log(response.body)
                    val listener = response.listener
                    listener?.onCompleted(response)
                } else {
                    PingppLog.d("response is null")
                }
            }
        }
    }

    val nullCode: String
        get() = "00_NULL"

    /**
     * Holds the singleton; appContext is read once, when this object is first initialised.
     */
    private object SingletonHolder {
        val instance = PingppClient(appContext)
    }
}
