/*
 * Loads the photo at DataManager.imageUri, finds up to two faces in it, swaps them, and saves or
 * shares the result. When the window first gains focus, the image is decoded, scaled to fit the
 * ImageView and kept as both the working bitmap g_mBitmap and the unswapped originalBm. The swap
 * button runs detectFaces, then swapFaces cuts each face into an oval, resizes it to the other
 * face's size and shows both on a CropDrawView overlay. Apply feathers the elliptical borders of
 * the face bitmaps held in DataManager against originalBm and draws them into the working copy.
 * bSwapFlag turns the swap button into a toggle back to originalBm, and imageFile caches the last
 * saved PNG so sharing reuses it until the picture changes.
 */
package com.evtero.faceswapphoto.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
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

import com.evtero.faceswapphoto.DataManager;
import com.evtero.faceswapphoto.R;
import com.evtero.faceswapphoto.crop.CropDrawView;
import com.evtero.faceswapphoto.fRect;
import com.facebook.FacebookSdk;
import com.suredigit.inappfeedback.FeedbackDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * Button clicks reach onClick, except the swap button, which has its own listener.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * ImageView size read when the image loads, used only to choose the scale factor.
     */
    private int nViewHeight, nViewWidth;
    private final static int NUMBER_OF_FACES = 2;
    private FaceDetector faceDetector;
    private FaceDetector.Face[] detectedFaces;
    /**
     * Size of the scaled working bitmap. detectFaces builds its FaceDetector from these values, so
     * they must match the bitmap passed to findFaces.
     */
    private int height, width;
    private float eyeDistance;
    /**
     * The scaled image before any swap. The toggle restores it, and the border blend reads
     * original pixels from it.
     */
    private Bitmap originalBm;
    private ImageView img;
    private File imageFile;
    private Button btn_apply;

    private CropDrawView cropView;
    private RelativeLayout total_frame;
    private FeedbackDialog feedBack;

    /**
     * Bitmap currently shown and saved. It stays null until the first load, which is what lets
     * onWindowFocusChanged load only once.
     */
    private Bitmap g_mBitmap = null;
    /**
     * Faces found by the last detectFaces call, from 0 to NUMBER_OF_FACES. It sizes the arrays in
     * swapFaces.
     */
    private int nFaceCnt = 0;
    /**
     * True while a swapped copy is shown. The next swap press then restores instead of detecting
     * again.
     */
    private boolean bSwapFlag = false;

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
            total_frame = (RelativeLayout) findViewById(R.id.total_frame);
        } catch (Exception ex) {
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
        boolean rtn=false;
        switch (item.getItemId()) {
            // Up navigation restarts the photo screen and closes this one. The share and save
            // items leave rtn false.
            case android.R.id.home:
                startActivity(new Intent(this, TakePhotoActivity.class));
                finish();
                rtn= true;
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
                rtn= super.onOptionsItemSelected(item);
                break;
        }
        return rtn;
    }
    private void sharePhoto(String strTitle) {
        try {
            // Saves first when nothing has been written since the last change, so EXTRA_STREAM
            // points at the current picture.
            if (imageFile == null) {
                saveBmToPhone();
            }
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("image/png");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Share photo");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "This app is the best");
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            startActivity(Intent.createChooser(emailIntent, strTitle));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    private void swapImg() {
        try {
            // Each press toggles: the second press restores the unswapped originalBm and discards
            // the swapped copy, its overlay and Apply.
            if (bSwapFlag) {
                img.setImageBitmap(originalBm);
                g_mBitmap = originalBm;
                bSwapFlag = false;
                total_frame.removeView(cropView);
                btn_apply.setVisibility(View.GONE);
                imageFile = null;
            } else {
                img.buildDrawingCache();
                // This branch runs only in the unswapped state, where g_mBitmap is originalBm, the
                // RGB_565 bitmap whose size matches width and height.
                if (detectFaces(g_mBitmap) == 0) {
                    Toast.makeText(MainActivity.this, "None detected!",
                            Toast.LENGTH_SHORT).show();
                } else if (swapFaces(g_mBitmap)) {
                    bSwapFlag = true;
                    btn_apply.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(MainActivity.this, "Swap failed!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }  catch (Exception ex) {
            ex.getMessage();
        }
    }

    private boolean swapFaces(Bitmap workingBitmap) {
        try {
            // Arrays are sized by the detected count. With only one face, swapFace's index [1]
            // throws, its catch returns false, and the "Swap failed!" toast appears.
            fRect[] rc = new fRect[nFaceCnt];
            Bitmap[] cropBm = new Bitmap[nFaceCnt];
            // Works on a mutable ARGB_8888 copy, so originalBm stays untouched. g_mBitmap is
            // replaced only after swapFace succeeds, so a failure leaves the display as it was.
            final Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
            for (int count = 0; count < nFaceCnt; ++count) {
                FaceDetector.Face face = detectedFaces[count];
                PointF midPoint = new PointF();
                face.getMidPoint(midPoint);
                eyeDistance = face.eyesDistance();
                // Each face region is derived from its midpoint and eye distance, with the bitmap
                // size given as bounds.
                rc[count] = new fRect(midPoint, eyeDistance, g_mBitmap.getWidth(), g_mBitmap.getHeight());
                cropBm[count] = cropBitmap(rc[count], bitmap);
            }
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
        boolean rtn = true;
        try {
            // Each crop takes the other face's size, a square of twice its eye distance. With eye
            // distances 30 and 40, face 0's crop becomes 80x80 and face 1's becomes 60x60.
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(cropBm[0],
                    (int) (rc[1].eyeDist * 2), (int) (rc[1].eyeDist * 2), false);
            cropBm[0] = resizedBitmap;
            resizedBitmap = Bitmap.createScaledBitmap(cropBm[1],
                    (int) (rc[0].eyeDist * 2), (int) (rc[0].eyeDist * 2), false);
            cropBm[1] = resizedBitmap;
            // The resized faces are only shown on the overlay here. The image itself changes when
            // Apply is pressed.
            addCropViewToLayout(cropBm, rc);
        } catch (Exception ex) {
            ex.getMessage();
            rtn = false;
        }
        return rtn;
    }

    /**
     * Change the RGB color by smoothing the face border
     */
    private void changePixelCol(Bitmap bitmap, int x, int y, fRect rc, double difVal, double compareVal) {
        try {
            int redValue = 0;
            int blueValue = 0;
            int greenValue = 0;

            int pos_x = (int) rc.startX + x;
            int pos_y = (int) rc.startY + y;
            int pixel = originalBm.getPixel(pos_x, pos_y);
            int nRate = (int) ((difVal / compareVal) * 10);
            if (nRate == 10) nRate = 9;
            else if (nRate == 0)  {
                nRate = 1;
            }

            redValue += Color.red(pixel)* (10 - nRate);
            blueValue += Color.blue(pixel)* (10 - nRate);
            greenValue += Color.green(pixel)* (10 - nRate);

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

    /**
     * Cropping the faces
     */
    private Bitmap cropBitmap(fRect rc, Bitmap bitmap) {
        Bitmap overlay = null;
        try {
            // The crop spans the face region's start and end corners. createBitmap throws if the
            // region leaves the bitmap, and the catch then returns null.
            int nWid = (int) (rc.endX - rc.startX);
            int nHeight = (int) (rc.endY - rc.startY);
            Bitmap bmOverlay = Bitmap.createBitmap(bitmap, (int) rc.startX, (int) rc.startY, nWid, nHeight);
            overlay = getCircularBitmap(bmOverlay);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return overlay;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getCircularBitmap(Bitmap bitmap) {
        Bitmap output = null;
        try {
            // A transparent ARGB_8888 canvas the same size as the crop, so the area outside the
            // oval can stay see-through.
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // Only the oval's alpha matters. Under SRC_IN the source pixels are kept where the
            // oval is opaque, and the corners stay transparent.
            canvas.drawOval(new RectF(0, 0, width, height), paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return output;
    }

    /**
     * Detect the faces in the selected bitmap
     */
    private int detectFaces(Bitmap myBitmap) {
        // A fresh array and detector are built on each call. findFaces fills at most
        // NUMBER_OF_FACES entries and returns how many it found.
        detectedFaces = new FaceDetector.Face[NUMBER_OF_FACES];

        faceDetector = new FaceDetector(width, height, NUMBER_OF_FACES);

        nFaceCnt = faceDetector.findFaces(myBitmap, detectedFaces);

        return nFaceCnt;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Initialize the image view when starting the app
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Loads once, on the first focus after the URI is set. By then the ImageView has usually
        // been laid out, so initImageView can read a nonzero size.
        if (DataManager.imageUri != null && hasFocus && g_mBitmap == null) {
            initImageView();
        }
    }

    /**
     * initialzing the image view
     */
    private void initImageView() {
        try {
            if (DataManager.imageUri != null) {
                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                // FaceDetector only accepts RGB_565 bitmaps, so the image is decoded in that
                // format.
                bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                ContentResolver resolver = getContentResolver();
                InputStream input = resolver.openInputStream(DataManager.imageUri);
                g_mBitmap = BitmapFactory.decodeStream(input, null, bitmapFactoryOptions);
                width = g_mBitmap.getWidth();
                height = g_mBitmap.getHeight();

                nViewHeight = img.getHeight();
                nViewWidth = img.getWidth();

                float fRate;
                // The smaller ratio is used so the whole image fits. For a 1000x800 image in a
                // 540x600 view, 0.54 beats 0.75, giving width 540 and height 432. A 1001-pixel
                // width would give 540.54, which is truncated to 540, already even.
                if (((float) nViewWidth / width) < ((float) nViewHeight / height)) {
                    fRate = ((float) nViewWidth / width);
                } else {
                    fRate = ((float) nViewHeight / height);
                }
                // FaceDetector needs an even width.
                width = (int) (width * fRate) / 2 * 2;
                height = (int) (height * fRate);

                g_mBitmap = Bitmap.createScaledBitmap(g_mBitmap, width, height, false);
                // Both fields refer to the same bitmap until a swap replaces g_mBitmap with a
                // copy.
                originalBm = g_mBitmap;

                input.close();
                img.setImageBitmap(g_mBitmap);
            }
        } catch (Exception e) {
            Log.e("initImageView", e.getMessage());
        }
    }

    /**
     * Add cropping drawview to layout
     */
    private void addCropViewToLayout(Bitmap[] cropBm, fRect[] rc) {
        // The overlay is sized to the image so that its coordinates line up with image pixels.
        int nHeight = originalBm.getHeight();
        int nWidth = originalBm.getWidth();
        cropView = new CropDrawView(MainActivity.this, cropBm, rc);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                nWidth, nHeight);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        cropView.setLayoutParams(param);
        total_frame.addView(cropView);

    }

    /**
     * Save the final photo to directory of Pictures
     */
    private void saveBmToPhone() {
        FileOutputStream out = null;
        try {
            Calendar c = Calendar.getInstance();
            // MONTH counts from 0, so the name holds that raw value rather than a calendar-style
            // one.
            String strFileName = "Swap_" + c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH) + "-" +
                    c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) + "-" + c.get(Calendar.SECOND) + ".png";
            File path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            path.mkdirs();
            // imageFile is set before the stream opens. A failure below resets it to null, and
            // callers treat null as "not saved".
            imageFile = new File(path, "/" + strFileName);
            out = new FileOutputStream(imageFile);
            g_mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out); // bmp is
            // your Bitmap
            // instance
            // PNG is a
            // lossless
            // format,
            // the
            // compression
            // factor
            // (100) is
            // ignored
        } catch (Exception e) {
            e.printStackTrace();
            imageFile = null;
            Toast.makeText(MainActivity.this, "Photo not saved", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (out != null) {
                    // The success toast appears only when the stream opened and no exception
                    // cleared imageFile. A compress failure gets only the failure toast.
                    if (imageFile != null) {
                        Toast.makeText(MainActivity.this, "Photo saved to Pictures folder", Toast.LENGTH_SHORT).show();
                    }
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Send the final photo to Twitter
     */
    private void sendShareTwit() {
        try {
            if (imageFile == null) {
                saveBmToPhone();
            }
            // A second check is needed because saveBmToPhone leaves imageFile null when saving
            // fails.
            if (imageFile == null) {
                return;
            }
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            String tweetText = "This app is very good.";
            tweetIntent.putExtra(Intent.EXTRA_TEXT, tweetText);
            tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            tweetIntent.setType("image/png");

            PackageManager pm = getPackageManager();
            // Lists apps that accept an image/png send. The first activity whose class name
            // contains "twitter" (case-sensitive) becomes the explicit target; otherwise a chooser
            // is shown.
            List<ResolveInfo> lract = pm.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean resolved = false;
            for (ResolveInfo ri : lract) {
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
        } catch(ActivityNotFoundException anfe) {
            Toast.makeText(this, "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
            // Draws directly into g_mBitmap, which needs a mutable bitmap. After a swap this is
            // the copy made in swapFaces.
            Canvas cav = new Canvas(g_mBitmap);
            Paint paint = new Paint();
            // Each face bitmap's border is feathered before it is drawn, so the blend uses
            // originalBm pixels under its final position.
            adjustSmoothBorder(DataManager.finalFaceRc[0], DataManager.bmFinalFaces[0]);
            adjustSmoothBorder(DataManager.finalFaceRc[1], DataManager.bmFinalFaces[1]);
            cav.drawBitmap(DataManager.bmFinalFaces[0], DataManager.finalFaceRc[0].left, DataManager.finalFaceRc[0].top, paint);
            cav.drawBitmap(DataManager.bmFinalFaces[1], DataManager.finalFaceRc[1].left, DataManager.finalFaceRc[1].top, paint);
            img.setImageBitmap(g_mBitmap);
            // Clearing imageFile makes the next share save the applied result instead of reusing
            // an older file.
            imageFile = null;
            // The overlay and Apply go away, but bSwapFlag stays true, so the next swap press
            // restores originalBm.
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
     * Transfer user to Play Store to rate the app
     */
    private void rateApp() {
        String appName = getPackageName();
        try {
            // Tries the store app's market scheme first. The web page is the fallback when nothing
            // handles that scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
        }
    }

    /**
     * Transfer user to the developer's page in Play Store
     */
    private void recommendApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleDeveloper")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
        }
    }

    /**
     * Adjust the smooth border around the face to make the face region smooth.
     */

    private void adjustSmoothBorder(Rect rect, Bitmap bitmap) {
        // Treats rect as the bounding box of an ellipse centred in the face bitmap and blends a
        // ring just inside its edge.
        int rectWidth = rect.right - rect.left;
        int rectHeight = rect.bottom - rect.top;

        // The height is divided as an integer before squaring. For a height of 80 the band limit
        // is (80/4)^2 = 400; for 82 it is still 20^2 = 400.
        double nCompVal = Math.pow(rectHeight / 4, 2);

        int halfWidth = rectWidth / 2;
        int halfHeight = rectHeight / 2;

        // x and y are offsets from the ellipse centre. Adding halfWidth and halfHeight later turns
        // them into bitmap coordinates.
        for (int x = 0 - halfWidth; x < halfWidth; ++x) {
            boolean bChecked = false;
            int y = 0 - halfHeight;
            while (y < halfHeight) {
                try {
                    // Ellipse test scaled by halfHeight squared: zero on the edge, negative
                    // inside, and -halfHeight^2 at the centre. With halfHeight 40, at x = 0: y =
                    // -40 gives 0, y = -35 gives -375, and y = -34 gives -444.
                    double dif_val = Math.pow(y, 2) - Math.pow(halfHeight, 2) + (Math.pow(halfHeight, 2) * Math.pow(x, 2)) / Math.pow(halfWidth, 2);
                    // Points outside the ellipse, in the bitmap's corners, are left unchanged.
                    if (dif_val <= 0) {
                        if (Math.abs(dif_val) <= nCompVal) {
                            bChecked = true;
                            adjustChangePixelCol(bitmap, halfWidth + x, halfHeight + y, rect, Math.abs(dif_val), nCompVal);
                        } else {
                            // Outside the band but inside the ellipse. On the upper half, after
                            // band pixels, y jumps to its mirror so the interior is skipped: -34
                            // becomes 34, then 35. On the lower half, leaving the band ends the
                            // column.
                            if (y > 0) {
                                if (bChecked) break;
                            } else {
                                if (bChecked) y = Math.abs(y);
                            }
                        }
                    } else {
                        Log.e("asdf", "asdf");
                    }
                    ++y;
                } catch (Exception ex) {
                    ex.getMessage();
                    // Any exception ends the whole pass, and later columns keep their unblended
                    // pixels.
                    return;
                }
            }
        }
    }

    /**
     * Secondly adjust the border of faces and body
     * to mixture original border and adjusted border.
     */
    private void adjustChangePixelCol(Bitmap bitmap, int x, int y, Rect rc, double difVal, double compareVal) {
        try {
            int redValue = 0;
            int blueValue = 0;
            int greenValue = 0;

            // The original pixel is read at the face's position in the image, while x and y index
            // the face bitmap itself.
            int pos_x = rc.left + x;
            int pos_y = rc.top + y;
            int pixel = originalBm.getPixel(pos_x, pos_y);
            // The weight grows toward the interior and is kept between 1 and 9, so both sources
            // always contribute. With difVal 375 and compareVal 400, nRate is 9 and the result is
            // (orig*1 + face*9)/10. At the edge, difVal 0 gives 1, which is 90% original.
            int nRate = (int) ((difVal / compareVal) * 10);
            if (nRate == 10) nRate = 9;
            else if (nRate == 0)  {
                nRate = 1;
            }

            redValue += Color.red(pixel)* (10 - nRate);
            blueValue += Color.blue(pixel)* (10 - nRate);
            greenValue += Color.green(pixel)* (10 - nRate);

            // Face-local coordinates, so the blended pixel is written back into the face bitmap,
            // not the image.
            pixel = bitmap.getPixel(x, y);
            redValue += Color.red(pixel) * nRate;
            blueValue += Color.blue(pixel) * nRate;
            greenValue += Color.green(pixel) * nRate;

            redValue /= 10;
            blueValue /= 10;
            greenValue /= 10;

            bitmap.setPixel(x, y, Color.rgb(redValue, greenValue, blueValue));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
