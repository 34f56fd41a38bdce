/*
 * Shows a photo whose address is in DataManager.imageUri, finds up to two faces in it and lets the
 * user swap them, then save or share the result. The image is decoded once, scaled to fit the
 * ImageView and kept as originalBm, while g_mBitmap is the working image that detection, swapping,
 * applying, saving and sharing read. A swap press crops each face as an ellipse, resizes it to the
 * other face's size and shows both in a CropDrawView overlay. The apply button then paints the
 * faces held in DataManager onto g_mBitmap, blending their edges with originalBm, and a later swap
 * press restores originalBm.
 */
package com.welnevel.faceswapphoto.activity;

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

import com.welnevel.faceswapphoto.DataManager;
import com.welnevel.faceswapphoto.R;
import com.welnevel.faceswapphoto.crop.CropDrawView;
import com.welnevel.faceswapphoto.fRect;
import com.facebook.FacebookSdk;
import com.suredigit.inappfeedback.FeedbackDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img;
    private Button btn_apply;
    /**
     * The last PNG written by saveBmToPhone; it is set back to null whenever the shown image
     * changes, so the next share saves a fresh file.
     */
    private File imageFile;
    /**
     * Upper bound handed to FaceDetector; swapFace indexes faces 0 and 1, so a swap needs both to
     * be found.
     */
    private static final int NUMBER_OF_FACES = 2;
    private FaceDetector.Face[] detectedFaces;
    /**
     * Image currently shown and worked on; it stays null until initImageView loads it, which is
     * how onWindowFocusChanged loads only once.
     */
    private Bitmap g_mBitmap = null;
    private FeedbackDialog feedBack;
    /**
     * True while swapped faces are shown, so the next swap press restores originalBm instead of
     * detecting again.
     */
    private boolean bSwapFlag = false;
    private RelativeLayout total_frame;
    private CropDrawView cropView;
    /**
     * The scaled image as first loaded; nothing here draws on it, so it is both the restore target
     * and the source of background pixels when face edges are blended.
     */
    private Bitmap originalBm;
    /**
     * width and height hold the scaled bitmap size; the FaceDetector is built with them and they
     * match the bitmap it scans.
     */
    private int nViewWidth, nViewHeight, width, height;

    private FaceDetector faceDetector;
    private float eyeDistance;
    private int nFaceCnt;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            FacebookSdk.sdkInitialize(this.getApplicationContext());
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
            total_frame = (RelativeLayout) findViewById(R.id.total_frame);
        } catch (Exception ex) {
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
        boolean bRetVal = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes back to the photo screen and finishes this one, so it is not left under it.
                Intent intent = new Intent(this, TakePhotoActivity.class);
                startActivity(intent);
                finish();
                bRetVal = true;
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
                bRetVal = super.onOptionsItemSelected(item);
                break;
        }
        return bRetVal;
    }

    /**
     * Share photo
     */
    private void sharePhoto(String strTitle) {
        try {
            // Sharing needs a file on disk; if saving fails, imageFile stays null, Uri.fromFile
            // throws and the catch drops the share without a message.
            if (imageFile == null) {
                saveBmToPhone();
            }

            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("image/png");

            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share photo");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "This app is the best");
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));

            startActivity(Intent.createChooser(emailIntent, strTitle));

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * swap img
     */
    private void swapImg() {
        try {

            // Undo path: shows the untouched originalBm, removes the overlay and hides apply, and
            // clears imageFile so a later share saves this image rather than the swapped one.
            if (bSwapFlag) {
                img.setImageBitmap(originalBm);
                g_mBitmap = originalBm;
                bSwapFlag = false;
                total_frame.removeView(cropView);
                btn_apply.setVisibility(View.GONE);
                imageFile = null;
            } else {
                img.buildDrawingCache();

                // Zero faces gives a toast; one or two faces go on to swapFaces, which fails with
                // only one because swapFace reads both.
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
            fRect rc[] = new fRect[nFaceCnt];
            Bitmap[] cropBm = new Bitmap[nFaceCnt];
            // A mutable ARGB_8888 copy, so originalBm is left unchanged and applyFaces can later
            // draw onto this bitmap.
            Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

            for (int count = 0; count < nFaceCnt; ++count) {
                FaceDetector.Face face = detectedFaces[count];
                PointF midPoint = new PointF();
                face.getMidPoint(midPoint);
                eyeDistance = face.eyesDistance();
                // fRect builds the face box from the midpoint and eye distance, given the image
                // size; its startX, endX, startY and endY serve as crop bounds in cropBitmap.
                rc[count] = new fRect(midPoint, eyeDistance, g_mBitmap.getWidth(), g_mBitmap.getHeight());

                cropBm[count] = cropBitmap(rc[count], bitmap);
            }

            if (!swapFace(rc, cropBm, bitmap)) {
                return false;
            }

            // From here g_mBitmap is the copy; the swapped faces live only in the overlay until
            // applyFaces paints them.
            g_mBitmap = bitmap;

            img.setImageBitmap(bitmap);
            return true;
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    private boolean swapFace(fRect[] rc, Bitmap[] cropBm, Bitmap bitmap) {
        boolean bRetVal = true;

        try {
            // Each face is scaled to a square twice the other face's eye distance; e.g. eye
            // distances 30 and 40 give face 0 at 80x80 and face 1 at 60x60. With one face, rc[1]
            // throws and the catch returns false.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                    cropBm[0], (int) (rc[1].eyeDist * 2), (int) (rc[1].eyeDist * 2), false);
            cropBm[0] = resizedBitmap;

            resizedBitmap = Bitmap.createScaledBitmap(
                    cropBm[1], (int) (rc[0].eyeDist * 2), (int) (rc[0].eyeDist * 2), false);
            cropBm[1] = resizedBitmap;

            addCropViewToLayout(cropBm, rc);

        } catch (Exception ex) {
            ex.getMessage();
            bRetVal = false;
        }

        return bRetVal;
    }

    private void changePixelCol(Bitmap bitmap, int x, int y, fRect rc, double difVal, double compareVal) {
        try {
            int redCol = 0, blueCol = 0, greenCol = 0, pixel;
            int pos_x = ((int) rc.startX) + x;
            int pos_y = ((int) rc.startY) + y;

            pixel = originalBm.getPixel(pos_x, pos_y);

            int nRate = (int) (((difVal / compareVal) * 10));

            if (nRate == 10) {
                nRate = 9;
            } else if (nRate == 0) {
                nRate = 1;
            }

            redCol += Color.red(pixel) * (10 - nRate);

            blueCol += Color.blue(pixel) * (10 - nRate);

            greenCol += Color.green(pixel) * (10 - nRate);

            pixel = bitmap.getPixel(pos_x, pos_y);

            redCol += Color.red(pixel) * nRate;

            blueCol += Color.blue(pixel) * nRate;

            greenCol += Color.green(pixel) * nRate;

            redCol /= 10;
            blueCol /= 10;
            greenCol /= 10;

            bitmap.setPixel(pos_x, pos_y, Color.rgb(redCol, greenCol, blueCol));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    private Bitmap cropBitmap(fRect rc, Bitmap bm) {
        Bitmap circleBitmap = null;
        try {
            // Bounds are truncated to ints; a box reaching past the bitmap makes createBitmap
            // throw, null is returned and swapFace then fails on it.
            int nWid = (int) (rc.endX - rc.startX);
            int nHeight = (int) (rc.endY - rc.startY);
            Bitmap bmOverlay = Bitmap.createBitmap(bm, (int) rc.startX, (int) rc.startY, nWid, nHeight);

            circleBitmap = getCircularBitmap(bmOverlay);

        } catch (Exception ex) {
            ex.getMessage();
        }
        return circleBitmap;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getCircularBitmap(Bitmap bitmap) {
        Bitmap output = null;
        try {
            // ARGB_8888 so the area outside the oval can stay transparent.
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

            // With an opaque oval drawn on a transparent canvas, SRC_IN keeps source pixels only
            // where the oval is, clipping the face to the ellipse inscribed in its box.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return output;
    }

    private int detectFaces(Bitmap myBitmap) {
        // A fresh array each call, of which findFaces fills only the first nFaceCnt slots; the
        // width and height fields come from initImageView and equal the bitmap's size.
        detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];
        faceDetector = new FaceDetector(width, height, NUMBER_OF_FACES);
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

        // Loads only when an image was chosen and nothing is loaded yet; after the first load
        // g_mBitmap is non-null. By the time the window has focus the ImageView has been laid out,
        // so its size can be read.
        if ((DataManager.imageUri != null) && hasFocus && (g_mBitmap == null)) {

            initImageView();
        }
    }

    /**
     * Init Image
     */

    private void initImageView() {
        try {
            if (DataManager.imageUri != null) {

                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                // FaceDetector.findFaces only accepts RGB_565 bitmaps, so the decode asks for that
                // config.
                bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                InputStream input = this.getContentResolver().openInputStream(DataManager.imageUri);
                g_mBitmap = BitmapFactory.decodeStream(input, null, bitmapFactoryOptions);

                width = g_mBitmap.getWidth();
                height = g_mBitmap.getHeight();

                nViewHeight = img.getHeight();
                nViewWidth = img.getWidth();

                float fRate;
                // Takes the smaller of the two view-to-image ratios so the whole image fits with
                // its aspect kept; e.g. a 1000x800 photo in a 500x600 view gives 0.5 against 0.75,
                // so 0.5 and 500x400.
                if (((float) nViewWidth / width) < ((float) nViewHeight / height)) {
                    fRate = ((float) nViewWidth / width);
                } else {
                    fRate = ((float) nViewHeight / height);
                }

                // FaceDetector needs an even width.
                width = (int) (width * fRate) / 2 * 2;
                height = (int) (height * fRate);
                // A width of 501.7 after scaling truncates to 501 and the even rounding above
                // makes it 500. A zero view size gives zero dimensions, createScaledBitmap throws
                // and the catch logs it.
                g_mBitmap = Bitmap.createScaledBitmap(g_mBitmap, width, height, false);
                originalBm = g_mBitmap;

                input.close();

                img.setImageBitmap(g_mBitmap);
            }
        } catch (Exception e) {
            Log.e("initImageView", e.getMessage());
        }
    }

    /**
     * Add Crop View
     */

    private void addCropViewToLayout(Bitmap[] cropBm, fRect[] rc) {
        // The overlay is sized like the scaled image so the face boxes, computed in that image's
        // pixels, keep their scale; it is centred vertically in total_frame.
        int nHeight = originalBm.getHeight();
        int nWidth = originalBm.getWidth();

        cropView = new CropDrawView(this, cropBm, rc);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(nWidth, nHeight);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        cropView.setLayoutParams(param);

        total_frame.addView(cropView);
    }

    /**
     * Save Photo to device
     */
    private void saveBmToPhone() {
        FileOutputStream fos = null;
        try {
            Calendar calendar = Calendar.getInstance();

            // Calendar.MONTH counts from 0 and HOUR_OF_DAY uses a 24-hour clock.
            String strFileName = "Swap_" + calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH)
                    + "-" + calendar.get(Calendar.HOUR_OF_DAY) + "-" + calendar.get(Calendar.MINUTE) + "-" +
                    calendar.get(Calendar.SECOND) + ".png";
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            path.mkdirs();
            // The name comes from the local time down to the second.
            imageFile = new File(path, "/" + strFileName);

            fos = new FileOutputStream(imageFile);

            g_mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception ex) {
            ex.printStackTrace();
            // Cleared so callers see the save failed; sendShareTwit returns when it stays null.
            imageFile = null;
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
        } finally {
            // The success toast shows only when the stream opened and no exception cleared
            // imageFile.
            if (fos != null) {
                try {
                    if (imageFile != null) {
                        Toast.makeText(this, "Photo saved to Pictures folder", Toast.LENGTH_SHORT).show();
                    }
                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Share photo via Twitter, or a chooser if Twitter is not found
     */
    private void sendShareTwit() {
        try {
            if (imageFile == null) {
                saveBmToPhone();
            }
            if (imageFile == null) {
                return;
            }

            Intent tweet = new Intent(Intent.ACTION_SEND);
            String msg = "This app is very good.";
            tweet.putExtra(Intent.EXTRA_TEXT, msg);
            tweet.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            tweet.setType("image/png");

            boolean bSet = false;
            // Lists every activity able to take this image send, so a Twitter one can be picked
            // out of them.
            List<ResolveInfo> lract = this.getPackageManager().queryIntentActivities(tweet, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : lract) {
                // The first activity whose class name contains "twitter" is targeted directly; if
                // none matches, a chooser offers all of them.
                if (ri.activityInfo.name.contains("twitter")) {
                    tweet.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                    bSet = true;
                    break;
                }
            }

            if (!bSet) {
                tweet = Intent.createChooser(tweet, "Choose one");
            }
            startActivity(tweet);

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
            // Draws onto g_mBitmap in place; after a swap it is the mutable copy made by
            // swapFaces.
            Canvas cav = new Canvas(g_mBitmap);
            Paint paint = new Paint();
            // Edges are blended before drawing; DataManager must hold both slots 0 and 1,
            // otherwise the catch skips the remaining steps.
            adjustSmoothBorder(DataManager.finalFaceRc[0], DataManager.bmFinalFaces[0]);
            adjustSmoothBorder(DataManager.finalFaceRc[1], DataManager.bmFinalFaces[1]);
            cav.drawBitmap(DataManager.bmFinalFaces[0], DataManager.finalFaceRc[0].left, DataManager.finalFaceRc[0].top, paint);
            cav.drawBitmap(DataManager.bmFinalFaces[1], DataManager.finalFaceRc[1].left, DataManager.finalFaceRc[1].top, paint);

            img.setImageBitmap(g_mBitmap);
            // The image changed, so a later share or save writes a new file.
            imageFile = null;
            total_frame.removeView(cropView);

            btn_apply.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Goto Google Store
     */
    private void rateApp() {
        String appName = getPackageName();
        try {
            // The market scheme opens the store app; if nothing handles it,
            // ActivityNotFoundException falls back to the web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    /**
     * Recommend other app
     */
    private void recommendApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Developer")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }

    /**
     * Blends the elliptical border of a pasted face with the original image
     */
    private void adjustSmoothBorder(Rect finalFaceRc, Bitmap bitmap) {
        int rectWidth, rectHeight, halfWidth, halfHeight;
        rectWidth = finalFaceRc.right - finalFaceRc.left;
        rectHeight = finalFaceRc.bottom - finalFaceRc.top;
        double dVal, nDiff, nCompVal;
        // Width of the blend band in the same squared units as dVal; rectHeight / 4 is integer
        // division done before squaring, e.g. height 80 gives 400.
        nCompVal = Math.pow(rectHeight / 4, 2);
        halfWidth = rectWidth / 2;
        halfHeight = rectHeight / 2;
        // x and y run over the box centred on the origin, so halfWidth + x and halfHeight + y are
        // pixel coordinates inside the face bitmap.
        for (int x = 0 - halfWidth; x < halfWidth; ++x) {
            boolean bChecked = false;
            for (int y = 0 - halfHeight; y < halfHeight; ++y) {
                try {

                    // dVal is the ellipse equation scaled by halfHeight squared: zero on the
                    // ellipse with semi-axes halfWidth and halfHeight, negative inside, positive
                    // outside. For a 100x80 box (50, 40) at x = 0: y = -40 gives 0, y = -35 gives
                    // -375, y = -30 gives -700.
                    dVal = Math.pow(y, 2) - Math.pow(halfHeight, 2) + Math.pow(halfHeight, 2) * Math.pow(x, 2) / Math.pow(halfWidth, 2);

                    if (dVal > 0) {
                        // Pixels outside the ellipse are only logged and left unchanged.
                        Log.e("asdf", "asdf");
                    } else {
                        nDiff = Math.abs(dVal);
                        // Inside pixels whose distance from zero is within nCompVal form the edge
                        // band; with nCompVal 400, y = -40 and y = -35 are blended and y = -30 is
                        // not.
                        if (nDiff <= nCompVal) {
                            bChecked = true;

                            adjustChangePixelCol(bitmap, halfWidth + x, halfHeight + y, finalFaceRc, Math.abs(dVal), nCompVal);
                        } else if (y > 0) {
                            if (bChecked) {
                                break;
                            }
                        } else if (bChecked) {
                            y = Math.abs(y);
                        }
                    }

                } catch (Exception ex) {
                    ex.getMessage();
                    return;
                }
            }
        }
    }

    /**
     * Adjust Border
     */

    private void adjustChangePixelCol(Bitmap bitmap, int x, int y, Rect rc, double difVal, double compareVal) {
        try {
            int redCol = 0, blueCol = 0, greenCol = 0, pixel;
            // (x, y) inside the face bitmap lands at rc.left + x, rc.top + y on the full image,
            // which is where the background pixel is read from originalBm.
            int pos_x = rc.left + x;
            int pos_y = rc.top + y;

            pixel = originalBm.getPixel(pos_x, pos_y);

            // nRate lies in 0..10 because difVal never exceeds compareVal, and is then kept within
            // 1..9 so both images always contribute. With compareVal 400, difVal 0 gives 1 (90%
            // original, 10% face) and 375 gives 9 (10% original, 90% face).
            int nRate = (int) (((difVal / compareVal) * 10));

            if (nRate == 10) {
                nRate = 9;
            } else if (nRate == 0) {
                nRate = 1;
            }

            redCol += Color.red(pixel) * (10 - nRate);
            blueCol += Color.blue(pixel) * (10 - nRate);
            greenCol += Color.green(pixel) * (10 - nRate);

            pixel = bitmap.getPixel(x, y);

            redCol += Color.red(pixel) * nRate;
            blueCol += Color.blue(pixel) * nRate;
            greenCol += Color.green(pixel) * nRate;

            redCol /= 10;
            blueCol /= 10;
            greenCol /= 10;

            // Color.rgb writes an opaque pixel. A coordinate outside originalBm makes getPixel
            // throw and the catch leaves this pixel as it was.
            bitmap.setPixel(x, y, Color.rgb(redCol, greenCol, blueCol));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
