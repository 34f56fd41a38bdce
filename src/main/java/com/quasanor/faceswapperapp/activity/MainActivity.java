/*
 * Shows a photo picked on an earlier screen, finds up to two faces in it, swaps them, and lets the
 * user bake the result in, save it or share it. When the window gains focus, initImageView loads
 * the image from DataManager.imageUri and scales it to fit the view, which fixes the width and
 * height that detectFaces later needs. The swap button runs detectFaces and then swapFaces, which
 * cuts each face out as an ellipse, resizes it to the other face's size and shows both in a
 * CropDrawView overlay. Apply reads the final face bitmaps and rectangles from DataManager, blends
 * their edges with originalBm and draws them into g_mBitmap. imageFile holds the last saved PNG
 * and is cleared whenever the picture changes, so the share paths know when to save first.
 */
package com.quasanor.faceswapperapp.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.quasanor.faceswapperapp.DataManager;
import com.quasanor.faceswapperapp.R;
import com.quasanor.faceswapperapp.crop.CropDrawView;
import com.quasanor.faceswapperapp.fRect;
import com.suredigit.inappfeedback.FeedbackDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img;
    /**
     * The last PNG written by saveBmToPhone, or null when the picture as shown has no saved file
     * yet.
     */
    private File imageFile;
    /**
     * After initImageView these hold the scaled bitmap's size, and the FaceDetector is built with
     * them.
     */
    private int width, height;
    /**
     * The scaled photo before any swap: undoing a swap restores it, and edge blending reads the
     * photo's own pixels from it.
     */
    private Bitmap originalBm;
    /**
     * The picture currently being edited; it stays null until initImageView loads one, which is
     * what lets loading happen only once.
     */
    private Bitmap g_mBitmap=null;
    private Button btn_apply;
    private CropDrawView cropView;

    /**
     * Filled by detectFaces; only the first nFaceCnt entries are valid.
     */
    private FaceDetector.Face[] detectedFaces;
    private int nFaceCnt;
    private int nViewHeight, nViewWidth;
    private float eyeDistance;
    /**
     * True while a swap is shown, so the swap button alternates between swapping and restoring.
     */
    private boolean bSwapFlag = false;

    private FeedbackDialog feedBack;

    private RelativeLayout total_frame;
    private final Handler handler = new Handler();
    /**
     * swapFace reads faces 0 and 1, so the detector is asked for at most this many.
     */
    private static final int NUMBER_OF_FACES = 2;
    private FaceDetector faceDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // The Facebook SDK is initialised before the layout is inflated.
            FacebookSdk.sdkInitialize(getApplicationContext());
            setContentView(R.layout.activity_main);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            img = (ImageView) findViewById(R.id.img_photo);

            Button btn_swipe = (Button) findViewById(R.id.btn_swipe);
            // The swap button has its own listener; the other buttons go through onClick and its
            // switch on view id.
            btn_swipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swapImg();
                }
            });

            Button btn = (Button) findViewById(R.id.btn_save);
            btn.setOnClickListener(this);

            Button btn1 = (Button) findViewById(R.id.btn_playstore);
            btn1.setOnClickListener(this);

            Button btn2 = (Button) findViewById(R.id.btn_share);
            btn2.setOnClickListener(this);

            Button btn3 = (Button) findViewById(R.id.btn_rate);
            btn3.setOnClickListener(this);

            btn_apply=(Button)findViewById(R.id.btn_apply);
            btn_apply.setOnClickListener(this);

            total_frame=(RelativeLayout)findViewById(R.id.total_frame);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Going up returns to the photo picker and finishes this screen, so it is not left
                // on the back stack.
                startActivity(new Intent(MainActivity.this, TakePhotoActivity.class));
                finish();
                return true;

            case R.id.sub_menu_fb:
                sharePhoto("Share via Facebook");
                return false;

            case R.id.sub_menu_twitter:
                sendShareTwit();
                return false;

            case R.id.sub_menu_mail:
                sharePhoto("Share via Mail");
                return false;

            case R.id.sub_menu_library:
                saveBmToPhone();
                return false;

        }
        return super.onOptionsItemSelected(item);
    }

    //share photo to facebook, messenger, email
    private void sharePhoto(String strTitle){
        try {
            // A save happens here only when the picture as shown has not been saved yet;
            // otherwise the most recently saved file is sent.
            if(imageFile == null)
                saveBmToPhone();

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("image/png");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Share photo");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app is the best");
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            startActivity(Intent.createChooser(emailIntent, strTitle));
        }catch (Exception ex){
            ex.getMessage();
        }
    }


    //swap faces
    private void swapImg() {
        try {

            // The swap button toggles, so pressing it after a swap shows the unswapped photo
            // again, without the overlay and Apply.
            if (bSwapFlag) {
                img.setImageBitmap(originalBm);

                g_mBitmap = originalBm;
                bSwapFlag = false;
                total_frame.removeView(cropView);
                btn_apply.setVisibility(View.GONE);
                imageFile = null;

            } else {

                img.buildDrawingCache();

                int facesFound = detectFaces(g_mBitmap);
                // With one face found, swapFace fails when it reads index 1; the error is caught
                // there and the "Swap failed!" toast shows.
                if (facesFound == 0) {
                    Toast.makeText(this, "None detected!", Toast.LENGTH_SHORT).show();
                } else if (swapFaces(g_mBitmap)) {
                    bSwapFlag = true;

                    btn_apply.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "Swap failed!", Toast.LENGTH_SHORT).show();
                }

            }

        }catch (Exception ex){
            ex.getMessage();
        }
    }

    //swap
    private boolean swapFaces(Bitmap workingBitmap) {
        try {
            Bitmap[] cropBm = new Bitmap[nFaceCnt];
            fRect[] rc = new fRect[nFaceCnt];
            // Work happens on a mutable ARGB_8888 copy, so g_mBitmap is untouched unless the whole
            // swap succeeds.
            Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
            FaceDetector.Face face ;

            //get the bitmaps of detected faces
            for(int count = 0; count < nFaceCnt ; count++ ){
                face = detectedFaces[count] ;
                PointF midPoint = new PointF();
                face.getMidPoint(midPoint) ;
                // distance of the centers of left and right eyes
                eyeDistance = face.eyesDistance() ;
                // The rectangle is built from the face's midpoint, its eye distance and the bitmap
                // size, and both the crop and the overlay use it.
                rc[count] = new fRect(midPoint, eyeDistance, g_mBitmap.getWidth(), g_mBitmap.getHeight());

                cropBm[count] = cropBitmap(rc[count], bitmap);
            }

            //swap face by scale image  and adjust border
            if(!swapFace(rc, cropBm, bitmap))
                return false;

            // The copy becomes the working picture only after swapFace has succeeded.
            g_mBitmap = bitmap;

            img.setImageBitmap(bitmap);
            return true;

        }catch (Exception ex){
            ex.getMessage();
            return false;
        }
    }

    //Swap face by scaling and add to layout
    private boolean swapFace(fRect[] rc, Bitmap[] cropBm, Bitmap bitmap) {

        try{

            // Each face is scaled to a square whose side is twice the other face's eye distance,
            // so that it covers the other face. For example, rc[1].eyeDist 40.7 gives an 81×81
            // bitmap for face 0, because the cast truncates 81.4.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(cropBm[0], (int) (rc[1].eyeDist * 2), (int) (rc[1].eyeDist * 2), false);

            cropBm[0] = resizedBitmap;

            resizedBitmap = Bitmap.createScaledBitmap(cropBm[1], (int) (rc[0].eyeDist * 2), (int) (rc[0].eyeDist * 2), false);
            cropBm[1] = resizedBitmap;

            // Nothing is drawn into the bitmap here; the faces are only shown in the overlay until
            // Apply.
            addCropViewToLayout(cropBm, rc);


            return true;
        }catch(Exception ex){
            ex.getMessage();
            return  false;
        }
    }

    //adjust border of living photo
    private void changePixelCol(Bitmap bitmap, int x, int y, fRect rc, double difVal, double compareVal) {

        int red_value = 0, blue_value = 0, green_value = 0;
        int nRate = 0;
        int pixel = 0;

        try {
            int pos_x = (int) rc.startX + x;
            int pos_y = (int) rc.startY + y;

            pixel = originalBm.getPixel(pos_x, pos_y);
            //find rate of correctious
            nRate = (int) ((difVal / compareVal) * 10);
            if (nRate == 10)
                nRate = 9;
            else if (nRate == 0)
                nRate = 1;

            red_value += Color.red(pixel) * (10 - nRate);
            blue_value += Color.blue(pixel) * (10 - nRate);
            green_value += Color.green(pixel) * (10 - nRate);

            pixel = bitmap.getPixel(pos_x, pos_y);
            red_value += Color.red(pixel) * nRate;
            blue_value += Color.blue(pixel) * nRate;
            green_value += Color.green(pixel) * nRate;

            //find middle value
            red_value /= 10;
            blue_value /= 10;
            green_value /= 10;

            bitmap.setPixel(pos_x, pos_y, Color.rgb(red_value, green_value, blue_value));

        }catch (Exception  ex){
            ex.getMessage();
        }
    }

    private Bitmap cropBitmap(fRect rc, Bitmap bitmap){
        Bitmap cropBmp = null;
        int nWid, nHeight;

        try {
            // The float bounds are truncated. If the rectangle reaches past the bitmap,
            // createBitmap throws, the error is caught, and null is returned.
            nWid = (int) (rc.endX - rc.startX);
            nHeight = (int) (rc.endY - rc.startY);


            //crop bitmap
            Bitmap bmOverlay = Bitmap.createBitmap(bitmap, (int)rc.startX, (int)rc.startY, nWid, nHeight) ;

            cropBmp = getCircularBitmap(bmOverlay);

        }catch (Exception ex){
            ex.getMessage();
        }

        return cropBmp;
    }



    //crop bitmap to circle
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getCircularBitmap(Bitmap bitmap) {

        Bitmap output = null;

        try {

            // A fresh ARGB_8888 bitmap starts fully transparent, so anything outside the oval
            // stays see-through.
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);

            // Only this colour's full alpha matters. Under SRC_IN the source bitmap is kept only
            // where the oval made the destination opaque.
            paint.setColor(0xff424242);
            // The oval fills the whole bounds, so a non-square crop gives an ellipse rather than a
            // circle.
            canvas.drawOval(new RectF(0, 0, width, height), paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }catch (Exception ex){
            ex.getMessage();
        }

        return output;
    }

    //detect faces
    private int detectFaces(Bitmap myBitmap) {

        //detect them
        detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
        // findFaces needs a bitmap of exactly width × height. That holds for the bitmap
        // initImageView prepared and for originalBm restored from it.
        faceDetector = new FaceDetector(width, height, NUMBER_OF_FACES);
        // The count ranges from 0 to NUMBER_OF_FACES.
        nFaceCnt = faceDetector.findFaces(myBitmap, detectedFaces);


        return nFaceCnt;
    }

    //call when activity resumes
    @Override
    public void onResume() {
        super.onResume();

    }

    //call when window focus changes
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //get selected photo from library
        if(DataManager.imageUri!=null && hasFocus){

            if(g_mBitmap==null){
                initImageView();
            }
        }
    }

    //set selected photo to image view
    private void initImageView(){

        try {
            if (DataManager.imageUri != null) {

                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                // FaceDetector accepts only RGB_565 bitmaps, so the image is decoded in that
                // format.
                bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                InputStream input = getContentResolver().openInputStream(DataManager.imageUri);

                g_mBitmap = BitmapFactory.decodeStream(input, null, bitmapFactoryOptions);

                // If the stream cannot be decoded, the bitmap is null and this call throws; the
                // error is caught and logged below.
                width = g_mBitmap.getWidth();
                height = g_mBitmap.getHeight();


                nViewHeight = img.getHeight();
                nViewWidth = img.getWidth();

                float fRate=1;
                // The smaller ratio is used so the whole photo fits the view. For a 4000×3000
                // photo in a 1080×1200 view, the ratios are 0.27 and 0.4, so fRate is 0.27 and the
                // result is 1080×810.
                if((float)nViewWidth/width < (float)nViewHeight/height){
                    fRate = (float)nViewWidth/width;
                }else
                    fRate = (float)nViewHeight/height;

                // width and height now hold the scaled size, which detectFaces relies on. FaceDetector
                // needs an even width.
                width = (int)(width * fRate) / 2 * 2;
                height = (int)(height * fRate);

                g_mBitmap = Bitmap.createScaledBitmap(g_mBitmap,width, height, false);


                // This is the same object as g_mBitmap; swapFaces works on a copy, so this object
                // keeps the unswapped picture.
                originalBm = g_mBitmap;
                input.close();
                img.setImageBitmap(g_mBitmap);
            }
        }catch (Exception e){
            Log.e("initImageView", e.getMessage());
        }
    }


    //add image view to layout
    private void addCropViewToLayout(Bitmap[] cropBm, fRect[] rc){
        int nHeight = originalBm.getHeight();
        int nWidth = originalBm.getWidth();

        //add face image to imageview with location
        cropView = new CropDrawView(this, cropBm, rc);

        // The overlay is given the photo's own size and is centred vertically in the frame.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(nWidth, nHeight);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        cropView.setLayoutParams(param);

        total_frame.addView(cropView);
    }

    private void saveBmToPhone() {

        FileOutputStream out = null;
        try {

            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so 3:05:09 PM on 7 January 2026 gives
            // Swap_2026-0-7-15-5-9.png.
            String strFileName = "Swap_"+c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-" + c.get(Calendar.HOUR_OF_DAY)
                    + "-" + c.get(Calendar.MINUTE) + "-" + c.get(Calendar.SECOND)+".png";

            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            // Creates the public Pictures directory if it does not exist yet.
            path.mkdirs();
            imageFile = new File(path, "/"+strFileName);

            out = new FileOutputStream(imageFile);

            // PNG is lossless, so the quality argument of 100 has no effect.
            g_mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the file on failure tells the share methods that there is nothing to send.
            imageFile = null;
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (out != null) {
                    // The "saved" toast appears only when the stream was opened and no exception
                    // cleared imageFile.
                    if (imageFile != null)
                        Toast.makeText(this, "Photo saved to Pictures folder", Toast.LENGTH_SHORT).show();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //share twitter
    private void sendShareTwit() {
        try {
            // A save happens here only when the picture as shown has not been saved yet;
            // otherwise the most recently saved file is sent.
            if(imageFile == null)
                saveBmToPhone();
            // If saving failed, sharing stops here without starting any activity.
            if(imageFile == null)
                return;

            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, "This app is very good.");
            tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));

            tweetIntent.setType("image/png");

            PackageManager pm = getPackageManager();
            // Lists every activity that can take an image/png send. The first one whose class name
            // contains "twitter" becomes the explicit target; if none matches, a chooser is shown.
            List<ResolveInfo> lract = pm.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

            boolean resolved = false;
            for (ResolveInfo ri : lract) {
                if (ri.activityInfo.name.contains("twitter")) {
                    tweetIntent.setClassName(
                            ri.activityInfo.packageName,
                            ri.activityInfo.name);
                    resolved = true;
                    break;
                }
            }
            if (resolved) {
                startActivity(tweetIntent);
            } else {
                Intent i = Intent.createChooser(tweetIntent, "Choose one");
                startActivity(i);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't seem to have twitter installed on this device",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_save:
                saveBmToPhone();
                break;

            case R.id.btn_share:
                sharePhoto("Share Options");
                break;

            case R.id.btn_rate:
                rateApp();
                break;

            case R.id.btn_playstore:
                recommendApp();
                break;

            case R.id.btn_apply:
                applyFaces();
                break;
        }
    }


    //convert cropped face to original photo and adjust edge
    private void applyFaces() {

        try {


            // The faces are drawn straight onto the working bitmap, which after a swap is the
            // mutable copy made in swapFaces.
            Canvas cav = new Canvas(g_mBitmap);
            Paint paint = new Paint();

            //Set edge adjust image
            adjustSmoothBorder(DataManager.finalFaceRc[0], DataManager.bmFinalFaces[0]);
            adjustSmoothBorder(DataManager.finalFaceRc[1], DataManager.bmFinalFaces[1]);


            cav.drawBitmap(DataManager.bmFinalFaces[0], DataManager.finalFaceRc[0].left, DataManager.finalFaceRc[0].top, paint);
            cav.drawBitmap(DataManager.bmFinalFaces[1], DataManager.finalFaceRc[1].left, DataManager.finalFaceRc[1].top, paint);

            img.setImageBitmap(g_mBitmap);
            // The picture has changed, so any saved file is out of date and the next share will
            // save again.
            imageFile = null;

            total_frame.removeView(cropView);

            // bSwapFlag stays true, so the next swap press restores originalBm and drops the
            // applied faces.
            btn_apply.setVisibility(View.GONE);
        }catch (Exception ex){
            ex.getMessage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //Rate app function to apps
    private void rateApp(){


        String appName = getPackageName();

        try {
            // The market scheme opens the store app. If no app handles it,
            // ActivityNotFoundException falls through to the web address.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));

        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));

        }
    }

    //Recommond app to apps
    private void  recommendApp(){

        try{
            // Uses the same pattern as rateApp: the store app first, then the web page if no app
            // can open the market link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDeveloper")));
        }catch (android.content.ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
        }
    }

    //adjust edge of the image
    private void adjustSmoothBorder(android.graphics.Rect rect, Bitmap bitmap) {

        //set precision value for edge adjusting
        int rectWidth = rect.right - rect.left;
        // rectHeight / 4 below is integer division, so a height of 102 gives 25 and a band value
        // of 625.
        int rectHeight = rect.bottom - rect.top;

        boolean bChecked;
        double dif_val, nCompVal;

        //define compare value by dividing rect Height
        nCompVal = Math.pow(rectHeight / 4, 2);

        //Locate to center of the image
        int halfWidth = rectWidth/2;
        int halfHeight = rectHeight/2;

        //move pivot
        for(int x = 0 - halfWidth; x < halfWidth; x++){
            bChecked=false;
            for(int y = 0 - halfHeight; y < halfHeight; y++){
                try {

                    //Find Edge Adjust Formula
                    dif_val = Math.pow(y, 2) - Math.pow(halfHeight, 2) + (Math.pow(halfHeight, 2) * Math.pow(x, 2) / Math.pow(halfWidth, 2));

                    //Check if inner the edge of the image
                    if(dif_val > 0)
                        Log.e("asdf", "asdf");
                    else{
                        //check the distance from edge of circle in +~-
                        if(Math.abs(dif_val) <= nCompVal)
                        {
                            bChecked = true;
                            //change pixel color
                            adjustChangePixelCol(bitmap, halfWidth+x, halfHeight+y, rect, Math.abs(dif_val), nCompVal);
                        }else{
                            // Below the centre, leaving the band after entering it ends the
                            // column.
                            if(y > 0 ) {
                                if (bChecked == true) {
                                    break;
                                }
                            }
                            else{
                                if (bChecked == true) {
                                    // Above the centre, the first inner point after the band jumps
                                    // y to its mirror image, so the interior is skipped. In the
                                    // example, y goes from −43 to 43, and the loop's increment
                                    // resumes at 44, which is back in the band.
                                    y = Math.abs(y);
                                }
                            }
                        }
                    }
                }catch (Exception ex){
                    ex.getMessage();
                    // Any error stops the border pass for this whole face.
                    return;
                }
            }
        }
    }


    //change pixel color in border of the image
    private void adjustChangePixelCol(Bitmap bitmap, int x, int y, android.graphics.Rect rc, double difVal, double compareVal) {

        int red_value = 0, blue_value = 0, green_value = 0;
        int nRate = 0;
        int pixel = 0;

        try {
            int pos_x = rc.left + x;
            int pos_y = rc.top + y;

            // Reads the photo's pixel under the spot where this face pixel will be drawn, so the
            // face's edge fades into the background.
            pixel = originalBm.getPixel(pos_x, pos_y);
            //find rate of correctious
            nRate = (int) ((difVal / compareVal) * 10);
            if (nRate == 10)
                nRate = 9;
            else if (nRate == 0)
                nRate = 1;

            red_value += Color.red(pixel) * (10 - nRate);
            blue_value += Color.blue(pixel) * (10 - nRate);
            green_value += Color.green(pixel) * (10 - nRate);

            pixel = bitmap.getPixel(x, y);
            // Example: difVal 99 with compareVal 625 gives nRate 1. A photo red of 200 and a face
            // red of 100 then blend to (200×9 + 100×1)/10 = 190.
            red_value += Color.red(pixel) * nRate;
            blue_value += Color.blue(pixel) * nRate;
            green_value += Color.green(pixel) * nRate;

            //find middle value
            red_value /= 10;
            blue_value /= 10;
            green_value /= 10;

            // Color.rgb always writes a fully opaque pixel. If either coordinate lies outside its
            // bitmap, the exception is swallowed and the pixel is left as it was.
            bitmap.setPixel(x, y, Color.rgb(red_value, green_value, blue_value));

        }catch (Exception  ex){
            ex.getMessage();
        }
    }


}
