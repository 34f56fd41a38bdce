/*
 * Lets the user adjust two face rectangles, each with four draggable corner handles, and draws
 * each face bitmap scaled into the other rectangle. The MainActivity constructor stores the faces
 * in DataManager and builds the corners from the given rectangles. Each ColorBall wraps the same
 * Point held in points1 or points2, so dragging a handle in onTouchEvent changes what onDraw
 * reads. onDraw recomputes both boxes on every pass and writes the scaled bitmaps and final
 * rectangles into DataManager, so those values follow the last drawn frame. ACTION_DOWN picks a
 * handle and ACTION_MOVE drags it.
 */
package com.quasanor.faceswapperapp.crop;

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

import com.quasanor.faceswapperapp.DataManager;
import com.quasanor.faceswapperapp.R;
import com.quasanor.faceswapperapp.activity.MainActivity;
import com.quasanor.faceswapperapp.fRect;

import java.util.ArrayList;

public class CropDrawView extends View {

	Canvas canvas;
	Paint paint;

	/**
	 * Corners in the order (startX,startY), (startX,endY), (endX,endY), (endX,startY), as set by
	 * initRect. They stay null unless the MainActivity constructor ran, and onDraw and
	 * onTouchEvent check for that.
	 */
	Point[] points1 = new Point[4];
	Point[] points2 = new Point[4];
	/**
	 * Group 1 means the selected handle is corner 0 or 2, group 2 means corner 1 or 3, and -1
	 * means none.
	 */
	int groupId1 = -1, groupId2 = -1;
	
	// arrays that hold the balls
	private ArrayList<ColorBall> colorballs1 = new ArrayList<CropDrawView.ColorBall>();
	private ArrayList<ColorBall> colorballs2 = new ArrayList<CropDrawView.ColorBall>();
	/**
	 * Local index 0-3 of the handle being dragged in each list, or -1 when none is selected.
	 */
	private int balID1 = 0, balID2 = 0;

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

	public CropDrawView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	public CropDrawView(MainActivity mainActivity, Bitmap[] bmFaces, fRect[] faceRc)
	{
		super(mainActivity);
		paint = new Paint();
		setFocusable(true);
		canvas = new Canvas();
		//add bitmap to global variables
		DataManager.bmFaces = new Bitmap[2];
		DataManager.bmFinalFaces = new Bitmap[2];
		DataManager.bmFaces = bmFaces;
		DataManager.finalFaceRc = new Rect[2];
		// Counts views built through this constructor; onTouchEvent uses it to turn the global
		// ColorBall ids back into local indexes.
		DataManager.ballCreateCnt ++;
		
		initRect(faceRc);
	}

	private void initRect(fRect[] faceRc)
	{
		points1[0] = new Point(); points1[0].x = (int)faceRc[0].startX; points1[0].y = (int)faceRc[0].startY;
		points1[1] = new Point(); points1[1].x = (int)faceRc[0].startX; points1[1].y = (int)faceRc[0].endY;
		points1[2] = new Point(); points1[2].x = (int)faceRc[0].endX; points1[2].y = (int)faceRc[0].endY;
		points1[3] = new Point(); points1[3].x = (int)faceRc[0].endX; points1[3].y = (int)faceRc[0].startY;
		
		// Until the first ACTION_DOWN, corner 2 of each rectangle counts as selected.
		balID1 = 2; groupId1 = 1;

		// Each handle takes the Point object from points1 itself, so setX/setY on a handle moves
		// the corner that onDraw reads.
		for (Point pt : points1)
			colorballs1.add(new ColorBall(getContext(), R.drawable.crop_handle, pt));
		
		points2[0] = new Point(); points2[0].x = (int)faceRc[1].startX; points2[0].y = (int)faceRc[1].startY;
		points2[1] = new Point(); points2[1].x = (int)faceRc[1].startX; points2[1].y = (int)faceRc[1].endY;
		points2[2] = new Point(); points2[2].x = (int)faceRc[1].endX; points2[2].y = (int)faceRc[1].endY;
		points2[3] = new Point(); points2[3].x = (int)faceRc[1].endX; points2[3].y = (int)faceRc[1].startY;
		
		balID2 = 2; groupId2 = 1;

		for (Point pt : points2)
			colorballs2.add(new ColorBall(getContext(), R.drawable.crop_handle, pt));
		
		invalidate();	//call onDraw, rewrite view
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if(points1[3] == null && points2[3] == null)return;
		
		try
		{
			for(int k = 0; k < 2; k ++)
			{
				//get top-left point and bottom right point
				int topleft_x, topleft_y;
				int bottomright_x, bottomright_y;
				Point[] finalPoints;
				ArrayList<ColorBall> finalColorBalls;
				if(k == 0){
					finalPoints = points1;
					finalColorBalls = colorballs1;
				}
				else{
					finalPoints = points2;
					finalColorBalls = colorballs2;
				}
				// The box is the min and max over all four corners, so it stays well formed even
				// when a corner is dragged past the opposite one.
				topleft_x = finalPoints[0].x;
				topleft_y = finalPoints[0].y;

				bottomright_x = finalPoints[0].x;
				bottomright_y = finalPoints[0].y;

				for(int i=1; i < finalPoints.length; i++)
				{		
					if(topleft_x > finalPoints[i].x)
						topleft_x = finalPoints[i].x;

					if(topleft_y > finalPoints[i].y)
						topleft_y = finalPoints[i].y;

					if(bottomright_x < finalPoints[i].x)
						bottomright_x = finalPoints[i].x;

					if(bottomright_y < finalPoints[i].y)
						bottomright_y = finalPoints[i].y;
				}

				paint.setAntiAlias(true);
				paint.setDither(true);
				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeWidth(5);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.parseColor("#DB1255"));
				paint.setStrokeWidth(2);
				
				canvas.drawRect(topleft_x, topleft_y, bottomright_x, bottomright_y, paint);

				// Rectangle k shows face 1-k, so the two faces appear swapped. Each size is
				// clamped to at least 1 pixel because createScaledBitmap rejects a zero width or
				// height, which occurs when two corners share an x or y.
				DataManager.bmFinalFaces[1-k] = Bitmap.createScaledBitmap(DataManager.bmFaces[1-k], Math.max(1, bottomright_x - topleft_x), Math.max(1, bottomright_y - topleft_y), false);
				canvas.drawBitmap(DataManager.bmFinalFaces[1-k], topleft_x, topleft_y, paint);

				DataManager.finalFaceRc[1-k] = new Rect(topleft_x, topleft_y, bottomright_x, bottomright_y);
				
				// draw each colorball
				paint.setColor(Color.BLUE);
				paint.setTextSize(18);
				paint.setStrokeWidth(0);
				for(int i=0; i < finalColorBalls.size(); i++)
				{
					ColorBall ball = finalColorBalls.get(i);
					canvas.drawBitmap(
							ball.getBitmap(),
							ball.getX()-ball.getWidthOfBall()/2,
							ball.getY()-ball.getWidthOfBall()/2, paint);

					// Labels are 1-based, so the handle at index 0 shows "1".
					canvas.drawText(i + 1 + "", ball.getX(), ball.getY(), paint);
				}
			}
			
		}
		catch(Exception e)
		{
			e.getMessage();
		}
	}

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

			case MotionEvent.ACTION_DOWN:
				if(points1[0] != null)
				{
					// Both selections are cleared so that a touch which hits no handle leaves
					// nothing to drag.
					balID1 = -1;groupId1 = -1;
					balID2 = -1;groupId2 = -1;
					
					// Handles are scanned from last to first. A hit on the first rectangle stops
					// the scan, but a hit on the second does not, so both selections can end up
					// set, and ACTION_MOVE then prefers the first.
					for(int i=colorballs1.size()-1;i>=0;i--)
					{
						ColorBall ball = colorballs1.get(i);
						ColorBall ball2 = colorballs2.get(i);
						
						// check if inside the bounds of the ball (circle)
						// get the center for the ball
						int centerX1 = ball.getX();
						int centerY1 = ball.getY();
						
						int centerX2 = ball2.getX();
						int centerY2 = ball2.getY();
						
						paint.setColor(Color.CYAN);
						// calculate the radius from the touch to the center of the ball
						double radCircle1  = Math
								.sqrt((centerX1 - X) * (centerX1 - X)
										+ (centerY1 - Y) * (centerY1 - Y));
						
						double radCircle2  = Math
								.sqrt((centerX2 - X) * (centerX2 - X)
										+ (centerY2 - Y) * (centerY2 - Y));
						
						// A hit means the touch lies within one full bitmap width of the centre,
						// twice the drawn half-width.
						if (radCircle1 < ball.getWidthOfBall()) {

							// ball ids keep counting across views, 8 per created view
							balID1 = ball.getID() - (DataManager.ballCreateCnt - 1) * 8;
							if(balID1 == 1 || balID1 == 3)
								groupId1 = 2;
							else
								groupId1 = 1;
							
							invalidate();
							break;
						}
						
						if (radCircle2 < ball2.getWidthOfBall()) {

							// The second group's handles are created after the first four in each
							// view, so 4 more is subtracted.
							balID2 = ball2.getID() - 4 - (DataManager.ballCreateCnt - 1) * 8;
							if(balID2 == 1 || balID2 == 3)
								groupId2 = 2;
							else
								groupId2 = 1;
						}
						
						invalidate();
					}
				}				
				break;

			case MotionEvent.ACTION_MOVE:

				if(balID1 > -1) {
					// move the balls the same as the finger
					colorballs1.get(balID1).setX(X);
					colorballs1.get(balID1).setY(Y);

					paint.setColor(Color.CYAN);
					
					// Dragging corner 0 or 2 rebuilds corners 1 and 3 from them. Example: corners
					// (10,20), (10,220), (110,220), (110,20) with corner 2 dragged to (150,250)
					// give corner 1 = (10,250) and corner 3 = (150,20).
					if(groupId1 == 1)
					{
						colorballs1.get(1).setX(colorballs1.get(0).getX());
						colorballs1.get(1).setY(colorballs1.get(2).getY());
						colorballs1.get(3).setX(colorballs1.get(2).getX());
						colorballs1.get(3).setY(colorballs1.get(0).getY());
					}
					else
					{
						// Dragging corner 1 or 3 rebuilds corners 0 and 2 from them, so all four
						// corners stay on one axis-aligned rectangle.
						colorballs1.get(0).setX(colorballs1.get(1).getX());
						colorballs1.get(0).setY(colorballs1.get(3).getY());
						colorballs1.get(2).setX(colorballs1.get(3).getX());
						colorballs1.get(2).setY(colorballs1.get(1).getY());
					}
					
					invalidate();

				}
				else if(balID2 > -1) {
					// move the balls the same as the finger
					colorballs2.get(balID2).setX(X);
					colorballs2.get(balID2).setY(Y);

					paint.setColor(Color.CYAN);
					
					if(groupId2 == 1)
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
				}
				
				break;

			case MotionEvent.ACTION_UP:
				break;
			}
		}
		catch (Exception e) {
			e.getMessage();
		}

		invalidate();
		// Returning true keeps the view receiving the rest of the gesture, including the MOVE
		// events that drag a handle.
		return true;
	}

	public static class ColorBall {

		Bitmap bitmap;
		Context mContext;
		Point point;
		static int count;
		/**
		 * Ids come from a static counter shared by all instances, so they keep rising across
		 * views. The index arithmetic in onTouchEvent assumes eight balls per view.
		 */
		int id = count++;
		
		public ColorBall(Context context, int resourceId, Point point) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
			// Handle size is also stored in DataManager, where the last ball created sets it.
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
		
		public void setX(int X) {
			point.x = X;
		}
		
		public void setY(int Y) {
			point.y = Y;
		}
	}
}
