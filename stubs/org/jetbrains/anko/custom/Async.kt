// Stand-in for Anko's async: runs the block on a background executor and logs what it throws.
package org.jetbrains.anko.custom

import android.util.Log
import org.jetbrains.anko.AnkoAsyncContext
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val executor = Executors.newCachedThreadPool { r -> Thread(r, "anko-async").apply { isDaemon = true } }

fun <T> T.async(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executor.submit(Callable {
        try {
            context.task()
        } catch (e: Throwable) {
            // Anko's default handler prints the stack trace; this stub logs it with Log.e instead.
            Log.e("AnkoAsync", "background task failed", e)
        }
        Unit
    })
}

@JvmName("asyncWith")
fun <T> async(receiver: T, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> = receiver.async(task)
