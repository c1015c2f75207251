/*
 * Registration screen: it shows account and password fields and enables next based on their
 * contents. On next it stores a User, records the account as the current phone in Preference, and
 * seeds twenty ZanShouData rows for that phone if none exist. It then returns a success result to
 * the caller. Back closes the screen without setting a result here.
 */
package com.stock.blackstock.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.songbai.apparms.TranslucentActivity
import com.stock.blackstock.Preference
import com.stock.blackstock.R
import com.stock.blackstock.model.User
import com.stock.blackstock.model.UserDatabase
import com.stock.blackstock.model.ZanShouData
import com.stock.blackstock.model.ZanShouDatabase
import com.stock.blackstock.ui.base.UniqueActivity

class RegisterFragment : UniqueActivity.UniFragment(),View.OnClickListener{
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        // The status bar is made translucent only when the hosting activity is a
        // TranslucentActivity; other hosts skip this step.
        if (activity is TranslucentActivity) {
            (activity as TranslucentActivity).translucentStatusBar()
        }
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.next).setOnClickListener(this)
        // One watcher serves both fields, so editing either one rechecks both. The account length
        // counts the raw text, spaces included, while the password is tested after trimming.
        val textWatcher = object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // "next" is enabled once the account has more than 10 characters and the password is not blank
            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<TextView>(R.id.next).setEnabled(
                    (requireView().findViewById<EditText>(R.id.account).text.toString().length > 10)
                    && (requireView().findViewById<EditText>(R.id.password).text.toString().trim().isNotBlank())
                )
            }

        }
        requireView().findViewById<EditText>(R.id.account).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.password).addTextChangedListener(textWatcher)

    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {
        
    }

    override fun onClick(v: View?) {
        when (v?.id){
            // Back only finishes, so any result the caller sees must come from elsewhere.
            R.id.back -> finish()
            R.id.next -> {
                val context = requireContext()
                // Both values are trimmed here, so what is stored can be shorter than what the
                // enable check measured.
                val account = requireView().findViewById<EditText>(R.id.account).text.toString().trim()
                val password = requireView().findViewById<EditText>(R.id.password).text.toString().trim()
                // The trimmed account is passed as both of the first two User arguments. Every
                // database call in this branch runs synchronously inside the click handler.
                UserDatabase.getInstanceAllowMain(context).userDao.insert(User(account, account, password))
                // The lookups below read the phone back from Preference, so this write must come
                // first.
                Preference.get().phone = account
                // Seeding runs only when the query returns a non-null, empty list, so registering
                // the same phone again adds no further rows.
                val dataList = ZanShouDatabase.getInstanceAllowMain(context).zanShouDao.getUserByPhone(Preference.get().phone)
                dataList?.let {
                    if (dataList.size == 0){
                        val user = UserDatabase.getInstanceAllowMain(context).userDao.getUserByPhone(Preference.get().phone)
                        // 0..19 is inclusive: twenty rows with first argument 0 through 19, each
                        // carrying the phone and "0", "0". No rows are written if no User is found
                        // for the phone.
                        for (i in 0..19){
                            user?.let {
                                ZanShouDatabase.getInstanceAllowMain(context).zanShouDao.insert(ZanShouData(i, Preference.get().phone, "0", "0"))
                            }

                        }
                    }

                }

                Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show()
                val intent = Intent()
                intent.putExtra("success", true)
                // The caller receives result code 12313 and a "success" extra of true. The toast
                // is shown before the screen closes.
                setResult(12313, intent)
                finish()
            }
        }
    }
}
