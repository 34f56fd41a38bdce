/*
 * Shows the chosen photo scaled to fit the view, finds two faces in it with the platform
 * FaceDetector, and lets the user swap them, apply the swap, save the result as a PNG and share
 * it. initImageView must run before a swap, because detection uses the width and height it sets. A
 * swap crops each face as an oval from a mutable copy, scales each face to the other's size and
 * hands both to a CropDrawView overlay. Apply blends the border of each final face from
 * DataManager into originalBm and paints it onto the copy.
 */
package com.valroria.bestfaceswapapp.activity;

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

import com.valroria.bestfaceswapapp.DataManager;
import com.valroria.bestfaceswapapp.R;
import com.valroria.bestfaceswapapp.crop.CropDrawView;
import com.valroria.bestfaceswapapp.fRect;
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
     * findFaces reports at most this many faces, and the swap needs exactly two: with only one
     * face, swapFace reads index 1, fails, and the "Swap failed" toast shows.
     */
    private static final int NUMBER_OF_FACES = 2;

    private ImageView img;
    private RelativeLayout total_frame;

    private Bitmap g_mBitmap = null;	// real-time bitmap(total screen)
    /**
     * The scaled, unswapped photo. swapFaces works on a copy, so this stays as the image to revert
     * to and as the backdrop for border blending.
     */
    private Bitmap originalBm;

    private CropDrawView cropView;
    // face detection vars
    private FaceDetector faceDetector;
    private FeedbackDialog feedBack;
    /**
     * True while the shown image is a swap result. applyFaces does not clear it, so the next tap
     * after Apply still reverts to originalBm.
     */
    private boolean bSwapFlag = false;

    /**
     * Filled by detectFaces; only the first nFaceCnt entries are set.
     */
    private FaceDetector.Face[] detectedFaces;
    private int nFaceCnt;

    private float eyeDistance;
    /**
     * Detector dimensions, set by initImageView to the scaled bitmap's size; the bitmap passed to
     * findFaces must match them.
     */
    private int width;
    private int height;
    private int nViewWidth, nViewHeight;
    private Button btn_apply;
    /**
     * The last PNG written by saveBmToPhone. It is set back to null whenever the picture changes,
     * so sharing saves a fresh file.
     */
    private File imageFile;

    private final Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        // A failure while wiring the views is only printed, and the activity stays up with
        // whatever was set before it.
        try {
            super.onCreate(savedInstanceState);
            FacebookSdk.sdkInitialize(getApplicationContext());
            setContentView(R.layout.activity_main);

            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            img = (ImageView) findViewById(R.id.img_photo);
            Button btn_swipe = (Button) findViewById(R.id.btn_swipe);
            // This button switches between swapping and reverting; the other buttons go through
            // onClick.
            btn_swipe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swapImg();
                }
            });
            Button btnSave = (Button) findViewById(R.id.btn_save);
            btnSave.setOnClickListener(this);

            Button btnPlaystore = (Button) findViewById(R.id.btn_playstore);
            btnPlaystore.setOnClickListener(this);

            Button btnShare = (Button) findViewById(R.id.btn_share);
            btnShare.setOnClickListener(this);

            Button btnRate = (Button) findViewById(R.id.btn_rate);
            btnRate.setOnClickListener(this);

            btn_apply = (Button) findViewById(R.id.btn_apply);
            btn_apply.setOnClickListener(this);
            total_frame = (RelativeLayout) findViewById(R.id.total_frame);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bResult = false;
        switch (item.getItemId()) {
            // Up returns to the photo-taking screen by starting it anew and finishing this one.
            case android.R.id.home:
                startActivity(new Intent(this, TakePhotoActivity.class));
                finish();
                bResult = true;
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
                bResult = super.onOptionsItemSelected(item);
                break;
        }
        return bResult;
    }

    private void sharePhoto(String strTitle) {
        try {
            // Saves only when the picture as shown has no file yet; otherwise the file saved since
            // it last changed is sent.
            if (imageFile == null) {
                saveBmToPhone();
            }
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("image/png");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share photo");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "This app is the best");
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            startActivity(Intent.createChooser(emailIntent, strTitle));
        } catch (Exception ex) {
            // Any failure is swallowed with no message to the user.
            ex.getMessage();
        }
    }

    private void swapImg() {
        try {
            // A second tap restores the unswapped image and drops the swapped copy, its overlay and
            // Apply.
            if (bSwapFlag) {
                img.setImageBitmap(originalBm);
                g_mBitmap = originalBm;
                bSwapFlag = false;
                total_frame.removeView(cropView);
                btn_apply.setVisibility(View.GONE);
                imageFile = null;
            } else {
                img.buildDrawingCache();
                // detectFaces also refreshes detectedFaces and nFaceCnt, which swapFaces then
                // reads, so it must run first.
                if (detectFaces(g_mBitmap) == 0) {
                    Toast.makeText(this, "None detected!", Toast.LENGTH_SHORT).show();
                } else if (swapFaces(g_mBitmap)) {
                    bSwapFlag = true;
                    btn_apply.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "Swap failed!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    private boolean swapFaces(Bitmap workingBitmap) {
        try {
            fRect[] rc = new fRect[nFaceCnt];
            Bitmap[] cropBm = new Bitmap[nFaceCnt]; //temp for saving crop bitmaps.

            // A mutable ARGB_8888 copy. The crops come from it, and once it replaces g_mBitmap it
            // is the canvas that Apply draws on, while originalBm stays unchanged.
            Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

            for (int count = 0; count < nFaceCnt; count++) {
                FaceDetector.Face face = detectedFaces[count];
                PointF midPoint = new PointF();
                face.getMidPoint(midPoint);
                eyeDistance = face.eyesDistance();
                // Each face area is built from the face's mid-point and eye distance, together
                // with the bitmap size.
                rc[count] = new fRect(midPoint, eyeDistance, g_mBitmap.getWidth(), g_mBitmap.getHeight());
                // A crop that falls outside the bitmap yields null, which makes the scaling in
                // swapFace throw and the swap fail.
                cropBm[count] = cropBitmap(rc[count], bitmap);
            }

            // The working copy is shown only after both faces are scaled and the overlay is added.
            if (!swapFace(rc, cropBm, bitmap)) {
                return false;
            }
            g_mBitmap = bitmap;
            img.setImageBitmap(bitmap);
            return true;

        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    private boolean swapFace(fRect[] rc, Bitmap[] cropBm, Bitmap bitmap) {
        boolean bRet = true;
        try {
            Bitmap resizedBitmap1 = null, resizedBitmap2 = null;
            // Each face is scaled to a square twice the other face's eye distance, so it fits the
            // other face's spot. For example, rc[1].eyeDist 30.7 gives face 0 a 61 by 61 bitmap.
            resizedBitmap1 = Bitmap.createScaledBitmap(cropBm[0], (int) (rc[1].eyeDist * 2), (int) (rc[1].eyeDist * 2), false);
            cropBm[0] = resizedBitmap1;
            resizedBitmap2 = Bitmap.createScaledBitmap(cropBm[1], (int) (rc[0].eyeDist * 2), (int) (rc[0].eyeDist * 2), false);
            cropBm[1] = resizedBitmap2;
            // The photo itself is not changed here; the scaled faces only go to the overlay.
            addCropViewToLayout(cropBm, rc);
        } catch (Exception ex) {
            ex.getMessage();
            bRet = false;
        }
        return bRet;
    }

    private void changePixelCol(Bitmap bitmap, int x, int y, fRect rc, double difVal, double compareVal) {
        try {
            int redValue = 0;
            int blueValue = 0;
            int greenValue = 0;
            int nRate = 0;
            int pixel = 0;

            int pos_x = (int) rc.startX + x;
            int pos_y = (int) rc.startY + y;

            pixel = originalBm.getPixel(pos_x, pos_y);

            nRate = (int) (difVal / compareVal * 10);
            if (nRate == 10) {
                nRate = 9;
            } else if (nRate == 0) {
                nRate = 1;
            }
            redValue += Color.red(pixel) * (10 - nRate);
            blueValue += Color.blue(pixel) * (10 - nRate);
            greenValue += Color.green(pixel) * (10 - nRate);

            pixel = bitmap.getPixel(pos_x, pos_y);
            redValue += Color.red(pixel) * nRate;
            blueValue += Color.blue(pixel) * nRate;
            greenValue += Color.green(pixel) * nRate;

            redValue /= 10;
            blueValue /= 10;
            greenValue /= 10;

            bitmap.setPixel(pos_x, pos_y, Color.rgb(redValue, greenValue, blueValue));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    private Bitmap cropBitmap(fRect rc, Bitmap bitmap) {
        Bitmap bm = null;

        try {
            int nWid = (int) (rc.endX - rc.startX);
            int nHeight = (int) (rc.endY - rc.startY);
            Bitmap bmOverlay = Bitmap.createBitmap(bitmap, (int) rc.startX, (int) rc.startY, nWid, nHeight);

            bm = getCircularBitmap(bmOverlay);
        } catch (Exception ex) {
            bm = null;
            ex.getMessage();

        }
        return bm;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getCircularBitmap(Bitmap bitmap) {
        Bitmap output = null;
        try {
            // The output starts fully transparent.
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final float roundPx = bitmap.getWidth();
            final float roundPy = bitmap.getHeight();

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // The oval fills the whole bounds, so it is a circle only for a square crop. Only its
            // coverage matters, not its colour.
            canvas.drawOval(new RectF(0, 0, roundPx, roundPy), paint);
            // SRC_IN keeps source pixels only where the oval was drawn, so the corners stay
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception ex) {
            // On failure the result is null or a partly drawn bitmap.
            ex.getMessage();
        }
        return output;
    }

    private int detectFaces(Bitmap myBitmap) {
        detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
        // A new detector is made on each call, sized by the width and height from initImageView.
        faceDetector = new FaceDetector(width, height, NUMBER_OF_FACES);
        nFaceCnt = faceDetector.findFaces(myBitmap, detectedFaces);
        return nFaceCnt;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The photo loads here rather than in onCreate because the ImageView has no size until it
        // is laid out. The null check on g_mBitmap makes it load only once.
        if (DataManager.imageUri != null && hasFocus && g_mBitmap == null) {
            initImageView();
        }
    }

    private void initImageView() {
        try {
            if (DataManager.imageUri != null) {
                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                // RGB_565 is the format FaceDetector accepts.
                bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                InputStream input = getContentResolver().openInputStream(DataManager.imageUri);
                g_mBitmap = BitmapFactory.decodeStream(input, null, bitmapFactoryOptions);
                width = g_mBitmap.getWidth();
                height = g_mBitmap.getHeight();
                nViewHeight = img.getHeight();
                nViewWidth = img.getWidth();
                float fRate;
                // Takes the smaller of the two ratios so the whole photo fits the view. For
                // example, a 1000 by 2000 photo in a 720 by 1200 view gives 0.72 and 0.6, so 0.6
                // is used and the result is 600 by 1200.
                if ((float) nViewWidth / width < (float) nViewHeight / height) {
                    fRate = (float) nViewWidth / width;
                } else {
                    fRate = (float) nViewHeight / height;
                }
                // FaceDetector needs an even width.
                width = (int) (width * fRate) / 2 * 2;
                height = (int) (height * fRate);
                g_mBitmap = Bitmap.createScaledBitmap(g_mBitmap, width, height, false);
                // This is the same object as g_mBitmap until a swap replaces g_mBitmap with a
                // copy.
                originalBm = g_mBitmap;
                input.close();

                img.setImageBitmap(g_mBitmap);
            }
        } catch (Exception e) {
            Log.e("initImageView", e.getMessage());
        }
    }

    private void addCropViewToLayout(Bitmap[] cropBm, fRect[] rc) {
        int nHeight = originalBm.getHeight();
        int nWidth = originalBm.getWidth();
        // A new overlay is made on each swap; swapImg and applyFaces remove the one held in
        // cropView.
        cropView = new CropDrawView(this, cropBm, rc);
        // The overlay matches the scaled photo's pixel size and is centred vertically in
        // total_frame.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(nWidth, nHeight);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        cropView.setLayoutParams(param);
        total_frame.addView(cropView);
    }

    private void saveBmToPhone() {
        FileOutputStream out = null;

        try {
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based and HOUR_OF_DAY is 24-hour, so a name recurs only within
            // the same second. FileOutputStream then replaces the earlier file.
            String strFileName = "Swap_" + c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-" + c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) + "-" + c.get(Calendar.SECOND) + ".png";
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            path.mkdirs();
            imageFile = new File(path, "/" + strFileName);

            // Saves whatever g_mBitmap holds now, swapped or not.
            out = new FileOutputStream(imageFile);
            g_mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();
            // Clearing imageFile lets the share paths tell that the save failed.
            imageFile = null;
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
        } finally {

            try {
                if (out != null) {
                    // The success toast needs the write to have gone through.
                    if (imageFile != null) {
                        Toast.makeText(this, "Photo saved to Pictures folder", Toast.LENGTH_SHORT).show();
                    }
                    out.close();
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private void sendShareTwit() {
        try {
            if (imageFile == null) {
                saveBmToPhone();
            }
            // The save can fail, which leaves nothing to attach.
            if (imageFile == null) {
                return;
            }
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, "This app is very good.");
            tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            tweetIntent.setType("image/png");

            PackageManager pm = getPackageManager();
            List<ResolveInfo> lst = pm.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

            boolean resolved = false;
            for (final ResolveInfo ri : lst) {
                // Targets the first activity whose class name contains "twitter" (case-sensitive).
                // If there is none, the user picks from a chooser.
                if (ri.activityInfo.name.contains("twitter")) {
                    tweetIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                    resolved = true;
                    break;
                }
            }
            if (!resolved) {
                tweetIntent = Intent.createChooser(tweetIntent, "Choose one");
            }
            startActivity(tweetIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

    private void applyFaces() {
        try {
            // Here g_mBitmap is the mutable copy from swapFaces, which a Canvas needs. The final
            // face rectangles and bitmaps come from DataManager's static fields.
            Canvas cav = new Canvas(g_mBitmap);
            Paint paint = new Paint();
            // Borders are blended before drawing, against originalBm at the same place, so each
            // face fades into the unswapped photo.
            adjustSmoothBorder(DataManager.finalFaceRc[0], DataManager.bmFinalFaces[0]);
            adjustSmoothBorder(DataManager.finalFaceRc[1], DataManager.bmFinalFaces[1]);
            cav.drawBitmap(DataManager.bmFinalFaces[0], DataManager.finalFaceRc[0].left, DataManager.finalFaceRc[0].top, paint);
            cav.drawBitmap(DataManager.bmFinalFaces[1], DataManager.finalFaceRc[1].left, DataManager.finalFaceRc[1].top, paint);
            img.setImageBitmap(g_mBitmap);
            // The picture has changed, so the next share or tweet saves a new file.
            imageFile = null;
            total_frame.removeView(cropView);
            btn_apply.setVisibility(View.GONE);
        } catch (Exception ex) {
            // A failure before the last steps leaves the overlay and the Apply button in place.
            ex.getMessage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void rateApp() {
        String appName = getPackageName();
        try {
            // The market scheme needs a store app; without one, the web page opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    private void recommendApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDeveloper")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
        }
    }

    /**
     * Blends a band just inside the ellipse inscribed in rect, so that each face's edge fades from
     * the photo underneath into the face.
     */
    private void adjustSmoothBorder(Rect rect, Bitmap bitmap) {
        int rectWidth = rect.right - rect.left;
        int rectHeight = rect.bottom - rect.top;
        // The band width in squared-pixel units, from the integer quarter height. For example, a
        // height of 80 gives 400.
        double nCompVal = Math.pow(rectHeight / 4, 2);
        int halfWidth = rectWidth / 2;
        int halfHeight = rectHeight / 2;
        boolean bChecked;
        // x and y run over the rectangle relative to its centre.
        for (int x = 0 - halfWidth; x < halfWidth; x++) {
            bChecked = false;
            for (int y = 0 - halfHeight; y < halfHeight; y++) {
                try {
                    // Ellipse test: zero on the inscribed ellipse, negative inside, positive
                    // outside. For example, with halfHeight 40 at x = 0, y = -40 gives 0, y = -35
                    // gives -375 and y = -34 gives -444.
                    double dif_val = (Math.pow(y, 2) - Math.pow(halfHeight, 2) + Math.pow(halfHeight, 2) * Math.pow(x, 2) / Math.pow(halfWidth, 2));
                    if (dif_val > 0) {
                        Log.e("asdf", "asdf");
                    } else if (Math.abs(dif_val) <= nCompVal) {
                        bChecked = true;
                        adjustChangePixelCol(bitmap, halfWidth + x, halfHeight + y, rect, Math.abs(dif_val), nCompVal);
                    } else {
                        // Past the lower band of this column, nothing more needs blending.
                        if (y > 0) {
                            if (bChecked) {
                                break;
                            }
                        } else {
                            if (bChecked) {
                                // On reaching the interior from above, y jumps to its mirror.
                                // After y++ it lands on the mirror of the last band row, so the
                                // interior rows are skipped.
                                y = Math.abs(y);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // One failure stops the whole border pass.
                    return;
                }
            }
        }
    }

    private void adjustChangePixelCol(Bitmap bitmap, int x, int y, Rect rc, double difVal, double compareVal) {
        try {
            int redValue = 0;
            int blueValue = 0;
            int greenValue = 0;
            int nRate = 0;
            int pixel = 0;

            int pos_x = (int) rc.left + x;
            int pos_y = (int) rc.top + y;

            // The backdrop pixel is read at photo coordinates, the face pixel at the face bitmap's
            // own coordinates.
            pixel = originalBm.getPixel(pos_x, pos_y);

            // The face pixel's weight in tenths, kept within 1 to 9 so neither side vanishes.
            // Nearer the edge, difVal is smaller and the photo dominates: 0 becomes 1 (90% photo),
            // and 375 of 400 gives 9 (90% face).
            nRate = (int) (difVal / compareVal * 10);
            if (nRate == 10) {
                nRate = 9;
            } else if (nRate == 0) {
                nRate = 1;
            }
            redValue += Color.red(pixel) * (10 - nRate);
            blueValue += Color.blue(pixel) * (10 - nRate);
            greenValue += Color.green(pixel) * (10 - nRate);

            pixel = bitmap.getPixel(x, y);
            redValue += Color.red(pixel) * nRate;
            blueValue += Color.blue(pixel) * nRate;
            greenValue += Color.green(pixel) * nRate;

            redValue /= 10;
            blueValue /= 10;
            greenValue /= 10;

            // Color.rgb writes an opaque pixel, so blended pixels lose their alpha.
            bitmap.setPixel(x, y, Color.rgb(redValue, greenValue, blueValue));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

}
