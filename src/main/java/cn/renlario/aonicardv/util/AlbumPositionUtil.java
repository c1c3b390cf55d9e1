/*
 * Maps an adapter position onto a three-column album grid split into groups, each an AlbumItem
 * holding a start position and an item count. getEdgeType finds the group a position falls in and
 * tells whether it is the last item of a short final row, and getColumnIndex gives its column from
 * its offset within its group.
 */
package cn.renlario.aonicardv.util;

import cn.renlario.aonicardv.widget.AlbumDecoration;

import java.util.List;

public class AlbumPositionUtil {

    /**
     * 获取item相对头部的边界类型
     * @param list 全局集合
     * @param position item的下标
     * @return int类型：1:正常item，2:末行剩两个item时的最后一个item，3:末行只剩一个item时的该item
     */
    public static int getEdgeType(List<AlbumDecoration.AlbumItem> list ,int position){
        if( list.size() == 0 ) {
            return 1;
        }

        int currentIndex = 0;

        // Positions below the first group's count stay in group 0; the others are searched by
        // group end (start plus count), and a position past every end leaves the index at -1, so
        // the result is 1.
        if( position >= list.get(0).count ) {
            currentIndex = -1;

            for( int i = 1; i < list.size() ; i++ ){
                if( position >= list.get(i-1).start + list.get(i-1).count &&
                        position < list.get(i).start + list.get(i).count  ) {
                    currentIndex = i;
                    break;
                }
            }

        }

        if( currentIndex < 0 ) {
            return 1;
        }

        // Example: a group starting at 10 with 7 items leaves remainder 1, so only position 16
        // returns 3; with 8 items the remainder is 2 and position 17 returns 2.
        int remainder = list.get(currentIndex).count % 3;

        if( remainder == 0 || position != list.get(currentIndex).start + list.get(currentIndex).count - 1 ){
            return 1;
        }

        return remainder == 1 ? 3 : 2;

    }

    /**
     * 获取列局位置
     * @param position 视频列表的x
     * @return 列数【从左到右】
     */
    public static int getColumnIndex(List<AlbumDecoration.AlbumItem> list ,int position ){
        if(list == null ) {
            return -1;
        }
        for( int i = 0; i < list.size() ; i++ ){
            if (position >= list.get(i).start && position < list.get(i).start + list.get(i).count ){
                // Example: start 10 and position 14 give offset 4, so column 1; a position inside
                // no group falls through and is returned as it is.
                int mod = (position-list.get(i).start) % 3;
                if(mod == 0){
                    return 0;
                } else if(mod == 1){
                    return  1;
                } else {
                    return 2;
                }

            }
        }
        return position;
    }
}
