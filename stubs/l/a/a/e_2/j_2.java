// Stand-in for the tooltip library (not served): a builder for a small text bubble shown under
// an anchor view. b(anchor), c(text), d(text size, TypedValue unit), a() builds, X() shows.
package l.a.a.e_2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class j_2 {
	private final Activity activity;
	private View anchor;
	private CharSequence text;
	private float textSize = 14;
	private int textUnit = android.util.TypedValue.COMPLEX_UNIT_SP;

	public j_2(Activity activity) {
		this.activity = activity;
	}

	public j_2 b(View anchor) {
		this.anchor = anchor;
		return this;
	}

	public j_2 c(CharSequence text) {
		this.text = text;
		return this;
	}

	public j_2 d(int textSize, int textUnit) {
		this.textSize = textSize;
		this.textUnit = textUnit;
		return this;
	}

	public Tooltip a() {
		TextView label = new TextView(activity);
		label.setText(text);
		label.setTextSize(textUnit, textSize);
		label.setTextColor(Color.WHITE);
		label.setBackgroundColor(0xE0333333);
		label.setPadding(16, 8, 16, 8);
		PopupWindow popup = new PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setOutsideTouchable(true);
		return new Tooltip(popup, anchor);
	}

	public static class Tooltip {
		private final PopupWindow popup;
		private final View anchor;

		Tooltip(PopupWindow popup, View anchor) {
			this.popup = popup;
			this.anchor = anchor;
		}

		/** Shows the bubble under the anchor once the anchor is attached to a window. */
		public void X() {
			anchor.post(() -> popup.showAsDropDown(anchor));
		}
	}
}
