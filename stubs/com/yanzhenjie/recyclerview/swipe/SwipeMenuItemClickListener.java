// Stand-in for yanzhenjie SwipeRecyclerView (see SwipeMenuRecyclerView): a tap on a menu item.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
