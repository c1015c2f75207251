/*
 * Shows the profile of the user whose phone number is stored in Preference and lets them change
 * the avatar and nickname or log out. That phone number is the shared key: each read or write
 * looks up the matching row through UserDatabase's userDao, and a blank phone is treated as logged
 * out. onResume calls setUserInfo to fill the avatar, nickname and logout row from the database
 * each time the screen returns. Tapping the avatar opens an option picker that leads to
 * PictureSelector, and onActivityResult saves the chosen path to the user row. Tapping the
 * nickname opens a confirm dialog that writes the new name.
 */
package com.stock.blackstock.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.songbai.apparms.utils.ToastUtil
import com.songbai.apparms.utils.ValidationWatcher
import com.songbai.apparms.widget.IconTextRow
import com.songbai.apparms.widget.dialog.SmartDialog
import com.songbai.permission.Permission
import com.stock.blackstock.Preference
import com.stock.blackstock.R
import com.stock.blackstock.model.UserDatabase
import com.stock.blackstock.ui.base.UniqueActivity
import com.stock.blackstock.wedgit.MessageConfirmController

import java.io.File

class UserInfoFragment : UniqueActivity.UniFragment(), View.OnClickListener {
    /**
     * Read from the "type" extra; it stays 0 when no extras arrive, and Bundle.getInt also gives 0
     * for a missing key.
     */
    var type = 0
    /**
     * Built again on every avatar tap by showItemSelector, so it is only valid after the first
     * tap.
     */
    private lateinit var picker: OptionsPickerView<String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_userinfo, container, false)
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {
        extras?.run {
            type = getInt("type")
        }
    }

    /**
     * Only the listeners are wired here; the displayed values are filled later in onResume through
     * setUserInfo.
     */
    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        requireView().findViewById<IconTextRow>(R.id.nick).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.logout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.avatarItem).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Read before the branch, though only the nickname branch uses it.
        val phone = Preference.get().phone
        when (v?.id) {
            R.id.avatarItem -> {
                showItemSelector(arrayOf("从相册选择", "相机"))
            }
            R.id.nick -> {
                changeNick(phone)
            }
            R.id.logout -> {
                // Blanking the phone is what marks the user as logged out, so the setUserInfo call
                // below takes its blank-phone branch and hides the logout row before MineFragment
                // is launched.
                Preference.get().phone = ""
                setUserInfo()
                UniqueActivity.launcher(this, MineFragment::class.java).execute()
            }
            else -> {
            }
        }
    }

    private fun showItemSelector(item: Array<String>) {
        val list = item.asList()
        // options1 is the index into list: 0 opens the gallery, 1 opens the camera, and any other
        // index does nothing.
        picker = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v ->
            when (options1) {
                0 -> {
                    openPicSelector()
                }
                1 -> {
                    openCameraSelector()
                }
            }
        }).setCyclic(false, false, false).setTextColorCenter(
            ContextCompat.getColor(
                context!!,
                R.color.textColorTitle
            )
        )
            .setTextColorOut(ContextCompat.getColor(context!!, R.color.textColorAssist))

            .setDividerColor(ContextCompat.getColor(context!!, R.color.colorDivider))
            .setLineSpacingMultiplier(2.2f).build<String>()
        // Only the first level is supplied, so the picker shows a single column.
        picker.setPicker(list, null, null)
        picker.show()
    }

    @Permission(
        permissions = [Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE]
    )
    /**
     * Allows one compressed, non-GIF image. It uses request code 188, the same code as the camera
     * path, so one branch in onActivityResult handles both.
     */
    private fun openPicSelector() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
            .compress(true)
            .isGif(false)
            .forResult(188)
    }

    @Permission(
        permissions = [Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE]
    )
    private fun openCameraSelector() {

        PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).maxSelectNum(1)
            .compress(true)
            .isGif(false)
            .forResult(188)

    }

    /**
     * Acts only on RESULT_OK with request code 188. The first selected item's path is saved as the
     * avatar of the row for the current phone, then loaded circle-cropped into the avatar view. If
     * no row matches, the image is still shown but nothing is stored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                context?.let {
                    val dao = UserDatabase.getInstanceAllowMain(it).userDao
                    val user = dao.getUserByPhone(Preference.get().phone)
                    if (user != null) {
                        user.avatar = selectList[0].path
                    }
                    user?.let {
                        dao.update(it)
                    }
                }
                Glide.with(this).applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                    .load(selectList[0].path)
                    .into(
                        requireView().findViewById<ImageView>(R.id.avatar)
                    )
            }
        }
    }

    /**
     * Fills the views from the stored phone number. With a phone, the logout row is shown, and the
     * nickname and avatar path come from the user row. Without a phone, all three views are reset
     * to their logged-out state.
     */
    private fun setUserInfo() {
        val phone = Preference.get().phone
        if (phone.isNotBlank()) {
            val logout = requireView().findViewById<TextView>(R.id.logout)
            logout.visibility = View.VISIBLE
            // Stays empty when no context or no user row is found.
            var path = ""
            context?.let {
                val user = UserDatabase.getInstanceAllowMain(it).userDao.getUserByPhone(phone)
                if (user != null) {
                    path = user.avatar
                    requireView().findViewById<IconTextRow>(R.id.nick).subText = user.name
                }
            }
            // The stored path is shown only while that file still exists on disk; otherwise, for
            // example after the picked image is deleted, the default avatar is drawn.
            if (File(path).exists()) {
                Glide.with(this).applyDefaultRequestOptions(RequestOptions.circleCropTransform())
                    .load(path)
                    .into(
                        requireView().findViewById<ImageView>(R.id.avatar)
                    )
            } else {
                requireView().findViewById<ImageView>(R.id.avatar)
                    .setImageResource(R.drawable.ic_default_avatar)

            }
        } else {
            requireView().findViewById<TextView>(R.id.logout).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.avatar)
                .setImageResource(R.drawable.ic_default_avatar)
            requireView().findViewById<IconTextRow>(R.id.nick).subText = ""
        }

    }

    /**
     * Shows the dialog first and then attaches the input view to the controller. Confirm starts
     * disabled and is enabled only while the input holds non-blank text.
     */
    private fun changeNick(phone: String) {
        activity?.let {
            val controller =
                MessageConfirmController(it).confirmEnable(false).titleText("设置昵称")
            SmartDialog.solo(it).setCustomViewController(controller).show()
            val view = layoutInflater.inflate(R.layout.view_set_nick, null)
            val etNick = view.findViewById<EditText>(R.id.nick)
            etNick.addTextChangedListener(object : ValidationWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    controller.confirmEnable("$s".isNotBlank())
                }
            })
            controller.contentView = view
            controller.setPositive("设置", object : MessageConfirmController.OnConfirmClickListener {
                override fun onConfirm(dialog: SmartDialog) {

                    // Looked up again at confirm time, so a change made since the dialog opened is
                    // not overwritten with stale data.
                    val dao = UserDatabase.getInstanceAllowMain(it).userDao
                    val user = dao.getUserByPhone(phone)
                    if (user != null) {
                        // Trimmed before saving, so "  Bob " is stored and shown as "Bob".
                        val nick = etNick.text.toString().trim()
                        user.name = nick
                        dao.update(user)
                        requireView().findViewById<IconTextRow>(R.id.nick).subText = nick
                        ToastUtil.showToast("修改成功")
                    }
                    // Dismissed whether or not a row was found; with no row, the name is neither
                    // saved nor shown.
                    dialog.dismiss()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, which also covers returning from the gallery, the camera or
        // MineFragment.
        setUserInfo()

    }
}
