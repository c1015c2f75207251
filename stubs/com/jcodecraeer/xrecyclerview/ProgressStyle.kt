// Stand-in for XRecyclerView's progress style constants.
package com.jcodecraeer.xrecyclerview

object ProgressStyle {
    const val BallSpinFadeLoader = 22
}
