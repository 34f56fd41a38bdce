/*
 * Shows two face boxes, each with four draggable corner handles, and paints each box with the
 * other face's bitmap stretched to fit, so the faces appear swapped. The face-building constructor
 * stores the bitmaps in DataManager and turns two fRect boxes into corner Points. Each Point is
 * handed to a ColorBall by reference, so dragging a handle edits the same arrays that onDraw
 * reads. onDraw turns each corner set into a bounding rectangle, draws it, and writes the scaled
 * bitmap and rectangle back to DataManager. onTouchEvent picks a handle on ACTION_DOWN and drags
 * it on ACTION_MOVE, rebuilding the other corners so the box stays a rectangle.
 */
package com.welrinor.weirdandwonderfulfaceswap.crop;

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

import com.welrinor.weirdandwonderfulfaceswap.DataManager;
import com.welrinor.weirdandwonderfulfaceswap.R;
import com.welrinor.weirdandwonderfulfaceswap.activity.MainActivity;
import com.welrinor.weirdandwonderfulfaceswap.fRect;

import java.util.ArrayList;

public class CropDrawView extends View {
    /**
     * Corners per box: 0 is (startX,startY), 1 is (startX,endY), 2 is (endX,endY), 3 is
     * (endX,startY); these are the same Point objects the handles move.
     */
    Point[] points1 = new Point[4];
    Point[] points2 = new Point[4];

    /**
     * 1 when handle 0 or 2 of that box is held, 2 when handle 1 or 3 is held, -1 when none; it
     * picks which corners ACTION_MOVE recomputes.
     */
    int groupId1 = -1;
    int groupId2 = -1;

    private ArrayList<ColorBall> colorballs1 = new ArrayList<ColorBall>();
    private ArrayList<ColorBall> colorballs2 = new ArrayList<ColorBall>();

    /**
     * Index 0–3 of the held handle in its list, or -1; ACTION_MOVE checks box 1 before box 2.
     */
    private int balID1 = 0;
    private int balID2 = 0;

    Canvas canvas;
    Paint paint;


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
     * cropBm and rc each need two entries, index 0 and 1 for the two faces. ballCreateCnt counts
     * views built here so touch handling can map the ever-growing ColorBall ids back to 0–3, which
     * assumes each view creates exactly eight balls.
     */
    public CropDrawView(MainActivity context, Bitmap[] cropBm, fRect[] rc)
    {
        super(context);

        paint = new Paint();
        setFocusable(true);
        canvas = new Canvas();

        DataManager.bmFaces = new Bitmap[2];
        DataManager.bmFinalFaces = new Bitmap[2];

        // bmFaces ends up as the caller's array itself; bmFinalFaces and finalFaceRc start empty
        // and are filled by onDraw.
        DataManager.bmFaces = cropBm;
        DataManager.finalFaceRc = new Rect[2];
        DataManager.ballCreateCnt++;

        initRect(rc);
    }

    /**
     * Builds both corner sets in the order given on points1, and one handle per corner; because it
     * reads rc[0] and rc[1], rc must have at least two entries.
     */
    private void initRect(fRect[] rc)
    {
        points1[0] = new Point();
        points1[0].x = (int)rc[0].startX;
        points1[0].y = (int)rc[0].startY;

        points1[1] = new Point();
        points1[1].x = (int)rc[0].startX;
        points1[1].y = (int)rc[0].endY;

        points1[2] = new Point();
        points1[2].x = (int)rc[0].endX;
        points1[2].y = (int)rc[0].endY;

        points1[3] = new Point();
        points1[3].x = (int)rc[0].endX;
        points1[3].y = (int)rc[0].startY;

        // Starts with box 1's handle 2 selected, so an ACTION_MOVE that arrives before any
        // ACTION_DOWN drags that corner.
        balID1 = 2;
        groupId1 = 1;

        for (Point pt : points1) {
            this.colorballs1.add(new ColorBall(this.getContext(), R.drawable.crop_handle, pt));
        }

        points2[0] = new Point();
        points2[0].x = (int)rc[1].startX;
        points2[0].y = (int)rc[1].startY;

        points2[1] = new Point();
        points2[1].x = (int)rc[1].startX;
        points2[1].y = (int)rc[1].endY;

        points2[2] = new Point();
        points2[2].x = (int)rc[1].endX;
        points2[2].y = (int)rc[1].endY;

        points2[3] = new Point();
        points2[3].x = (int)rc[1].endX;
        points2[3].y = (int)rc[1].startY;

        balID2 = 2;
        groupId2 = 1;

        for (Point pt : points2) {
            this.colorballs2.add(new ColorBall(this.getContext(), R.drawable.crop_handle, pt));
        }
        // Schedules onDraw so the boxes and swapped faces appear without waiting for a touch.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Corner arrays are only filled by initRect, so views built through the other constructors
        // draw nothing.
        if(points1[3] != null || points2[3] != null)
        {
            try {

                // k 0 handles box 1 and k 1 handles box 2.
                for (int k = 0; k < 2; k++) {
                    ArrayList<ColorBall> colorballs = null;
                    Point[] tempPoints = null;
                    if (k == 0) {
                        tempPoints = points1;
                        colorballs = colorballs1;
                    } else {
                        colorballs = colorballs2;
                        tempPoints = points2;
                    }

                    // Bounds come from the min and max over all four corners, so the rectangle
                    // stays valid even if a handle is dragged past its opposite: corners
                    // (50,40),(50,90),(120,90),(120,40) give left 50, top 40, right 120, bottom
                    // 90.
                    int left = tempPoints[0].x;
                    int top = tempPoints[0].y;
                    int right = tempPoints[0].x;
                    int bottom = tempPoints[0].y;

                    for (int i = 1; i < tempPoints.length; i++) {
                        if (left > tempPoints[i].x) {
                            left = tempPoints[i].x;
                        }

                        if (top > tempPoints[i].y) {
                            top = tempPoints[i].y;
                        }

                        if (right < tempPoints[i].x) {
                            right = tempPoints[i].x;
                        }

                        if (bottom < tempPoints[i].y) {
                            bottom = tempPoints[i].y;
                        }
                    }

                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeWidth(5);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.parseColor("#DB1255"));
                    // The second stroke width replaces the first, so the outline is drawn 2 pixels
                    // wide.
                    paint.setStrokeWidth(2);

                    canvas.drawRect(left, top, right, bottom, paint);


                    // Box k receives face 1-k, which makes the swap. Math.max(1, …) keeps each
                    // size at least 1 because createScaledBitmap rejects zero sizes, so a box
                    // collapsed to zero width still yields a 1-pixel-wide bitmap. The bitmap is
                    // recreated on every draw, so DataManager always holds the last drawn size.
                    DataManager.bmFinalFaces[1 - k] = Bitmap.createScaledBitmap(DataManager.bmFaces[1 - k], Math.max(1, right - left), Math.max(1, bottom - top), false);

                    canvas.drawBitmap(DataManager.bmFinalFaces[1 - k], left, top, paint);
                    // finalFaceRc[1-k] records where face 1-k was placed, in view coordinates.
                    DataManager.finalFaceRc[1 - k] = new Rect(left, top, right, bottom);

                    paint.setColor(Color.BLUE);
                    paint.setTextSize(18);
                    paint.setStrokeWidth(0);
                    // Each handle image is centred on its corner, using its width for both
                    // offsets, and is labelled 1 to 4 by list position.
                    for (int i = 0; i < colorballs.size(); i++) {
                        ColorBall ball = colorballs.get(i);
                        canvas.drawBitmap(ball.getBitmap(), ball.getX() - ball.getWidthOfBall() / 2, ball.getY() - ball.getWidthOfBall() / 2, paint);
                        canvas.drawText("" + (i + 1), ball.getX(), ball.getY(), paint);
                    }
                }
            }
            catch (Exception ex) {
                // Any exception ends drawing for this frame and is otherwise ignored, so a box
                // after the failing one is not drawn.
                ex.getMessage();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The raw action is compared, so only single-pointer ACTION_DOWN and ACTION_MOVE are
        // handled; every other action just redraws.
        int eventaction = event.getAction();

        int X = (int) event.getX();
        int Y = (int) event.getY();

        try {
            switch (eventaction) {
                case MotionEvent.ACTION_DOWN: // touch down so check if the finger is on
                    // a ball

                    if (points1[0] != null)
                    {
                        // Both selections are cleared first, so a touch that misses every handle
                        // leaves nothing to drag.
                        balID1 = -1;
                        groupId1 = -1;

                        balID2 = -1;
                        groupId2 = -1;

                        // Handles are tested from index 3 down, and colorballs2 is read at the
                        // same index, so both lists must hold four balls. A hit means the touch
                        // lies within one handle width of the handle's centre.
                        for (int i = colorballs1.size() - 1; i >= 0; i--) {
                            ColorBall ball = colorballs1.get(i);
                            ColorBall ball2 = colorballs2.get(i);

                            // check if inside the bounds of the ball (circle)
                            int centerX = ball.getX();
                            int centerY = ball.getY();

                            int centerX2 = ball2.getX();
                            int centerY2 = ball2.getY();

                            paint.setColor(Color.CYAN);
                            // calculate the radius from the touch to the center of the
                            // ball
                            double radCircle = Math.sqrt(((centerX - X) * (centerX - X)) + (centerY - Y)
                                    * (centerY - Y));

                            double radCircle2 = Math.sqrt(((centerX2 - X) * (centerX2 - X)) + (centerY2 - Y)
                                    * (centerY2 - Y));

                            // A box-1 hit stops the search. A box-2 hit does not, so a later box-2
                            // hit at a lower index replaces it, and a later box-1 hit wins because
                            // ACTION_MOVE checks balID1 first.
                            if (radCircle < ball.getWidthOfBall()) {
                                // ball ids are global; each view creates 8 of them
                                balID1 = ball.getID() - (DataManager.ballCreateCnt - 1) * 8;

                                if (balID1 == 1 || balID1 == 3) {
                                    groupId1 = 2;

                                } else {
                                    groupId1 = 1;
                                }
                                invalidate();
                                break;
                            } else if(radCircle2 < ball2.getWidthOfBall())
                            {
                                // Box 2's balls come four ids after box 1's, so ids 12–15 in the
                                // second view map to 12-4-8 = 0 up to 3.
                                balID2 = ball2.getID() - 4 - (DataManager.ballCreateCnt - 1) * 8;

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

                case MotionEvent.ACTION_MOVE: // touch drag with the ball

                    // After the held handle moves, the two corners outside its diagonal pair are
                    // rebuilt from that pair, which keeps the box axis-aligned. With handle 0 at
                    // (50,40) and handle 2 dragged to (150,120), group 1 sets handle 1 to (50,120)
                    // and handle 3 to (150,40).
                    if (balID1 > -1) {
                        // move the balls the same as the finger
                        colorballs1.get(balID1).setX(X);
                        colorballs1.get(balID1).setY(Y);

                        paint.setColor(Color.CYAN);

                        if (groupId1 == 1) {
                            colorballs1.get(1).setX(colorballs1.get(0).getX());
                            colorballs1.get(1).setY(colorballs1.get(2).getY());

                            colorballs1.get(3).setX(colorballs1.get(2).getX());
                            colorballs1.get(3).setY(colorballs1.get(0).getY());

                        } else {
                            // Group 2 works the same way from handles 1 and 3: handle 0 takes 1's
                            // x and 3's y, and handle 2 takes 3's x and 1's y.
                            colorballs1.get(0).setX(colorballs1.get(1).getX());
                            colorballs1.get(0).setY(colorballs1.get(3).getY());

                            colorballs1.get(2).setX(colorballs1.get(3).getX());
                            colorballs1.get(2).setY(colorballs1.get(1).getY());
                        }
                        invalidate();
                    }else if(balID2 > -1) {
                        // move the balls the same as the finger
                        colorballs2.get(balID2).setX(X);
                        colorballs2.get(balID2).setY(Y);

                        paint.setColor(Color.CYAN);

                        // Box 2 is rebuilt by the same rules as box 1.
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
            }
        }catch(Exception ex)
        {
            ex.getMessage();
        }
        // Returning true consumes ACTION_DOWN, which Android requires before it sends the
        // gesture's later ACTION_MOVE events to this view.
        invalidate();
        return true;
    }

    // Bitmap image
    public static class ColorBall {
        /**
         * Static id counter shared by every ColorBall in the process and never reset, which is why
         * touch handling subtracts an offset for each created view.
         */
        static int count = 0;
        int id;
        Bitmap bitmap;
        Point point;
        Context mContext;

        /**
         * Stores the given Point reference, so setX and setY change the caller's corner array.
         * Every ball decodes its own bitmap and overwrites DataManager's handle size with that
         * bitmap's size.
         */
        public ColorBall(Context context, int resourceId, Point point) {
            id = count++;
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);

            DataManager.ballWidth = bitmap.getWidth();
            DataManager.ballHeight = bitmap.getHeight();

            this.mContext = context;
            this.point = point;
        }

        /**
         * Serves as both the hit radius in onTouchEvent and the centring offset in onDraw.
         */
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
