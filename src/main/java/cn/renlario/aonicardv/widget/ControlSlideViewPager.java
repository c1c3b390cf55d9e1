package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ControlSlideViewPager extends ViewPager {
	
	private Boolean scrollable = true;
    //重写任何与手指触摸相关的方法, 在设置为false 的情况下 返回false, 否则调用super.xxxx 交给父类处理
    //返回false, 代表这个事件不会再被当前View, 或者View 的任何上级,采用其他的onTouch方法或者activity onTouchEvent 处理
    //要求对onTouch, onTouchEvent 规则理解
	public ControlSlideViewPager(Context context) {
		super(context);
	}

	public ControlSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, the pager never intercepts, so touches reach the page's child views.
		// onTouchEvent likewise ignores touches while disabled.
		if(scrollable){
			return super.onInterceptTouchEvent(ev);
		}else{
			return false;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(scrollable){
			return super.onTouchEvent(ev);
		}else{
			return false;
		}
	}
	 /**
  * 设置禁止或者 继续 滑动
  */
	public void setScroll(boolean b) {
		synchronized (scrollable) {
			scrollable = b;
		}
	}
    
}
