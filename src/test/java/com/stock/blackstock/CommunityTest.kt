/*
 * Drives the community screens end to end under Robolectric. Each test starts MainActivity, clicks
 * through to a UniqueActivity that hosts one fragment, and checks lists, detail pages and publish
 * forms against the rows read back through `posts` and `comments`. The `open` helper takes the
 * next started intent off the current activity, asserts that it targets UniqueActivity and builds
 * that activity, so every navigation step must follow a click that started exactly one activity.
 * Tests store rows before opening a screen, and after a publish they pause and resume the screen
 * before checking its list again.
 */
package com.stock.blackstock

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.songbai.apparms.utils.DateUtil
import com.songbai.apparms.widget.TitleBar
import com.stock.blackstock.model.CommitData
import com.stock.blackstock.model.CommitDatabase
import com.stock.blackstock.model.DiscussData
import com.stock.blackstock.model.DiscussDatabase
import com.stock.blackstock.model.User
import com.stock.blackstock.model.UserDatabase
import com.stock.blackstock.ui.CommentHolder
import com.stock.blackstock.ui.ConversationFragment
import com.stock.blackstock.ui.DiscussViewHolder
import com.stock.blackstock.ui.LoginActivity
import com.stock.blackstock.ui.MyPostFragment
import com.stock.blackstock.ui.PostDetailFragment
import com.stock.blackstock.ui.PostViewHolder
import com.stock.blackstock.ui.PublishCommit
import com.stock.blackstock.ui.PublishPost
import com.stock.blackstock.ui.base.UniqueActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandInServers

/**
 * The h1600dp qualifier gives a tall screen so every row a test reads is laid out;
 * findViewHolderForAdapterPosition returns null for rows that are not laid out, and row() would
 * then throw.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CommunityTest {
    /**
     * These are getters, not stored fields, so each access goes back to the current application
     * and to getInstanceAllowMain instead of keeping an instance from construction time, before
     * resetSingletons ran.
     */
    private val app get() = org.robolectric.RuntimeEnvironment.getApplication()
    private val posts get() = DiscussDatabase.getInstanceAllowMain(app).discussDao
    private val comments get() = CommitDatabase.getInstanceAllowMain(app).commitDao
    /**
     * Formatted as yyyy-MM-dd, the same shape as the dates the expected DiscussData and CommitData
     * rows compare against.
     */
    private val today get() = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd")

    @Before
    fun setUp() {
        // Singletons are reset before the servers start, so nothing from an earlier test is
        // reused.
        resetSingletons()
        StandInServers.start()
    }

    private fun open(from: Activity): ActivityController<UniqueActivity> {
        // nextStartedActivity removes the intent from the shadow's queue, so a second open() after
        // one click fails with "nothing was started".
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing was started")
        assertEquals(UniqueActivity::class.java.name, intent.component!!.className)
        // setup() takes the activity through create, start and resume, and idle() then runs the
        // main-looper work the fragment posted.
        return Robolectric.buildActivity(UniqueActivity::class.java, intent).setup().also { idle() }
    }

    private fun community(): ActivityController<UniqueActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Clicking R.id.comm must start a UniqueActivity; fragment<ConversationFragment>() is then
        // called on the opened host.
        main.findViewById<View>(R.id.comm).performClick()
        return open(main).also { it.get().fragment<ConversationFragment>() }
    }

    private fun myPosts(): ActivityController<UniqueActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab index 3 is the fourth tab; idle() lets its content settle before R.id.my_post is
        // clicked.
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        idle()
        main.findViewById<View>(R.id.my_post).performClick()
        return open(main).also { it.get().fragment<MyPostFragment>() }
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerView)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.right() = findViewById<TitleBar>(R.id.titleBar).rightView
    /**
     * The `!!` makes a missing or unlaid-out position fail at once with a NullPointerException.
     */
    private fun Activity.row(i: Int) = list().findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE read as hidden.
     */
    private fun Activity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun communityListsFixedAndStoredPostsAndOpensDetailPublishAndMyPosts() {
        // One stored post is added to the three rows the list shows before it, so the list should
        // hold 4 items with the stored post at index 3.
        posts.insert(DiscussData(null, "13900000000", "", "老王", "2020-01-01", "今天大盘怎么样"))
        login()
        val comm = community().get()
        assertEquals(4, comm.list().adapter!!.itemCount)
        val nicks = (0..3).map { (comm.list().findViewHolderForAdapterPosition(it) as DiscussViewHolder).binding.nick.text.toString() }
        assertEquals(listOf("小团子", "吹雪", "全新的一天", "老王"), nicks)
        assertEquals("今天大盘怎么样", (comm.list().findViewHolderForAdapterPosition(3) as DiscussViewHolder).binding.content.text.toString())

        // Row 0 is the first of the three fixed posts; its detail page must show that post's nick,
        // date and text.
        comm.row(0).performClick()
        val detail = open(comm).get()
        detail.fragment<PostDetailFragment>()
        assertEquals("小团子", detail.text(R.id.nick))
        assertEquals("2019-02-23", detail.text(R.id.time))
        assertEquals("请问一下最近那支股票会涨啊？", detail.text(R.id.content))
        // Avatars arrive asynchronously, so the test waits until both the detail avatar and the
        // list row avatar hold decoded bitmaps.
        idleUntil { detail.findViewById<ImageView>(R.id.avatar).drawable is BitmapDrawable && comm.row(0).findViewById<ImageView>(R.id.avatar).drawable is BitmapDrawable }

        // The title bar's right view is visible while a phone is logged in; the logged-out test
        // checks the opposite.
        assertTrue(comm.right().visibility == View.VISIBLE)
        // The right view opens MyPostFragment and the publish button opens PublishPost, each read
        // through its own open() call.
        comm.right().performClick()
        open(comm).get().fragment<MyPostFragment>()
        comm.findViewById<ImageView>(R.id.publish).performClick()
        open(comm).get().fragment<PublishPost>()
    }

    @Test
    fun publishPostRefusesBlankFieldsStoresItWithTheUserAndListsItOnReturn() {
        login()
        // The stored post copies phone, avatar path and nick from this user record; the avatar
        // path does not need to exist.
        UserDatabase.getInstanceAllowMain(app).userDao.update(User("小白", "13000000000", "123456", "/no/such/avatar.png"))
        val comm = community()
        comm.get().findViewById<ImageView>(R.id.publish).performClick()
        val publish = open(comm.get()).get()
        publish.fragment<PublishPost>()
        // Three blank cases: both empty, whitespace-only content, and whitespace-only title. Each
        // must store nothing and leave the form open, so the check trims the text and does not
        // only test for empty.
        for ((title, content) in listOf("" to "", "标题" to " ", " " to "内容")) {
            publish.findViewById<EditText>(R.id.title).setText(title)
            publish.findViewById<EditText>(R.id.content).setText(content)
            publish.right().performClick()
            assertTrue(posts.getAllUsers().isEmpty())
            assertFalse(publish.isFinishing)
        }
        publish.findViewById<EditText>(R.id.title).setText("新手提问")
        publish.findViewById<EditText>(R.id.content).setText("怎么看K线？")
        publish.right().performClick()
        // Title and content are stored together as title + "\n" + content, dated today.
        assertEquals(listOf(DiscussData(3, "13000000000", "/no/such/avatar.png", "小白", today, "新手提问\n怎么看K线？")), posts.getAllUsers())
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        assertTrue(publish.isFinishing)

        // Pausing and resuming the list makes it show the new post after the three fixed rows, at
        // index 3.
        comm.pause().resume()
        idle()
        assertEquals(4, comm.get().list().adapter!!.itemCount)
        assertEquals("新手提问\n怎么看K线？", (comm.get().list().findViewHolderForAdapterPosition(3) as DiscussViewHolder).binding.content.text.toString())
    }

    @Test
    fun publishCommentRefusesBlankStoresItUnderItsPostAndShowsItOnReturn() {
        login()
        val comm = community().get()
        // Row 1 is a fixed post with no stored comments, so its detail page shows emptyView and
        // hides the list.
        comm.row(1).performClick()
        val detail = open(comm)
        assertTrue(detail.get().shows(R.id.emptyView))
        assertFalse(detail.get().shows(R.id.recyclerView))
        detail.get().findViewById<View>(R.id.post).performClick()
        val publish = open(detail.get()).get()
        publish.fragment<PublishCommit>()
        // The first click has an empty field and the second has only spaces; neither may store a
        // comment or close the form.
        publish.right().performClick()
        publish.findViewById<EditText>(R.id.content).setText("  ")
        publish.right().performClick()
        assertTrue(comments.getCommitByDiscussId(1).isEmpty())
        assertFalse(publish.isFinishing)
        publish.findViewById<EditText>(R.id.content).setText("看涨跌幅限制")
        publish.right().performClick()
        // The last field ties the comment to post id 1, the post opened from row 1; the phone
        // doubles as the nick shown in the row.
        assertEquals(listOf(CommitData(1, "", "13000000000", today, "看涨跌幅限制", 1)), comments.getCommitByDiscussId(1))
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        assertTrue(publish.isFinishing)

        // Resuming the detail page reloads its comments, which swaps emptyView for the list.
        detail.pause().resume()
        idle()
        assertTrue(detail.get().shows(R.id.recyclerView))
        assertFalse(detail.get().shows(R.id.emptyView))
        val row = detail.get().list().findViewHolderForAdapterPosition(0) as CommentHolder
        assertEquals("看涨跌幅限制", row.binding.content.text.toString())
        assertEquals("13000000000", row.binding.nick.text.toString())
    }

    @Test
    fun postDetailShowsTheStoredPostAndOnlyItsOwnComments() {
        // Comments are matched by post id. Here the stored post is read as id 3, like the first
        // published post in the publish test, so the two comments tagged 3 belong to it and the
        // one tagged 1 does not.
        posts.insert(DiscussData(null, "13900000000", "", "老王", "2020-01-01", "今天大盘怎么样"))
        comments.insert(CommitData(null, "", "甲", "2020-01-02", "震荡", 3), CommitData(null, "", "乙", "2020-01-03", "小涨", 1),
            CommitData(null, "", "丙", "2020-01-04", "小跌", 3))
        login()
        val comm = community().get()
        comm.row(3).performClick()
        val detail = open(comm).get()
        assertEquals(listOf("老王", "2020-01-01", "今天大盘怎么样"), listOf(R.id.nick, R.id.time, R.id.content).map { detail.text(it) })
        // The stored post has an empty avatar string, so the detail page falls back to the default
        // avatar resource.
        assertEquals(R.drawable.ic_default_avatar, shadowOf(detail.findViewById<ImageView>(R.id.avatar).drawable).createdFromResId)
        assertTrue(detail.shows(R.id.recyclerView))
        assertFalse(detail.shows(R.id.emptyView))
        assertEquals(2, detail.list().adapter!!.itemCount)
        val rows = (0..1).map { (detail.list().findViewHolderForAdapterPosition(it) as CommentHolder).binding }
        // Only the two comments of post 3 are listed, in insertion order; the comment tagged 1 is
        // skipped.
        assertEquals(listOf("甲 2020-01-02 震荡", "丙 2020-01-04 小跌"), rows.map { "${it.nick.text} ${it.time.text} ${it.content.text}" })
    }

    @Test
    fun myPostsListsOnlyThisPhonesPostsOrTheEmptyViewAndOpensPublish() {
        // This post belongs to another phone, so the logged-in user's list starts empty.
        posts.insert(DiscussData(null, "13900000000", "", "老王", "2020-01-01", "别人的帖子"))
        login()
        val mine = myPosts()
        assertTrue(mine.get().shows(R.id.emptyView))
        assertFalse(mine.get().shows(R.id.recyclerView))
        mine.get().findViewById<View>(R.id.post).performClick()
        val publish = open(mine.get()).get()
        publish.fragment<PublishPost>()
        publish.findViewById<EditText>(R.id.title).setText("第一帖")
        publish.findViewById<EditText>(R.id.content).setText("我的帖子")
        publish.right().performClick()

        // After the publish, resuming the screen lists exactly the one post of this phone, stored
        // as title + "\n" + content.
        mine.pause().resume()
        idle()
        assertTrue(mine.get().shows(R.id.recyclerView))
        assertFalse(mine.get().shows(R.id.emptyView))
        assertEquals(1, mine.get().list().adapter!!.itemCount)
        assertEquals("第一帖\n我的帖子", (mine.get().list().findViewHolderForAdapterPosition(0) as PostViewHolder).binding.content.text.toString())
        // The title bar's right view on this screen also opens the publish form.
        mine.get().right().performClick()
        open(mine.get()).get().fragment<PublishPost>()
    }

    @Test
    fun aLoggedOutUserIsSentToLoginToPublishOrComment() {
        login()
        val comm = community()
        // Blanking the stored phone makes the app treat the user as logged out; pause and resume
        // then hide the title bar's right view.
        Preference.get().phone = ""
        comm.pause().resume()
        idle()
        assertFalse(comm.get().right().visibility == View.VISIBLE)
        comm.get().findViewById<ImageView>(R.id.publish).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(comm.get()).nextStartedActivity.component!!.className)
        // Opening a post still works while logged out, but its comment button and its right view
        // both send the user to LoginActivity.
        comm.get().row(0).performClick()
        val detail = open(comm.get()).get()
        detail.findViewById<View>(R.id.post).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        detail.right().performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        // Each earlier read removed one intent, so a null here shows the clicks started no further
        // activity.
        assertNull(shadowOf(detail).nextStartedActivity)
    }
}
