/*
 * Draws two editable rectangles, each with four draggable corner handles, and paints the other
 * face's bitmap scaled to fill each rectangle. The four-argument constructor publishes the face
 * bitmaps to DataManager and builds corner Points from two fRects. Each corner Point is shared by
 * reference with a ColorBall handle. onTouchEvent picks a handle on touch-down and moves it on
 * move. onDraw then recomputes each rectangle from those Points and writes the scaled bitmaps and
 * rectangles back to DataManager.bmFinalFaces and finalFaceRc.
 */
package com.valroria.bestfaceswapapp.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valroria.bestfaceswapapp.DataManager;
import com.valroria.bestfaceswapapp.R;
import com.valroria.bestfaceswapapp.activity.MainActivity;
import com.valroria.bestfaceswapapp.fRect;

import java.util.ArrayList;

public class CropDrawView extends View {

	/**
	 * Corners of each rectangle in the order start/start, start/end, end/end, end/start; the same
	 * Point objects sit inside the matching ColorBall list, so dragging a ball moves these.
	 */
	Point points1[] = new Point[4];
	Point points2[] = new Point[4];
	/**
	 * Which corner pair a drag holds fixed in each rectangle: 1 means corners 0 and 2, 2 means
	 * corners 1 and 3, -1 means no selection.
	 */
	int groupId1 = -1, groupId2 = -1;

	Paint paint;
	Canvas canvas;

	private ArrayList<ColorBall> colorballs1 = new ArrayList<>();
	private ArrayList<ColorBall> colorballs2 = new ArrayList<>();
	/**
	 * Index of the selected handle in each list, or -1; on move the first rectangle wins when both
	 * are set.
	 */
	private int balID1 = 0;
	private int balID2 = 0;

	public CropDrawView(Context context) {
		super(context);

		paint = new Paint();
		setFocusable(true);
		canvas = new Canvas();
	}

	public CropDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		setFocusable(true);
		canvas = new Canvas();
	}

	public CropDrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Counts this view in ballCreateCnt before any handle is created; touch-down uses that count
	 * together with ColorBall ids to turn a ball id back into a list index.
	 */
	public CropDrawView(MainActivity context, Bitmap bm[], fRect[] rc) {
		super(context);

		paint = new Paint();
		setFocusable(true);
		canvas = new Canvas();

		DataManager.bmFaces = new Bitmap[2];
		DataManager.bmFinalFaces = new Bitmap[2];
		DataManager.bmFaces = bm;
		DataManager.finalFaceRc = new Rect[2];

		DataManager.ballCreateCnt++;
		initRect(rc);
	}

	/**
	 * Truncates the float bounds to ints and wraps each corner in a ColorBall. balID1 and groupId1
	 * start at 2 and 1, so a move that arrives before any touch-down drags corner 2 of the first
	 * rectangle.
	 */
	private void initRect(fRect[] rc) {
		points1[0] = new Point();
		points1[0].x = (int) rc[0].startX;
		points1[0].y = (int) rc[0].startY;
		points1[1] = new Point();
		points1[1].x = (int) rc[0].startX;
		points1[1].y = (int) rc[0].endY;
		points1[2] = new Point();
		points1[2].x = (int) rc[0].endX;
		points1[2].y = (int) rc[0].endY;
		points1[3] = new Point();
		points1[3].x = (int) rc[0].endX;
		points1[3].y = (int) rc[0].startY;

		balID1 = 2;
		groupId1 = 1;

		for (Point pts : points1) {
			colorballs1.add(new ColorBall(getContext(), R.drawable.crop_handle,
					pts));
		}

		points2[0] = new Point();
		points2[0].x = (int) rc[1].startX;
		points2[0].y = (int) rc[1].startY;
		points2[1] = new Point();
		points2[1].x = (int) rc[1].startX;
		points2[1].y = (int) rc[1].endY;
		points2[2] = new Point();
		points2[2].x = (int) rc[1].endX;
		points2[2].y = (int) rc[1].endY;
		points2[3] = new Point();
		points2[3].x = (int) rc[1].endX;
		points2[3].y = (int) rc[1].startY;

		balID2 = 2;
		groupId2 = 1;

		for (Point pts : points2) {
			colorballs2.add(new ColorBall(getContext(), R.drawable.crop_handle,
					pts));
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Only the four-argument constructor fills the corners; with the other constructors they
		// stay null and nothing is drawn.
		if (points1[3] != null || points2[3] != null) {
			try {
				for (int k = 0; k < 2; k++) {
					Point[] points;
					ArrayList<ColorBall> colorballs;
					if (k == 0) {
						points = points1;
						colorballs = colorballs1;
					} else {
						colorballs = colorballs2;
						points = points2;
					}

					// Takes the min and max over all corners, so a handle dragged past its
					// opposite still gives a positive box: corner x values 200 and 50 give left 50
					// and right 200.
					int left = points[0].x;
					int top = points[0].y;
					int right = points[0].x;
					int bottom = points[0].y;

					for (int i = 1; i < points.length; i++) {
						if (left > points[i].x)
							left = points[i].x;
						if (top > points[i].y)
							top = points[i].y;
						if (right < points[i].x)
							right = points[i].x;
						if (bottom < points[i].y)
							bottom = points[i].y;
					}

					paint.setAntiAlias(true);
					paint.setDither(true);
					paint.setStrokeJoin(Paint.Join.ROUND);
					paint.setStrokeWidth(5f);
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.parseColor("#DB1255"));
					paint.setStrokeWidth(2);
					canvas.drawRect(left, top, right, bottom, paint);

					// each rectangle shows the other face, scaled to fit
					DataManager.bmFinalFaces[1 - k] = Bitmap.createScaledBitmap(
							DataManager.bmFaces[1 - k], Math.max(1, right - left),
							Math.max(1, bottom - top), false);

					// Math.max(1, ...) above keeps the scaled size at least 1x1, because
					// createScaledBitmap rejects zero sizes. The results are stored at index 1-k,
					// so rectangle 0 fills slot 1.
					canvas.drawBitmap(DataManager.bmFinalFaces[1 - k], left,
							top, paint);
					DataManager.finalFaceRc[1 - k] = new Rect(left, top, right,
							bottom);
					paint.setColor(Color.BLUE);
					paint.setTextSize(18f);
					paint.setStrokeWidth(0);
					// Draws each handle centred on its point, labelled with its 1-based index.
					for (int i = 0; i < colorballs.size(); i++) {
						ColorBall ball = colorballs.get(i);
						canvas.drawBitmap(ball.getBitmap(),
								(ball.getX() - ball.getWidthOfBall() / 2),
								(ball.getY() - ball.getWidthOfBall() / 2), paint);
						canvas.drawText(i + 1 + "", ball.getX(), ball.getY(),
								paint);
					}
				}
			} catch (Exception e) {
				// Any exception ends drawing for this frame, so later rectangles and handles are
				// skipped.
				e.getMessage();
			}

		}
	}

	/**
	 * Returns true for every event, so the view keeps receiving the rest of each gesture.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		int eventAction = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		double radCircle, radCircle2;
		int centerX, centerY, centerX2, centerY2;
		try {
			switch (eventAction) {
			case MotionEvent.ACTION_DOWN:

				// Resets both selections, then scans indices 3 down to 0 in both lists together. A
				// touch within one ball width of a centre counts as a hit, and a hit in the first
				// rectangle stops the scan.
				if (points1[0] != null) {
					balID1 = -1;
					groupId1 = -1;
					balID2 = -1;
					groupId2 = -1;

					for (int i = colorballs1.size() - 1; i >= 0; i--) {
						final ColorBall ball = colorballs1.get(i);
						final ColorBall ball2 = colorballs2.get(i);

						centerX = ball.getX();
						centerY = ball.getY();
						centerX2 = ball2.getX();
						centerY2 = ball2.getY();
						paint.setColor(Color.CYAN);

						radCircle = Math.sqrt(((centerX - x) * (centerX - x))
								+ (centerY - y) * (centerY - y));

						radCircle2 = Math
								.sqrt(((centerX2 - x) * (centerX2 - x))
										+ (centerY2 - y) * (centerY2 - y));
						if (radCircle < ball.getWidthOfBall()) {
							// ball ids are global; map back to the index within this view
							balID1 = (ball.getID() - ((DataManager.ballCreateCnt - 1) * 8));

							// Example: in the second view ballCreateCnt is 2, so ids 8..11 become
							// 0..3. Odd indices select group 2, which keeps corners 1 and 3 fixed.
							if (balID1 == 1 || balID1 == 3) {
								groupId1 = 2;
							} else {
								groupId1 = 1;
							}

							invalidate();
							break;
						} else if (radCircle2 < ball2.getWidthOfBall()) {
							// Ids in the second list come four after the first list's, hence the
							// extra 4: id 12 in the second view gives 0.
							balID2 = ball2.getID() - 4
									- ((DataManager.ballCreateCnt - 1) * 8);

							if (balID2 == 1 || balID2 == 3) {
								groupId2 = 2;
							} else {
								groupId2 = 1;
							}
						}

						invalidate();
					}
				}

				break;

			case MotionEvent.ACTION_MOVE:

				// Group 1 treats corners 0 and 2 as the diagonal and rebuilds 1 and 3 from them;
				// group 2 does the reverse. Example: with 0 at (100,100), dragging corner 2 to
				// (300,400) puts 1 at (100,400) and 3 at (300,100).
				if (balID1 > -1) {
					colorballs1.get(balID1).setX(x);
					colorballs1.get(balID1).setY(y);
					paint.setColor(Color.CYAN);

					if (groupId1 == 1) {
						colorballs1.get(1).setX(colorballs1.get(0).getX());
						colorballs1.get(1).setY(colorballs1.get(2).getY());
						colorballs1.get(3).setX(colorballs1.get(2).getX());
						colorballs1.get(3).setY(colorballs1.get(0).getY());
					} else {
						colorballs1.get(0).setX(colorballs1.get(1).getX());
						colorballs1.get(0).setY(colorballs1.get(3).getY());
						colorballs1.get(2).setX(colorballs1.get(3).getX());
						colorballs1.get(2).setY(colorballs1.get(1).getY());
					}
					invalidate();
				} else if (balID2 > -1) {
					colorballs2.get(balID2).setX(x);
					colorballs2.get(balID2).setY(y);
					paint.setColor(Color.CYAN);

					if (groupId2 == 1) {
						colorballs2.get(1).setX(colorballs2.get(0).getX());
						colorballs2.get(1).setY(colorballs2.get(2).getY());
						colorballs2.get(3).setX(colorballs2.get(2).getX());
						colorballs2.get(3).setY(colorballs2.get(0).getY());
					} else {
						colorballs2.get(0).setX(colorballs2.get(1).getX());
						colorballs2.get(0).setY(colorballs2.get(3).getY());
						colorballs2.get(2).setX(colorballs2.get(3).getX());
						colorballs2.get(2).setY(colorballs2.get(1).getY());
					}
					invalidate();
				}
				break;

			case MotionEvent.ACTION_UP:

				break;
			}
		} catch (Exception e) {
			e.getMessage();
		}
		// Redraws after every event, including up and unhandled actions.
		invalidate();
		return true;
	}

	/**
	 * A handle that holds its Point by reference, so setX and setY change the owning view's corner
	 * arrays directly.
	 */
	public static class ColorBall { // custom drawn point
		Bitmap bitmap;
		Point point;
		/**
		 * Shared by every instance and never reset, so ids keep rising across views; CropDrawView
		 * subtracts multiples of 8 to recover list indices.
		 */
		static int count = 0;
		int id;
		Context mContext;

		public ColorBall(Context context, int resourceId, Point point) {
			this.id = count++;

			bitmap = BitmapFactory.decodeResource(context.getResources(),
					resourceId);

			// Every construction overwrites the global handle size with this bitmap's size.
			DataManager.ballWidth = bitmap.getWidth();
			DataManager.ballHeight = bitmap.getHeight();
			mContext = context;
			this.point = point;
		}

		public int getWidthOfBall() {
			return bitmap.getWidth();
		}

		public int getHeightOfBall() {
			return bitmap.getHeight();
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public int getX() {
			return point.x;
		}

		public int getY() {
			return point.y;
		}

		public int getID() {
			return id;
		}

		public void setX(int x) {
			point.x = x;
		}

		public void setY(int y) {
			point.y = y;
		}
	}
}
