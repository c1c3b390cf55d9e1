/*
 * Builds a fixed-height row from an inflated layout with an optional left icon, a left label, a
 * right text and a right image, filled from XML attributes and changed later through setters.
 * initView runs from both constructors and caches the child views that every setter uses. Row
 * clicks go to the listener given through setOnItemClickListener.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;

import utils.DisplayUtil;

public class CommonItemLayout extends LinearLayout {
	/**
	 * Computed once when the class loads, by passing 50 and the application context to
	 * DisplayUtil.dp2px, and shared by all instances as the row height.
	 */
	private static final int itemHeight = DisplayUtil.dp2px(MyApplication.getAppContext(), 50);

	private View rootView;
	private ImageView rightMoreImg;
	private TextView leftText;
	private TextView rightText;

	private OnClickListener onItemClickListener;

	public CommonItemLayout(Context context) {
		// Null attrs skips the attribute block in initView, so rows built in code keep the plain
		// white background and get no click forwarding.
		this(context, null);
	}

	public CommonItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.setOrientation(VERTICAL);
		View view = View.inflate(context, R.layout.layout_view_common_item,
				null);
		addView(view,
				new LayoutParams(LayoutParams.MATCH_PARENT,
						 itemHeight));

		rootView = (View) view.findViewById(R.id.layout_view_common_item_root);
		
		// This white background stays only when attrs is null; otherwise the selector set below
		// replaces it.
		this.setBackgroundColor(0xffffffff);

		ImageView leftImg = (ImageView) view
				.findViewById(R.id.layout_view_common_item_left_iv);
		leftText = (TextView) view
				.findViewById(R.id.layout_view_common_item_left_tv);
		rightText = (TextView) view
				.findViewById(R.id.layout_view_common_item_right_tv);
		rightMoreImg = (ImageView) view
				.findViewById(R.id.layout_view_common_item_right_iv);

		if(attrs != null){
			TypedArray attributes = context.obtainStyledAttributes(attrs, cn.renlario.aonicardv.R.styleable.CommonItemLayout);
			// attribute indexes: 0 = left image, 1 = left text, 2 = right text
			Drawable leftImgSrc = attributes.getDrawable(0);
			String leftTextString = attributes.getString(1);
			String rightTextString = attributes.getString(2);
			
			if (leftImgSrc != null) {
				leftImg.setVisibility(View.VISIBLE);
				leftImg.setBackgroundDrawable(leftImgSrc);
			}else{
				leftImg.setVisibility(View.GONE);
			}
			// A missing string leaves the text view's visibility as the inflated layout defines
			// it.
			if (leftTextString != null) {
				leftText.setVisibility(View.VISIBLE);
				leftText.setText(leftTextString);
			}
			if (rightTextString != null) {
				rightText.setVisibility(View.VISIBLE);
				rightText.setText(rightTextString);
			}
			this.setClickable(true);
			this.setBackgroundResource(R.drawable.selector_color_bg_gray_white);// 添加渐变背景
			// The listener field is read at each click, so it may be set after construction; with
			// none set, the click is consumed and ignored.
			this.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onClick(v);
					}
				}
			});
			
			attributes.recycle();
		}
	}
	public String getRightText(){
		return rightText.getText().toString();
	}
	
	/**
	 * Colors the inflated root view rather than this layout, so it does not replace the selector
	 * background set in initView.
	 */
	public void setItemBackgroundColor(int color){
		rootView.setBackgroundColor(color);
	}
	
	public void setItemBackgroundResource(int resid){
		rootView.setBackgroundResource(resid);
	}
	
	public void setLeftText(CharSequence text){
		leftText.setText(text);
	}
	public void setLeftText(int text){
		leftText.setText(text);
	}
	public void setLeftTextColor(int color){
		leftText.setTextColor(color);
	}
	public void setLeftTextSize(float textSize){
		leftText.setTextSize(textSize);
	}
	
	/**
	 * Takes effect only when the row was created with attributes, because the forwarding listener
	 * is installed only there; the view passed on is this row.
	 */
	public void setOnItemClickListener(OnClickListener listener){
		onItemClickListener = listener;
		
	}
	
	public void setRightImgMoreVisibility(int visibility){
		rightMoreImg.setVisibility(visibility);
	}
	
	public void setRightText(CharSequence text){
		rightText.setText(text);
	}
	public void setRightText(int text){
		rightText.setText(text);
	}
	public void setRightTextBackgroundDrawble(Drawable text){
		rightText.setBackgroundDrawable(text);
	}
	public void setRightTextBackgroundResource(int resId){
		rightText.setBackgroundResource(resId);
	}
	public void setRightTextColor(int color){
		rightText.setTextColor(color);
	}
	public void setRightTextSize(float textSize){
		rightText.setTextSize(textSize);
	}
	public void setRightTextVisibility(int visibility){
		rightText.setVisibility(visibility);
	}
}
