/*
 * Screen opened by App's uncaught-exception handler. It shows the crashed Throwable's stack trace
 * as text, copies it to the clipboard on request, and can relaunch MainActivity. It expects App to
 * put the Throwable under ExtraKeys.CRASH_INFO.
 */
package com.stock.blackstock

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

class CrashInfoActivity : AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash_info)
        val e = this.intent.getSerializableExtra(ExtraKeys.CRASH_INFO) as Throwable
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        // The trace is written through the PrintWriter into the StringWriter. That buffer keeps
        // its text after close, so toString below still returns it.
        e.printStackTrace(pw)
        try {
            sw.close()
            pw.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
        findViewById<TextView>(R.id.crashInfo).text = sw.toString()
        findViewById<Button>(R.id.cut).setOnClickListener{
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copy re-reads the TextView, so the clipboard gets exactly the text on screen.
            val textCd = ClipData.newPlainText("text", findViewById<TextView>(R.id.crashInfo).text.toString())
            cm.setPrimaryClip(textCd)
        }
        findViewById<Button>(R.id.restartApp).setOnClickListener{
            val i = Intent()
            // MainActivity starts in a new task, and finish drops this crash page from the back
            // stack.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            i.setClass(this, MainActivity::class.java)
            startActivity(i)
            finish()
        }
    }
}
