package com.stock.blackstock.kline.http

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.ParameterizedType

/**
 * Parses the reply into R (read from the subclass's type arguments) and hands a successful reply's
 * data to onRespSuccessData on the main thread. Failures are only logged.
 */
abstract class Callback2D<R : Resp<D>, D> : Callback {

    abstract fun onRespSuccessData(data: D)

    override fun onFailure(call: Call, e: IOException) {
        Log.w(TAG, "${call.request().url()}: $e")
    }

    override fun onResponse(call: Call, response: Response) {
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val resp: R? = try {
            response.body()?.string()?.let { Gson().fromJson<R>(it, type) }
        } catch (e: Exception) {
            Log.w(TAG, "${call.request().url()}: $e")
            return
        } finally {
            response.close()
        }
        val data = resp?.data
        if (resp != null && resp.isSuccess() && data != null) {
            Handler(Looper.getMainLooper()).post { onRespSuccessData(data) }
        } else {
            Log.w(TAG, "${call.request().url()}: ${resp?.code} ${resp?.msg}")
        }
    }

    companion object {
        private const val TAG = "Callback2D"
    }
}
