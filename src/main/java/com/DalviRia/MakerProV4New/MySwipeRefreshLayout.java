/*
 * A SwipeRefreshLayout whose pull-to-refresh check looks at a view given through setScrollingView
 * rather than at its own child.
 */
package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout
{
	private View scrollingView;



	public MySwipeRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}



	@Override
	public boolean canChildScrollUp()
	{
		// Refresh is allowed when no view is set or when the set view cannot scroll further up
		// (direction -1).
		return scrollingView != null && ViewCompat.canScrollVertically(scrollingView, -1);
	}



	public void setScrollingView(View scrollingView)
	{
		this.scrollingView = scrollingView;
	}
}
