package com.stock.blackstock

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.stock.blackstock.model.CommitDatabase
import com.stock.blackstock.model.DiscussDatabase
import com.stock.blackstock.model.MyStockDatabase
import com.stock.blackstock.model.UpDownDatabase
import com.stock.blackstock.model.UserDatabase
import com.stock.blackstock.model.ZanShouDatabase
import com.stock.blackstock.ui.LoginActivity
import com.stock.blackstock.utils.ClickUtils
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs what is posted to the main looper now. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Drains the main looper until the background work the app started has shown its result. */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in ${timeoutMs}ms")
        Thread.sleep(20)
    }
}

/** Starts the activity that `from` asked to start, as Android would, and checks that it is of the expected class. */
fun <A : Activity> follow(from: Activity, expected: Class<A>): A {
    val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing was started")
    assertEquals(expected.name, intent.component!!.className)
    return Robolectric.buildActivity(expected, intent).setup().get()
}

/** The one fragment a UniqueActivity (or any host) shows. */
@Suppress("UNCHECKED_CAST")
fun <F : Fragment> FragmentActivity.fragment(): F = supportFragmentManager.fragments.first { it.isVisible } as F

/** Logs in through the login screen with the account it seeds (13000000000 / 123456). */
fun login(phone: String = "13000000000", password: String = "123456") {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.account).setText(phone)
    login.findViewById<EditText>(R.id.password).setText(password)
    login.findViewById<TextView>(R.id.next).performClick()
}

/**
 * The databases and the click guard are process-wide singletons; each test starts from new ones, as after a fresh install.
 */
fun resetSingletons() {
    for (db in listOf(UserDatabase::class.java, ZanShouDatabase::class.java, MyStockDatabase::class.java,
            UpDownDatabase::class.java, DiscussDatabase::class.java, CommitDatabase::class.java)) {
        db.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
    ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(ClickUtils, -1000L)
}
