/*
 * Snaps a RecyclerView laid out by PagerGridLayoutManager to whole pages. When scrolling stops, it
 * picks the page nearest the current offset. On a fling it moves one page right for positive
 * velocity, or back to the current page's start otherwise. Both paths name a page by its first
 * item, and calculateDistanceToFinalSnap turns that item back into the pixel gap from the offset.
 * With any other layout manager it reports zero distance, no snap view and no target.
 */
package com.pelbevan.crmcaller.utils.canlander;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 配合 PagerGridLayoutManager 使用，滑动停止时对齐到整页，快速滑动时翻一页
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            int page = manager.getPosition(targetView) / manager.getOnePageSize();
            // For example, item 7 at 6 per page with width 600 and offset 450 gives 600 - 450 =
            // 150px to scroll right.
            out[0] = page * manager.getPageWidth() - manager.getOffsetX();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        if (manager.getPageWidth() <= 0) {
            return null;
        }
        // 离当前位置最近的一页的第一项
        int page = Math.round((float) manager.getOffsetX() / manager.getPageWidth());
        return manager.findViewByPosition(page * manager.getOnePageSize());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        if (manager.getPageWidth() <= 0 || manager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        // Integer division floors, so offset 450 with width 600 is page 0; a positive fling moves
        // to page 1, and any other fling returns to page 0.
        int page = manager.getOffsetX() / manager.getPageWidth();
        if (velocityX > 0) {
            page++;
        }
        // The target is capped at the last page, so a fling on the final page stays there.
        int lastPage = (manager.getItemCount() - 1) / manager.getOnePageSize();
        return Math.min(page, lastPage) * manager.getOnePageSize();
    }
}
