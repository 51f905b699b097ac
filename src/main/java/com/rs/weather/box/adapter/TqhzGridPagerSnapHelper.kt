/*
 * Snaps a paged list so that a page start lines up with the padded start edge. findSnapView rounds
 * to the nearest page when scrolling settles, findTargetSnapPosition moves by fling direction, and
 * calculateDistanceToFinalSnap gives the offset along the scroll axis.
 */
package com.rs.weather.box.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * 按页吸附：每页 row * column 项，滑动停下时列表对齐到某一页的第一项，快速滑动翻到下一页或上一页。
 */
class TqhzGridPagerSnapHelper(row: Int, column: Int) : SnapHelper() {
    /**
     * row and column must both be positive, because pageSize is the divisor in both finders.
     */
    private val pageSize = row * column

    private fun helper(layoutManager: RecyclerView.LayoutManager) =
        if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager)
        else OrientationHelper.createVerticalHelper(layoutManager)

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val helper = helper(layoutManager)
        val distance = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        return if (layoutManager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    /**
     * Picks the nearest page start: with pageSize 8, first 5 gives (5 + 4) / 8 * 8 = 8, and first
     * 3 gives 0.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager.
        val first = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return null
        // 就近取页首：露出超过半页就吸附到下一页
        return layoutManager.findViewByPosition((first + pageSize / 2) / pageSize * pageSize)
    }

    /**
     * With pageSize 8 and first 5, a forward fling gives 8 and a backward fling gives 0; the
     * result is clamped to itemCount - 1.
     */
    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val first = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return first
        val forward = if (layoutManager.canScrollHorizontally()) velocityX > 0 else velocityY > 0
        return minOf((first / pageSize + if (forward) 1 else 0) * pageSize, layoutManager.itemCount - 1)
    }
}
