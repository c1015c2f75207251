/*
 * Drives the home screen of a market app: a notice board filled with randomly picked market
 * comments, three news rows loaded over HTTP, and three bundled audio tracks that can be played,
 * liked and collected. onPostActivityCreated fills the notice board, starts getData in the
 * background and routes every tappable view to onClick. onClick sends a user with no stored phone
 * to login before anything else runs. The audio buttons share one MediaPlayer whose state is
 * tracked by play and status. Like and collect toggles read and write per-phone flags through
 * ZanShouDatabase, and onResume repaints those flags each time the screen returns.
 */
package com.stock.blackstock.ui

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.songbai.apparms.Launcher
import com.songbai.apparms.utils.ToastUtil
import com.songbai.apparms.widget.notice.NoticeView
import com.stock.blackstock.Preference
import com.stock.blackstock.R
import com.stock.blackstock.model.FakeNotice
import com.stock.blackstock.model.UserDatabase
import com.stock.blackstock.model.ZanShouData
import com.stock.blackstock.model.ZanShouDatabase
import com.stock.blackstock.model.dapan_data
import com.stock.blackstock.ui.base.UniqueActivity
import com.stock.blackstock.ui.news.InfoDetailsActivity
import com.stock.blackstock.ui.news.NewsMoreActivity
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random
import org.jetbrains.anko.custom.async

/**
 * Acts as the click listener for every view it wires up, so all taps land in onClick and are told
 * apart by view id.
 */
class HomeFragment:UniqueActivity.UniFragment() , View.OnClickListener{

    // One player shared by the three audio buttons, so pausing stops the track that is playing
    private val mp: MediaPlayer by lazy { MediaPlayer() }
    /**
     * True while a track is playing. A pause sets it false but keeps status, so the next press of
     * any play button loads a track again from its beginning.
     */
    var play : Boolean = false
    /**
     * Holds index 0, 1 or 2 of the last track started. While play is true it decides whether a
     * play button pauses its own track or switches to a new one.
     */
    var status = 0
    /**
     * Filled on the main thread when getData's load ends, and read by the news row clicks and the
     * title labels.
     */
    var list_data:MutableList<dapan_data> = mutableListOf()


    /**
     * Source of the news list. getData expects the first line of the response to hold a JSON array
     * of dapan_data items.
     */
    private val path_dapan = "http://www.newsdata.example/packdown/vestatic/dp.txt"




    override fun onCreateWithExtras(savedInstanceState: Bundle?, extras: Bundle?) {




    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_home,container,false)
    }

    override fun onPostActivityCreated(savedInstanceState: Bundle?) {

        setNotice()


        // Started before the listeners are set, but the request runs in the background, so the
        // titles appear later and a news row tapped before then opens nothing.
        getData()

        // Six random market comments for the notice board
        val glist:ArrayList<FakeNotice> = ArrayList()
        val nlist = arrayOf("市场低迷，需要新热点加持",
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
                "指数走回落，目标大平台下缘新低")
        // Runs six times, since 0..5 is inclusive. Each pass picks a comment index from 0 to 11,
        // so the same comment can appear twice, and a second value from 1 to 23, since nextInt
        // excludes its upper bound.
        for(i in 0..5){
            val random0 = Random.nextInt(0, nlist.size)
            val random1 = Random.nextInt(1, 24)
            val n = FakeNotice(nlist[random0],random1)
            glist.add(n)
        }
        val tv = requireView() .findViewById<NoticeView>(R.id.notice)
        tv.setNoticeList(glist)

        // Every view below reports to this fragment's onClick.
        requireView().findViewById<TextView>(R.id.newuser).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.audio).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.eco).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.comm).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.audio_more_btn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.news_more_btn).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.news_ll1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.news_ll2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.news_ll3).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.audio_play1).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.audio_play2).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.audio_play3).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.audio_collect1).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.audio_collect2).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.audio_collect3).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.audio_zan1).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.audio_zan2).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.audio_zan3).setOnClickListener(this)

    }

    private  fun  setNotice(){
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and frees the shared player, so no track plays on after the screen is gone.
        mp.release()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Without a stored phone no flags are loaded and the icons keep whatever state they
        // already show.
        if (Preference.get().phone != null && Preference.get().phone!="") {
            // Needs a non-null result with at least three rows for the phone, in the order of the
            // three audio items; a null result fails the !! and a shorter list throws on the
            // indexing below.
            var nocdata =
                ZanShouDatabase.getInstanceAllowMain(requireContext()).zanShouDao
                    .getUserByPhone(Preference.get().phone)!!
            // These checks only switch icons to the pressed state and never set the normal icon
            // back; any value other than "0" counts as set.
            if (nocdata[0].zan != "0") {
                requireView().findViewById<ImageView>(R.id.audio_zan1)
                    .setImageResource(R.drawable.ic_home_zan_press)
                requireView().findViewById<TextView>(R.id.zan_txt_1).text = "1"
            }
            if (nocdata[1].zan != "0") {
                requireView().findViewById<ImageView>(R.id.audio_zan2)
                    .setImageResource(R.drawable.ic_home_zan_press)
                requireView().findViewById<TextView>(R.id.zan_txt_2).text = "1"
            }
            if (nocdata[2].zan != "0") {
                requireView().findViewById<ImageView>(R.id.audio_zan3)
                    .setImageResource(R.drawable.ic_home_zan_press)
                requireView().findViewById<TextView>(R.id.zan_txt_3).text = "1"
            }

            if (nocdata[0].sc != "0") {
                requireView().findViewById<ImageView>(R.id.audio_collect1)
                    .setImageResource(R.drawable.ic_home_collect_press)
            }
            if (nocdata[1].sc != "0") {
                requireView().findViewById<ImageView>(R.id.audio_collect2)
                    .setImageResource(R.drawable.ic_home_collect_press)
            }
            if (nocdata[2].sc != "0") {
                requireView().findViewById<ImageView>(R.id.audio_collect3)
                    .setImageResource(R.drawable.ic_home_collect_press)
            }
        }
    }

    override fun onClick(v: View?) {
        // A blank phone means no logged-in user: the login screen opens and the tap is dropped, so
        // no branch below runs.
        if (Preference.get().phone.isBlank()){
            Launcher.with(this,LoginActivity::class.java).execute()
            return
        }

        val assetManager = requireContext().assets
        // Opens and closes mp3_1.mp3 before the branch is chosen, so every tap past login needs
        // that asset to open; openFd throws an IOException otherwise.
        assetManager.openFd("mp3_1.mp3").close()



        when (v?.id) {
            R.id.newuser -> UniqueActivity.launcher(this, NewUserFragment::class.java).execute()
            R.id.audio -> UniqueActivity.launcher(this, AudioFragment::class.java).execute()
            R.id.eco -> UniqueActivity.launcher(this, EcoFragment::class.java).execute()
            R.id.comm -> UniqueActivity.launcher(this, ConversationFragment::class.java).execute()
            R.id.audio_more_btn -> UniqueActivity.launcher(this,AudioMoreFragment::class.java).execute()
            R.id.news_more_btn -> { Launcher.with(this,NewsMoreActivity::class.java).execute()
            }
            // These rows read list_data directly; a row opens nothing until getData has filled its
            // item.
            R.id.news_ll1 -> if (list_data.size > 0) Launcher.with(this,InfoDetailsActivity::class.java).putExtra("title",list_data[0].title).putExtra("content",list_data[0].content).execute()
            R.id.news_ll2-> if (list_data.size > 1) Launcher.with(this,InfoDetailsActivity::class.java).putExtra("title",list_data[1].title).putExtra("content",list_data[1].content).execute()
            R.id.news_ll3-> if (list_data.size > 2) Launcher.with(this,InfoDetailsActivity::class.java).putExtra("title",list_data[2].title).putExtra("content",list_data[2].content).execute()


            // All three play buttons follow one pattern. Example: track 2 is playing (play true,
            // status 1). Pressing play1 resets icons 2 and 3, loads mp3_1 and sets status 0, while
            // play stays true. Pressing play1 again pauses and sets play false. A third press
            // reloads mp3_1 from the start rather than resuming.
            R.id.audio_play1 -> {
                if (!play) {
                    val afdDescriptor = assetManager.openFd("mp3_1.mp3")
                    // reset returns the shared player to the idle state that setDataSource
                    // requires, whether it was playing, paused or never used.
                    mp.reset()
                    mp.setDataSource(
                            afdDescriptor.fileDescriptor,
                            afdDescriptor.startOffset,
                            afdDescriptor.length
                    )
                    // The descriptor may be closed once setDataSource returns, as the player keeps
                    // its own reference to the data.
                    afdDescriptor.close()
                    // prepare is synchronous, so the main thread waits until the asset is ready;
                    // start needs the prepared state it leaves behind.
                    mp.prepare()
                    mp.start()
                    status = 0
                    requireView().findViewById<ImageView>(R.id.audio_play1).setImageResource(R.drawable.ic_pause)
                    play = true
                }else{
                    // status tells whether the playing track belongs to this button: if so the tap
                    // pauses, otherwise it switches tracks.
                    if (status == 0){
                        mp.pause()
                        play = false
                        requireView().findViewById<ImageView>(R.id.audio_play1).setImageResource(R.drawable.ic_play_btn)
                    }else{
                        // Switching tracks: the other two buttons go back to the play icon, and
                        // play stays true because a track is still playing.
                        requireView().findViewById<ImageView>(R.id.audio_play2).setImageResource(R.drawable.ic_play_btn)
                        requireView().findViewById<ImageView>(R.id.audio_play3).setImageResource(R.drawable.ic_play_btn)
                        val afdDescriptor = assetManager.openFd("mp3_1.mp3")
                        mp.reset()
                        mp.setDataSource(
                                afdDescriptor.fileDescriptor,
                                afdDescriptor.startOffset,
                                afdDescriptor.length
                        )
                        afdDescriptor.close()
                        mp.prepare()
                        mp.start()
                        status = 0
                        requireView().findViewById<ImageView>(R.id.audio_play1).setImageResource(R.drawable.ic_pause)
                    }
                }
                }
            // Mirrors audio_play1 with mp3_2.mp3 and status 1.
            R.id.audio_play2 ->{
                if ( !play){
                    val afdDescriptor = assetManager.openFd("mp3_2.mp3")
                    mp.reset()
                    mp.setDataSource(
                            afdDescriptor.fileDescriptor,
                            afdDescriptor.startOffset,
                            afdDescriptor.length
                    )
                    afdDescriptor.close()
                    mp.prepare()
                    mp.start()
                    status = 1
                    requireView().findViewById<ImageView>(R.id.audio_play2).setImageResource(R.drawable.ic_pause)
                    play = true
                }else{
                    if (status == 1){
                        mp.pause()
                        play = false
                        requireView().findViewById<ImageView>(R.id.audio_play2).setImageResource(R.drawable.ic_play_btn)
                    }else{
                        requireView().findViewById<ImageView>(R.id.audio_play1).setImageResource(R.drawable.ic_play_btn)
                        requireView().findViewById<ImageView>(R.id.audio_play3).setImageResource(R.drawable.ic_play_btn)
                        val afdDescriptor = assetManager.openFd("mp3_2.mp3")
                        mp.reset()
                        mp.setDataSource(
                                afdDescriptor.fileDescriptor,
                                afdDescriptor.startOffset,
                                afdDescriptor.length
                        )
                        afdDescriptor.close()
                        mp.prepare()
                        mp.start()
                        status = 1
                        requireView().findViewById<ImageView>(R.id.audio_play2).setImageResource(R.drawable.ic_pause)
                    }
                }
            }
            // Mirrors audio_play1 with mp3_3.mp3 and status 2.
            R.id.audio_play3 ->{
                if ( !play){
                    val afdDescriptor = assetManager.openFd("mp3_3.mp3")
                    mp.reset()
                    mp.setDataSource(
                            afdDescriptor.fileDescriptor,
                            afdDescriptor.startOffset,
                            afdDescriptor.length
                    )
                    afdDescriptor.close()
                    mp.prepare()
                    mp.start()
                    status = 2
                    requireView().findViewById<ImageView>(R.id.audio_play3).setImageResource(R.drawable.ic_pause)
                    play = true
                }else{
                    if (status == 2){
                        mp.pause()
                        play = false
                        requireView().findViewById<ImageView>(R.id.audio_play3).setImageResource(R.drawable.ic_play_btn)
                    }else{
                        requireView().findViewById<ImageView>(R.id.audio_play1).setImageResource(R.drawable.ic_play_btn)
                        requireView().findViewById<ImageView>(R.id.audio_play2).setImageResource(R.drawable.ic_play_btn)
                        val afdDescriptor = assetManager.openFd("mp3_3.mp3")
                        mp.reset()
                        mp.setDataSource(
                                afdDescriptor.fileDescriptor,
                                afdDescriptor.startOffset,
                                afdDescriptor.length
                        )
                        afdDescriptor.close()
                        mp.prepare()
                        mp.start()
                        status = 2
                        requireView().findViewById<ImageView>(R.id.audio_play3).setImageResource(R.drawable.ic_pause)
                    }
                }
            }
            // Collect and like buttons pass an index from 0 to 2, which picks both the stored row
            // and the icon to update.
            R.id.audio_collect1 ->{
                shoucang(0)
            }
            R.id.audio_collect2 ->{
                shoucang(1)
            }
            R.id.audio_collect3 ->{
                shoucang(2)
            }

            R.id.audio_zan1 ->{
                zanshou(0)
            }
            R.id.audio_zan2 ->{
                zanshou(1)

            }

            R.id.audio_zan3 ->{
                zanshou(2)
            }

        }

    }

    /**
     * Toggles the collect flag of audio item type for the current phone. The row read first
     * supplies the like flag, which is written back unchanged next to the new collect flag: "1" to
     * collect, "0" to remove. Like onResume, it needs at least three stored rows for the phone.
     */
    private fun shoucang(type:Int){
        var nocdata = ZanShouDatabase.getInstanceAllowMain(requireContext()).zanShouDao.getUserByPhone(Preference.get().phone)!!
        if (nocdata[type].sc=="0"){
            val u =  UserDatabase.getInstanceAllowMain(requireContext()).userDao.getUserByPhone(
                Preference.get().phone)
            // Only the stored write and the toast depend on a matching user row; the icon change
            // below runs either way.
            if (u!=null){
                // ZanShouData takes the index, phone, like flag and collect flag in that order, as
                // every write in this class passes them.
                ZanShouDatabase.getInstanceAllowMain(requireContext()).zanShouDao.insert(
                    ZanShouData(type,Preference.get().phone,nocdata[type].zan,"1"))
                ToastUtil.showToast("收藏成功")
            }
            when (type) {
                0 ->
                    requireView().findViewById<ImageView>(R.id.audio_collect1).setImageResource(R.drawable.ic_home_collect_press)
                1 ->
                    requireView().findViewById<ImageView>(R.id.audio_collect2).setImageResource(R.drawable.ic_home_collect_press)
                2 ->
                    requireView().findViewById<ImageView>(R.id.audio_collect3).setImageResource(R.drawable.ic_home_collect_press)
            }
        }else{
            // Reached for any collect value other than "0", so a flag of "1" becomes "0" and the
            // icon returns to normal.
            val u =  UserDatabase.getInstanceAllowMain(requireContext()).userDao.getUserByPhone(
                Preference.get().phone)
            if (u!=null){
                ZanShouDatabase.getInstanceAllowMain(requireContext()).zanShouDao.insert(
                    ZanShouData(type,Preference.get().phone,nocdata[type].zan,"0"))
                ToastUtil.showToast("取消收藏")
            }
            when (type) {
                0 ->
                    requireView().findViewById<ImageView>(R.id.audio_collect1).setImageResource(R.drawable.ic_home_collect_normal)
                1 ->
                    requireView().findViewById<ImageView>(R.id.audio_collect2).setImageResource(R.drawable.ic_home_collect_normal)
                2 ->
                    requireView().findViewById<ImageView>(R.id.audio_collect3).setImageResource(R.drawable.ic_home_collect_normal)
            }
        }
    }



    /**
     * Toggles the like flag of audio item type in the same way shoucang toggles collect, keeping
     * the stored collect flag. The label beside each icon shows "1" or "0", which is the current
     * user's own flag and not a total over users.
     */
    @SuppressLint("SetTextI18n")
    private fun zanshou(type:Int){
        var nocdata = ZanShouDatabase.getInstanceAllowMain(requireContext()).zanShouDao.getUserByPhone(Preference.get().phone)!!
        if (nocdata[type].zan=="0"){
            val u =  UserDatabase.getInstanceAllowMain(requireContext()).userDao.getUserByPhone(
                Preference.get().phone)
            // As in shoucang, the write and toast need a user row, while the icon and label below
            // update regardless.
            if (u!=null){
                ZanShouDatabase.getInstanceAllowMain(requireContext()).zanShouDao.insert(
                    ZanShouData(type,Preference.get().phone,"1",nocdata[type].sc
                    ))
                ToastUtil.showToast("点赞成功")
            }
            when (type) {
                0 -> {
                    requireView().findViewById<ImageView>(R.id.audio_zan1)
                        .setImageResource(R.drawable.ic_home_zan_press)
                    requireView().findViewById<TextView>(R.id.zan_txt_1).text = "1"
                }
                1 -> {
                    requireView().findViewById<ImageView>(R.id.audio_zan2)
                        .setImageResource(R.drawable.ic_home_zan_press)
                    requireView().findViewById<TextView>(R.id.zan_txt_2).text = "1"
                }
                2 -> {
                    requireView().findViewById<ImageView>(R.id.audio_zan3)
                        .setImageResource(R.drawable.ic_home_zan_press)
                    requireView().findViewById<TextView>(R.id.zan_txt_3).text = "1"
                }
            }
        }else{
            // Reached for any like value other than "0", so the stored flag and the label both go
            // back to "0".
            val u =  UserDatabase.getInstanceAllowMain(requireContext()).userDao.getUserByPhone(
                Preference.get().phone)
            if (u!=null){
                ZanShouDatabase.getInstanceAllowMain(requireContext()).zanShouDao.insert(
                    ZanShouData(type,Preference.get().phone,"0",nocdata[type].sc
                    ))
                ToastUtil.showToast("取消点赞")
            }
            when (type) {
                0 -> {
                    requireView().findViewById<ImageView>(R.id.audio_zan1)
                        .setImageResource(R.drawable.ic_home_zan_normal)
                    requireView().findViewById<TextView>(R.id.zan_txt_1).text = "0"
                }
                1 -> {
                    requireView().findViewById<ImageView>(R.id.audio_zan2)
                        .setImageResource(R.drawable.ic_home_zan_normal)
                    requireView().findViewById<TextView>(R.id.zan_txt_2).text = "0"
                }
                2 -> {
                    requireView().findViewById<ImageView>(R.id.audio_zan3)
                        .setImageResource(R.drawable.ic_home_zan_normal)
                    requireView().findViewById<TextView>(R.id.zan_txt_3).text = "0"
                }
            }
        }
    }

    // Loads the market news list in the background and shows the first three titles
    @SuppressLint("SetTextI18n")
    private fun getData(){
        // Anko's async runs the block off the main thread, so the blocking connection and read do
        // not stall the UI.
        async {
            val url = URL(path_dapan)
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            val reader = BufferedReader(InputStreamReader(urlConnection.inputStream))
            val sStr = StringBuffer()

            // Only the first line is read, so the whole JSON array must arrive on one line. If the
            // body is empty, readLine returns null and append writes the text "null".
            sStr.append(reader.readLine())
            reader.close()
            urlConnection.disconnect()
            // fastjson maps each array element onto a dapan_data object, matching JSON keys to its
            // properties.
            val list = JSON.parseArray(sStr.toString(), dapan_data::class.java)

                // list_data and the views are only touched on the main thread, where the news rows
                // read them. A title with no item is left empty.
                requireActivity().runOnUiThread {
                    // A null or empty result keeps the previous list_data, so the last titles stay
                    // on screen; for example, after three items have loaded, a reply of [] leaves
                    // all three in place.
                    if (list != null && list.size > 0) {
                        list_data.clear()
                        list_data.addAll(list)
                    }
                    // If the view is gone by the time this runs, the data is still stored but no
                    // label is touched.
                    if (view == null) return@runOnUiThread
                    requireView().findViewById<TextView>(R.id.news_title1).text =
                            list_data.getOrNull(0)?.title
                    requireView().findViewById<TextView>(R.id.news_title2).text =
                            list_data.getOrNull(1)?.title
                    requireView().findViewById<TextView>(R.id.news_title3).text =
                            list_data.getOrNull(2)?.title
                }
        }
    }

}
