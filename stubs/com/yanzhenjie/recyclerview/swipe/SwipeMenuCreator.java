// Stand-in for yanzhenjie SwipeRecyclerView (com.yanzhenjie:recyclerview-swipe; the served 1.1.4 is
// built on the old support library and cannot sit beside androidx): fills the menus of one row.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
