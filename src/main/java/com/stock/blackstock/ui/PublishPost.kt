/*
 * Lets the logged-in user publish a new discussion post into DiscussDatabase. Tapping the title
 * bar's right button requires both title and content to be non-blank, then looks up the user by
 * the phone stored in Preference. It builds a DiscussData from that user's phone, avatar and name,
 * inserts it, shows a toast and closes the screen.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.songbai.apparms.utils.DateUtil
import com.songbai.apparms.utils.ToastUtil
import com.songbai.apparms.widget.TitleBar
import com.stock.blackstock.Preference
import com.stock.blackstock.R
import com.stock.blackstock.model.DiscussData
import com.stock.blackstock.model.DiscussDatabase
import com.stock.blackstock.model.UserDatabase
import com.stock.blackstock.ui.base.UniqueActivity

class PublishPost : UniqueActivity.UniFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_publish_post, container, false)
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        requireView().findViewById<TitleBar>(R.id.titleBar).onRightViewClickListener =
            View.OnClickListener {
                val title = requireView().findViewById<EditText>(R.id.title).text.toString()
                val content = requireView().findViewById<EditText>(R.id.content).text.toString()
                // If either field is blank, or no user matches the stored phone, nothing is saved
                // and the screen stays open without a message.
                if (title.isNotBlank() && content.isNotBlank()) {
                    val user =
                        UserDatabase.getInstanceAllowMain(context!!).userDao.getUserByPhone(
                            Preference.get().phone
                        )
                    if (user != null) {
                        // The first field is passed as null. The time keeps only the day, so two
                        // posts from the same day share one "yyyy-MM-dd" string.
                        val discussData: DiscussData =
                            DiscussData(
                                null,
                                user.phone,
                                user.avatar,
                                user.name,
                                DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"),
                                // A post holds one text, so the title leads it on its own line.
                                title + "\n" + content
                            )
                        DiscussDatabase.getInstanceAllowMain(context!!).discussDao.insert(discussData)
                        ToastUtil.showToast("发布成功")
                        finish()
                    }
                }
            }
    }

    /**
     * Nothing is read from extras; the post needs no input from the caller.
     */
    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {

    }
}
