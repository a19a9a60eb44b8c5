/*
 * A ScrollView that never intercepts touches from its children yet still scrolls itself.
 */
package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollview extends ScrollView
{



	public VerticalScrollview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}



	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL)
		{
			// Feeding DOWN and CANCEL to its own onTouchEvent keeps the scroll state current,
			// while returning false lets children keep the gesture.
			super.onTouchEvent(event);
		}
		return false;
	}



	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Returning true keeps later events of the gesture coming here even when the base class
		// would decline them.
		super.onTouchEvent(ev);
		return true;
	}
}
