package com.stock.blackstock.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.songbai.apparms.Launcher

/**
 * Hosts the one fragment named in its intent; the intent's extras become the fragment's arguments.
 */
class UniqueActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(EX_FRAGMENT)!!)
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }

    abstract class UniFragment : Fragment() {
        val TAG: String = javaClass.simpleName

        abstract fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?)

        abstract fun onPostActivityCreated(savedInstanceState: Bundle?)

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            onCreateWithExtras(savedInstanceState, arguments)
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            onPostActivityCreated(savedInstanceState)
        }

        fun finish() {
            activity?.finish()
        }

        fun setResult(resultCode: Int, data: Intent?) {
            activity?.setResult(resultCode, data)
        }
    }

    companion object {
        private const val EX_FRAGMENT = "unique_fragment"

        fun launcher(context: Context, fragment: Class<out Fragment>): Launcher =
            Launcher.with(context, UniqueActivity::class.java).putExtra(EX_FRAGMENT, fragment.name)

        fun launcher(fragment: Fragment, target: Class<out Fragment>): Launcher =
            Launcher.with(fragment, UniqueActivity::class.java).putExtra(EX_FRAGMENT, target.name)
    }
}
