/*
 * Adds horizontal spacing before the first item and after the item at thumbnailCount - 1, and no
 * gap between items.
 */
package cn.renlario.aonicardv.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.util.Logger;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int thumbnailCount;

    public SpacesItemDecoration(int spacing, int thumbnailCount) {
        this.spacing = spacing;
        this.thumbnailCount = thumbnailCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        Logger.logWarning("llcTest0903","---------position:"+position);
        Logger.logWarning("llcTest0903","---------thumbnailsCount:"+thumbnailCount);
        // Checked first, so with thumbnailCount 1 the only item gets just the left spacing. Each
        // call also logs the position and count.
        if (position == 0){
            outRect.left = spacing;
            outRect.right = 0;
        } else if (position == thumbnailCount -1){
            outRect.left = 0;
            outRect.right = spacing;
        } else {
            outRect.left = 0;
            outRect.right = 0;
          }
    }
}
