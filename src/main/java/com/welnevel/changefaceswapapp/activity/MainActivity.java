/*
 * Shows the photo at DataManager.imageUri and swaps two detected faces in it. Once the window has
 * focus, the photo is decoded, scaled to fit the ImageView and kept as originalBm. The swap button
 * runs FaceDetector, cuts a circular crop around each face, resizes each crop to the other face's
 * box and shows them in a CropDrawView overlay. Apply blends an elliptical border band of the
 * faces held in DataManager with originalBm, then draws them onto the working bitmap g_mBitmap.
 * Save writes g_mBitmap as a PNG, and imageFile records that file so share actions reuse it until
 * the image changes.
 */
package com.welnevel.changefaceswapapp.activity;

import android.annotation.TargetApi;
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

import com.welnevel.changefaceswapapp.DataManager;
import com.welnevel.changefaceswapapp.R;
import com.welnevel.changefaceswapapp.crop.CropDrawView;
import com.welnevel.changefaceswapapp.fRect;
import com.facebook.FacebookSdk;
import com.suredigit.inappfeedback.FeedbackDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
View.OnClickListener{

    /**
     * Capacity of detectedFaces and the most faces the detector reports; swapFace reads exactly
     * two entries.
     */
    private static final int NUMBER_OF_FACES = 2;

    private ImageView img;

    /**
     * Working image: the scaled photo, replaced by a mutable ARGB_8888 copy in swapFaces and drawn
     * on by applyFaces; it stays null until initImageView succeeds, which onWindowFocusChanged
     * uses to load only once.
     */
    private Bitmap g_mBitmap = null;
    /**
     * Unmodified scaled photo, restored when the swap is undone and used as the source colour when
     * borders are blended.
     */
    private Bitmap originalBm;
    private FaceDetector.Face[] detectedFaces;

    private RelativeLayout total_frame;
    private CropDrawView cropView;
    /**
     * Size of the scaled photo set in initImageView; detectFaces builds its FaceDetector with
     * these, so they must match the bitmap given to findFaces.
     */
    private int height, width;
    private int nViewWidth, nViewHeight; //ImageView width, height
    private boolean bSwapFlag = false; //Swap button pressed status
    private final Handler handler = new Handler();
    private Button btn_apply;
    private int nFaceCnt;
    private float eyeDistance;
    private FaceDetector faceDetector ;
    /**
     * Last saved PNG; null means the current image is unsaved, so share actions save before
     * sending.
     */
    private File imageFile;
    private FeedbackDialog feedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All view setup sits in one try, so a failure partway leaves the later buttons without
        // listeners.
        try {
            super.onCreate(savedInstanceState);
            FacebookSdk.sdkInitialize(getApplicationContext());

            setContentView(R.layout.activity_main);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // Find ImageView and set listener
            img = (ImageView) findViewById(R.id.img_photo);

            // The swap button gets its own listener; the other buttons go through onClick.
            Button btn = (Button) findViewById(R.id.btn_swipe);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swapImg();
                }
            });

            btn = (Button) findViewById(R.id.btn_save);
            btn.setOnClickListener(this);

            btn = (Button) findViewById(R.id.btn_playstore);
            btn.setOnClickListener(this);

            btn = (Button) findViewById(R.id.btn_share);
            btn.setOnClickListener(this);

            btn = (Button) findViewById(R.id.btn_rate);
            btn.setOnClickListener(this);

            btn_apply = (Button) findViewById(R.id.btn_apply);
            btn_apply.setOnClickListener(this);

            total_frame = (RelativeLayout) findViewById(R.id.total_frame);

        }
        catch (Exception ex){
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
        switch (item.getItemId()) {
            // Starts TakePhotoActivity and finishes this screen.
            case android.R.id.home:
                Intent intent = new Intent(MainActivity.this, TakePhotoActivity.class);
                startActivity(intent);
                finish();
                return true;

            // Menu actions return false after running, leaving the event unconsumed.
            case R.id.sub_menu_library:
                saveBmToPhone();
                return false;

            case R.id.sub_menu_mail:
                sharePhoto("Share via Mail");
                return false;

            case R.id.sub_menu_fb:
                sharePhoto("Share via Facebook");
                return false;

            case R.id.sub_menu_twitter:
                sendShareTwit();
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Sends the saved PNG through a chooser titled strTitle, with subject and text extras; any
     * exception is swallowed.
     */
    private void sharePhoto(String strTitle){

        try {
            // Saves only when the picture as shown has not been saved yet; later shares send that
            // file.
            if (imageFile == null)
                saveBmToPhone();

            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("image/png");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share photo");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "This app is the best");
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            startActivity(Intent.createChooser(emailIntent, strTitle));
        }
        catch (Exception ex){

            ex.getMessage();
        }
    }

    /**
     *  Swap Click
     */
    private void swapImg(){

        try{

            // The button toggles: a second press restores originalBm and drops the overlay and
            // Apply, the first detects faces and builds the overlay.
            if (bSwapFlag){
                img.setImageBitmap(originalBm);
                g_mBitmap = originalBm;
                bSwapFlag = false;
                total_frame.removeView(cropView);
                btn_apply.setVisibility(View.GONE);
                // The shown image changed, so the next share must save again.
                imageFile = null;
            }
            else{
                img.buildDrawingCache();

                // detectFaces also fills detectedFaces and nFaceCnt, which swapFaces reads next.
                if (detectFaces(g_mBitmap) == 0)
                    Toast.makeText(this, "None detected!", Toast.LENGTH_SHORT).show();
                else if (swapFaces(g_mBitmap)) {

                    bSwapFlag = true;
                    btn_apply.setVisibility(View.VISIBLE);
                }
                else
                    Toast.makeText(this, "Swap failed!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex){

            ex.getMessage();
        }
    }

    /**
     * Swap 2 facees
     * @param workingBitmap
     */
    private boolean swapFaces(final Bitmap workingBitmap) {
        try {

            // Arrays are sized by nFaceCnt, 1 or 2 here; with one face, swapFace's read of rc[1]
            // throws, is caught there, and the user sees Swap failed.
            fRect[] rc = new fRect[nFaceCnt];
            Bitmap[] cropBm = new Bitmap[nFaceCnt];

            // Works on a mutable ARGB_8888 copy, so g_mBitmap and originalBm stay intact if the
            // swap fails.
            Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

            for (int count = 0; count < nFaceCnt; count++) {
                FaceDetector.Face face = detectedFaces[count];

                PointF myMidPoint = new PointF();
                face.getMidPoint(myMidPoint);

                eyeDistance = face.eyesDistance();

                // A box reaching past the bitmap edge makes cropBitmap return null, which ends the
                // swap as failed.
                rc[count] = new fRect(myMidPoint, eyeDistance, g_mBitmap.getWidth(), g_mBitmap.getHeight());
                cropBm[count] = cropBitmap(rc[count], bitmap);
            }

            if (!swapFace(rc, cropBm, bitmap))
                return false;

            // Only a successful swap replaces the working image.
            g_mBitmap = bitmap;

            img.setImageBitmap(bitmap);
            return true;
        }
        catch (Exception ex){

            ex.getMessage();
            return false;
        }
    }

    /**
     * Swap 2 Faces
     * @param rc
     * @param cropBm
     * @param bitmap
     */
    private boolean swapFace(final fRect[] rc, Bitmap[] cropBm, final Bitmap bitmap){
        try{

            // Each crop is resized to the other face's box, 2·eyeDist square: eye distances 30 and
            // 40 turn the first crop into 80x80 and the second into 60x60, with the int cast
            // truncating fractions.
            cropBm[0] = Bitmap.createScaledBitmap(cropBm[0], (int) (2*rc[1].eyeDist), (int) (2*rc[1].eyeDist), false);
            cropBm[1] = Bitmap.createScaledBitmap(cropBm[1], (int) (2*rc[0].eyeDist), (int) (2*rc[0].eyeDist), false);

            // The bitmap itself is not changed here; Apply later draws the faces held in
            // DataManager.
            addCropViewToLayout(cropBm, rc);
        }
        catch (Exception ex){
            ex.getMessage();

            return false;
        }
        return true;
    }


    /**
     *
     * @param bitmap Bitmap
     * @param x x position
     * @param y y pos
     * @param rc Rect Area
     * @param difVal Distance with center
     * @param compareVal Size
     */
    private void changePixelCol(Bitmap bitmap, int x, int y, fRect rc, double difVal, double compareVal ){

        try{
            int redValue = 0;
            int blueValue = 0;
            int greenValue = 0;

            //set boarder' pixel's color
            int pos_x = x + (int) rc.startX;
            int pos_y = y + (int) rc.startY;
            int pixel = originalBm.getPixel(pos_x,pos_y);

            // Weight comes from how far into the border band the point lies: difVal/compareVal of
            // 0.35 gives nRate 3, so 70% originalBm and 30% bitmap. Clamping to 1..9 keeps both
            // sources in every blend.
            int nRate = (int) (difVal /compareVal * 10 );

            if (nRate == 10)
                nRate = 9;
            else if(nRate == 0)
                nRate = 1;

            redValue += Color.red(pixel) * (10-nRate);
            blueValue += Color.blue(pixel) * (10 - nRate);
            greenValue += Color.green(pixel) * (10 - nRate);
            // Both pixels are read at the same position, offset by the box's start.
            pixel = bitmap.getPixel(pos_x,pos_y);

            redValue += Color.red(pixel) * nRate;
            blueValue += Color.blue(pixel) * nRate;
            greenValue += Color.green(pixel) * nRate;

            redValue /= 10;
            blueValue /= 10;
            greenValue /= 10;

            // Color.rgb writes an opaque pixel, dropping any source alpha.
            bitmap.setPixel(pos_x,pos_y, Color.rgb(redValue, greenValue, blueValue));
        }
        catch (Exception ex){
            ex.getMessage();
        }
    }

    /*
    CropValues
    Corp face image with place in circle
    */
    private Bitmap cropBitmap(final fRect rc,
                               Bitmap bitmap){

        Bitmap bitAfter = null;

        try
        {
            // Box size is truncated to ints; createBitmap throws when the box leaves the bitmap,
            // and the catch then returns null.
            int nWid = (int) (rc.endX - rc.startX);
            int nHeight = (int) (rc.endY - rc.startY);

            Bitmap bmOverlay = Bitmap.createBitmap(bitmap, (int)rc.startX, (int)rc.startY, nWid, nHeight);
            bitAfter = getCircularBitmap(bmOverlay);

        }catch(Exception ex){
            ex.getMessage();
        }

        return bitAfter;
    }

    /**
     * Create circular Bitmap from Bitmap
     * @param bitmap
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getCircularBitmap(Bitmap bitmap) {
        Bitmap output = null;
        try
        {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            paint.setAntiAlias(true);
            // Starts fully transparent, so the corners outside the oval stay clear.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            // The oval fills the whole bitmap, which gives a circle for the square crops used
            // here; its colour serves only as a mask.
            canvas.drawOval(new RectF(0, 0, width, height), paint);

            // SRC_IN keeps source pixels only where the oval was drawn, taking the oval's coverage
            // as alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }catch (Exception ex){
            ex.getMessage();
        }
        // Null if creating the output failed.
        return output;
    }


    /**
     * Detect face number
     * @param myBitmap
     * @return
     */
    private int detectFaces(Bitmap myBitmap) {

        // A fresh detector is built per call with width and height from initImageView; findFaces
        // needs a bitmap of exactly that size in RGB_565.
        detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
        faceDetector =
                new FaceDetector(width, height, NUMBER_OF_FACES);

        // Number of faces found, 0 to 2, with detectedFaces filled from index 0.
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

        // The ImageView has a size only after layout, and initImageView needs it for scaling; the
        // g_mBitmap null check loads the photo only on the first focus.
        if (DataManager.imageUri != null && hasFocus && g_mBitmap == null)
            initImageView();
    }

    private void initImageView(){

        try{
            if (DataManager.imageUri == null)
                return;

            BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
            // RGB_565 is the format FaceDetector accepts.
            bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream input = getContentResolver().openInputStream(DataManager.imageUri);
            g_mBitmap = BitmapFactory.decodeStream(input, null, bitmapFactoryOptions);
            width = g_mBitmap.getWidth();
            height = g_mBitmap.getHeight();
            nViewHeight = img.getHeight();
            nViewWidth = img.getWidth();

            // The smaller ratio is used so the whole photo fits: a 1000x2000 photo in a 600x800
            // view gives min(0.6, 0.4) = 0.4, so 400x800.
            float fRate = (float) nViewWidth / width < (float) nViewHeight / height ? (float) nViewWidth / width : (float) nViewHeight / height;
            // The compound assignment truncates to int.
            width *= fRate;
            height *= fRate;
            // FaceDetector needs an even width.
            width -= width % 2;

            g_mBitmap = Bitmap.createScaledBitmap(g_mBitmap, width, height, false);
            // originalBm shares this bitmap object with g_mBitmap until a swap replaces g_mBitmap
            // with a copy.
            originalBm = g_mBitmap;
            input.close();
            img.setImageBitmap(g_mBitmap);

        }
        catch (Exception ex){
            Log.e("initImageView", ex.getMessage());
        }
    }

    /**
     * Add CropView centered vertically over the main ImageView
     * @param cropBm
     * @param rc
     */
    private void addCropViewToLayout(Bitmap[] cropBm, fRect[] rc){


        // The overlay takes the scaled photo's size and is centred vertically in total_frame.
        int nHeight = originalBm.getHeight();
        int nWidth = originalBm.getWidth();

        cropView = new CropDrawView(this, cropBm, rc);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(nWidth, nHeight);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        cropView.setLayoutParams(param);
        total_frame.addView(cropView);
    }

    private void saveBmToPhone(){

        FileOutputStream out = null;


        try {
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based and HOUR_OF_DAY uses a 24-hour clock.
            String strFileName = "Swap_" + c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-" + c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE)+ "-" + c.get(Calendar.SECOND)  +".png";

            // Saves into the shared Pictures directory; mkdirs creates it when absent, and its
            // result is ignored.
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            path.mkdirs();
            // Names have one-second resolution, so two saves within the same second write the same
            // file.
            imageFile = new File(path,  "/"+strFileName);
            out = new FileOutputStream(imageFile);
            g_mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared so that sendShareTwit stops and the next share tries saving again.
            imageFile = null;
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
        } finally {
            try{
                if (out != null) {
                    // The success toast needs both an opened stream and no exception, since the
                    // catch clears imageFile.
                    if (imageFile != null)
                        Toast.makeText(this, "Photo saved to Pictures folder", Toast.LENGTH_SHORT).show();
                    out.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     *  Share image  on Twiter
     */
    private void sendShareTwit(){

        try{
            // Unlike sharePhoto, this stops when saving failed.
            if (imageFile == null)
                saveBmToPhone();
            if (imageFile == null)
                return;

            Intent tweetIntent = new Intent(android.content.Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, "This app is very good.");

            tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            tweetIntent.setType("image/png");

            PackageManager pm = getPackageManager();
            List<ResolveInfo> lract = pm.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean resolved = false;
            // Targets the first activity whose class name contains twitter; if none matches, the
            // user picks from a chooser.
            for(ResolveInfo ri: lract) {
                if (ri.activityInfo.name.contains("twitter")) {
                    tweetIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                    resolved = true;
                    break;
                }
            }
            if (!resolved){
                Intent chooser = Intent.createChooser(tweetIntent, "Choose one");
                startActivity(chooser);
            }else {
                startActivity(tweetIntent);
            }
        }
        catch (android.content.ActivityNotFoundException ex) {
            // Only a missing handler is caught here; other exceptions propagate.
            Toast.makeText(this, "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v){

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

    /**
     * Overlay CropView on Bitmap
     */
    private void applyFaces(){

        try{
            // A Canvas needs a mutable bitmap; after a swap, g_mBitmap is the mutable copy made in
            // swapFaces.
            Canvas cav= new Canvas(g_mBitmap);

            Paint paint = new Paint();
            // Each face's border is blended into its own bitmap first. Both come from DataManager,
            // which must be filled before Apply; this class only reads them.
            adjustSmoothBorder(DataManager.finalFaceRc[0], DataManager.bmFinalFaces[0]);
            adjustSmoothBorder(DataManager.finalFaceRc[1], DataManager.bmFinalFaces[1]);

            // Each face is placed at its rectangle's top-left corner.
            cav.drawBitmap(DataManager.bmFinalFaces[0], DataManager.finalFaceRc[0].left, DataManager.finalFaceRc[0].top, paint);
            cav.drawBitmap(DataManager.bmFinalFaces[1], DataManager.finalFaceRc[1].left, DataManager.finalFaceRc[1].top, paint);
            img.setImageBitmap(g_mBitmap);
            // The image changed, so the next share saves a new file; the overlay and the Apply
            // button are removed.
            imageFile = null;
            total_frame.removeView(cropView);
            btn_apply.setVisibility(View.GONE);

        }
        catch (Exception ex){
            ex.getMessage();
        }
    }


    @Override
    protected void onPause(){

        super.onPause();
    }

    /**
     * goto app rating url
     */
    private void rateApp(){

        final String appName = getPackageName();//your application package name i.e play store application url
        try {
            // Tries the Play Store app first and falls back to the web page when no activity
            // handles market links.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + appName)));
        }
    }

    /**
     * goto other apps
     */
    private void recommendApp(){

        try{
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Developer")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }

    /**
     * Adjust smooth border part(Change image pixel's color)
     * @param rect
     * @param bitmap
     */
    private void adjustSmoothBorder(final Rect rect, Bitmap bitmap){

        // Coordinates run centred on 0, from -w/2 to w/2, as offsets from the face centre;
        // rectWidth/2 + x turns them back into bitmap coordinates.
        int nCenterX =  0;
        int nCenterY =  0;
        int rectWidth = rect.right - rect.left;
        int rectHeight = rect.bottom - rect.top;
        // Band limit is the integer rectHeight/4, squared: 400 for an 80-pixel height.
        double nCompVal = Math.pow(rectHeight/4, 2);
        double dif_val;

        int nStartX = nCenterX  - rectWidth/2;
        int nStartY = nCenterY  - rectHeight/2;
        int nEndX = nCenterX  + rectWidth/2;
        int nEndY = nCenterY  + rectHeight/2;


        for (int x = nStartX; x < nEndX; x++ ){

            boolean bChecked = false;

            for (int y = nStartY ; y < nEndY; y++ ){
                try{

                    // Equals b²(x²/a² + y²/b² − 1), with a and b the half sizes: negative inside
                    // the ellipse. For 80x80 at x=0, y=-39 gives 1521−1600 = −79, in the band with
                    // nRate 1; y=-35 gives −375, nRate 9; y=-30 gives −700, outside. Edge pixels
                    // stay mostly original, and inner ones take more of the face.
                    dif_val = Math.pow(y, 2) - Math.pow(rectHeight/2, 2) + Math.pow(rectHeight/2, 2) * Math.pow(x, 2) / Math.pow(rectWidth/2, 2);
                    // Outside the ellipse nothing is changed.
                    if (dif_val > 0){
                        Log.e("asdf", "asdf");
                    }else if(Math.abs(dif_val) <= nCompVal) {

                       bChecked = true;
                       adjustChangePixelCol(bitmap, rectWidth/2 + x , rectHeight/2 + y, rect, Math.abs(dif_val), nCompVal);
                   }
                   else{
                        // Below the centre, leaving the band after having been in it means the
                        // lower band is done, so the column stops.
                        if (y > 0 ){
                            if (bChecked == true)
                                break;
                        }
                        else{
                            if (bChecked == true){
                                // Above the centre, leaving the band jumps y to its mirror,
                                // skipping the interior: for 80x80 at x=0, y=-34 becomes 34, then
                                // the loop moves to 35, back in the band.
                                y = Math.abs(y);

                            }
                        }

                    }
                }
                catch (Exception ex){
                    ex.getMessage();

                    // Any failure ends the whole method, leaving the remaining columns unblended.
                    return;
                }
            }
        }

    }

    /**
     * Change color of border part
     * @param bitmap
     * @param x Bitmap position
     * @param y
     * @param rect Rect position
     * @param difVal
     * @param compareVal
     */
    private void adjustChangePixelCol(Bitmap bitmap, int x, int y, Rect rect, double difVal, double compareVal){

        try{
            int redValue = 0;
            int blueValue = 0;
            int greenValue = 0;

            //set boarder' pixel's color
            int pos_x = x + rect.left;
            int pos_y = y + rect.top;
            // Original colour comes from originalBm at the face's place in the photo; the face
            // colour comes from bitmap at (x, y).
            int pixel = originalBm.getPixel(pos_x,pos_y);

            int nRate = (int) (difVal /compareVal * 10 );

            if (nRate == 10)
                nRate = 9;
            else if(nRate == 0)
                nRate = 1;

            // E.g. original red 200, face red 100 and nRate 3 give (200·7 + 100·3)/10 = 170.
            redValue += Color.red(pixel) * (10-nRate);
            blueValue += Color.blue(pixel) * (10 - nRate);
            greenValue += Color.green(pixel) * (10 - nRate);
            pixel = bitmap.getPixel(x,y);

            redValue += Color.red(pixel) * nRate;
            blueValue += Color.blue(pixel) * nRate;
            greenValue += Color.green(pixel) * nRate;

            redValue /= 10;
            blueValue /= 10;
            greenValue /= 10;

            // The blend is written back into the face bitmap, which applyFaces then draws.
            bitmap.setPixel(x, y,Color.rgb(redValue, greenValue, blueValue));
        }
        catch (Exception ex){
            ex.getMessage();
        }
    }

}
