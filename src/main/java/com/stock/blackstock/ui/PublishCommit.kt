/*
 * Lets the logged-in user write a comment on a discussion and saves it to CommitDatabase. The
 * discussion id arrives as the "id" extra. Tapping the title bar's right button reads the text,
 * looks up the user by the phone stored in Preference, inserts a CommitData tied to that id and
 * closes the screen.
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
import com.stock.blackstock.model.CommitData
import com.stock.blackstock.model.CommitDatabase
import com.stock.blackstock.model.UserDatabase
import com.stock.blackstock.ui.base.UniqueActivity

class PublishCommit : UniqueActivity.UniFragment() {
    /**
     * This stays 0 when no extras are supplied, and it is stored as it is on the new comment.
     */
    var discussId: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_publish_commit, container, false)
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {
        if (extras != null) {
            discussId = extras.getInt("id")
        }
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        requireView().findViewById<TitleBar>(R.id.titleBar).onRightViewClickListener =
            View.OnClickListener {
                val content = requireView().findViewById<EditText>(R.id.content).text.toString()
                // If the text is blank, or no user matches the stored phone, the screen stays open
                // with no message.
                if (content.isNotBlank()) {
                    val user =
                        UserDatabase.getInstanceAllowMain(context!!).userDao.getUserByPhone(
                            Preference.get().phone
                        )
                    if (user != null) {
                        // The avatar and name are copied from the user record at this moment. The
                        // time keeps only the day, so two comments written on the same day carry
                        // the same "yyyy-MM-dd" string.
                        val commitData: CommitData =
                            CommitData(
                                null,
                                user.avatar,
                                user.name,
                                DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"),
                                content,
                                discussId
                            )
                        CommitDatabase.getInstanceAllowMain(context!!).commitDao.insert(commitData)
                        ToastUtil.showToast("发布成功")
                        finish()
                    }
                }
            }
    }
}
