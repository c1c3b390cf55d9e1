/*
 * Draws a fixed selection frame in its centre and keeps a selected index in step with a
 * horizontally scrolling AutoScrollRecycleView whose list length is counted as rightItemCount +
 * visibleCount - 1. While the list scrolls, selectedPosition moves by the change in the first
 * visible position. When scrolling stops, snapToCenter picks the item nearest the frame, animates
 * it into place through the shared Scroller and reports the selection. Each selection change also
 * asks the thumbnail listener for indices around it. selectedPosition, lastFirstVisible and
 * scrollListening are shared by these paths, and snapping needs centerLeft, which is only set once
 * onDraw has run.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.avaett.R;

public class SlideSelectView extends View{
    public interface OnGetThumbnailListener{
        void getThumbnail(int startPos, int endPos);
        void stopGetThumbnail();
    }
    public interface OnScrollSelectListener{
        void onItemSelected(int selectedPos, boolean forceSet);
    }
    /**中心距离左边的距离*/
    private int centerLeft;
    /**中心距离右边的距离*/
    private int centerRight;
    private Paint paint;
    private int selectedPosition;
    private int visibleCount;
    private int rightItemCount;
    private double itemWidth;
    private int screenWidth;
    private Scroller scroller;
    private Handler handler = new Handler();
    private AutoScrollRecycleView recyclerView;
    private int lastFirstVisible;
    private OnScrollSelectListener scrollSelectListener;
    private OnGetThumbnailListener thumbnailListener;
    private boolean scrollListening = true;
    public SlideSelectView(Context context, AutoScrollRecycleView mrecycleview, int visibleItemCount, int itemCount, int selctpos) {
        this(context, null, mrecycleview, visibleItemCount, itemCount, selctpos);
    }

    public SlideSelectView(Context context, @Nullable AttributeSet attrs, AutoScrollRecycleView mrecycleview, int visibleItemCount, int itemCount, int selctpos) {
        super(context, attrs);
        this.recyclerView = mrecycleview;
        this.selectedPosition = selctpos;
        this.visibleCount = visibleItemCount;
        this.rightItemCount = itemCount;
        init();
    }

    private void smoothScrollBy(int dx) {
        scroller.abortAnimation();
        // Starts from the scroller's current x, so a new scroll continues from where an aborted
        // one stopped; each animation lasts 1000 ms.
        scroller.startScroll(scroller.getCurrX(), 0, dx, 0, 1000);
        recyclerView.invalidate();
    }

    private void init(){
        scroller = new Scroller(getContext());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.btn_com_background));
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        recyclerView.addOnScrollListener(scrollListener);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Integer division: a 1080 px screen with 5 visible items gives (1080 - 5 + 1) / 5 = 215.
        // The visibleCount - 1 pixels taken off match the one extra pixel per item that
        // setSelectItem adds to its scroll distance.
        itemWidth = (screenWidth-visibleCount+1) / visibleCount;

        final int[] range = calculateRange(selectedPosition, visibleCount, rightItemCount);

        // 左侧多余的item数量
        final int beforeCount = range[0];

        // range[0] equals selectedPosition, so the selection becomes the first visible position,
        // the same relation onScrolled keeps through lastFirstVisible.
        recyclerView.scrollToPosition(beforeCount);

        recyclerView.setScroller(scroller);
        lastFirstVisible = range[0];

        // Listeners can only be set after the constructor returns, so the first thumbnail request
        // and the forced selection are posted 20 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                notifyGetThumbnail(getStartPosition(range[0]), getEndPosition(range[1]));
                notifyItemSelected(selectedPosition, true);
            }
        }, 20);
    }

    private void notifyItemSelected(int selectedPosition, boolean forceSet){
        if (scrollSelectListener!=null){
            scrollSelectListener.onItemSelected(selectedPosition, forceSet);
        }
    }

    /**
     * Walks the visible positions, skipping any without a view holder, for an item whose left edge
     * lies within one item width right of centerLeft. If that offset is at most half an item, the
     * item is scrolled left by it; otherwise the previous item is chosen and the list scrolls
     * right. With itemWidth 215 and offset 150, the previous position is chosen and dx is -(215 -
     * 150) = -65. If nothing matches, position 0 is used with no scroll.
     */
    private void snapToCenter(int first, int last, boolean forceSet){
        int left = 0;
        int currentChildPosition = first;
        while(true){
            if(currentChildPosition>last){
                currentChildPosition = 0;
                left = 0;
                break;
            }
            if(recyclerView.findViewHolderForAdapterPosition(currentChildPosition)==null||recyclerView.findViewHolderForAdapterPosition(currentChildPosition).itemView==null) {
                currentChildPosition++;
                continue;
            }
            left = recyclerView.findViewHolderForAdapterPosition(currentChildPosition).itemView.getLeft() - centerLeft;
            if(left>=0&&left<=itemWidth/2){
                break;
            }else if(left > itemWidth/2&&left < itemWidth){
                currentChildPosition--;
                left = - (int) (itemWidth - Math.abs(left));
                break;
            }
            currentChildPosition++;
        }

        // The centred position minus visibleCount / 2, never below 0, is the new selection.
        selectedPosition = getStartIndex(currentChildPosition);
        // Keeps onScrolled from shifting selectedPosition until the RecyclerView next enters a
        // non-idle state.
        scrollListening = false;
        smoothScrollBy(left);

        final int[] range = calculateRange(selectedPosition, visibleCount, rightItemCount);

        // 左侧多余的item数量
        final int beforeCount = range[0];
        lastFirstVisible = beforeCount;

        notifyGetThumbnail(getStartPosition(beforeCount), getEndPosition(range[1]));
        notifyItemSelected(selectedPosition, forceSet);
    }

    /**
     * Gives a first and last position for a selection. With rightItemCount 10 and visibleCount 5
     * the list length is 14: selection 3 gives [3, 7], and selection 12 gives [12, 13] because 12
     * + 2 reaches 14.
     */
    private int[] calculateRange(int selectedPosition, int visibleCount, int rightItemCount) {
        int[] range = new int[2];
        // An even count has no single middle item for the frame.
        if (visibleCount % 2 == 0) {
            throw new IllegalArgumentException("visibleItemCount is not an odd number");
        }

        final int listMax = updateItemCount(rightItemCount);

        // 左侧多余的item数量
        final int beforeCount = visibleCount / 2;

        range[0] = selectedPosition;
        // 右侧多余的item数量
        if (selectedPosition + beforeCount >= listMax) {
            range[1] = listMax - 1;
        } else {
            range[1] = range[0] + visibleCount - 1;
        }
        return range;
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int scrollState;
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrollState = newState;
            if(newState==RecyclerView.SCROLL_STATE_IDLE){
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = llm.findFirstVisibleItemPosition();
                int lastItemPosition = llm.findLastVisibleItemPosition();

                snapToCenter(firstItemPosition, lastItemPosition, true);
            }else{
                scrollListening = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if(!scrollListening){
                return;
            }
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstItemPosition = llm.findFirstVisibleItemPosition();
            int lastItemPosition = llm.findLastVisibleItemPosition();

            // Selection 3 with lastFirstVisible 3 becomes 5 when position 5 is first visible.
            selectedPosition = selectedPosition + firstItemPosition - lastFirstVisible;

            lastFirstVisible = firstItemPosition;

            // While idle, the selection is still tracked but nothing is reported; the idle
            // transition in onScrollStateChanged snaps and reports instead.
            if(scrollState == RecyclerView.SCROLL_STATE_IDLE){
                return;
            }

            notifyGetThumbnail(getStartPosition(firstItemPosition), getEndPosition(lastItemPosition));

            notifyItemSelected(selectedPosition, false);
        }
    };
    private void notifyGetThumbnail(int start,int end){
        if(thumbnailListener!=null){
            thumbnailListener.getThumbnail(start, end);
        }
    }

    public boolean isValidPosition(int pos){
        int beforeCount = visibleCount/2;
        // True for positions from visibleCount / 2 to rightItemCount + visibleCount / 2 - 1; with
        // 5 visible and 10 items, that is 2 to 11.
        return pos > beforeCount-1 && pos < rightItemCount + beforeCount;
    }

    public int getStartPosition(int pos){
        int beforeCount = visibleCount/2;
       return  pos - beforeCount<=0 ? 0:pos - beforeCount;
    }

    public int getStartIndex(int pos){
        int beforeCount = visibleCount/2;
        return  pos - beforeCount<=0 ? 0:pos - beforeCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on each draw from this view's width; snapToCenter measures item offsets
        // against it.
        centerLeft = (int) (getWidth()/2 - itemWidth/2);
        centerRight = (int) (getWidth()/2 + itemWidth/2);
        canvas.drawRect(centerLeft, 4, centerRight, getHeight()-4, paint);
    }

    public void setOnOnGetThumbnailListener(OnGetThumbnailListener listener) {
        thumbnailListener = listener;
    }

    public void setOnScrollSelectListener(OnScrollSelectListener listener){
        this.scrollSelectListener = listener;
    }

    public void setRightItemCount(int rightItemCount){
        this.rightItemCount = rightItemCount;
    }

    public void setSelectItem(int selectItem) {
        selectedPosition = selectItem;
        scrollListening = false;
        final int[] range = calculateRange(selectedPosition, visibleCount, rightItemCount);

        // 左侧多余的item数量
        final int beforeCount = range[0];
        // 右侧多余的item数量
        final int afterCount = range[1];

        // Whole items plus one pixel per item: going from first visible 3 to 6 with itemWidth 215
        // gives 3 * 215 + 3 = 648.
        int dx = (int) ((beforeCount - lastFirstVisible)*itemWidth + beforeCount - lastFirstVisible);

        lastFirstVisible = beforeCount;

        smoothScrollBy(dx);

        notifyGetThumbnail(getStartPosition(beforeCount), getEndPosition(afterCount));
    }
    /**
     * Moves a range's end back by visibleCount / 2 and caps it at rightItemCount - 1, so range [3,
     * 7] with 5 visible asks for thumbnails 1 to 5.
     */
    public int getEndPosition(int pos){
        int rightCount = visibleCount/2;
        return pos - rightCount > rightItemCount - 1? rightItemCount-1:pos - rightCount;
    }
    public int getEndIndex(int pos){
        int rightCount = visibleCount/2;
        int count = recyclerView.getAdapter().getItemCount();
        return pos + rightCount >= count ? count - 1 : pos + rightCount;
    }

    public int updateItemCount(int rightItemCount) {
        // Stores the count as a side effect of every calculateRange call.
        this.rightItemCount = rightItemCount;
        return rightItemCount+visibleCount-1;
    }
}
