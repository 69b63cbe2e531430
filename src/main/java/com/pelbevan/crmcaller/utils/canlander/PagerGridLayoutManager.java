/*
 * Lays out RecyclerView items as pages of rows by columns, with the pages side by side and
 * scrolling horizontally. One value, mOffsetX, drives everything. fill() works out each item's
 * rectangle from its position and that offset, attaches only the items that overlap the visible
 * width and recycles the rest. Scrolling and scrollToPosition move the offset, capped at the start
 * of the last page. The scroll-bar values, the scroll vector and the page-listener callbacks are
 * all derived from that offset. PagerGridSnapHelper reads the page size, page width and offset
 * through the package-private getters.
 */
package com.pelbevan.crmcaller.utils.canlander;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页网格布局：每页 rows 行 cols 列，按页横向排列、横向滚动
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    /**
     * It counts pixels from the left edge of the first page and is kept no larger than
     * getMaxOffset().
     */
    private int mOffsetX;// 横向滚动距离
    /**
     * Both fields start at -1, which no real count or index can equal, so the first notifyPages()
     * always reports both values.
     */
    private int mPageCount = -1;
    private int mPageIndex = -1;
    private PageListener mPageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Clamping to at least 1 keeps every division by the page size or column count away from
        // zero.
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
    }

    public void setPageListener(PageListener pageListener) {
        mPageListener = pageListener;
    }

    int getOnePageSize() {
        return mRows * mColumns;
    }

    int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int getOffsetX() {
        return mOffsetX;
    }

    private int getItemHeight() {
        // Each row gets an equal share of the height inside the padding; leftover pixels from the
        // integer division stay empty at the bottom.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
    }

    private int getMaxOffset() {
        // This is a ceiling division. For example, 10 items at 6 per page give 2 pages, so the
        // maximum offset is one page width. With no items there are 0 pages, and Math.max keeps
        // the result at 0.
        int pages = (getItemCount() + getOnePageSize() - 1) / getOnePageSize();
        return Math.max(0, (pages - 1) * getPageWidth());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        // Item 0 is measured at the exact column width, and every row is assumed to be that tall.
        // For example, a 60px item with 3 rows and 8px padding top and bottom gives a height of
        // 196.
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.EXACTLY && state.getItemCount() > 0) {
            // 高度不固定时，按第一项的高度乘行数
            View view = recycler.getViewForPosition(0);
            int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumns;
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = view.getMeasuredHeight() * mRows + getPaddingTop() + getPaddingBottom();
            // The probe view goes back to the recycler so that fill() can reuse it.
            recycler.recycleView(view);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // The pre-layout pass is skipped, so no predictive item animations are laid out.
        if (state.isPreLayout()) {
            return;
        }
        // After the data shrinks, this pulls the offset back so the view does not rest on pages
        // past the end.
        mOffsetX = Math.min(mOffsetX, getMaxOffset());
        fill(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // For example, with offset 900, a maximum of 1000 and dx 300, the new offset is 1000 and
        // only 100 is consumed. Returning less than dx tells RecyclerView that the edge has been
        // reached.
        int newOffset = Math.max(0, Math.min(getMaxOffset(), mOffsetX + dx));
        int consumed = newOffset - mOffsetX;
        mOffsetX = newOffset;
        fill(recycler);
        return consumed;
    }

    /**
     * 重新摆放当前可见的项，并回收看不见的项
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every pass detaches all children and loops over every item, so each scroll step costs
        // time proportional to the item count.
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        int itemWidth = pageWidth / mColumns;
        int itemHeight = getItemHeight();
        for (int i = 0, count = getItemCount(); i < count; i++) {
            int page = i / getOnePageSize();
            int index = i % getOnePageSize();
            // For example, in a 2x3 grid with page width 600, item 8 is on page 1 at index 2,
            // column 2, so left = paddingLeft + 600 + 400 - offset.
            int left = getPaddingLeft() + page * pageWidth + (index % mColumns) * itemWidth - mOffsetX;
            // Items that lie wholly left of 0 or start at or past the view's width are neither
            // fetched nor attached.
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            int top = getPaddingTop() + (index / mColumns) * itemHeight;
            View view = recycler.getViewForPosition(i);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
        // The scrap list is copied first because recycling a view removes it from the list being
        // walked.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
        notifyPages();
    }

    private void notifyPages() {
        int pageCount = (getItemCount() + getOnePageSize() - 1) / getOnePageSize();
        // Rounding switches the reported page once the offset passes halfway, so offset 350 with
        // width 600 reports page 1.
        int pageIndex = getPageWidth() > 0 ? Math.round((float) mOffsetX / getPageWidth()) : 0;
        // The stored counts change only while a listener is set, so a listener added later
        // receives both values on the next fill().
        if (mPageListener == null) {
            return;
        }
        if (pageCount != mPageCount) {
            mPageCount = pageCount;
            mPageListener.onPageSizeChanged(pageCount);
        }
        if (pageIndex != mPageIndex) {
            mPageIndex = pageIndex;
            mPageListener.onPageSelect(pageIndex);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // The offset jumps to the start of the page that holds the position; for example, position
        // 7 at 6 per page lands on page 1. requestLayout() then runs fill() with the new offset.
        mOffsetX = Math.min(getMaxOffset(), position / getOnePageSize() * getPageWidth());
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int target = targetPosition / getOnePageSize() * getPageWidth();
        // Only the direction is returned, +1, -1 or 0, so the smooth scroller keeps moving until
        // the target page's start comes into view.
        return new PointF(Integer.signum(target - mOffsetX), 0);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mOffsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getPageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // The range is the total width of all pages and the extent is one page, so the scroll-bar
        // thumb covers one page's share.
        return getMaxOffset() + getPageWidth();
    }

    public interface PageListener {
        /**
         * The value passed is the number of pages, not the number of items per page.
         */
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
