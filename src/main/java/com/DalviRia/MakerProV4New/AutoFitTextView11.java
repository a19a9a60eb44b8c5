package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoFitTextView11 extends TextView
{
	private float minTextSize;
	private float maxTextSize;



	public AutoFitTextView11(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Set the text size of this text view as the maximum text size
		initTextSizes();
	}



	private void initTextSizes()
	{
		// Get the text view's text size
		maxTextSize = getTextSize();
		// A size under 50 is replaced by 40. For example, 36 becomes 40 and 60 stays 60.
		if (maxTextSize < 50)
		{
			maxTextSize = 40;
		}
		minTextSize = 20;
	}



	/**
	 * Resize the text size so the text fits the specified width
	 * 
	 * @param text
	 * @param width
	 */
	private void resizeText(String text, int width)
	{
		// Width is 0 before the first layout, so the size is left unchanged until a real width
		// arrives.
		if (width <= 0)
		{
			return;
		}

		// Width available for the text
		int maxSize = width - this.getPaddingLeft() - this.getPaddingRight();
		float textSize = maxTextSize;
		// The size steps down 1 sp at a time until the text fits or the minimum is reached. With
		// 40 and 20, at most 40 down to 20 is tried.
		while (true)
		{
			this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			if (!(textSize > minTextSize) || !(getPaint().measureText(text) > maxSize))
			{
				break;
			}
			textSize -= 1;
			if (textSize <= minTextSize)
			{
				textSize = minTextSize;
				break;
			}
		}
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}



	//
	// Getters / Setters
	//
	public float getMaxTextSize()
	{
		return maxTextSize;
	}



	public float getMinTextSize()
	{
		return minTextSize;
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		resizeText(this.getText().toString(), parentWidth);
	}



	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		if (width != oldWidth)
		{
			resizeText(this.getText().toString(), width);
		}
	}



	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
	{
		// getWidth is 0 before layout, so early text changes are skipped and onSizeChanged resizes
		// later.
		resizeText(text.toString(), this.getWidth());
	}



	/**
	 * New limits take effect only at the next resize.
	 */
	public void setMaxTextSize(int maxTextSize)
	{
		this.maxTextSize = maxTextSize;
	}



	public void setMinTextSize(int minTextSize)
	{
		this.minTextSize = minTextSize;
	}
}
