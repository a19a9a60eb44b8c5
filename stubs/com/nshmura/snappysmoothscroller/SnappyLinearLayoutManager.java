// Stand-in for the snappysmoothscroller library (not served): a LinearLayoutManager whose smooth
// scroll snaps the target item to the start, end or centre of the list, in a set time.
package com.nshmura.snappysmoothscroller;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappyLinearLayoutManager extends LinearLayoutManager {
	private SnapType snapType = SnapType.VISIBLE;
	private int snapDuration = -1;
	private Interpolator snapInterpolator = new DecelerateInterpolator();

	public SnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public void setSnapType(SnapType snapType) {
		this.snapType = snapType;
	}

	public void setSnapDuration(int snapDuration) {
		this.snapDuration = snapDuration;
	}

	public void setSnapInterpolator(Interpolator snapInterpolator) {
		this.snapInterpolator = snapInterpolator;
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
			@Override
			public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
				switch (snapType) {
					case START:
						return boxStart - viewStart;
					case END:
						return boxEnd - viewEnd;
					case CENTER:
						return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
					default:
						return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
				}
			}

			@Override
			protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
				int dx = calculateDxToMakeVisible(targetView, SNAP_TO_ANY);
				int dy = calculateDyToMakeVisible(targetView, SNAP_TO_ANY);
				int time = snapDuration >= 0 ? snapDuration
						: calculateTimeForDeceleration((int) Math.sqrt(dx * dx + dy * dy));
				if (time > 0) {
					action.update(-dx, -dy, time, snapInterpolator);
				}
			}
		};
		scroller.setTargetPosition(position);
		startSmoothScroll(scroller);
	}
}
