package com.stock.blackstock.utils

import android.content.Context
import android.content.Intent
import com.stock.blackstock.MainActivity
import com.stock.blackstock.model.PushModel
import com.stock.blackstock.ui.WebActivity

object JumpUtil {
    /**
     * A push with a url opens it in WebActivity; any other push opens the app's main screen.
     */
    fun getClickIntent(context: Context, pushModel: PushModel): Intent =
        if (pushModel.url.isNullOrEmpty()) {
            Intent(context, MainActivity::class.java)
        } else {
            Intent(context, WebActivity::class.java).putExtra("url", pushModel.url).putExtra("title", pushModel.title)
        }
}
