/*
 * On/off switch view. Its initial state comes from the themeColor, isOpen and shape attributes,
 * and each click flips it through performClick and reverse. onDraw paints a track and a white
 * thumb from the current state. setState with notify=false changes the look without calling the
 * listener.
 */
package com.talsanex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talsanex.R;

/** 开关控件：点击切换开/关并通知监听者 */
public class SlideSwitch extends View {

	public interface SlideSwitchListener {
		void switchOpen(View v);

		void switchClose(View v);
	}

	/**
	 * Only shape 2 draws rounded corners; the default of 1 and any other value draw square
	 * corners.
	 */
	private static final int SHAPE_CIRCLE = 2;

	private int themeColor;

	private int shape;

	private boolean isOpen;

	private SlideSwitchListener listener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF rect = new RectF();

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.slideswitch);
		themeColor = a.getColor(R.styleable.slideswitch_themeColor, Color.rgb(0x3f, 0x9f, 0xe0));
		isOpen = a.getBoolean(R.styleable.slideswitch_isOpen, false);
		shape = a.getInt(R.styleable.slideswitch_shape, 1);
		a.recycle();
		// Making the view clickable is what lets taps reach performClick.
		setClickable(true);
	}

	public void setSwitchListener(SlideSwitchListener listener) {
		this.listener = listener;
	}

	/** @param notify 是否通知监听者 */
	public void setState(boolean open, boolean notify) {
		isOpen = open;
		invalidate();
		if (notify && listener != null) {
			if (open) {
				listener.switchOpen(this);
			} else {
				listener.switchClose(this);
			}
		}
	}

	public void reverse(boolean notify) {
		setState(!isOpen, notify);
	}

	@Override
	public boolean performClick() {
		reverse(true);
		// The state flips and the listener fires before the base click handling runs.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50x28 dp unless the parent's spec limits it; at density 2 this is 100x56 px.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float r = SHAPE_CIRCLE == shape ? h / 2f : 0;
		paint.setColor(isOpen ? themeColor : Color.LTGRAY);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);

		// The thumb is a square with side h - 2*pad, inset by pad. For example, with w=100 and
		// h=56, pad is 5, so the open thumb spans x=49..95 and the closed thumb spans x=5..51.
		int pad = h / 10;
		float left = isOpen ? w - h + pad : pad;
		paint.setColor(Color.WHITE);
		rect.set(left, pad, left + h - 2 * pad, h - pad);
		canvas.drawRoundRect(rect, r, r, paint);
	}
}
