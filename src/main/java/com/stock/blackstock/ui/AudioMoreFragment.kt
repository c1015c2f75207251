/*
 * Shows a list of twelve audio commentary titles, each with like, collect and play buttons, and
 * plays the matching bundled mp3 asset. The fragment inflates its layout, then
 * onPostActivityCreated builds MyAdapter over audio_title and attaches it to the list, and
 * onDestroyView releases the adapter's player. For each row, getView reads the current phone's
 * like and collect flags from ZanShouDatabase. When a logged-in user toggles one, it writes a new
 * ZanShouData record. One MediaPlayer and the play, po and po1 fields in the adapter are shared by
 * all rows, so starting one clip replaces whatever was playing.
 */
package com.stock.blackstock.ui

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.songbai.apparms.utils.ToastUtil
import com.songbai.apparms.utils.Utils
import com.stock.blackstock.Preference
import com.stock.blackstock.R
import com.stock.blackstock.model.UserDatabase
import com.stock.blackstock.model.ZanShouData
import com.stock.blackstock.model.ZanShouDatabase
import com.stock.blackstock.ui.base.UniqueActivity
import com.stock.blackstock.utils.ClickUtils
import com.stock.blackstock.utils.MyListView

class AudioMoreFragment : UniqueActivity.UniFragment(), View.OnClickListener {
    /**
     * Set in onPostActivityCreated and read in onDestroyView, so setup must have run before
     * teardown, or the lateinit read throws.
     */
    lateinit var myAdapter : MyAdapter
    /**
     * Each index n is paired with asset mp3_yu_(n+1) in the play handler, which covers 0 to 11.
     */
    val audio_title =
        arrayOf(
            "市场低迷，需要新热点加持",
            "全天震荡整理，依然大资金干活",
            "新热点未诞生，依然延续调整规律",
            "震荡回升，指数将站上20日线",
            "技术上不给明确信号，等待周末消息面",
            "依然没有新热点，下午继续震荡",
            "本周总结和下周展望",
            "今日看震荡冲高，消息助力市场变化",
            "午后弱回升，明日短线选择小方向",
            "上冲缩量低于预期，下午回升",
            "今日或小级别选择方向，上午很关键",
            "指数走回落，目标大平台下缘新低"
        )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audio_more, container, false)
    }

    /**
     * Runs after the view exists, which requireView needs, and builds the adapter that owns the
     * shared player.
     */
    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        myAdapter = MyAdapter(audio_title,this)
        requireView().findViewById<MyListView>(R.id.audio_more_lv).adapter = myAdapter
        requireView().findViewById<MyListView>(R.id.audio_more_lv).isFocusable = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The list's player goes with its view, so no clip plays on after the screen is gone.
        myAdapter.mediaPlayer.release()
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {
    }

    override fun onClick(v: View?) {
    }



    /**
     * Binds one row per title and holds the playback state for the whole list. getCount and
     * getItem read titleList, so its length sets the row count, and every row position must have a
     * clip in the play handler and a flag entry in the database list.
     */
    class MyAdapter(var titleList: Array<String>, context: AudioMoreFragment) : BaseAdapter() {
        /**
         * True while the shared player is playing a clip started from this list; pausing sets it
         * false.
         */
        var play:Boolean=false
        /**
         * Created with the adapter and released by the fragment in onDestroyView; each play press
         * that loads a clip resets it first.
         */
        val mediaPlayer = MediaPlayer()
        /**
         * po is the row compared on the next press while playing. It can lag behind po1 after a
         * switch, and is caught up at the start of the playing branch.
         */
        var po:Int=0
        var po1:Int=0
        /**
         * Only the first press of any play button copies its position into po and po1 here.
         */
        var first:Boolean = true
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view: View
            var viewHolder: ViewHolder
            // A fresh row is inflated only when the list has none to recycle. Its ViewHolder is
            // kept in the tag so later binds skip the findViewById lookups.
            if (convertView == null) {
                view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.audio_list_item, null)
                viewHolder = ViewHolder(view)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = convertView.tag as ViewHolder
            }
            viewHolder.title.text = titleList[position]
            viewHolder.time.text = "2019年6月"

            // The like and collect flags come back as a list indexed by row position, so it must
            // hold an entry for every shown row. A null result throws at the !!, and a short list
            // throws on indexing.
            val mu= ZanShouDatabase.getInstanceAllowMain(Utils.getContext()!!).zanShouDao.getUserByPhone(Preference.get().phone)!!

            // Any value other than "0" counts as set, and the count shown is only this user's own
            // state, 1 or 0.
            if (mu[position].zan != "0") {
                viewHolder.zanshu.text = "1"
                viewHolder.zan.setImageResource(R.drawable.ic_home_zan_press)
            } else {
                viewHolder.zanshu.text = "0"
                viewHolder.zan.setImageResource(R.drawable.ic_home_zan_normal)
            }
            if (mu[position].sc != "0") {
                viewHolder.collect.setImageResource(R.drawable.ic_home_collect_press)
            } else {
                viewHolder.collect.setImageResource(R.drawable.ic_home_collect_normal)
            }

            // po1 is the row started last. Every row shows the play icon except po1, which shows
            // pause while its clip plays.
            viewHolder.play.setImageResource(R.drawable.ic_play_btn)
            if (play && po1 == position){
                viewHolder.play.setImageResource(R.drawable.ic_pause)}


            // Listeners are set again on every bind, so a recycled row's buttons act on the
            // position bound last. Each click rereads the flags rather than using mu above, since
            // an earlier click may have changed them.
            viewHolder.zan.setOnClickListener {
                val mu= ZanShouDatabase.getInstanceAllowMain(Utils.getContext()!!).zanShouDao.getUserByPhone(Preference.get().phone)!!
                if (mu[position].zan == "0") {
                    // Nothing is written or shown unless the current phone has a row in
                    // UserDatabase; otherwise the click does nothing.
                    if (UserDatabase.getInstanceAllowMain(Utils.getContext()!!).userDao.getUserByPhone(Preference.get().phone) != null) {
                        // The new record carries the row's unchanged collect flag, so toggling a
                        // like keeps the collect state. For example, with zan "0" and sc "1" on
                        // row 3, the record written is (3, phone, "1", "1").
                        ZanShouDatabase.getInstanceAllowMain(Utils.getContext()!!).zanShouDao.insert(ZanShouData(position,Preference.get().phone,"1",mu[position].sc))
                        viewHolder.zanshu.text = "1"
                        viewHolder.zan.setImageResource(R.drawable.ic_home_zan_press)
                        ToastUtil.showToast("点赞成功！")
                    }
                }else{
                    if (UserDatabase.getInstanceAllowMain(Utils.getContext()!!).userDao.getUserByPhone(Preference.get().phone) != null) {
                        ZanShouDatabase.getInstanceAllowMain(Utils.getContext()!!).zanShouDao.insert(ZanShouData(position,Preference.get().phone,"0",mu[position].sc))
                        viewHolder.zanshu.text = "0"
                        viewHolder.zan.setImageResource(R.drawable.ic_home_zan_normal)
                        ToastUtil.showToast("取消点赞！")
                    }
                }
            }

            viewHolder.collect.setOnClickListener {
                val mu= ZanShouDatabase.getInstanceAllowMain(Utils.getContext()!!).zanShouDao.getUserByPhone(Preference.get().phone)!!
                if (mu[position].sc == "0") {
                    if (UserDatabase.getInstanceAllowMain(Utils.getContext()!!).userDao.getUserByPhone(Preference.get().phone) != null) {
                        // The current like flag is copied into the record, mirroring the like
                        // handler, so only sc changes.
                        ZanShouDatabase.getInstanceAllowMain(Utils.getContext()!!).zanShouDao.insert(ZanShouData(position,Preference.get().phone,mu[position].zan,"1"))
                        viewHolder.collect.setImageResource(R.drawable.ic_home_collect_press)
                        ToastUtil.showToast("收藏成功！")
                    }
                }else{
                    if (UserDatabase.getInstanceAllowMain(Utils.getContext()!!).userDao.getUserByPhone(Preference.get().phone) != null) {
                        ZanShouDatabase.getInstanceAllowMain(Utils.getContext()!!).zanShouDao.insert(ZanShouData(position,Preference.get().phone,mu[position].zan,"0"))
                        viewHolder.collect.setImageResource(R.drawable.ic_home_collect_normal)
                        ToastUtil.showToast("取消收藏！")
                    }
                }
            }

            // Each press opens its clip's descriptor and closes it once the player holds it. The
            // player and the play, po and po1 fields are shared across all rows through the adapter.
            viewHolder.play.setOnClickListener(object :View.OnClickListener{
                lateinit var fd: AssetFileDescriptor

                override fun onClick(v: View?) {
                    // A press is handled only when ClickUtils.isFastClick returns true; otherwise
                    // the user gets a toast asking not to click so often.
                    if (ClickUtils.isFastClick()){
                        if (first){
                            po=position
                            po1=position
                            first=false
                        }

                    // When nothing is playing, the pressed row's clip is loaded and started from
                    // its beginning. This holds even if the same row was just paused, because
                    // reset discards the earlier position.
                    if (!play){
                    when (position) {
                        0 -> { fd = Utils.getContext().assets.openFd("mp3_yu_1.mp3") }
                        1 -> { fd = Utils.getContext().assets.openFd("mp3_yu_2.mp3") }
                        2 -> { fd = Utils.getContext().assets.openFd("mp3_yu_3.mp3") }
                        3 -> { fd = Utils.getContext().assets.openFd("mp3_yu_4.mp3") }
                        4 -> { fd = Utils.getContext().assets.openFd("mp3_yu_5.mp3") }
                        5 -> { fd = Utils.getContext().assets.openFd("mp3_yu_6.mp3") }
                        6 -> { fd = Utils.getContext().assets.openFd("mp3_yu_7.mp3") }
                        7 -> { fd = Utils.getContext().assets.openFd("mp3_yu_8.mp3") }
                        8 -> { fd = Utils.getContext().assets.openFd("mp3_yu_9.mp3") }
                        9 -> { fd = Utils.getContext().assets.openFd("mp3_yu_10.mp3") }
                        10 -> { fd = Utils.getContext().assets.openFd("mp3_yu_11.mp3") }
                        11 -> { fd = Utils.getContext().assets.openFd("mp3_yu_12.mp3") }
                    }
                        // reset returns the shared player to its idle state, so setDataSource is
                        // allowed whether the player was playing, paused or new.
                        mediaPlayer.reset()
                        // play the asset through its descriptor range
                        mediaPlayer.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                        fd.close()
                        // prepare blocks on the main thread until the clip is ready. start then
                        // begins playback, and play, po and po1 all point at this row.
                        mediaPlayer.prepare()
                        mediaPlayer.start()
                        play = true
                        po=position
                        po1=position
                        viewHolder.play.setImageResource(R.drawable.ic_pause)
                    } else {
                        // After a switch, po still names the earlier row, so it is brought up to
                        // po1 first. For example, press row 2, then row 5: po is 2 and po1 is 5.
                        // Pressing row 5 again sets po to 5, which matches, so the clip pauses.
                        if (po != po1) {
                            po = po1
                        }
                        // Pressing the row that is playing pauses it. Pressing another row loads
                        // and starts that row's clip in the shared player.
                        if (po == position) {
                            mediaPlayer.pause()
                            play = false
                            viewHolder.play.setImageResource(R.drawable.ic_play_btn)
                        } else {
                            when (position) {
                                0 -> { fd = Utils.getContext().assets.openFd("mp3_yu_1.mp3") }
                                1 -> { fd = Utils.getContext().assets.openFd("mp3_yu_2.mp3") }
                                2 -> { fd = Utils.getContext().assets.openFd("mp3_yu_3.mp3") }
                                3 -> { fd = Utils.getContext().assets.openFd("mp3_yu_4.mp3") }
                                4 -> { fd = Utils.getContext().assets.openFd("mp3_yu_5.mp3") }
                                5 -> { fd = Utils.getContext().assets.openFd("mp3_yu_6.mp3") }
                                6 -> { fd = Utils.getContext().assets.openFd("mp3_yu_7.mp3") }
                                7 -> { fd = Utils.getContext().assets.openFd("mp3_yu_8.mp3") }
                                8 -> { fd = Utils.getContext().assets.openFd("mp3_yu_9.mp3") }
                                9 -> { fd = Utils.getContext().assets.openFd("mp3_yu_10.mp3") }
                                10 -> { fd = Utils.getContext().assets.openFd("mp3_yu_11.mp3") }
                                11 -> { fd = Utils.getContext().assets.openFd("mp3_yu_12.mp3") }
                            }
                            mediaPlayer.reset()
                            mediaPlayer.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                            fd.close()
                            mediaPlayer.prepare()
                            mediaPlayer.start()
                            play = true
                            viewHolder.play.setImageResource(R.drawable.ic_pause)
                            // po keeps the earlier row; the rebind below sets every other row
                            // back to the play icon.
                            po1=position
                            // Rebinding all rows sets the earlier row's icon back to play, since
                            // only po1 keeps the pause icon while playing.
                            notifyDataSetChanged()
                        }
                    }
                    }else {
                        ToastUtil.showToast("请勿频繁点击！")
                    }
                }
            })


            return view
        }

        /**
         * Returns the title string, and getItemId below uses the position itself as the id.
         */
        override fun getItem(position: Int): Any {
            return titleList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return titleList.size
        }


    }

    /**
     * Holds one row's views, looked up once when the row is inflated and reused through the view's
     * tag.
     */
    class ViewHolder(viewItem: View) {
        var title: TextView = viewItem.findViewById(R.id.audio_title)
        var time: TextView = viewItem.findViewById(R.id.audio_time)
        var collect: ImageView = viewItem.findViewById(R.id.audio_collect)
        var zan: ImageView = viewItem.findViewById(R.id.audio_zan)
        var play: ImageView = viewItem.findViewById(R.id.audio_play)
        var zanshu: TextView = viewItem.findViewById(R.id.audio_zanshu)
    }
}
