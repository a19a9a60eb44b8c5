package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import d.h.m.c0;

public class MySwipeRefreshLayout extends d.t.a.c_2
{
	private View scrollingView;



	public MySwipeRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}



	@Override
	public boolean c()
	{
		// With no scrolling view set, this always returns false.
		return scrollingView != null && c0.d(scrollingView, -1);
	}



	public void setScrollingView(View scrollingView)
	{
		this.scrollingView = scrollingView;
	}
}
