/*
 * Shows the user's profile menu and sends each tapped row to its screen, or to login first if no
 * phone number is stored. Setup wires every row to this fragment as the single click listener and
 * labels the name field from the stored phone number. onResume repeats that setup, so the label is
 * re-read from Preference each time the screen returns, for example after LoginActivity.
 */
package com.stock.blackstock.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.songbai.apparms.Launcher
import com.songbai.apparms.utils.ToastUtil
import com.songbai.apparms.widget.IconTextRow
import com.stock.blackstock.Preference
import com.stock.blackstock.R
import com.stock.blackstock.ui.base.UniqueActivity

class MineFragment : UniqueActivity.UniFragment(),View.OnClickListener{
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {

        requireView().findViewById<ImageView>(R.id.userimg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.username).setOnClickListener(this)
        requireView().findViewById<IconTextRow>(R.id.my_collect).setOnClickListener(this)
        requireView().findViewById<IconTextRow>(R.id.my_post).setOnClickListener(this)
        requireView().findViewById<IconTextRow>(R.id.feedback).setOnClickListener(this)
        requireView().findViewById<IconTextRow>(R.id.clean).setOnClickListener(this)
        requireView().findViewById<IconTextRow>(R.id.aboutus).setOnClickListener(this)

        // Only a non-null, non-empty phone gets the masked label; for "13800001234",
        // substring(7,11) yields "1234", the last four digits.
        if (Preference.get().phone!=null&&Preference.get().phone!=""){
            requireView().findViewById<TextView>(R.id.username).text = "用户"+Preference.get().phone!!.substring(7,11)

        }else{
            requireView().findViewById<TextView>(R.id.username).text = "用户请登录"

        }
    }

    override fun onClick(v: View?) {
        // A missing or blank phone sends every tap to login, and the return stops the menu
        // navigation below.
        if (Preference.get().phone.isNullOrBlank()){
            Launcher.with(this, LoginActivity::class.java)
                .execute()
            return
        }
        when(v?.id){
            // Avatar and name share one branch, so both open the user info screen.
            R.id.userimg, R.id.username -> {
                UniqueActivity.launcher(this, UserInfoFragment::class.java).execute();
            }
            R.id.my_collect ->{

            }
            R.id.my_post ->{
                UniqueActivity.launcher(this,MyPostFragment::class.java).execute()
            }
            R.id.feedback ->{
                UniqueActivity.launcher(this,FeedbackFragment::class.java).execute()
            }
            R.id.clean ->{
                cleanCache()
            }
            R.id.aboutus ->{
                UniqueActivity.launcher(this,AboutUsFragment::class.java).execute()
            }

        }
    }
    /**
     * Shows a first toast, then posts a second one to run 3000 ms later on the Handler's looper.
     */
    private fun cleanCache(){
        ToastUtil.showToast("正在清理……")
        Handler().postDelayed({
            ToastUtil.showToast("清理成功！")
        }, (3 * 1000).toLong())
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {

    }
    /**
     * Runs the setup again so the name label follows any login change made while this screen was
     * hidden.
     */
    override fun onResume() {
        super.onResume()
        onPostActivityCreated(null)
    }

}
