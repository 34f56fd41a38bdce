/*
 * Shows two editable rectangles, each with four draggable corner handles, and paints each face
 * bitmap scaled into the other face's rectangle, so the faces appear swapped. The four-argument
 * constructor stores the faces in DataManager and builds the corner Points from the two fRects.
 * Each ColorBall keeps a reference to its Point, so moving a handle moves the corner that onDraw
 * reads. onTouchEvent picks a handle on ACTION_DOWN, then on ACTION_MOVE moves it and realigns the
 * neighbouring corners so the rectangle stays axis-aligned. Each draw writes the scaled bitmaps
 * and their rectangles to DataManager.bmFinalFaces and finalFaceRc.
 */
package com.welnevel.faceswapphoto.crop;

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

import com.welnevel.faceswapphoto.DataManager;
import com.welnevel.faceswapphoto.R;
import com.welnevel.faceswapphoto.activity.MainActivity;
import com.welnevel.faceswapphoto.fRect;

import java.util.ArrayList;

public class CropDrawView extends View
{
	Paint paint;
	Canvas canvas;

	/**
	 * Corners are stored in the order (startX,startY), (startX,endY), (endX,endY), (endX,startY),
	 * so indices 0 and 2 are opposite corners, and so are 1 and 3.
	 */
	Point points1[] = new Point[4];
	Point points2[] = new Point[4];

	/**
	 * Group 1 means the selected handle is corner 0 or 2, group 2 means corner 1 or 3, and -1
	 * means none.
	 */
	int groupId1 = -1, groupId2 = -1;
	private ArrayList<ColorBall> colorballs1 = new ArrayList<ColorBall>();
	private ArrayList<ColorBall> colorballs2 = new ArrayList<ColorBall>();

	/**
	 * List index (0 to 3) of the selected handle in each rectangle, or -1 when nothing is
	 * selected.
	 */
	private int balID1 = 0, balID2 = 0;

	public CropDrawView(Context context)
	{
		super(context);
		paint = new Paint();
		setFocusable(true);
		canvas = new Canvas();

	}

	public CropDrawView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint = new Paint();
		setFocusable(true);
		canvas = new Canvas();
	}

	public CropDrawView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

	}

	/**
	 * Only this constructor calls initRect, so views built by the other constructors keep null
	 * corners and onDraw returns at once.
	 */
	public CropDrawView(MainActivity context, Bitmap cropBmFace[], fRect arrRc[])
	{
		super(context);
		paint = new Paint();
		setFocusable(true);
		canvas = new Canvas();

		DataManager.bmFaces = new Bitmap[2];
		DataManager.bmFinalFaces = new Bitmap[2];
		DataManager.bmFaces = cropBmFace;

		DataManager.finalFaceRc = new Rect[2];

		// Counted before the handles are created, because onTouchEvent uses this count to turn
		// ColorBall ids back into list indices.
		DataManager.ballCreateCnt++;
		initRect(arrRc);
	}

	private void initRect(fRect frs[])
	{
		points1[0] = new Point();
		points1[0].x = (int) frs[0].startX;
		points1[0].y = (int) frs[0].startY;

		points1[1] = new Point();
		points1[1].x = (int) frs[0].startX;
		points1[1].y = (int) frs[0].endY;

		points1[2] = new Point();
		points1[2].x = (int) frs[0].endX;
		points1[2].y = (int) frs[0].endY;

		points1[3] = new Point();
		points1[3].x = (int) frs[0].endX;
		points1[3].y = (int) frs[0].startY;

		// Handle 2 (group 1) starts out selected until the first ACTION_DOWN resets the selection.
		balID1 = 2;
		groupId1 = 1;
		for (Point point : points1)
		{
			colorballs1.add(new ColorBall(getContext(), R.drawable.crop_handle, point));
		}

		points2[0] = new Point();
		points2[0].x = (int) frs[1].startX;
		points2[0].y = (int) frs[1].startY;

		points2[1] = new Point();
		points2[1].x = (int) frs[1].startX;
		points2[1].y = (int) frs[1].endY;

		points2[2] = new Point();
		points2[2].x = (int) frs[1].endX;
		points2[2].y = (int) frs[1].endY;

		points2[3] = new Point();
		points2[3].x = (int) frs[1].endX;
		points2[3].y = (int) frs[1].startY;

		balID2 = 2;
		groupId2 = 1;
		for (Point point : points2)
		{
			colorballs2.add(new ColorBall(getContext(), R.drawable.crop_handle, point));
		}

		invalidate();
	}

	// the method that draws the balls
	@Override
	protected void onDraw(Canvas canvas)
	{

		// Without initRect the corner arrays stay null, so there is nothing to draw.
		if (points1[3] == null && points2[3] == null) { return; }

		try
		{
			for (int k = 0; k < 2; k++)
			{
				ArrayList<ColorBall> colorballs;

				Point points[];
				if (k == 0)
				{
					points = points1;
					colorballs = colorballs1;

				}
				else
				{
					colorballs = colorballs2;
					points = points2;
				}

				// The drawn rectangle is the bounding box of the four corners, so it stays well
				// formed even if a drag moves a corner past its opposite one.
				int leftmost = points[0].x;
				int topmost = points[0].y;
				int rightmost = points[0].x;
				int bottommost = points[0].y;

				for (int i = 1; i < points.length; i++)
				{

					if (leftmost > points[i].x)
						leftmost = points[i].x;
					if (topmost > points[i].y)
						topmost = points[i].y;
					if (rightmost < points[i].x)
						rightmost = points[i].x;
					if (bottommost < points[i].y)
						bottommost = points[i].y;

				}

				paint.setAntiAlias(true);
				paint.setDither(true);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeWidth(5f);
				paint.setStyle(Paint.Style.STROKE);

				paint.setColor(Color.parseColor("#DB1255"));
				paint.setStrokeWidth(2);
				canvas.drawRect(leftmost, topmost, rightmost, bottommost, paint);

				// Rectangle k shows face 1-k. Math.max keeps the width and height at least 1,
				// because createScaledBitmap rejects zero sizes, for example when two corners
				// share an x.
				DataManager.bmFinalFaces[1 - k] = Bitmap.createScaledBitmap(DataManager.bmFaces[1 - k], Math.max(1, rightmost - leftmost), Math.max(1, bottommost - topmost), false);
				canvas.drawBitmap(DataManager.bmFinalFaces[1 - k], leftmost, topmost, paint);

				// Recorded on every completed draw, so DataManager holds the rectangles of the
				// latest frame.
				DataManager.finalFaceRc[1 - k] = new Rect(leftmost, topmost, rightmost, bottommost);
				paint.setColor(Color.BLUE);

				// draw the ColorBalls
				paint.setTextSize(18);
				paint.setStrokeWidth(0);

				for (int i = 0; i < colorballs.size(); i++)
				{
					ColorBall ball = colorballs.get(i);
					// Offsets by half the ball width so the handle image is centred on its corner.
					canvas.drawBitmap(ball.getBitmap(), ball.getX() - ball.getWidthOfBall() / 2, ball.getY() - ball.getWidthOfBall() / 2, paint);
					canvas.drawText("" + (i + 1), ball.getX(), ball.getY(), paint);
				}
			}

		}
		catch (Exception ex)
		{
			ex.getMessage();

		}
	}

	// events when touching the screen
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int eventaction = event.getAction();

		int X = (int) event.getX();
		int Y = (int) event.getY();

		try
		{
			switch (eventaction)
			{

			case MotionEvent.ACTION_DOWN: // touch down so check if the finger is on
											// a ColorBall
				if(points1[0] == null)
					break;
				
				// Clears both selections so that a touch missing every handle selects nothing.
				balID1 = -1;
				groupId1 = -1;
				balID2 = -1;
				groupId2 = -1;
				// Walks both lists by the same index, which needs colorballs2 to hold at least as
				// many balls as colorballs1.
				for (int i = colorballs1.size() - 1; i >= 0; i--)
				{
					ColorBall ball = colorballs1.get(i);
					ColorBall ball2 = colorballs2.get(i);
					// check if inside the ball
					paint.setColor(Color.CYAN);
					// the center of the ball

					int cX = ball.getX();
					int cY = ball.getY();
					int cX2 = ball2.getX();
					int cY2 = ball2.getY();

					double radCircle = Math.sqrt((cX - X) * (cX - X) + (cY - Y) * (cY - Y));
					double radCircle2 = Math.sqrt((cX2 - X) * (cX2 - X) + (cY2 - Y) * (cY2 - Y));
					// A touch counts as a hit when it lies within one ball width of the centre. A
					// hit in the first rectangle stops the scan, so it wins over the second.
					if (radCircle < ball.getWidthOfBall())
					{
						// Each view creates 8 balls with consecutive ids, the first rectangle's 4
						// before the second's. For the second view the ids run 8 to 15, so
						// subtracting (2-1)*8 maps ids 8 to 11 to indices 0 to 3 here, and with
						// the extra 4 below, ids 12 to 15 likewise.
						balID1 = ball.getID() - ((DataManager.ballCreateCnt - 1) * 8);
						if (balID1 == 1 || balID1 == 3)
							groupId1 = 2;
						else
							groupId1 = 1;

						invalidate();
						break;
					}
					// A hit in the second rectangle is only recorded and the scan goes on, so a
					// lower-index hit later in the loop can replace it.
					if (radCircle2 < ball2.getWidthOfBall())
					{
						balID2 = ball2.getID() - 4 - ((DataManager.ballCreateCnt - 1) * 8);
						if (balID2 == 1 || balID2 == 3)
							groupId2 = 2;
						else
							groupId2 = 1;
					}
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE: // touch drag with the ball

				// The first rectangle's handle takes priority, and only one rectangle moves per
				// event.
				if (balID1 > -1)
				{
					colorballs1.get(balID1).setX(X);
					colorballs1.get(balID1).setY(Y);

					paint.setColor(Color.CYAN);

					// Moving corner 0 or 2 keeps that diagonal and rebuilds 1 and 3 from it. With
					// corners (10,20), (10,80), (60,80), (60,20), dragging 2 to (70,90) makes 1
					// (10,90) and 3 (70,20).
					if (groupId1 == 1)
					{
						colorballs1.get(1).setX(colorballs1.get(0).getX());
						colorballs1.get(1).setY(colorballs1.get(2).getY());

						colorballs1.get(3).setX(colorballs1.get(2).getX());
						colorballs1.get(3).setY(colorballs1.get(0).getY());
					}
					else
					{
						// In the mirror case, corners 1 and 3 are kept and 0 and 2 are rebuilt
						// from them.
						colorballs1.get(0).setX(colorballs1.get(1).getX());
						colorballs1.get(0).setY(colorballs1.get(3).getY());

						colorballs1.get(2).setX(colorballs1.get(3).getX());
						colorballs1.get(2).setY(colorballs1.get(1).getY());
					}

					invalidate();
					break;
				}
				if (balID2 > -1)
				{
					colorballs2.get(balID2).setX(X);
					colorballs2.get(balID2).setY(Y);

					paint.setColor(Color.CYAN);

					if (groupId2 == 1)
					{
						colorballs2.get(1).setX(colorballs2.get(0).getX());
						colorballs2.get(1).setY(colorballs2.get(2).getY());

						colorballs2.get(3).setX(colorballs2.get(2).getX());
						colorballs2.get(3).setY(colorballs2.get(0).getY());
					}
					else
					{
						colorballs2.get(0).setX(colorballs2.get(1).getX());
						colorballs2.get(0).setY(colorballs2.get(3).getY());

						colorballs2.get(2).setX(colorballs2.get(3).getX());
						colorballs2.get(2).setY(colorballs2.get(1).getY());
					}

					invalidate();
					break;
				}
				break;
			}
		}
		catch (Exception ex)
		{
			ex.getMessage();
		}
		// redraw the canvas
		invalidate();
		// Returning true keeps the view receiving the MOVE events that follow the DOWN.
		return true;
	}

	/**
	 * Handle for one corner. It keeps the Point passed in, not a copy, so setX and setY edit the
	 * caller's corner array directly.
	 */
	public static class ColorBall
	{ // custom object

		Bitmap bitmap; // the actual bitmap
		Context mContext;
		Point point;// a point to hold location
		int id; // a number for referencing the Bitmap
		// located inside colorBalls arrayList
		static int count = 0; // a count for number of Bitmaps in play

		public ColorBall(Context context, int resourceId, Point point)
		{

			// Ids come from a counter shared by all instances, so they keep rising across views,
			// and onTouchEvent's index arithmetic relies on that.
			id = count++;
			bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
			// Records the handle size globally, and each new ball overwrites it with its own
			// bitmap's size.
			DataManager.ballWidth = bitmap.getWidth();
			DataManager.ballHeight = bitmap.getHeight();
			mContext = context;
			this.point = point;

		}

		/**
		 * Serves as the hit radius in onTouchEvent and as the centring offset in onDraw.
		 */
		public int getWidthOfBall()
		{
			return bitmap.getWidth();
		}

		public int getHeightOfBall()
		{
			return bitmap.getHeight();
		}

		public Bitmap getBitmap()
		{
			return bitmap;
		}

		public int getX()
		{
			return point.x;
		}

		public int getY()
		{
			return point.y;
		}

		public int getID()
		{
			return id;
		}

		public void setX(int x)
		{
			point.x = x;
		}

		public void setY(int y)
		{
			point.y = y;
		}

	}

}
