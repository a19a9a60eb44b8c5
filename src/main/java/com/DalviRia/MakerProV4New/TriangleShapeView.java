/*
 * Fills a red right triangle in the view's top-right corner, sized from the width alone.
 */
package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View
{




	public TriangleShapeView(Context context, AttributeSet attrs)
	{


		super(context, attrs);
	}



	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int centerX = getWidth() / 2;

		Path path = new Path();

		// For a 200-pixel width the corners are (100,0), (200,0) and (200,100); the view's height
		// is not used.
		path.moveTo(centerX, 0); // Top

		path.lineTo(2 * centerX, 0); // Top right
		path.lineTo(2 * centerX, centerX); // Bottom right
		path.lineTo(centerX, 0); // Back to Top

		path.close();

		Paint paint = new Paint();
		paint.setColor(Color.RED);
		canvas.drawPath(path, paint);

	}
}
