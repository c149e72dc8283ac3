package com.bravalin.insaitc3.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * Even gaps for a GridLayoutManager whose section headers span the whole row (BRVAH sections).
 * Items of a row get the same width: gapHorizontal between them and sectionEdgeHPadding at the row
 * ends; rows are gapVertical apart, and sectionEdgeVPadding lies above a section's first row and
 * below its last. Headers get no gap. All values in dp.
 */
class GridSectionAverageGapItemDecoration(
    gapHorizontalDp: Float,
    gapVerticalDp: Float,
    sectionEdgeHPaddingDp: Float,
    sectionEdgeVPaddingDp: Float
) : RecyclerView.ItemDecoration() {
    private val gapH = SizeUtils.dp2px(gapHorizontalDp)
    private val gapV = SizeUtils.dp2px(gapVerticalDp)
    private val edgeH = SizeUtils.dp2px(sectionEdgeHPaddingDp)
    private val edgeV = SizeUtils.dp2px(sectionEdgeVPaddingDp)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val manager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = manager.spanCount
        val lp = view.layoutParams as GridLayoutManager.LayoutParams
        if (lp.spanSize == spanCount) return

        // Each item takes the same share of the row's gaps: left of column i plus right of column
        // i - 1 always add up to gapH.
        val share = (2 * edgeH + (spanCount - 1) * gapH) / spanCount
        val column = lp.spanIndex
        outRect.left = edgeH + column * (gapH - share)
        outRect.right = share - outRect.left

        // Items span one column, so a row starts spanCount items after the previous one; a header
        // or the end of the list closes the section.
        val lookup = manager.spanSizeLookup
        val isSectionEnd = { p: Int -> p < 0 || p >= state.itemCount || lookup.getSpanSize(p) == spanCount }
        val rowStart = position - column
        val firstRow = isSectionEnd(rowStart - 1)
        val lastRow = (position + 1..rowStart + spanCount).any(isSectionEnd)
        outRect.top = if (firstRow) edgeV else gapV
        outRect.bottom = if (lastRow) edgeV else 0
    }
}
