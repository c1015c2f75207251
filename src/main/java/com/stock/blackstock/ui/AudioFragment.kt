/*
 * Shows a fixed list of eight audio lessons, each row with a time text, a like toggle, a collect
 * toggle and a play button. Like and collect states come from the ZanShouDatabase records for the
 * phone in Preference, with row n reading list entry n+12. A tap writes a new record only when
 * UserDatabase holds a user for that phone. Playback goes through one MediaPlayer owned by the
 * adapter and shared by every row, fed from asset mp3 files, while play, po and po1 track which
 * row is sounding. onPostActivityCreated must run before onDestroyView, because onDestroyView
 * releases the player it creates.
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

class AudioFragment : UniqueActivity.UniFragment(), View.OnClickListener {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_audio, container, false)
    }

    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {

    }

    override fun onClick(v: View?) {

    }

    /**
     * The adapter reads titles and times by the same position and opens files only for positions 0
     * to 7, so all three must stay at eight entries.
     */
    val title_list = arrayOf(
        "“温和放量”有哪些技术意义", "BBI指标的定义与操作技巧",
        "macd的运用技巧", "看资金流向选股票",
        "六种买入信号", "如何从均线上挑选股票",
        "什么是大宗交易", "止损的三种方法"
    )

    /**
     * Each entry is shown as its row's time text; an array shorter than title_list makes getView
     * throw for the rows past its end.
     */
    val time_list = arrayOf(
        "6月10日 15:39", "6月9日 11:05",
        "6月8日 09:18", "6月6日 12:03",
        "6月4日 17:48", "6月4日 20:32",
        "6月3日 11:38", "6月1日 16:08"
    )

    /**
     * Assigned in onPostActivityCreated; if onDestroyView runs before that, reading its player
     * throws UninitializedPropertyAccessException.
     */
    lateinit var myAdapter: MyAdapter

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {
        myAdapter = MyAdapter(title_list, time_list, this)
        // requireView throws unless onCreateView has already returned the inflated layout.
        val lv_home: MyListView = requireView().findViewById(R.id.audio_lv)
        lv_home.adapter = myAdapter
        lv_home.isFocusable = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The list's player goes with its view, so no track plays on after the screen is gone.
        myAdapter.mediaPlayer.release()
    }

    /**
     * Binds the eight rows and owns the single MediaPlayer and the play fields declared at its
     * end, all created when the adapter is constructed.
     */
    class MyAdapter(
        var titleList: Array<String>,
        var timeList: Array<String>, context: AudioFragment
    ) : BaseAdapter() {
        /**
         * Reuses convertView through the holder in its tag, then sets texts, icons and all three
         * listeners again on each bind, so the listeners capture the current position and holder.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                // With a null parent, the root's layout params from the XML are not applied and
                // the ListView supplies its own.
                view = LayoutInflater.from(Utils.context).inflate(R.layout.audio_list_item, null)
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            holder.title.text = titleList[position]
            holder.time.text = timeList[position]
            // the entries of this list are stored from record 12 on
            var list =
                ZanShouDatabase.getInstanceAllowMain(Utils.context!!).zanShouDao.getUserByPhone(
                    Preference.get().phone
                )
            // Row 0 reads list[12] and row 7 reads list[19], so the list must hold at least 20
            // entries; any value other than "0" counts as liked, and the count text shows only "0"
            // or "1".
            if (list!![position + 12].zan != "0") {
                holder.zanshu.text = "1"
                holder.zan.setImageResource(R.drawable.ic_home_zan_press)
            } else {
                holder.zanshu.text = "0"
                holder.zan.setImageResource(R.drawable.ic_home_zan_normal)
            }
            // Same rule for the collect flag: anything but "0" shows the pressed icon.
            if (list[position + 12].sc != "0") {
                holder.collect.setImageResource(R.drawable.ic_home_collect_press)
            } else {
                holder.collect.setImageResource(R.drawable.ic_home_collect_normal)
            }
            // Every bound row shows the play icon, and only row po1 shows pause while its track
            // plays.
            holder.play.setImageResource(R.drawable.ic_play_btn)
            // po1 is the row whose track was started last, so after a switch only the new row gets
            // the pause icon.
            if (play && po1 == position) {
                holder.play.setImageResource(R.drawable.ic_pause)
            }
            holder.zan.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Reloads the records instead of using the list read at bind, so a toggle
                        // made since then is seen.
                        var list =
                            ZanShouDatabase.getInstanceAllowMain(Utils.context!!).zanShouDao.getUserByPhone(
                                Preference.get().phone
                            )
                        if (list!![position + 12].zan == "0") {
                            // With no user row for the phone, nothing is written, the icons stay
                            // as they are and no toast appears.
                            if (UserDatabase.getInstanceAllowMain(Utils.context!!).userDao.getUserByPhone(
                                    Preference.get().phone
                                ) != null
                            ) {
                                // Writes a record with id position+12 holding the new like flag
                                // and the current collect flag, so the collect state is carried
                                // over.
                                ZanShouDatabase.getInstanceAllowMain(Utils.context!!).zanShouDao.insert(
                                    ZanShouData(position + 12,Preference.get().phone,"1",list[position + 12].sc)
                                )
                                holder.zanshu.text = "1"
                                holder.zan.setImageResource(R.drawable.ic_home_zan_press)
                                ToastUtil.showToast("点赞成功！")
                            }
                        } else {
                            if (UserDatabase.getInstanceAllowMain(Utils.context!!).userDao.getUserByPhone(
                                    Preference.get().phone
                                ) != null
                            ) {
                                ZanShouDatabase.getInstanceAllowMain(Utils.context!!).zanShouDao.insert(
                                    ZanShouData(position + 12,Preference.get().phone,"0",list[position + 12].sc)
                                )
                                holder.zanshu.text = "0"
                                holder.zan.setImageResource(R.drawable.ic_home_zan_normal)
                                ToastUtil.showToast("取消点赞！")
                            }
                        }
                    }
                })
            holder.collect.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var list =
                            ZanShouDatabase.getInstanceAllowMain(Utils.context!!).zanShouDao.getUserByPhone(
                                Preference.get().phone
                            )
                        // Mirrors the like toggle: the collect flag flips while the like flag is
                        // copied from the current record.
                        if (list!![position + 12].sc == "0") {
                            if (UserDatabase.getInstanceAllowMain(Utils.context!!).userDao.getUserByPhone(
                                    Preference.get().phone
                                ) != null
                            ) {
                                ZanShouDatabase.getInstanceAllowMain(Utils.context!!).zanShouDao.insert(
                                    ZanShouData(position + 12,Preference.get().phone,list[position + 12].zan,"1")
                                )
                                holder.collect.setImageResource(R.drawable.ic_home_collect_press)
                                ToastUtil.showToast("收藏成功！")
                            }
                        } else {
                            if (UserDatabase.getInstanceAllowMain(Utils.context!!).userDao.getUserByPhone(
                                    Preference.get().phone
                                ) != null
                            ) {
                                ZanShouDatabase.getInstanceAllowMain(Utils.context!!).zanShouDao.insert(
                                    ZanShouData(position + 12,Preference.get().phone,list[position + 12].zan,"0")
                                )
                                holder.collect.setImageResource(R.drawable.ic_home_collect_normal)
                                ToastUtil.showToast("取消收藏！")
                            }
                        }
                    }
                })
            holder.play.setOnClickListener(
                object : View.OnClickListener {
                    // Opened on each play click and closed once the player holds it; the player and
                    // the play state are the adapter's, shared by all rows.
                    lateinit var fd: AssetFileDescriptor
                    override fun onClick(v: View?) {
                        // The click is handled only when isFastClick returns true; otherwise the
                        // only effect is a toast.
                        if (ClickUtils.isFastClick()) {
                            // On the first handled play click, po and po1 start at this row so the
                            // later comparisons have a valid row.
                            if (first) {
                                po = position
                                po1 = position
                                first = false
                            }
                            // play is false both before any track starts and after a pause, so
                            // clicking a paused row starts its track again from the beginning.
                            if (!play) {
                                // Positions do not map to file names in order: row 0 plays mp3_1,
                                // row 1 mp3_7, row 2 mp3_8, and rows 3 to 7 play mp3_2 to mp3_6.
                                when (position) {
                                    0 -> {
                                        fd = Utils.context!!.assets.openFd("mp3_1.mp3")
                                    }
                                    1 -> {
                                        fd = Utils.context!!.assets.openFd("mp3_7.mp3")
                                    }
                                    2 -> {
                                        fd = Utils.context!!.assets.openFd("mp3_8.mp3")
                                    }
                                    3 -> {
                                        fd = Utils.context!!.assets.openFd("mp3_2.mp3")
                                    }
                                    4 -> {
                                        fd = Utils.context!!.assets.openFd("mp3_3.mp3")
                                    }
                                    5 -> {
                                        fd = Utils.context!!.assets.openFd("mp3_4.mp3")
                                    }
                                    6 -> {
                                        fd = Utils.context!!.assets.openFd("mp3_5.mp3")
                                    }
                                    7 -> {
                                        fd = Utils.context!!.assets.openFd("mp3_6.mp3")
                                    }
                                }
                                // reset returns the player to the idle state from any state, which
                                // setDataSource requires.
                                mediaPlayer.reset()
                                mediaPlayer.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                                fd.close()
                                // prepare is synchronous and returns only once the track is ready,
                                // so start can follow at once.
                                mediaPlayer.prepare()
                                mediaPlayer.start()
                                play = true
                                po = position
                                po1 = position
                                // No other row needs redrawing here, since none showed pause while
                                // play was false.
                                holder.play.setImageResource(R.drawable.ic_pause)
                            } else {
                                // Switching rows updates po1 but not po, so po is brought up to
                                // po1 first; e.g. row 2 plays (po=po1=2), a click on row 5
                                // switches to it and sets po1=5, and a second click on row 5 sets
                                // po=5 and pauses.
                                if(po != po1){
                                    po = po1
                                }
                                // A click on the row that is playing pauses it; the player keeps
                                // its position but the next play click on that row resets it.
                                if (po == position) {
                                    mediaPlayer.pause()
                                    play = false
                                    holder.play.setImageResource(R.drawable.ic_play_btn)
                                } else {
                                    // A click on another row while a track plays stops that track
                                    // and starts this row's.
                                    when (position) {
                                        0 -> {
                                            fd = Utils.context!!.assets.openFd("mp3_1.mp3")
                                        }
                                        1 -> {
                                            fd = Utils.context!!.assets.openFd("mp3_7.mp3")
                                        }
                                        2 -> {
                                            fd = Utils.context!!.assets.openFd("mp3_8.mp3")
                                        }
                                        3 -> {
                                            fd = Utils.context!!.assets.openFd("mp3_2.mp3")
                                        }
                                        4 -> {
                                            fd = Utils.context!!.assets.openFd("mp3_3.mp3")
                                        }
                                        5 -> {
                                            fd = Utils.context!!.assets.openFd("mp3_4.mp3")
                                        }
                                        6 -> {
                                            fd = Utils.context!!.assets.openFd("mp3_5.mp3")
                                        }
                                        7 -> {
                                            fd = Utils.context!!.assets.openFd("mp3_6.mp3")
                                        }
                                    }
                                    mediaPlayer.reset()
                                    mediaPlayer.setDataSource(
                                        fd.fileDescriptor,
                                        fd.startOffset,
                                        fd.length
                                    )
                                    fd.close()
                                    mediaPlayer.prepare()
                                    mediaPlayer.start()
                                    play = true
                                    holder.play.setImageResource(R.drawable.ic_pause)
                                    // po1 is set before notifyDataSetChanged so the rebind in
                                    // getView moves the pause icon off the old row and onto this
                                    // one.
                                    po1 = position
                                    notifyDataSetChanged()
                                }
                            }
                        } else {
                            ToastUtil.showToast("请勿频繁点击！")
                        }
                    }
                })

            return view
        }

        override fun getItem(position: Int): Any {
            return titleList[position]
        }

        /**
         * The row count comes from titleList alone.
         */
        override fun getCount(): Int {
            return titleList.size
        }

        /**
         * Rows have no ids of their own, so the position serves as the id.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * True only while a track is playing; a pause sets it back to false.
         */
        var play = false
        /**
         * One player per adapter, shared by all rows and released in the fragment's onDestroyView.
         */
        val mediaPlayer = MediaPlayer()
        var first = true
        /**
         * po is the row compared against a click to decide between pause and switch; it is synced
         * to po1 before each such check.
         */
        var po = 0
        var po1 = 0
    }

    /**
     * Each lookup throws if the item layout lacks the id or uses another widget type for it.
     */
    class ViewHolder(viewItem: View) {
        var title: TextView = viewItem.findViewById(R.id.audio_title)
        var time: TextView = viewItem.findViewById(R.id.audio_time)
        var collect: ImageView = viewItem.findViewById(R.id.audio_collect)
        var zan: ImageView = viewItem.findViewById(R.id.audio_zan)
        var play: ImageView = viewItem.findViewById(R.id.audio_play)
        /**
         * Shows only "0" or "1", set from the like flag, not a total.
         */
        var zanshu: TextView = viewItem.findViewById(R.id.audio_zanshu)
    }

}
