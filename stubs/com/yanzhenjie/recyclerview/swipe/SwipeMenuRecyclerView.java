// Stand-in for yanzhenjie SwipeRecyclerView (com.yanzhenjie:recyclerview-swipe; the served 1.1.4 is
// built on the old support library and cannot sit beside androidx). A RecyclerView whose rows
// open a menu on a sideways fling: a fling to the left shows the row's right menu over its right
// end, a fling to the right its left menu over its left end. The menu comes from the
// SwipeMenuCreator; a tap on a menu item goes to the SwipeMenuItemClickListener, a tap on a row
// to the SwipeItemClickListener.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private SwipeItemClickListener itemClickListener;
    private PopupWindow openMenu;
    private final GestureDetector gestureDetector;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View row = findChildViewUnder(e.getX(), e.getY());
                if (row != null && itemClickListener != null && openMenu == null) {
                    itemClickListener.onItemClick(row, getChildAdapterPosition(row));
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                View row = findChildViewUnder(e1.getX(), e1.getY());
                if (row != null) {
                    // A sideways fling opens the menu here as a popup laid over the row, and the
                    // row never moves; the library instead lets the finger drag the row aside to
                    // uncover the menu beneath it.
                    openMenu(row, velocityX < 0);
                }
                return false;
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void openMenu(View row, boolean right) {
        closeMenu();
        final int adapterPosition = getChildAdapterPosition(row);
        if (menuCreator == null || adapterPosition == NO_POSITION) {
            return;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        menuCreator.onCreateMenu(leftMenu, rightMenu, adapterPosition);
        List<SwipeMenuItem> items = (right ? rightMenu : leftMenu).getMenuItems();
        if (items.isEmpty()) {
            return;
        }
        LinearLayout menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        int menuWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView itemView = new ImageView(getContext());
            itemView.setBackgroundColor(item.getBackgroundColor());
            if (item.getImage() != 0) {
                itemView.setImageResource(item.getImage());
            }
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            int width = item.getWidth() > 0 ? item.getWidth() : row.getHeight();
            int height = item.getHeight() > 0 ? item.getHeight() : row.getHeight();
            if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                height = row.getHeight();
            }
            menuWidth += width;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onItemClick(new SwipeMenuBridge(SwipeMenuRecyclerView.this, adapterPosition));
                    }
                }
            });
            menuLayout.addView(itemView, new LinearLayout.LayoutParams(width, height));
        }
        openMenu = new PopupWindow(menuLayout, menuWidth, row.getHeight(), true);
        openMenu.setBackgroundDrawable(new ColorDrawable(0));
        openMenu.setOutsideTouchable(true);
        openMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                openMenu = null;
            }
        });
        openMenu.showAsDropDown(row, right ? row.getWidth() - menuWidth : 0, -row.getHeight());
    }

    public void closeMenu() {
        if (openMenu != null) {
            openMenu.dismiss();
            openMenu = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closeMenu();
        super.onDetachedFromWindow();
    }
}
