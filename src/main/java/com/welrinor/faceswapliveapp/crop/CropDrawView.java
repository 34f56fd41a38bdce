/*
 * Shows two axis-aligned crop boxes, each with four draggable corner handles, and paints into each
 * box the other face bitmap stretched to fit. The MainActivity constructor turns two face
 * rectangles into corner points and wraps each point in a ColorBall that holds the same Point
 * object, so moving a handle moves the corner that onDraw reads. onTouchEvent picks a handle on
 * ACTION_DOWN, drags it and its two neighbours on ACTION_MOVE, and asks for a redraw. onDraw then
 * recomputes each box and stores the scaled bitmaps and final rectangles in DataManager statics.
 */
package com.welrinor.faceswapliveapp.crop;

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

import com.welrinor.faceswapliveapp.DataManager;
import com.welrinor.faceswapliveapp.R;
import com.welrinor.faceswapliveapp.activity.MainActivity;
import com.welrinor.faceswapliveapp.fRect;

import java.util.ArrayList;

public class CropDrawView extends View {

    /**
     * Which diagonal the selected handle of each box lies on: 1 for handles 0 and 2, 2 for handles
     * 1 and 3, -1 after a touch that hit nothing.
     */
    int groupId1=-1;
    int groupId2=-1;

    private ArrayList<ColorBall> colorballs1 = new ArrayList<ColorBall>();
    private ArrayList<ColorBall> colorballs2 = new ArrayList<ColorBall>();

    /**
     * Index 0 to 3 of the selected handle in each box, or -1 when ACTION_DOWN hit no handle of
     * that box.
     */
    private int balID1 = 0;
    private int balID2 = 0;
    Canvas canvas;
    Paint paint;

    /**
     * Corners in order (startX,startY), (startX,endY), (endX,endY), (endX,startY), so 0/2 and 1/3
     * are opposite corners; the same Point objects are held by the handles.
     */
    Point points1[] = new Point[4];
    Point points2[] = new Point[4];


    public CropDrawView(Context context) {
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
     * Only this constructor fills the corners and handles; views built by the other constructors
     * draw nothing because onDraw returns early. rc and cropBm each need at least two entries, one
     * per box.
     */
    public CropDrawView(MainActivity context, Bitmap[] cropBm, fRect[] rc) {
        super(context);

        paint = new Paint();
        setFocusable(true);

        canvas = new Canvas();

        DataManager.bmFaces = new Bitmap[2];
        DataManager.bmFinalFaces = new Bitmap[2];
        DataManager.bmFaces = cropBm;

        DataManager.finalFaceRc = new Rect[2];


        // Counts views built this way; onTouchEvent uses it to turn the global ColorBall ids back
        // into list indexes.
        DataManager.ballCreateCnt++;
        initRect(rc);

    }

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



        balID1=2;
        groupId1=1;


        // Each box creates four handles, taking the next four ids from ColorBall.count.
        for (Point pt : points1) {
            colorballs1.add(new ColorBall(getContext(), R.drawable.crop_handle, pt));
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



        balID2=2;
        groupId2=1;


        for (Point pt : points2) {
            colorballs2.add(new ColorBall(getContext(), R.drawable.crop_handle, pt));
        }


        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Corners stay null until initRect runs.
        if(points1[3] == null && points2[3] == null) return;
        try
        {


            for(int i=0;i<2;i++)
            {

                Point points[];
                ArrayList<ColorBall> colorballs;

                if(i==0)
                {
                    points = points1;
                    colorballs = colorballs1;
                }
                else
                {
                    colorballs = colorballs2;
                    points = points2;
                }

                // Min and max over the four corners keep the box valid even when a handle is
                // dragged past its opposite corner; e.g. corner x values 120 and 20 give left 20,
                // right 120.
                int left = points[0].x;
                int top = points[0].y;
                int right = points[0].x;
                int bottom = points[0].y;
                for (int j = 1; j < points.length; j++) {
                    if(left > points[j].x)
                        left = points[j].x;
                    if(top > points[j].y)
                        top = points[j].y;

                    if(right < points[j].x)
                        right = points[j].x;
                    if(bottom < points[j].y)
                        bottom = points[j].y;

                }

                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
                paint.setStrokeWidth(5); // set the size
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#DB1255"));
                paint.setStrokeWidth(2);


                canvas.drawRect(left, top, right, bottom, paint);

                // Box i is filled with face 1-i, so the first box shows the second face and the
                // other way round. Math.max keeps the scaled size at least 1 by 1, since
                // createScaledBitmap rejects a zero width or height, as when two corners meet.
                DataManager.bmFinalFaces[1-i] = Bitmap.createScaledBitmap(DataManager.bmFaces[1-i], Math.max(1, right - left), Math.max(1, bottom - top), false);
                canvas.drawBitmap(DataManager.bmFinalFaces[1-i], left, top, paint);
                DataManager.finalFaceRc[1-i] = new Rect(left, top, right, bottom);

                paint.setColor(Color.BLUE);
                paint.setTextSize(18);
                paint.setStrokeWidth(0);

                for (int j = 0; j < colorballs.size(); j++) {
                    ColorBall ball = colorballs.get(j);
                    // Centers each handle image on its corner and labels it 1 to 4.
                    canvas.drawBitmap(ball.getBitmap(), ball.getX() - ball.getWidthOfBall() / 2, ball.getY() - ball.getWidthOfBall() / 2, paint);
                    canvas.drawText((j + 1) + "", ball.getX(), ball.getY(), paint);

                }

            }

        }catch (Exception ex)
        {
            ex.getMessage();
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int eventaction = event.getAction();

        int X = (int)event.getX();
        int Y = (int)event.getY();
        switch (eventaction ) {

            case MotionEvent.ACTION_DOWN:
                try{


                    // Nothing to hit before initRect has built the handles.
                    if(points1[0] == null)
                        break;

                    // Clears both selections so a touch that misses every handle leaves nothing to
                    // drag on ACTION_MOVE.
                    balID1 = -1;
                    groupId1 = -1;

                    balID2 =-1;
                    groupId2 =-1;



                    // Checks the handles of both boxes at the same index together, from index 3
                    // down to 0; the loop expects both lists to hold four handles.
                    for (int i = colorballs1.size() - 1; i >= 0; i--){
                        ColorBall ball = colorballs1.get(i);
                        ColorBall ball2 = colorballs2.get(i);

                        int b1_X = ball.getX();
                        int b1_Y = ball.getY();

                        int b2_X = ball2.getX();
                        int b2_Y = ball2.getY();


						/*
						 * pick the ball by assumed the size and compute the radius
						 * for test user only need to touch in specific distance to the ball
						 */
                        paint.setColor(Color.CYAN);

                        // A touch counts as a hit when its straight-line distance to the corner is
                        // under one handle-bitmap width.
                        double radCircle = Math.sqrt((b1_X - X)*(b1_X - X) + (b1_Y - Y)*(b1_Y - Y));

                        double radCircle2 = Math.sqrt((b2_X - X)*(b2_X - X) + (b2_Y - Y)*(b2_Y - Y));

                        if(radCircle < ball.getWidthOfBall()){

                            // Ids are global: the first view gets ids 0-7, first box 0-3 and
                            // second 4-7, and each later view adds 8. Subtracting
                            // (ballCreateCnt-1)*8 turns an id back into 0-3 while ids and counter
                            // advance together; e.g. id 9 with ballCreateCnt 2 gives 1.
                            balID1 = ball.getID() - (DataManager.ballCreateCnt-1)*8;

                            // balls 1 and 3 belong to group 2
                            if(balID1 == 1 || balID1 == 3 )
                                groupId1 =2;
                            else
                                groupId1 =1;

                            invalidate();
                            // A hit in the first box ends the search; a hit in the second box does
                            // not, so the scan goes on to lower indexes.
                            break;
                        }else if(radCircle2 < ball2.getWidthOfBall()){

                            // Same mapping for the second box, whose four ids follow the first
                            // box's four, hence the extra 4.
                            balID2 = ball2.getID() - 4 - (DataManager.ballCreateCnt-1)*8;

                            // balls 1 and 3 belong to group 2
                            if(balID2 == 1 || balID2 == 3 )
                                groupId2 =2;
                            else
                                groupId2 =1;

                        }//end else
                        invalidate();
                    }//end for


                }
                catch(Exception ex){
                    ex.getMessage();
                }

                break;


            case MotionEvent.ACTION_MOVE:

                try{
                    // When handles in both boxes are selected, only the first box moves.
                    if(balID1>-1){
                        ColorBall ball1 = colorballs1.get(balID1);
                        ball1.setX(X);
                        ball1.setY(Y);
                        paint.setColor(Color.CYAN);

                        // Fill in the points that need to be changed while moving
                        if(groupId1==1){
                            // Moving corner 0 or 2 rebuilds corners 1 and 3 from them so the box
                            // stays an axis-aligned rectangle; e.g. 0 at (10,20) and 2 at
                            // (110,150) give 1 at (10,150) and 3 at (110,20).
                            colorballs1.get(1).setX(colorballs1.get(0).getX());
                            colorballs1.get(1).setY(colorballs1.get(2).getY());

                            colorballs1.get(3).setX(colorballs1.get(2).getX());
                            colorballs1.get(3).setY(colorballs1.get(0).getY());
                        }
                        else
                        {
                            // Moving corner 1 or 3 rebuilds corners 0 and 2 the same way from the
                            // other diagonal.
                            colorballs1.get(0).setX(colorballs1.get(1).getX());
                            colorballs1.get(0).setY(colorballs1.get(3).getY());

                            colorballs1.get(2).setX(colorballs1.get(3).getX());
                            colorballs1.get(2).setY(colorballs1.get(1).getY());
                        }


                        invalidate();
                    }
                    else if(balID2>-1)
                    {
                        ColorBall ball2 = colorballs2.get(balID2);
                        ball2.setX(X);
                        ball2.setY(Y);
                        paint.setColor(Color.CYAN);

                        // Fill in the points that need to be changed while moving
                        if(groupId2==1){
                            // Same corner rebuild as for the first box.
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




                }catch(Exception ex){
                    ex.getMessage();
                }

                break;
            case MotionEvent.ACTION_UP:

                // Selections stay set after the finger lifts and are cleared only by the next
                // ACTION_DOWN.
                break;
        }


        invalidate();
        // Returning true claims the gesture, so the view keeps getting the ACTION_MOVE and
        // ACTION_UP events that follow ACTION_DOWN.
        return true;
    }

    //Color ball class
    public static class ColorBall {

        Bitmap bitmap;
        Context mContext;
        Point point;

        /**
         * Shared by every ColorBall, so ids keep rising across all views and are never reused.
         */
        static int count = 0;
        int id ;

        public ColorBall(Context context, int resourceId, Point point) {
            id = count++;
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);

            // Records the size of the most recently decoded handle bitmap.
            DataManager.ballWidth = bitmap.getWidth();
            DataManager.ballHeight = bitmap.getHeight();

            mContext = context;
            // Keeps the caller's Point itself, so setX and setY move that Point inside the owning
            // view's corner array.
            this.point = point;
        }

        /**
         * Serves both as the hit radius and, halved, to center the handle image.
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
            return id ;
        }

        public void setX(int x) {
            this.point.x= x;
        }

        public void setY(int y) {
            this.point.y= y;
        }
    }


}
