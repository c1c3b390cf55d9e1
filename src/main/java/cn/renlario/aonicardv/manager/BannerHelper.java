/*
 * Drives an image carousel. bindView finds the ViewPager and dot strip inside a root view,
 * bindActivity supplies the Activity used to build child views, and setBanners fills the pager
 * with one page and one dot per banner. With more than one banner, the adapter reports
 * Integer.MAX_VALUE pages and maps each page back with a modulo, so the pager wraps endlessly
 * while a handler task advances it every scrollInterval milliseconds. Touches pause that task and
 * lifting the finger resumes it, and page selection moves the enabled dot. All state lives in one
 * shared instance, so bindView and bindActivity must come before setBanners, and release clears
 * the views, listeners and Activity.
 */
package cn.renlario.aonicardv.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.BannerBean;
import cn.renlario.aonicardv.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerHelper {

    /**
     * Created eagerly, so every caller shares the same views, banners and timer until release
     * nulls them.
     */
    private static volatile BannerHelper instance = new BannerHelper();
    /**
     * Context for every dot and page view; release sets it to null, so bindActivity must be called
     * again before the next setBanners.
     */
    private static Activity activity;

    private BannerHelper() {
    }

    public static BannerHelper bindActivity(Activity activity) {
        BannerHelper.activity = activity;
        return instance;
    }

    private LinearLayout pointerLayout;
    private ViewPager viewPager;
    private int scrollInterval = 3500;//毫秒
    private List<BannerBean> banners = new ArrayList<>();
    private AutoScrollTask autoScrollTask;
    private OnItemClickListener clickCallback;
    /**
     * Index into the dot strip (0 to banner count minus 1), not the pager item; onPageSelected
     * uses it to disable the old dot.
     */
    private int currentPosition = 0;
    private View rootView;
    private ViewGroup.LayoutParams itemLayoutParams;

    /**
     * Only acts when there are at least two dots, so a single banner never scrolls; start clears
     * any pending tick first, so repeated calls never double the pace.
     */
    public void startAutoScroll() {
        // 有一个子视图时不可滑动
        if (pointerLayout != null && pointerLayout.getChildCount() > 1) {
            if (autoScrollTask == null) {
                autoScrollTask = new AutoScrollTask();
            }
            autoScrollTask.start();
        }
    }

    public void stopAutoScroll() {
        // 有一个子视图时不可滑动
        if (pointerLayout != null && pointerLayout.getChildCount() > 1) {
            if (autoScrollTask != null) {
                autoScrollTask.stop();
            }
        }
    }

    /**
     * Needs bindView first, and a null or empty list leaves the current banners untouched. A fresh
     * adapter is set on each call, and the page listener is removed before it is added so repeated
     * calls register it only once.
     */
    public void setBanners(List<BannerBean> banners, OnItemClickListener listener) {
        if (rootView == null) {
            return;
        }
        if (banners == null || banners.size() == 0) {
            return;
        }
        this.banners.clear();
        this.banners.addAll(banners);
        this.clickCallback = listener;
        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(bannerPagerAdapter);
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setOnTouchListener(touchListener);
        pointerLayout.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            View view = new View(activity);
            view.setBackgroundResource(R.drawable.banner_selector_pointers);
            // Each dot is 20×20 px and all but the first get a 20 px left gap, so three dots span
            // 100 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            if (i != 0) {
                layoutParams.leftMargin = 20;
            }
            view.setLayoutParams(layoutParams);
            // Dots start disabled and only the current one is enabled below, so the drawable
            // background follows the enabled state.
            view.setEnabled(false);
            pointerLayout.addView(view);
        }
        // 有一个子视图时不可滑动
        if (pointerLayout.getChildCount() > 1) {
            pointerLayout.setVisibility(View.VISIBLE);
            currentPosition = 0;
            pointerLayout.getChildAt(currentPosition).setEnabled(true);
            // A running task is restarted so its next tick is a full interval away, except while a
            // finger is down, when ACTION_UP in the touch listener starts it instead.
            if (autoScrollTask == null) {
                autoScrollTask = new AutoScrollTask();
                autoScrollTask.start();
            } else if (!touching) {
                autoScrollTask.stop();
                autoScrollTask.start();
            }
        } else {
            // With one banner the lone dot is dropped and the strip hidden; startAutoScroll,
            // stopAutoScroll and the touch listener then see no children and do nothing.
            pointerLayout.removeAllViews();
            pointerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL; setBanners reads it so it does not restart
     * scrolling under a finger.
     */
    private boolean touching;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 有一个子视图时不可滑动
            if (pointerLayout == null || pointerLayout.getChildCount() <= 1) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    autoScrollTask.stop();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    autoScrollTask.start();
                    break;
            }
            // Returning false leaves the event to the ViewPager, so swiping still works while the
            // timer is paused.
            return false;
        }
    };

    public void release() {
        if (autoScrollTask != null) {
            autoScrollTask.stop();
            // Drops every pending message and callback of this handler, not just the scroll
            // runnable.
            autoScrollTask.removeCallbacksAndMessages(null);
        }
        if (pointerLayout != null) {
            pointerLayout.removeAllViews();
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeAllViews();
        }
        clickCallback = null;
        activity = null;
        rootView = null;
        viewPager = null;
        pointerLayout = null;
    }

    public void bindView(@NonNull View rootView) {
        this.rootView = rootView;
        viewPager = rootView.findViewById(R.id.banner_viewpager);
        pointerLayout = rootView.findViewById(R.id.banner_pointers);
        // Every page gets full width and a height of 210 dp, converted once here and shared by all
        // page views.
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPx(210));
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page numbers keep growing, so the modulo maps them back to a dot: with 3 dots, page
            // 7 lights dot 1.
            int newPosition = position % pointerLayout.getChildCount();
            pointerLayout.getChildAt(currentPosition).setEnabled(false);
            pointerLayout.getChildAt(newPosition).setEnabled(true);
            currentPosition = newPosition;
        }
    };

    /**
     * Handler bound to the looper of the thread that constructs it; it posts itself as the
     * Runnable, so stop removes only this task.
     */
    @SuppressLint("HandlerLeak")
    private class AutoScrollTask extends Handler implements Runnable {
        @Override
        public void run() {
            // Adds one page, takes the modulo of the adapter count and reposts itself, giving one
            // tick every scrollInterval ms until stop; at item 4 with a count of Integer.MAX_VALUE
            // it moves to 5.
            int next = viewPager.getCurrentItem();
            next = (next + 1) % viewPager.getAdapter().getCount();
            viewPager.setCurrentItem(next, true);
            AutoScrollTask.this.postDelayed(this, scrollInterval);
        }

        public void start() {
            stop();
            // 延迟scrollInterval毫秒后发送一个runnable对象,到Runnable的run方法中执行
            AutoScrollTask.this.postDelayed(this, scrollInterval);
        }

        public void stop() {
            // 从消息队列中，移除一个runnable对象
            AutoScrollTask.this.removeCallbacks(this);
        }
    }

    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A single banner yields one fixed page; otherwise the near-endless count lets page
            // numbers keep climbing as the pager advances.
            return banners.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView itemView = new ImageView(activity);
            itemView.setLayoutParams(itemLayoutParams);
            itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The page position wraps onto the list: with 3 banners, position 5 shows banner 2.
            BannerBean bannerBean = banners.get(position % banners.size());
            itemView.setImageResource(bannerBean.getImgurl());
            // The bean is carried on the view tag so one shared click listener can tell which
            // banner was tapped.
            itemView.setTag(R.id.banner_rootlayout, bannerBean);
            itemView.setOnClickListener(itemClickListener);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerBean bannerBean = (BannerBean) v.getTag(R.id.banner_rootlayout);
                // Taps are ignored when no listener was given or after release cleared it.
                if (bannerBean != null && clickCallback != null) {
                    clickCallback.onItemClick(bannerBean);
                }
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(BannerBean bannerBean);
    }
}
