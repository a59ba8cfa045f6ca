package standin.renderer;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the map and chart renderer: the polyline of the values, over their index without xs. */
public class PolylineView extends View {
	private Paint _paint = new Paint();
	private double[] _xs, _ys = new double[0];

	public PolylineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_paint.setStyle(Paint.Style.STROKE);
		_paint.setStrokeWidth(4);
		_paint.setColor(Color.BLUE);
	}

	public void setValues(double[] xs, double[] ys) {
		_xs = xs;
		_ys = ys;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		for (int i = 0; i < _ys.length; i++) {
			float x = (float) (_xs == null ? i : _xs[i]), y = (float) -_ys[i];
			if (i == 0)
				path.moveTo(x, y);
			else
				path.lineTo(x, y);
		}
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		Matrix matrix = new Matrix();
		matrix.setRectToRect(bounds, new RectF(4, 4, getWidth() - 4, getHeight() - 4), Matrix.ScaleToFit.FILL);
		path.transform(matrix);
		canvas.drawPath(path, _paint);
	}
}
