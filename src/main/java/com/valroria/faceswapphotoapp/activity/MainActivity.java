/*
 * Lets the user swap two faces in a picture picked earlier, whose Uri is read from DataManager,
 * and then save or share the result. Once the window has focus, the picture is decoded and scaled
 * to fit the ImageView. A swap press runs the platform FaceDetector, cuts an oval patch around
 * each face, scales each patch to a square twice the other face's eyeDist and hands both to a
 * CropDrawView overlay. Apply then draws the two final faces from DataManager onto the working
 * bitmap, after blending each face's rim with the unswapped picture. g_mBitmap is the bitmap shown
 * and saved, originalBm the unswapped one, and imageFile the saved copy that share actions reuse
 * until the picture changes.
 */
package com.valroria.faceswapphotoapp.activity;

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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valroria.faceswapphotoapp.DataManager;
import com.valroria.faceswapphotoapp.R;
import com.valroria.faceswapphotoapp.crop.CropDrawView;
import com.valroria.faceswapphotoapp.fRect;
import com.facebook.FacebookSdk;
import com.suredigit.inappfeedback.FeedbackDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * Also the click listener for the save, share, rate, store and Apply buttons.
 */
public class MainActivity extends AppCompatActivity implements OnClickListener {

    /**
     * The scaled picture as first loaded. Swaps never draw on it, so it is both what a second swap
     * press restores and the background that border blending mixes faces with.
     */
    private Bitmap originalBm;
    /**
     * Upper bound on detected faces and the length of detectedFaces; swapFace reads exactly two
     * entries.
     */
    private static final int NUMBER_OF_FACES = 2;

    /**
     * Size of the scaled picture, set in initImageView and passed to every new FaceDetector, whose
     * size must match the bitmap it searches.
     */
    private int width, height;
    private ImageView img;

    private int nViewWidth, nViewHeight;

    private FaceDetector faceDetector;
    /**
     * Filled by findFaces; only the first nFaceCnt entries are set.
     */
    private FaceDetector.Face[] detectedFaces;

    /**
     * The bitmap currently shown, saved and shared. It is null until initImageView loads a
     * picture, which is also what stops a reload on later focus changes.
     */
    private Bitmap    g_mBitmap = null;
    /**
     * True from a successful swap until the next swap press, which then undoes it.
     */
    private boolean   bSwapFlag = false;
    private FeedbackDialog feedBack;
    /**
     * Last file written by saveBmToPhone for the picture as currently shown; null means the next
     * share must save first.
     */
    private File imageFile;

    private CropDrawView cropView;
    private RelativeLayout total_frame;
    private float eyeDistance;
    private Button btn_apply;
    /**
     * Faces found by the last detection, from 0 to NUMBER_OF_FACES.
     */
    private int nFaceCnt;
    private final Handler handler = new Handler();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// A failure while wiring the views is only printed, leaving the activity open with
		// whatever was set up by then.
		try{
			super.onCreate(savedInstanceState);
            FacebookSdk.sdkInitialize(getApplicationContext());
			setContentView(R.layout.activity_main);

            if (getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }


            img = (ImageView)findViewById(R.id.img_photo);
            
            Button btn_swipe = (Button) findViewById(R.id.btn_swipe);
            btn_swipe.setOnClickListener(new OnClickListener() {
                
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

            // Kept as a field because swapImg and applyFaces show and hide it.
            btn_apply = (Button) findViewById(R.id.btn_apply);
            btn_apply.setOnClickListener(this);

            // Parent of the crop overlay; addCropViewToLayout adds the overlay to it and swapImg
            // and applyFaces remove it.
            total_frame = (RelativeLayout) findViewById(R.id.total_frame);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
        
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
		switch (item.getItemId()) {
        // Up starts TakePhotoActivity anew and finishes this screen, dropping the current picture.
        case android.R.id.home:
            startActivity(new Intent(MainActivity.this,TakePhotoActivity.class));
            finish();
            result = true;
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
        	// Saving from the menu always writes a new file, unlike the share entries, which reuse
        	// imageFile.
        	saveBmToPhone();
           break;
        default:
        	result = super.onOptionsItemSelected(item);
            break;
		}
		return result;
	}
	
	 /**
	  * Sends the saved PNG through a chooser titled strTitle, offering every app that accepts
	  * ACTION_SEND for image/png.
	  */
	 private void sharePhoto(String strTitle) {
	        try {                      
	            
	            // Saves only when the picture as shown has no file yet; after that that file is shared
	            // as it is.
	            if(imageFile == null){
	                saveBmToPhone();
	            }
	            
	            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	            emailIntent.setType("image/png");

	            //Adds a subject
	            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
	            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Share photo");
	            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app is the best");
	            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
	            startActivity(Intent.createChooser(emailIntent, strTitle));
	            
	        } catch(Exception ex){
	            ex.getMessage();
	        }
	    }

    private void swapImg() {
        try{
            // Toggle: the press after a swap restores the unswapped image, without the overlay and
            // Apply.
            if(bSwapFlag){
                img.setImageBitmap(originalBm);
                g_mBitmap = originalBm;
                bSwapFlag = false;
                total_frame.removeView(cropView);
                btn_apply.setVisibility(View.GONE);
                // Cleared so that the next share saves the restored picture instead of reusing the
                // swapped file.
                imageFile = null;
            }
            else{
                img.buildDrawingCache();
                // Detection always runs on the unswapped picture, because a swapped one is undone
                // on this same press before any new detection.
                if(detectFaces(g_mBitmap) == 0){
                    Toast.makeText(MainActivity.this, "None detected!",Toast.LENGTH_SHORT).show();
                }
                else if(swapFaces(g_mBitmap))
                {
                    bSwapFlag = true;
                    btn_apply.setVisibility(View.VISIBLE);
                }
                else{
                    Toast.makeText(MainActivity.this, "Swap failed!",Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch(Exception ex){
            ex.getMessage();
        }
    }

    /**
     * Cuts an oval patch around each detected face from a mutable ARGB_8888 copy of the picture
     * and passes the patches to swapFace. Only on success does the copy become g_mBitmap, so Apply
     * later draws on a bitmap separate from originalBm. Returns false on any exception.
     */
    private boolean swapFaces(Bitmap workingBitmap) {
        try{
            FaceDetector.Face face;
            fRect[] rc = new fRect[nFaceCnt];
            Bitmap[] cropBm = new Bitmap[nFaceCnt];
            
            Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
            for(int count = 0; count < nFaceCnt; count++){
                face = detectedFaces[count];
                PointF midPoint = new PointF();
                face.getMidPoint(midPoint);
                eyeDistance = face.eyesDistance();

                // cropBitmap reads this rectangle's startX..endX and startY..endY as the patch
                // bounds.
                rc[count] = new fRect(midPoint,eyeDistance,g_mBitmap.getWidth(),g_mBitmap.getHeight());
                // cropBitmap returns null when the area does not fit, and swapFace then fails on
                // that null.
                cropBm[count] = cropBitmap(rc[count], bitmap);
            }

            // With a single face, swapFace indexes rc[1] and throws; the exception is caught there
            // and false comes back, so swapImg shows the failure toast.
            if(!swapFace(rc, cropBm, bitmap)){
                return false;
            }
            
            g_mBitmap = bitmap;
            img.setImageBitmap(bitmap);
            return true;
        }
        catch(Exception ex){
            ex.getMessage();
            return false;
        }
    }


    /**
     * Scales each patch to a square twice the other face's eyeDist. For example, eyeDist values 30
     * and 40 make patch 0 80x80 and patch 1 60x60. It then shows both patches in the overlay; it
     * returns false only if this throws.
     */
    private boolean swapFace(fRect[] rc, Bitmap[] cropBm, Bitmap bitmap) {
        boolean result = true;
        try{
            cropBm[0] = Bitmap.createScaledBitmap(cropBm[0], (int)(rc[1].eyeDist*2), (int)(rc[1].eyeDist*2), false);
            cropBm[1] = Bitmap.createScaledBitmap(cropBm[1], (int)(rc[0].eyeDist*2), (int)(rc[0].eyeDist*2), false);

            addCropViewToLayout(cropBm,rc);
        }
        catch(Exception ex){
            ex.getMessage();
            result = false;
        }
        return result;
    }


    private void changePixelCol(Bitmap bitmap, int x, int y, fRect rc, double difVal, double compareVal)
    {
        try{
            int redValue = 0;
            int blueValue = 0;
            int greenValue = 0;

            int pos_x = (int)rc.startX + x;
            int pos_y = (int)rc.startY + y;
            int pixel = originalBm.getPixel(pos_x, pos_y);
            int nRate = (int)(difVal/compareVal*10);
            if(nRate == 10)
                nRate = 9;
            else if(nRate == 0){
                nRate = 1;
            }

            redValue += Color.red(pixel) * (10 - nRate);
            blueValue += Color.blue(pixel) * (10 - nRate);
            greenValue += Color.green(pixel) * (10 - nRate);

            pixel = bitmap.getPixel(pos_x,pos_y);
            redValue += Color.red(pixel) * nRate;
            blueValue += Color.blue(pixel) * nRate;
            greenValue += Color.green(pixel) * nRate;

            redValue = redValue / 10;
            blueValue = blueValue / 10;
            greenValue = greenValue /10;

            bitmap.setPixel(pos_x,pos_y,Color.rgb(redValue,greenValue,blueValue));
        }
        catch(Exception ex){
            ex.getMessage();
        }
    }


    /**
     * Copies the rectangle's area out of bmp and masks it to an oval. Any failure, such as bounds
     * reaching past bmp, is caught and gives null.
     */
    private Bitmap cropBitmap(fRect rc, Bitmap bmp) {
        Bitmap bmpResult = null;

        try{
            int nWid = (int)(rc.endX - rc.startX);
            int nHeight = (int)(rc.endY - rc.startY);
            Bitmap bmOverlay = Bitmap.createBitmap(bmp, (int)rc.startX, (int)rc.startY, nWid, nHeight);
            bmpResult = getCircularBitmap(bmOverlay);
        }
        catch(Exception ex){
            ex.getMessage();
        }
        return bmpResult;
    }

    /**
     * Returns a transparent ARGB_8888 bitmap of the same size that holds only the part of bitmap
     * inside the inscribed oval. The opaque oval is drawn first, and SRC_IN then keeps source
     * pixels only where that oval has alpha. A non-square input gives an ellipse, not a circle;
     * the result is null if creation fails.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getCircularBitmap(Bitmap bitmap) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // Only this colour's alpha matters, because SRC_IN replaces its RGB with the bitmap's.
            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            float xPoint = bitmap.getWidth();
            float yPoint = bitmap.getHeight();
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawOval(new RectF(0, 0, xPoint, yPoint), paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return output;
    }
    
    private int detectFaces(Bitmap myBitmap) {
        detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
        // A new detector is built on each call with the stored scaled size. findFaces expects an
        // RGB_565 bitmap of exactly that size, which initImageView aims for by decoding with
        // RGB_565 preferred and recording the scaled size.
        faceDetector = new FaceDetector(width, height, NUMBER_OF_FACES);
        // The count is also kept in nFaceCnt, which sizes the arrays in swapFaces.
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
        
        // Loading waits for window focus because by then the ImageView has been laid out and has a
        // size to fit into. The null check means the picture loads only once, so returning from a
        // chooser keeps any swap.
        if(DataManager.imageUri != null && hasFocus == true){
            if(g_mBitmap == null){
                initImageView();
            }
        } 
    }
    
    private void initImageView(){
        try{
            if(DataManager.imageUri != null){
                BitmapFactory.Options bitmapFactoryOptions=new BitmapFactory.Options();
                bitmapFactoryOptions.inPreferredConfig= Bitmap.Config.RGB_565;
                InputStream input = getContentResolver().openInputStream(DataManager.imageUri);
                g_mBitmap = BitmapFactory.decodeStream(input,null,bitmapFactoryOptions);

                width = g_mBitmap.getWidth();
                height =g_mBitmap.getHeight();

                nViewHeight = img.getHeight();
                nViewWidth = img.getWidth();

                float fRate;

                // The smaller ratio fits the whole picture inside the view. For example, a
                // 1000x2000 picture in a 720x1200 view gives ratios 0.72 and 0.6, so 0.6 is used
                // and the result is 600x1200.
                if((float)nViewWidth/width < (float)nViewHeight/height){
                    fRate = (float)nViewWidth/width;
                }
                else{
                    fRate = (float)nViewHeight/height;
                }
                // FaceDetector needs an even width.
                width = (int)(width*fRate)/2*2;
                // A scaled width of 725.4 becomes 725 and then 724 by the even rounding above,
                // while the height is only truncated.
                height = (int)(height*fRate);

                g_mBitmap = Bitmap.createScaledBitmap(g_mBitmap, width, height, false);

                // originalBm and g_mBitmap start as the same object; swaps work on a copy, so this
                // one stays unchanged.
                originalBm = g_mBitmap;
                input.close();

                img.setImageBitmap(g_mBitmap);
            }
        }
        catch(Exception e){
             Log.e("initImageView", e.getMessage());
        }
    }

    /**
     * Places a new CropDrawView the size of the scaled picture, centred vertically in total_frame.
     * The field keeps it so that swapImg and applyFaces can remove it later.
     */
    private void addCropViewToLayout(Bitmap[] cropBm,fRect[] rc){
        int nHeight = originalBm.getHeight();
        int nWidth = originalBm.getWidth();

        cropView = new CropDrawView(this,cropBm,rc);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(nWidth, nHeight);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        cropView.setLayoutParams(param);
        
        /* Add Crop View to your Layout */
        total_frame.addView(cropView);
    }
    
    /**
     * Writes g_mBitmap as a PNG with a time-stamped name in the public Pictures directory and
     * records the file in imageFile. On failure imageFile is reset to null and a toast says so.
     */
    private void saveBmToPhone(){
        FileOutputStream out = null;
        try{
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, e.g. January 15 2026 at 15:07:09 gives
            // Swap_2026-0-15-15-7-9.png.
            String strFileName = "Swap_"+String.valueOf(c.get(Calendar.YEAR))+
                                "-"+String.valueOf(c.get(Calendar.MONTH))+
                                "-"+String.valueOf(c.get(Calendar.DAY_OF_MONTH))+
                                "-"+String.valueOf(c.get(Calendar.HOUR_OF_DAY))+
                                "-"+String.valueOf(c.get(Calendar.MINUTE))+
                                "-"+String.valueOf(c.get(Calendar.SECOND))+".png";

            File path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            path.mkdirs();
            // Two saves within the same second get the same name, so the second overwrites the
            // first.
            imageFile = new File(path, "/" + strFileName);

            out = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 100 has no effect.
            g_mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch(Exception e){
            e.printStackTrace();
            imageFile = null;
            Toast.makeText(MainActivity.this, "Photo not saved",Toast.LENGTH_SHORT).show();
        }
        finally{
            try{
                if(out != null){
                    // The success toast needs both an opened stream and imageFile still set, since
                    // the catch above clears imageFile when writing failed.
                    if(imageFile != null){
                        Toast.makeText(MainActivity.this, "Photo saved to Pictures folder",Toast.LENGTH_SHORT).show();
                    }
                    out.close();
                }
                    
            }catch(IOException e){
                e.printStackTrace();
            }
            
        }
    }
    
    /**
     * Saves first if needed and returns quietly if that fails. It then targets the first activity
     * whose class name contains "twitter" directly, or falls back to a chooser over all
     * ACTION_SEND targets.
     */
    private void sendShareTwit(){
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

            PackageManager packManager = getPackageManager();
            List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,PackageManager.MATCH_DEFAULT_ONLY);

            boolean resolved = false;
            for(ResolveInfo resolveInfo: resolvedInfoList){
                // The match is case-sensitive and checks the activity class name, not the package.
                if(resolveInfo.activityInfo.name.contains("twitter")){
                    tweetIntent.setClassName(
                        resolveInfo.activityInfo.packageName, 
                        resolveInfo.activityInfo.name );
                    resolved = true;
                    break;
                }
            }

            if(resolved){
                startActivity(tweetIntent);
            }else{
                Intent i = Intent.createChooser(tweetIntent, "Choose one");
                startActivity(i);
            }
        } 
        catch(ActivityNotFoundException e){
            Toast.makeText(MainActivity.this, "You don't seem to have twitter installed on this device",Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Dispatches the buttons registered in onCreate; the swap button has its own listener.
     */
    @Override
    public void onClick(View v) {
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
     * Blends the rim of each final face from DataManager with the unswapped picture, draws both
     * faces at their target rectangles onto g_mBitmap, and shows the result. It relies on
     * g_mBitmap being the mutable copy made by swapFaces, which holds whenever Apply is visible.
     * bSwapFlag stays true, so the next swap press restores the unswapped picture.
     */
    private void applyFaces() {

        try{
            Canvas cav = new Canvas(g_mBitmap);
            Paint paint = new Paint();

            adjustSmoothBorder(DataManager.finalFaceRc[0], DataManager.bmFinalFaces[0]);
            adjustSmoothBorder(DataManager.finalFaceRc[1], DataManager.bmFinalFaces[1]);

            cav.drawBitmap(DataManager.bmFinalFaces[0], DataManager.finalFaceRc[0].left, DataManager.finalFaceRc[0].top, paint);
            cav.drawBitmap(DataManager.bmFinalFaces[1], DataManager.finalFaceRc[1].left, DataManager.finalFaceRc[1].top, paint);
            img.setImageBitmap(g_mBitmap);
            // The drawn picture differs from any saved file, so the next share saves again.
            imageFile = null;

            total_frame.removeView(cropView);
            btn_apply.setVisibility(View.GONE);

        }
        catch(Exception ex){
            ex.getMessage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    private void rateApp(){
        String appName = getPackageName();
        try{
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
            startActivity(rateIntent);
        }
        catch(ActivityNotFoundException e){
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName));
            startActivity(rateIntent);
        }
    }
    
    /**
     * Same fallback as rateApp, here for the publisher's listing.
     */
    private void recommendApp(){
        try{
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDeveloper"));
            startActivity(rateIntent);
        }
        catch(ActivityNotFoundException e){
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
            startActivity(rateIntent);
        }
    }

    /**
     * Fades the edge of the face bitmap into the picture beneath it. Points are tested against the
     * ellipse inscribed in rect: dif_val is negative inside, zero on it and positive outside.
     * Points inside whose depth, |dif_val|, is at most nCompVal form the blended band; nCompVal is
     * (height/4)², using integer division.
     */
    private void adjustSmoothBorder(Rect rect, Bitmap bitmap) {

        int rectWidth = rect.right - rect.left;
        int rectHeight = rect.bottom - rect.top;

        double nCompVal = Math.pow(rectHeight/4, 2);
        boolean bChecked = false;

        int centerX = rectWidth/2;
        int centerY = rectHeight/2;

        // Example, rect 100x80: centerX 50, centerY 40, nCompVal 400. In column x = 0, y = -40
        // gives 0 and y = -35 gives -375, both blended. y = -34 gives -444, deeper than the band,
        // so y jumps to 34 and the loop moves to 35 (-375, blended), continuing through 39.
        for(int x = (0 - centerX); x < centerX; x++){
            bChecked = false;
            for(int y = (0 - centerY); y < centerY; y++){

                try{
                    double dif_val = ((Math.pow(y, 2)) - (Math.pow(centerY,2)))
                            + (Math.pow(centerY, 2)*Math.pow(x,2))/Math.pow(centerX,2);

                    if(dif_val > 0){
                        Log.e("asdf", "asdf");
                    }
                    else if(Math.abs(dif_val) > nCompVal){
                        // Below the centre, an interior point met after the band ends this column.
                        if(y > 0)
                        {
                            if(bChecked)
                                break;
                        }
                        else{
                            // Above the centre, an interior point met after the upper band jumps
                            // to its mirror row, skipping the interior, which needs no blending.
                            if(bChecked){
                                y = Math.abs(y);
                                continue;
                            }
                        }
                    }
                    else if(Math.abs(dif_val) <= nCompVal){
                        // bChecked marks that this column has reached the band, which the interior
                        // rules above depend on.
                        bChecked = true;
                        adjustChangePixelCol(bitmap,centerX + x, centerY + y, rect, Math.abs(dif_val), nCompVal);
                    }
                }
                catch(Exception ex){
                    ex.getMessage();
                    return;
                }
            }
        }
    }

    /**
     * Mixes one pixel of the face bitmap at (x, y) with the unswapped picture at the same spot
     * offset by rc's top-left, weighted by depth. nRate is depth/compareVal×10, clamped to 1..9
     * tenths of face. For example, depth 200 of 400 gives nRate 5, so red 100 in the picture and
     * 200 in the face becomes (100×5 + 200×5)/10 = 150. The pixel is written fully opaque; a
     * position outside either bitmap throws, and that pixel is left as it was.
     */
    private void adjustChangePixelCol(Bitmap bitmap, int x, int y, Rect rc, double difVal, double compareVal)
    {
        try{
            int redValue = 0;
            int blueValue = 0;
            int greenValue = 0;

            int pos_x = rc.left + x;
            int pos_y = rc.top + y;
            int pixel = originalBm.getPixel(pos_x, pos_y);
            int nRate = (int)(difVal/compareVal*10);

            if(nRate == 10)
                nRate = 9;
            else if(nRate == 0){
                nRate = 1;
            }

            redValue += Color.red(pixel) * (10 - nRate);
            blueValue += Color.blue(pixel) * (10 - nRate);
            greenValue += Color.green(pixel) * (10 - nRate);

            pixel = bitmap.getPixel(x, y);
            redValue += Color.red(pixel) * nRate;
            blueValue += Color.blue(pixel) * nRate;
            greenValue += Color.green(pixel) * nRate;

            redValue = redValue / 10;
            blueValue = blueValue / 10;
            greenValue = greenValue /10;

            bitmap.setPixel(x,y,Color.rgb(redValue,greenValue,blueValue));
        }
        catch(Exception ex){
            ex.getMessage();
        }
    }
}
