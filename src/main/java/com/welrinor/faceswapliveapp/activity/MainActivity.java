/*
 * Loads the picked image scaled to fit the photo view, finds up to two faces with the platform
 * FaceDetector, and cuts each face as an oval, resized to the other face's size, into a
 * CropDrawView laid over the image. Apply blends the edges of the final faces, read from
 * DataManager, with originalBm and paints them onto g_mBitmap, and pressing swap again restores
 * originalBm. originalBm keeps the unswapped scaled image, g_mBitmap the one shown and saved, and
 * imageFile the last saved PNG, which the save and share actions reuse until the picture changes.
 * Buttons and the options menu lead to save, share, rate and store pages.
 */
package com.welrinor.faceswapliveapp.activity;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welrinor.faceswapliveapp.DataManager;
import com.welrinor.faceswapliveapp.R;
import com.welrinor.faceswapliveapp.crop.CropDrawView;
import com.welrinor.faceswapliveapp.fRect;
import com.facebook.FacebookSdk;
import com.suredigit.inappfeedback.FeedbackDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bitmap on screen and written by saveBmToPhone; it stays null until initImageView decodes the
     * image, and onWindowFocusChanged relies on that to load only once.
     */
    private Bitmap          g_mBitmap = null;
    private ImageView       img;
    /**
     * width and height are the scaled bitmap size set by initImageView and given to FaceDetector,
     * so detection needs the image loaded first; nViewWidth and nViewHeight are the view size at
     * load time.
     */
    private int             width, height, nViewWidth, nViewHeight;
    /**
     * Scaled image before any swap; the edge blending mixes its pixels in, and a second swap press
     * puts it back on screen.
     */
    private Bitmap          originalBm;
    private FaceDetector.Face[] detectedFaces;
    private float           eyeDistance;
    /**
     * True while a swap overlay is up or applied; swapImg toggles it.
     */
    private boolean bSwapFlag = false;
    private Button btn_apply;
    private CropDrawView cropView;
    private RelativeLayout total_frame;
    private FaceDetector faceDetector;
    private FeedbackDialog feedBack;
    /**
     * Face count from the last detectFaces call; swapFaces sizes its arrays with it.
     */
    private int nFaceCnt;
    /**
     * Largest number of faces FaceDetector looks for; swapFace reads indices 0 and 1.
     */
    private static final int NUMBER_OF_FACES = 2;

    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            FacebookSdk.sdkInitialize(getApplicationContext());
            setContentView(R.layout.activity_main);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            img = (ImageView) findViewById(R.id.img_photo);

            Button btn_swipe = (Button) findViewById(R.id.btn_swipe);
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

            btn_apply = (Button) findViewById(R.id.btn_apply);
            btn_apply.setOnClickListener(this);

            // total_frame hosts the CropDrawView overlay that a swap adds and Apply or swap-back
            // removes.
            total_frame = (RelativeLayout)findViewById(R.id.total_frame);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item reports the event as handled; the share and save items run and then
        // return false.
        boolean bHandled = false;
        switch(item.getItemId()){
            case android.R.id.home:
                // Up goes back to the photo screen and ends this one.
                startActivity(new Intent(MainActivity.this, TakePhotoActivity.class));
                finish();
                bHandled = true;
                break;
            case R.id.sub_menu_fb:
                sharePhoto("Share via Facebook");
                break;

            case R.id.sub_menu_twitter:
                sendShareTwit();
                break;

            case R.id.sub_menu_mail:
                sharePhoto("Share via Mail");
                break;

            case R.id.sub_menu_library:
                saveBmToPhone();
                break;

            default:
                bHandled = super.onOptionsItemSelected(item);
                break;
        }
        return bHandled;

    }

    private File imageFile;
    // Saves the image first if needed, then shares the saved file.
    private void sharePhoto(String strTitle){
        try {
            // The image is saved only when the picture as shown has no file yet. Later shares send
            // that saved file until the picture changes.
            if(imageFile == null){
                saveBmToPhone();
            }
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The stream is a file URI of the PNG in the public Pictures folder, sent with a fixed
            // subject and text.
            emailIntent.setType("image/png");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { ""});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share photo");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "This app is the best");
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(imageFile));

            Intent chooserIntent = Intent.createChooser(emailIntent, strTitle);
            startActivity(chooserIntent);
        }catch(Exception ex){
            ex.getMessage();
        }
    }

    private void swapImg(){
        try {
            // The flag toggles, so a second press restores originalBm, without the overlay and
            // Apply, instead of detecting again.
            if(bSwapFlag == true){
                img.setImageBitmap(originalBm);
                g_mBitmap = originalBm;
                bSwapFlag = false;
                total_frame.removeView(cropView);
                btn_apply.setVisibility(View.GONE);
                imageFile = null;
            }else {
                img.buildDrawingCache();
                // detectFaces also stores the count in the field that swapFaces reads.
                int nFaceCnt = detectFaces(g_mBitmap);

                // Zero faces leaves the picture and flag unchanged. With one face, swapFace reads
                // index 1 of one-element arrays, catches the exception and returns false, so the
                // failure toast shows.
                if (nFaceCnt == 0) {
                    Toast.makeText(MainActivity.this, "None detected!", Toast.LENGTH_SHORT).show();
                } else if (swapFaces(g_mBitmap)) {
                    bSwapFlag = true;
                    // Apply becomes visible so the overlay can be committed into the bitmap.
                    btn_apply.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(MainActivity.this, "Swap failed!", Toast.LENGTH_SHORT).show();
                }
            }
        }catch(Exception ex){
            ex.getMessage();
        }
    }

    private boolean swapFaces(Bitmap workingBitmap) {
        try {
            fRect[] rc = new fRect[nFaceCnt];
            Bitmap[] cropBm = new Bitmap[nFaceCnt];

            // Work happens on a mutable ARGB_8888 copy; g_mBitmap is swapped for it only after
            // swapFace succeeds, so a failure leaves the shown picture as it was.
            Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
            for(int count=0 ; count<nFaceCnt ; count++){
                FaceDetector.Face face = detectedFaces[count];
                PointF myMidPoint = new PointF();
                face.getMidPoint(myMidPoint);
                eyeDistance = face.eyesDistance();

                // Each face rect is built from the eye midpoint, eye distance and bitmap size, and
                // the crop is cut from the copy with those bounds.
                rc[count] = new fRect(myMidPoint, eyeDistance, g_mBitmap.getWidth(), g_mBitmap.getHeight());
                cropBm[count] = cropBitmap(rc[count], bitmap);
            }

            if(!swapFace(rc, cropBm, bitmap))
                return false;

            // From here g_mBitmap and originalBm are different objects, so blending can read
            // unswapped pixels.
            g_mBitmap = bitmap;
            img.setImageBitmap(bitmap);
            return true;

        }catch(Exception ex){
            ex.getMessage();
            return false;
        }
    }

    private boolean swapFace(fRect[] rc, Bitmap[] cropBm, Bitmap bitmap){
        boolean bSuccess = true;
        try {
            // Each crop is scaled to a square twice the other face's eye distance: with eye
            // distances 30 and 40, face 0's crop becomes 80×80 and face 1's becomes 60×60.
            Bitmap newBitmap = Bitmap.createScaledBitmap(cropBm[0], (int)(rc[1].eyeDist * 2), (int)(rc[1].eyeDist * 2), false);
            cropBm[0] = newBitmap;

            newBitmap = Bitmap.createScaledBitmap(cropBm[1], (int)(rc[0].eyeDist * 2), (int)(rc[0].eyeDist * 2), false);
            cropBm[1] = newBitmap;

            // The crops are not drawn into bitmap here; the overlay shows them, and applyFaces
            // paints the final result.
            addCropViewToLayout(cropBm, rc);
        }catch(Exception ex){
            ex.getMessage();
            bSuccess = false;
        }
        return bSuccess;
    }

    private void changePixelCol(Bitmap bitmap, int x, int y, fRect rc, double difVal, double compareVal){
        try {
            int nRed = 0, nBlue = 0, nGreen = 0;
            int pos_x = (int) rc.startX + x;
            int pos_y = (int) rc.startY + y;

            int nColor = originalBm.getPixel(pos_x, pos_y);
            int nRate = (int) (difVal / compareVal * 10);
            if (nRate == 10)
                nRate = 9;
            else if (nRate == 0)
                nRate = 1;
            nRed += Color.red(nColor) * (10 - nRate);
            nBlue += Color.blue(nColor) * (10 - nRate);
            nGreen += Color.green(nColor) * (10 - nRate);

            nColor = bitmap.getPixel(pos_x, pos_y);
            nRed += Color.red(nColor) * nRate;
            nBlue += Color.blue(nColor) * nRate;
            nGreen += Color.green(nColor) * nRate;

            nRed = nRed / 10;
            nBlue = nBlue / 10;
            nGreen = nGreen / 10;

            bitmap.setPixel(pos_x, pos_y, Color.rgb(nRed, nGreen, nBlue));
        }catch(Exception ex){
            ex.getMessage();
        }
    }

    private Bitmap cropBitmap(fRect rc, Bitmap bitmap){
        Bitmap resultBitmap = null;
        try {
            // The crop spans the rect truncated to ints; if it reaches outside the bitmap
            // createBitmap throws and the method returns null.
            int nWid = (int) (rc.endX - rc.startX);
            int nHeight = (int) (rc.endY - rc.startY);
            Bitmap map = Bitmap.createBitmap(bitmap, (int)rc.startX, (int)rc.startY, nWid, nHeight);

            resultBitmap = getCircularBitmap(map);
        }catch(Exception ex){
            ex.getMessage();
        }
        return resultBitmap;
    }

    /**
     * Returns a same-size ARGB_8888 copy with everything outside the inscribed oval transparent,
     * or null if drawing throws.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getCircularBitmap(Bitmap bitmap) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = Color.parseColor("#424242");
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // The oval fills the whole bitmap, so a square crop becomes a circle; the grey only
            // provides the alpha mask that SRC_IN keeps.
            canvas.drawOval(new RectF(0, 0, width, height), paint);

            // Keep only the part of the bitmap inside the oval
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));


            canvas.drawBitmap(bitmap, rect, rect, paint);
        }catch(Exception ex){
            ex.getMessage();
        }
        return output;
    }

    private int detectFaces(Bitmap myBitmap) {
        detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
        // The detector is sized from the width and height fields, which match g_mBitmap and its
        // swapped copy because initImageView set both from the same scaling.
        faceDetector = new FaceDetector(width, height, NUMBER_OF_FACES);
        // findFaces fills detectedFaces from index 0 and returns how many it found, from 0 to 2.
        nFaceCnt = faceDetector.findFaces(myBitmap, detectedFaces);
        return nFaceCnt;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loading waits for window focus because the view's size, used for scaling, is only set
        // once layout has run; the null check keeps it to one load.
        if (DataManager.imageUri != null && hasFocus && g_mBitmap == null) {
            initImageView();
        }
    }

    private void initImageView() {
        try {
            if(DataManager.imageUri != null) {
                BitmapFactory.Options myBitmapFactoryOptions = new BitmapFactory.Options();
                // RGB_565 keeps the decoded image small; swapFaces later copies it to ARGB_8888
                // for drawing.
                myBitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                InputStream iStream = getContentResolver().openInputStream(DataManager.imageUri);
                g_mBitmap = BitmapFactory.decodeStream(iStream, null, myBitmapFactoryOptions);

                width = g_mBitmap.getWidth();
                height = g_mBitmap.getHeight();
                nViewHeight = img.getHeight();
                nViewWidth = img.getWidth();

                // Scale the image to fit inside the view
                float fRate;
                // The smaller ratio keeps both sides inside the view: a 1000×2000 image in a
                // 500×800 view gives 0.5 and 0.4, so fRate is 0.4 and the result is 400×800.
                if ((float) nViewWidth / width < (float) nViewHeight / height)
                    fRate = (float) nViewWidth / width;
                else
                    fRate = (float) nViewHeight / height;
                // FaceDetector needs an even width.
                width = (int) (fRate * width) / 2 * 2;
                height = (int) (fRate * height);

                g_mBitmap = Bitmap.createScaledBitmap(g_mBitmap, width, height, false);

                // originalBm and g_mBitmap are the same object until a swap replaces g_mBitmap
                // with a copy.
                originalBm = g_mBitmap;

                iStream.close();

                img.setImageBitmap(g_mBitmap);
            }
        }catch(Exception e){
            Log.e("initImageView", e.getMessage());
        }
    }

    private void addCropViewToLayout(Bitmap[] cropBm, fRect[] rc){

        int nHeight = originalBm.getHeight();
        int nWidth = originalBm.getWidth();

        // The overlay receives the scaled crops and their source rects; applyFaces later reads the
        // final rects and face bitmaps from DataManager, not from this view.
        cropView = new CropDrawView(this, cropBm, rc);

        // The overlay takes the scaled image's size and is centred vertically in total_frame.
        RelativeLayout.LayoutParams relParam = new RelativeLayout.LayoutParams(nWidth, nHeight);
        relParam.addRule(RelativeLayout.CENTER_VERTICAL);

        cropView.setLayoutParams(relParam);
        total_frame.addView(cropView);
    }

    /**
     * Save Bitmap file to Phone storage
     * as a PNG in the public Pictures folder.
     */
    private void saveBmToPhone(){
        FileOutputStream   outStream = null;
        try {
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH counts from 0 and HOUR_OF_DAY uses a 24-hour clock, so 3 June 2026 at
            // 14:05:09 gives "Swap_2026-5-3-14-5-9". Saves within the same second reuse the name
            // and overwrite the file.
            String uniqueId = "Swap_" + c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" +c.get(Calendar.DAY_OF_MONTH)+"-"+c.get(Calendar.HOUR_OF_DAY)+"-"+c.get(Calendar.MINUTE)+"-"+c.get(Calendar.SECOND);
            String sFileName = uniqueId + ".png";

            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // If the folder is missing and cannot be made, opening the stream throws and the catch
            // clears imageFile.
            dir.mkdirs();

            // imageFile is set before writing, and the share actions reuse it from then on unless
            // the write fails.
            imageFile = new File(dir, "/" + sFileName);
            outStream = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 100 has no effect.
            g_mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

        } catch (Exception e) {
            e.printStackTrace();
            imageFile = null;
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
        }finally {
            // The saved toast appears only when the write went through.
            if(outStream != null)
                try{
                    if(imageFile != null)
                        Toast.makeText(this, "Photo saved to Pictures folder", Toast.LENGTH_SHORT).show();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

        }
    }

    // Sends the image to the Twitter app, or to a chooser if it is not found
    private void sendShareTwit(){
        try{
            if(imageFile == null){
                saveBmToPhone();
            }
            // A failed save leaves imageFile null, and nothing is shared.
            if(imageFile == null){
                return;
            }
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, "This app is very good.");
            tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            tweetIntent.setType("image/png");
            PackageManager packManager = getPackageManager();
            // Only activities that accept this image share in the default category are listed.
            List<ResolveInfo> lract  = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);
            boolean resolved = false;
            for(ResolveInfo resInfo:lract){
                // The first activity whose class name contains "twitter" is targeted directly; the
                // match is case-sensitive.
                if(resInfo.activityInfo.name.contains("twitter")){
                    tweetIntent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
                    resolved = true;
                    break;
                }
            }
            if(resolved){
                startActivity(tweetIntent);
            }else{
                // With no match, a chooser lets the user pick any app that takes the share.
                Intent i = Intent.createChooser(tweetIntent, "Choose one");
                startActivity(i);
            }

        }catch (ActivityNotFoundException ex){
            Toast.makeText(MainActivity.this, "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Save, share, rate, store and Apply use this listener; the swap button has its own.
        switch(v.getId()){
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

            default:
                break;
        }
    }

    /**
     * Before saving bitmap, change two face bitmap's border smoothing.
     */
    private void applyFaces(){
        try {
            // Draws straight onto g_mBitmap, which is the mutable ARGB_8888 copy from swapFaces,
            // since Apply is only visible after a successful swap.
            Canvas cav = new Canvas(g_mBitmap);
            Paint paint = new Paint();
            // Each final face has the band just inside its oval edge mixed with originalBm before
            // drawing, so the seam fades into the unswapped image.
            adjustSmoothBorder(DataManager.finalFaceRc[0], DataManager.bmFinalFaces[0]);
            adjustSmoothBorder(DataManager.finalFaceRc[1], DataManager.bmFinalFaces[1]);

            // Faces are drawn at their final rects' top-left corners; the transparent area outside
            // each oval leaves the pixels beneath unchanged.
            cav.drawBitmap(DataManager.bmFinalFaces[0], DataManager.finalFaceRc[0].left, DataManager.finalFaceRc[0].top, paint);
            cav.drawBitmap(DataManager.bmFinalFaces[1], DataManager.finalFaceRc[1].left, DataManager.finalFaceRc[1].top, paint);
            img.setImageBitmap(g_mBitmap);
            // Clearing imageFile makes the next save or share write the new picture.
            imageFile = null;

            // The overlay goes and Apply hides, but bSwapFlag stays true, so the next swap press
            // restores originalBm.
            total_frame.removeView(cropView);
            btn_apply.setVisibility(View.GONE);
        }catch(Exception ex){
            ex.getMessage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void rateApp(){
        final String packageName = getPackageName();
        try {
            // The market scheme opens the store app; if none handles it, the
            // ActivityNotFoundException leads to the web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
        } catch (android.content.ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
        }
    }

    private void recommendApp(){
        try {
            // Uses the same store-app then web-page fallback as rateApp.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:ExampleDeveloper")));
        } catch (android.content.ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
        }
    }

    // Blends the pixels near the edge of the ellipse inscribed in rc with the original image
    private void adjustSmoothBorder(Rect rc, Bitmap bitmap){
        // i and j run relative to the rect centre, so i + halfWidth and j + halfHeight are
        // coordinates local to the face bitmap.
        int rectWidth = rc.right - rc.left;
        int halfWidth = rectWidth/2;
        int rectHeight = rc.bottom - rc.top;
        int halfHeight = rectHeight/2;
        // nCompVal is (rectHeight/4)² with integer division, so a height of 80 gives 400; pixels
        // whose |dif_val| is within it lie just inside the ellipse and form the blended band.
        double nCompVal = Math.pow(rectHeight/4, 2);
        int i, j;
        boolean bChecked;

        for(i = 0 - halfWidth ; i < halfWidth ; i++){
            // bChecked resets for each column, so the inner skip starts only after that column's
            // top band.
            bChecked = false;

            for(j = 0 - halfHeight ; j < halfHeight ; j++){

                try {
                    // dif_val is halfHeight² × (i²/halfWidth² + j²/halfHeight² − 1). It is zero on
                    // the ellipse, negative inside it and positive outside it.
                    double dif_val = Math.pow(j, 2) - Math.pow(halfHeight, 2) + Math.pow(halfHeight, 2) * Math.pow(i, 2) / Math.pow(halfWidth, 2);

                    // Pixels outside the ellipse, such as the rect's corners, are not blended.
                    if (dif_val > 0) {
                        Log.e("asdf", "asdf");
                    } else if (Math.abs(dif_val) <= nCompVal) {
                        bChecked = true;
                        // Local coordinates are passed; adjustChangePixelCol adds the rect offset
                        // only for reading originalBm.
                        adjustChangePixelCol(bitmap, i + halfWidth, j + halfHeight, rc, Math.abs(dif_val), nCompVal);
                    } else {
                        // Once a column has blended its top band (bChecked), the inner rows are
                        // skipped by jumping to the mirrored row. The first row past the bottom
                        // band ends the column. With halfHeight 40 and nCompVal 400 at i = 0, rows
                        // −40..−35 blend, row −34 jumps j to 34, and rows 35..39 blend.
                        if (j > 0) {
                            if (bChecked == true)
                                break;
                        } else {
                            // Skip the inner part to the mirrored border row
                            if (bChecked == true)
                                j = Math.abs(j);
                        }
                    }
                }catch(Exception ex){
                    ex.getMessage();
                    // Any exception ends the whole blend, leaving the remaining columns unblended.
                    return;
                }
            }
        }
    }

    private void adjustChangePixelCol(Bitmap bitmap, int x, int y, Rect rc, double difVal, double compareVal){
        try {
            int nRed = 0, nBlue = 0, nGreen = 0;
            // The original pixel is read at the rect offset plus x and y, while the face bitmap is
            // read and written at x and y.
            int pos_x = rc.left + x;
            int pos_y = rc.top + y;

            int nColor = originalBm.getPixel(pos_x, pos_y);
            // nRate is the face pixel's weight in tenths, growing with depth into the band and
            // clamped to 1..9: with compareVal 400, difVal 200 gives 5, an even mix; difVal 30
            // gives 0, raised to 1; difVal 400 gives 10, cut to 9.
            int nRate = (int) (difVal / compareVal * 10);

            if (nRate == 10)
                nRate = 9;
            else if (nRate == 0)
                nRate = 1;
            nRed += Color.red(nColor) * (10 - nRate);
            nBlue += Color.blue(nColor) * (10 - nRate);
            nGreen += Color.green(nColor) * (10 - nRate);

            nColor = bitmap.getPixel(x, y);
            nRed += Color.red(nColor) * nRate;
            nBlue += Color.blue(nColor) * nRate;
            nGreen += Color.green(nColor) * nRate;

            // The two weights add up to 10, so dividing by 10 keeps each channel within 0..255.
            nRed = nRed / 10;
            nBlue = nBlue / 10;
            nGreen = nGreen / 10;

            // Color.rgb writes an opaque pixel, whatever the face pixel's alpha was.
            bitmap.setPixel(x, y, Color.rgb(nRed, nGreen, nBlue));
        }catch(Exception ex){
            ex.getMessage();
        }
    }
}
