/*
 * Loads the photo from DataManager.imageUri once the window has focus and scales it to fit the
 * ImageView. It lets the user swap two detected faces, apply them, then save or share the result.
 * The swap button runs FaceDetector on the scaled RGB_565 photo. It cuts an oval around each face
 * from an ARGB_8888 copy, scales each oval to the other face's size and shows both in a
 * CropDrawView overlay. Apply reads the final faces and rectangles from DataManager, softens their
 * edges against originalBm and paints them onto g_mBitmap. Saving writes g_mBitmap as a PNG to the
 * public Pictures folder, and imageFile keeps that file for sharing until the image changes.
 */
package com.welnevel.funnyfaceswap.activity;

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

import com.welnevel.funnyfaceswap.DataManager;
import com.welnevel.funnyfaceswap.R;
import com.welnevel.funnyfaceswap.crop.CropDrawView;
import com.welnevel.funnyfaceswap.fRect;
import com.facebook.FacebookSdk;
import com.suredigit.inappfeedback.FeedbackDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for the save, store, share, rate and apply buttons; the swap button
 * has its own listener.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Upper limit for the detector. The swap code reads indices 0 and 1, so a swap needs two
     * faces.
     */
    private static final int NUMBER_OF_FACES = 2;
    private float eyeDistance;

    private FaceDetector faceDetector;
    private FaceDetector.Face[] detectedFaces;
    /**
     * width and height hold the scaled photo size set in initImageView, which the detector is
     * built with; nFaceCnt is the count from the last detectFaces call and sizes the arrays in
     * swapFaces.
     */
    private int width,height,nFaceCnt;
    private ImageView img;

    private Button btn_apply;
    private RelativeLayout total_frame;
    private int nViewHeight,nViewWidth;
    /**
     * g_mBitmap is the image on screen and the one saved; originalBm keeps the scaled, unswapped
     * photo, used for undo and as the blend source for soft edges.
     */
    private Bitmap g_mBitmap =null,originalBm;

    private FeedbackDialog feedBack;

    /**
     * True while a swap result is showing, so the swap button then acts as undo.
     */
    private boolean bSwapFlag=false;
    private final Handler handler = new Handler();
    /**
     * Overlay holding the two resized face ovals, kept so it can be removed after Apply or undo.
     */
    private CropDrawView cropView;
    /**
     * Last saved PNG; null means the current image must be saved before it can be shared.
     */
    private File imageFile;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed, and views after the failing step get no listener.
        try {
            super.onCreate(savedInstanceState);
            FacebookSdk.sdkInitialize(getApplicationContext());
            setContentView(R.layout.activity_main);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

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

            total_frame = (RelativeLayout) findViewById(R.id.total_frame);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and save items fall through to return false; only the home item returns true.
        switch (item.getItemId()){
            case R.id.sub_menu_twitter:
                sendShareTwit();
                break;
            case R.id.sub_menu_fb:
                sharePhoto("Share via Facebook");
                break;
            case R.id.sub_menu_mail:
                sharePhoto("Share via Mail");
                break;
            case R.id.sub_menu_library:
                saveBmToPhone();
                break;
            // The up arrow returns to TakePhotoActivity and finishes this screen.
            case android.R.id.home:
                startActivity(new Intent(this,TakePhotoActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    // swtiching image normal & swap
    private void swapImg(){
        try {
            // The button toggles. The second tap restores the untouched originalBm and drops the
            // overlay and Apply, so detection always runs on the RGB_565 image and never on the
            // ARGB_8888 swap result.
            if (bSwapFlag) {
                img.setImageBitmap(originalBm);
                g_mBitmap = originalBm;
                bSwapFlag = false;
                total_frame.removeView(cropView);
                btn_apply.setVisibility(View.GONE);
                // Forces the next share to save the restored photo.
                imageFile = null;
            } else {
                img.buildDrawingCache();
                // With no face found, the image is left unchanged; a successful swap shows Apply
                // so the overlay can be committed.
                if (detectFaces(g_mBitmap) == 0)
                    Toast.makeText(this, "None detected!", Toast.LENGTH_SHORT).show();
                else if (swapFaces(g_mBitmap)) {
                    bSwapFlag=true;
                    btn_apply.setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(this, "Swap failed!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * For each detected face, builds a face box from the eye midpoint and eye distance and cuts an
     * oval from a copy of the photo. swapFace then crosses the sizes and shows them in the
     * overlay. Returns false if anything throws.
     */
    private boolean swapFaces(Bitmap workingBitmap) {
        try {
            fRect[] rc = new fRect[nFaceCnt];
            Bitmap[] cropBm = new Bitmap[nFaceCnt];
            // A mutable ARGB_8888 copy, so the crops can carry alpha and Apply can later draw onto
            // it through a Canvas.
            Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

            for (int count = 0; count < nFaceCnt; count++) {
                FaceDetector.Face face = detectedFaces[count];
                PointF midPoint = new PointF();
                face.getMidPoint(midPoint);
                eyeDistance = face.eyesDistance();
                // fRect is built from the midpoint, eye distance and image size; cropBitmap uses
                // its start and end coordinates.
                rc[count] = new fRect(midPoint, eyeDistance, g_mBitmap.getWidth(), g_mBitmap.getHeight());
                cropBm[count] = cropBitmap(rc[count], bitmap);
            }
            if (!swapFace(rc, cropBm, bitmap))
                return false;

            // g_mBitmap now points at the copy, which still holds unswapped pixels; the swapped
            // faces exist only in the overlay until Apply.
            g_mBitmap = bitmap;

            img.setImageBitmap(bitmap);
            return true;
        }catch (Exception ex){
            ex.getMessage();
            return false;
        }
    }

    /**
     * Crosses the sizes: each crop is scaled, without filtering, to a square twice the other
     * face's eye distance. Example: eyes 30 px apart on face 0 and 45 px on face 1 give crop 0 at
     * 90x90 and crop 1 at 60x60. With only one face, index 1 is out of range, the exception is
     * caught and false is returned.
     */
    private boolean swapFace(fRect[] rc,Bitmap[] cropBm,Bitmap bitmap) {
        try {

            Bitmap resizedBitmap = Bitmap.createScaledBitmap(cropBm[0], (int) (rc[1].eyeDist * 2.0f), (int) (rc[1].eyeDist * 2.0f), false);
            cropBm[0] = resizedBitmap;
            resizedBitmap = Bitmap.createScaledBitmap(cropBm[1], (int) (rc[0].eyeDist * 2.0f), (int) (rc[0].eyeDist * 2.0f), false);
            cropBm[1] = resizedBitmap;
            addCropViewToLayout(cropBm,rc);
        }catch (Exception ex){
            ex.getMessage();
            return false;
        }
        return true;
    }

    private void changePixelCol(Bitmap bitmap,int x,int y,fRect rc,double difVal,double compareVal){
        try {
            int redValue=0;
            int blueValue=0;
            int greenValue=0;

            int pos_x1 = (int) rc.startX + x, pos_y1 = (int) rc.startY + y;

            int pixel = originalBm.getPixel(pos_x1, pos_y1);
            int nRate = (int) ((difVal / compareVal) * 10);
            if (nRate == 10)
                nRate = 9;
            else if (nRate == 0)
                nRate = 1;
            redValue = Color.red(pixel);
            blueValue = Color.blue(pixel);
            greenValue = Color.green(pixel);

            redValue *= (10 - nRate);
            blueValue *= (10 - nRate);
            greenValue *= (10 - nRate);

            pixel = bitmap.getPixel(pos_x1, pos_y1);
            redValue += Color.red(pixel) * nRate;
            blueValue += Color.blue(pixel) * nRate;
            greenValue += Color.green(pixel) * nRate;

            redValue /= 10;
            blueValue /= 10;
            greenValue /= 10;

            bitmap.setPixel(pos_x1, pos_y1, Color.rgb(redValue, greenValue, blueValue));
        }catch (Exception ex){
            ex.getMessage();
        }
    }

    // cutoff circle image from source image
    private Bitmap cropBitmap(fRect rc, Bitmap bitmap){
        int nWid,nHeight;
        Bitmap bmCircle = null;
        try {
            nWid = (int) (rc.endX - rc.startX);
            nHeight = (int) (rc.endY - rc.startY);
            // Cuts the face box out of the ARGB copy; any exception, such as a box reaching past
            // the image edge, leaves the result null.
            Bitmap bmOverlay = Bitmap.createBitmap(bitmap, (int) rc.startX, (int) rc.startY, nWid, nHeight);
            bmCircle = getCircularBitmap(bmOverlay);
        }catch (Exception ex){
            ex.getMessage();
        }
        return bmCircle;
    }

    /**
     * Masks the bitmap to the ellipse inscribed in its bounds. An opaque oval is drawn on a
     * transparent canvas, then SRC_IN keeps source pixels only where the oval is, leaving the
     * corners transparent. Only the oval's full alpha matters, not its colour. A non-square input
     * gives an ellipse. Returns null if anything throws.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getCircularBitmap(Bitmap bitmap) {
        Bitmap output = null;

        try {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            canvas.drawOval(new RectF(0, 0, width, height), paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }catch (Exception ex){
            ex.getMessage();
        }
        return output;
    }

    /**
     * Builds a new detector on each call with the stored scaled size. findFaces needs a bitmap of
     * exactly that width and height, and fills detectedFaces from index 0 up to the returned
     * count.
     */
    private int detectFaces(Bitmap myBitmap) {

        detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
        faceDetector = new FaceDetector(width, height, NUMBER_OF_FACES);
        nFaceCnt = faceDetector.findFaces(myBitmap, detectedFaces);

        return nFaceCnt;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once: view sizes are known only after layout, so loading waits for focus, and the
        // null check keeps later focus changes from reloading over a swap.
        if (DataManager.imageUri != null && hasFocus && g_mBitmap == null) {
            initImageView();
        }
    }

    /**
     * Decodes the image as RGB_565, the format FaceDetector works on. It then scales the image by
     * the smaller of the view-to-image ratios, so the whole photo fits with its aspect kept.
     * Example: a 1000x800 photo in a 721x1200 view gives ratios about 0.721 and 1.5, so fRate is
     * about 0.721; width becomes about 721, rounded down to 720, and height 576.
     */
    @SuppressWarnings("deprecation")
    private void initImageView() {
        try {
            if (DataManager.imageUri != null) {
                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                InputStream input = getContentResolver().openInputStream(DataManager.imageUri);
                g_mBitmap = BitmapFactory.decodeStream(input, null, bitmapFactoryOptions);

                width = g_mBitmap.getWidth();
                height = g_mBitmap.getHeight();
                nViewHeight = img.getHeight();
                nViewWidth = img.getWidth();
                float fRate;
                if (((float) nViewWidth / width) < ((float) nViewHeight / height)) {
                    fRate = (float) nViewWidth / width;
                } else {
                    fRate = (float) nViewHeight / height;
                }
                // FaceDetector needs an even width.
                width = (int) (width * fRate) / 2 * 2;
                height = (int) (height * fRate);

                g_mBitmap = Bitmap.createScaledBitmap(g_mBitmap, width, height, false);
                // originalBm shares this object with g_mBitmap; only swapFaces points g_mBitmap at
                // a copy, so originalBm stays the unswapped photo.
                originalBm = g_mBitmap;

                input.close();
                img.setImageBitmap(g_mBitmap);
            }
        }catch (Exception e){
            Log.e("initImageView",e.getMessage());
        }
    }

    /**
     * The overlay is sized to the scaled photo and centred vertically in total_frame; cropView is
     * replaced on each swap so the latest overlay can be removed.
     */
    private void addCropViewToLayout(Bitmap[] cropBm,fRect[] rc){
        int nHeight = originalBm.getHeight();
        int nWidth = originalBm.getWidth();
        cropView = new CropDrawView(this,cropBm,rc);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(nWidth, nHeight);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        cropView.setLayoutParams(param);
        total_frame.addView(cropView);
    }

    private void sharePhoto(String strTitle){
        try {
            // The image is saved only once until it changes. Later shares reuse that file.
            if(imageFile == null){
                saveBmToPhone();
            }
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("image/png");

            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Share photo");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app is the best");
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile( imageFile));
            startActivity(Intent.createChooser(emailIntent, strTitle));
        }catch (Exception ex){
            ex.getMessage();
        }

    }

    /**
     * Writes g_mBitmap as a full-quality PNG under the public Pictures folder, named from the
     * current time to the second, and records it in imageFile.
     */
    private void saveBmToPhone(){
        FileOutputStream out = null;
        try {
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based and HOUR_OF_DAY uses the 24-hour clock.
            String strFileName = "Swap_" +c.get(Calendar.YEAR) + "-"+c.get(Calendar.MONTH) + "-"+c.get(Calendar.DAY_OF_MONTH) + "-"+c.get(Calendar.HOUR_OF_DAY) + "-"+c.get(Calendar.MINUTE) + "-"+c.get(Calendar.SECOND) +".png";
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // stream throws and the catch reports the failure.
            path.mkdirs();

            imageFile = new File(path, "/"+strFileName);
            out = new FileOutputStream(imageFile);
            g_mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing imageFile marks the save as failed, both for callers and for the success
            // toast in finally.
            imageFile = null;
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
        } finally
        {
            try {
                // The success toast needs an open stream and a non-null file, so any failure shows
                // only the failure toast.
                if(out != null) {
                    if(imageFile != null)
                        Toast.makeText(this, "Photo saved to Pictures folder", Toast.LENGTH_SHORT).show();
                    out.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves first if needed and returns silently if that fails. Among the apps that accept an
     * image send, it targets the first activity whose class name contains "twitter" directly, and
     * otherwise falls back to a chooser.
     */
    private void sendShareTwit() {
        try {
            if(imageFile == null){
                saveBmToPhone();
            }
            if(imageFile == null){
                return;
            }
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, "This app is very good.");
            tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            tweetIntent.setType("image/png");

            boolean resolved = false;
            List<ResolveInfo> lists = getPackageManager().queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : lists) {
                if (resolveInfo.activityInfo.name.contains("twitter")) {
                    tweetIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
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
            Toast.makeText(this, "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_playstore:
                recommendApp();
                break;
            case R.id.btn_rate:
                rateApp();
                break;
            case R.id.btn_share:
                sharePhoto("Share Options");
                break;
            case R.id.btn_save:
                saveBmToPhone();
                break;
            case R.id.btn_apply:
                applyFaces();
                break;
        }
    }

    /**
     * Commits the overlay. It takes the two final face bitmaps and rectangles from DataManager,
     * softens each edge against originalBm and draws them onto g_mBitmap at the rectangles'
     * top-left corners. g_mBitmap is the mutable copy from swapFaces here, because Apply is shown
     * only after a swap. bSwapFlag stays true, so the next swap tap restores the original.
     */
    private void applyFaces(){
        try {
            Canvas cav = new Canvas(g_mBitmap);
            Paint paint = new Paint();

            adjustSmoothBorder(DataManager.finalFaceRc[0],DataManager.bmFinalFaces[0]);
            adjustSmoothBorder(DataManager.finalFaceRc[1],DataManager.bmFinalFaces[1]);

            cav.drawBitmap(DataManager.bmFinalFaces[0], DataManager.finalFaceRc[0].left, DataManager.finalFaceRc[0].top, paint);
            cav.drawBitmap(DataManager.bmFinalFaces[1], DataManager.finalFaceRc[1].left, DataManager.finalFaceRc[1].top, paint);

            img.setImageBitmap(g_mBitmap);
            // The image changed, so the next share or tweet saves a new file.
            imageFile = null;
            total_frame.removeView(cropView);
            btn_apply.setVisibility(View.GONE);

        }catch (Exception ex){
            ex.getMessage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Tries the store app's market scheme first and falls back to the web page when no activity
     * handles it.
     */
    private void rateApp(){
        String appName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName));
            startActivity(intent);
        }
    }

    /**
     * Opens the developer's listing the same way: store scheme first, web page as fallback.
     */
    private void recommendApp(){
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Developer"));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
            startActivity(intent);
        }
    }

    /**
     * Blends a ring just inside the ellipse inscribed in rect with the original photo, so the
     * pasted face fades into its surroundings. For the offset (i, j) from the centre, with a =
     * halfWidth and b = halfHeight, dif_val = b²(i²/a² + j²/b² − 1). This is positive outside the
     * ellipse, zero on it and −b² at the centre. Pixels with |dif_val| up to (rectHeight/4)² are
     * blended.
     */
    private void adjustSmoothBorder(Rect rect,Bitmap bitmap){
        int rectWidth = rect.right-rect.left;
        int rectHeight = rect.bottom-rect.top;

        // The division is done on integers first: rectHeight 80 gives 20, so the band limit is
        // 400, against b² = 1600 at the centre.
        double nCompVal = Math.pow(rectHeight / 4, 2);
        int halfWidth = rectWidth / 2;
        int halfHeight = rectHeight / 2;
        for(int i = 0 - halfWidth;i<halfWidth;i++){
            boolean bChecked = false;
            for(int j = 0-halfHeight;j<halfHeight;j++){
                try {
                    // Example with rectHeight 80 and i = 0: j = −40 gives 0 (on the edge), j = −35
                    // gives −375 (inside the band), and j = −34 gives −444 (past the band, into
                    // the interior).
                    double dif_val = Math.pow(j, 2) - Math.pow(halfHeight, 2) +  (Math.pow(halfHeight, 2) * Math.pow(i, 2)) / Math.pow(halfWidth, 2);
                    if (dif_val > 0) {
                        Log.e("asdf","asdf");
                    }else if(Math.abs(dif_val) <= nCompVal){
                        bChecked = true;
                        adjustChangePixelCol(bitmap,halfWidth+i,halfHeight+j,rect,Math.abs(dif_val),nCompVal);
                    }else if(j>0){
                        if(bChecked)
                            break;
                    }else if(bChecked){
                        // After the upper band, the first interior pixel jumps to its mirror +|j|;
                        // the loop increment then resumes just past it in the lower band, skipping
                        // the interior.
                        j = Math.abs(j);
                    }
                }catch (Exception ex){
                    ex.getMessage();
                    return;
                }
            }
        }
    }

    /**
     * Mixes the face pixel at local (x, y) with originalBm at the same spot in photo coordinates,
     * in tenths: nRate parts face and 10 − nRate parts original. nRate is clamped to 1..9, and the
     * weights sum to 10, so channels stay within 0..255. Example: |dif| 375 of 400 gives nRate 9
     * (90% face); a pixel on the edge gives 0, clamped to 1 (90% original). The result is written
     * back opaque.
     */
    private void adjustChangePixelCol(Bitmap bitmap,int x,int y,Rect rc,double difVal,double compareVal){
        try {
            int redValue=0;
            int blueValue=0;
            int greenValue=0;

            int pos_x1 = rc.left + x, pos_y1 = rc.top + y;

            int pixel = originalBm.getPixel(pos_x1, pos_y1);
            int nRate = (int) ((difVal / compareVal) * 10);
            if (nRate == 10)
                nRate = 9;
            else if (nRate == 0)
                nRate = 1;
            redValue = Color.red(pixel);
            blueValue = Color.blue(pixel);
            greenValue = Color.green(pixel);

            redValue *= (10 - nRate);
            blueValue *= (10 - nRate);
            greenValue *= (10 - nRate);

            pixel = bitmap.getPixel(x, y);
            redValue += Color.red(pixel) * nRate;
            blueValue += Color.blue(pixel) * nRate;
            greenValue += Color.green(pixel) * nRate;

            redValue /= 10;
            blueValue /= 10;
            greenValue /= 10;

            bitmap.setPixel(x, y, Color.rgb(redValue, greenValue, blueValue));
        }catch (Exception ex){
            ex.getMessage();
        }
    }
}
