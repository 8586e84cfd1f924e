/*
 * Frame layout that reuses the width measure spec's size and mode as the height spec, so both
 * dimensions are measured against the same constraint and the incoming height constraint is
 * ignored.
 */
package com.welvitor.androidlib.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

	public SquareFrameLayout(Context context) {
		super(context);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is dropped. For example, an EXACTLY 300px width spec becomes 300x300
		// before FrameLayout measures the children.
		int size = View.MeasureSpec.getSize(widthMeasureSpec);
		int mode = View.MeasureSpec.getMode(widthMeasureSpec);
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(size, mode), View.MeasureSpec.makeMeasureSpec(size, mode));
	}
}
