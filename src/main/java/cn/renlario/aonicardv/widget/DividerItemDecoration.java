/*
 * Reserves a one-pixel gap after every item of a RecyclerView, below it in vertical lists and to
 * its right in horizontal ones; nothing is drawn, so whatever lies behind the items shows through.
 */
package cn.renlario.aonicardv.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 通用分隔线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private int orientation;

	public DividerItemDecoration(int orientation) {
		setOrientation(orientation);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.bottom = 1; // item底部加上分割线
		} else {
			outRect.right = 1;
		}
	}

	/**
	 * Any value other than the two LinearLayoutManager orientations throws, so the constructor
	 * rejects it too.
	 */
	public void setOrientation(int orientation) {
		if (orientation != LinearLayoutManager.HORIZONTAL
				&& orientation != LinearLayoutManager.VERTICAL) {
			throw new IllegalArgumentException(
					"Invalid orientation. It should be either HORIZONTAL or VERTICAL");
		}
		this.orientation = orientation;
	}

}
