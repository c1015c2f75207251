// Stand-in for XRecyclerView: pull down at the top to refresh, scroll to the bottom to load more (no header/footer views).
package com.jcodecraeer.xrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface LoadingListener {
        fun onRefresh()
        fun onLoadMore()
    }

    private var listener: LoadingListener? = null
    private var pullRefreshEnabled = true
    private var refreshing = false
    private var loadingMore = false
    private var downY = 0f

    fun setLoadingListener(listener: LoadingListener) {
        this.listener = listener
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    // No progress view is drawn, so the style has nothing to change.
    fun setRefreshProgressStyle(style: Int) {}

    fun refreshComplete() {
        refreshing = false
    }

    fun loadMoreComplete() {
        loadingMore = false
    }

    /**
     * Refresh fires on a release more than 60 px below the press while at the top; this stub draws
     * no refresh header, unlike the library.
     */
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = e.y
            MotionEvent.ACTION_UP -> if (pullRefreshEnabled && !refreshing && e.y - downY > PULL_PX &&
                !canScrollVertically(-1)) {
                refreshing = true
                listener?.onRefresh()
            }
        }
        return super.dispatchTouchEvent(e)
    }

    /**
     * Load more fires once the list cannot scroll further down; this stub shows no loading footer.
     */
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (dy > 0 && !loadingMore && !canScrollVertically(1)) {
            loadingMore = true
            listener?.onLoadMore()
        }
    }

    private companion object {
        const val PULL_PX = 60f
    }
}
