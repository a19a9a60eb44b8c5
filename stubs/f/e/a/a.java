// Stand-in for the press-animation click library (not served): the view shrinks a little while it
// is pressed, and a click reaches the listener that i(..) sets.
package f.e.a;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class a {
	private static final float PRESSED_SCALE = 0.97f;
	private final View view;

	private a(View view) {
		this.view = view;
	}

	@SuppressLint("ClickableViewAccessibility")
	public static a k(View view) {
		a animator = new a(view);
		view.setOnTouchListener((v, event) -> {
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(50).start();
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				v.animate().scaleX(1f).scaleY(1f).setDuration(125).start();
			}
			return false;
		});
		return animator;
	}

	public a i(View.OnClickListener listener) {
		view.setOnClickListener(listener);
		return this;
	}
}
