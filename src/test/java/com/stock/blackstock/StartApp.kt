/*
 * Starts StandInServers and launches MainActivity through the manifest's default intent, then lets
 * it run for about two seconds. It prints every shown, non-blank text and writes a PNG of the
 * whole window to target/screenshot.png. Native graphics and a fixed 360×760 dp xhdpi screen give
 * the capture a real size and drawn content. It has no assertions, so it fails only if startup,
 * drawing or the file write throws.
 */
package com.stock.blackstock

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.StandInServers
import java.io.File

/**
 * Starts the app the way the host does (README's start command): the stand-in servers, then MainActivity through the
 * manifest; prints the texts it shows and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        StandInServers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Twenty rounds of running the main looper with 100 ms sleeps between them, so results
        // posted from background threads get shown.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val root = activity.window.decorView
        printTexts(root)
        // The bitmap matches the decor view's laid-out size; drawing the root into it renders the
        // whole window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must exist for the
        // stream to open.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }

    private fun printTexts(view: View) {
        // isShown is false for a hidden view or any of its ancestors, so nothing under a hidden
        // view is printed.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
