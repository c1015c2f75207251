/*
 * Logs a user in against the local UserDatabase. On create it makes sure a default account exists
 * and wires a watcher that enables next only for a plausible account and password. Next looks the
 * account up, compares passwords, stores the phone in Preference, seeds 20 ZanShouData rows on a
 * first login and finishes. Register launches RegisterFragment with request code 12312, and a
 * returned success flag also closes this screen.
 */
package com.stock.blackstock.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.songbai.apparms.utils.Utils
import com.stock.blackstock.Preference
import com.stock.blackstock.R
import com.stock.blackstock.model.User
import com.stock.blackstock.model.UserDatabase
import com.stock.blackstock.model.ZanShouData
import com.stock.blackstock.model.ZanShouDatabase
import com.stock.blackstock.ui.base.BaseActivity
import com.stock.blackstock.ui.base.UniqueActivity

class LoginActivity : BaseActivity(),View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Seed a default account if it is missing
        val user = UserDatabase.getInstanceAllowMain(this).userDao.getUserByPhone("13000000000")
        if(user == null)
            UserDatabase.getInstanceAllowMain(this).userDao.insert(User("13000000000","13000000000","123456"))

        translucentStatusBar()

        // One watcher is shared by both fields, so editing either re-checks both. A 10-character
        // account keeps next disabled, while 11 characters plus any non-blank password enable it.
        // The account length is measured untrimmed and the password trimmed.
        object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.next).isEnabled = findViewById<EditText>(R.id.account).text.toString().length > 10 && !findViewById<EditText>(R.id.password).text.toString().trim().isNullOrBlank()
            }
        }.let {
            findViewById<EditText>(R.id.account).addTextChangedListener(it)
            findViewById<EditText>(R.id.password).addTextChangedListener(it)
        }

        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<TextView>(R.id.register).setOnClickListener(this)
        findViewById<TextView>(R.id.forgetPsd).setOnClickListener(this)
        findViewById<TextView>(R.id.next).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.back -> {
                finish()
            }
            R.id.register -> {
                // This request code must match the check in onActivityResult.
                UniqueActivity.launcher(this, RegisterFragment::class.java)
                        .execute(12312)
            }
            R.id.next -> {
                // The trimmed account is used for the lookup and is the same value later stored in
                // Preference.
                val user = findViewById<EditText>(R.id.account).text.toString().trim().let {
                    UserDatabase.getInstanceAllowMain(this).userDao.getUserByPhone(it)
                }
                if(user != null) {
                    if(user.pwd == findViewById<EditText>(R.id.password).text.toString().trim()) {
                        Preference.get().phone = findViewById<EditText>(R.id.account).text.toString().trim()
                        Toast.makeText(this,"登录成功",Toast.LENGTH_SHORT).show()
                        // Rows are seeded only when this lookup returns an empty list, so later
                        // logins for the same phone add no duplicates. A null result seeds
                        // nothing.
                        ZanShouDatabase.getInstanceAllowMain(this).zanShouDao.getUserByPhone(Preference.get().phone)?.let {
                            if(it.size == 0) {
                                // The user lookup only gates the loop, and the inserts use
                                // Utils.getContext() rather than this activity.
                                UserDatabase.getInstanceAllowMain(this).userDao.getUserByPhone(Preference.get().phone)?.let { _ ->
                                    for(i in 0..19)
                                        ZanShouDatabase.getInstanceAllowMain(Utils.getContext()).zanShouDao.insert(
                                                ZanShouData(i,Preference.get().phone,
                                                        "0","0")
                                        )
                                }
                            }
                        }
                        // Only a successful login closes the screen; the wrong-password and
                        // unregistered branches just show a toast.
                        finish()
                    } else {
                        Toast.makeText(this,"密码错误",Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this,"尚未注册",Toast.LENGTH_SHORT).show()
                }
            }
            // The forgotten-password tap has an empty body.
            R.id.forgetPsd -> {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(requestCode == 12312) {
            // Null data or a missing extra counts as false, so only an explicit success closes the
            // login screen.
            data?.getBooleanExtra("success",false)?.let {
                if(it) finish()
            }
        }
    }
}
