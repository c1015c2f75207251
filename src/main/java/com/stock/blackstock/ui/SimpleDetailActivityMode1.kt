package com.stock.blackstock.ui

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.stock.blackstock.R

/**
 * Plays the video at the "url" extra under the title from the "text" extra.
 */
class SimpleDetailActivityMode1 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_detail)
        findViewById<TextView>(R.id.title).text = intent.getStringExtra("text")
        val video = findViewById<VideoView>(R.id.video)
        video.setMediaController(MediaController(this))
        video.setVideoURI(Uri.parse(intent.getStringExtra("url")))
        video.start()
    }
}
