/*
 * getItemOffsets pushes each item in a group's first row down by headerHeight. onDraw paints a
 * white band with the group's name into the gap above the group's first item. Both find the group
 * through groupOfFirstRow, a linear scan of albumItems, and size the band and text lazily from the
 * parent's display metrics. albumItems is held as passed in, so changes to that list show on the
 * next layout.
 */
package cn.renlario.aonicardv.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 相册分组标题: gives each album group's first row room above it and draws the group's date
 * there. The list is a 3-column grid whose adapter positions are grouped by the AlbumItems.
 */
public class AlbumDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must equal the grid's span count, since a group's first row is taken to be its first COLUMNS
     * positions.
     */
    private static final int COLUMNS = 3;

    /**
     * One group of the album: its first adapter position, its title (the date) and its size.
     */
    public static class AlbumItem {
        public int start;
        public String name;
        public int count;

        public AlbumItem(int start, String name, int count) {
            this.start = start;
            this.name = name;
            this.count = count;
        }
    }

    private final List<AlbumItem> albumItems;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private int headerHeight;

    public AlbumDecoration(List<AlbumItem> albumItems) {
        this.albumItems = albumItems;
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        backgroundPaint.setColor(Color.WHITE);
    }

    private void initSizes(View parent) {
        // A height of zero marks the sizes as not yet computed. They are worked out once: 36dp for
        // the band and 14sp for the text.
        if (headerHeight == 0) {
            headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, parent.getResources().getDisplayMetrics());
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, parent.getResources().getDisplayMetrics()));
        }
    }

    /**
     * The group whose first row holds this position, or null for any other position.
     */
    private AlbumItem groupOfFirstRow(int position) {
        if (albumItems == null) {
            return null;
        }
        for (AlbumItem item : albumItems) {
            // A group with start 6 and count 2 covers positions 6 and 7; with count 10 it covers 6
            // to 8. This assumes each group begins a new grid row.
            if (position >= item.start && position < item.start + Math.min(item.count, COLUMNS)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        initSizes(parent);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && groupOfFirstRow(position) != null) {
            // Every item in the row gets the offset, so the row stays level even though only the
            // first item draws the band.
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        initSizes(parent);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            AlbumItem item = position == RecyclerView.NO_POSITION ? null : groupOfFirstRow(position);
            // The header is drawn once, above the group's first item.
            if (item == null || position != item.start) {
                continue;
            }
            // The band ends above the child's top margin and fills the offset gap.
            float bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            float top = bottom - headerHeight;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Centres the text vertically, since fm.top is negative. With headerHeight 108, fm.top
            // -40 and fm.bottom 10, the baseline is top + 69.
            float baseline = top + (headerHeight - fm.bottom - fm.top) / 2f;
            // A missing name draws nothing visible. The indent is a third of the band height, for
            // example 36px for a 108px band.
            c.drawText(item.name == null ? "" : item.name, left + headerHeight / 3f, baseline, textPaint);
        }
    }
}
