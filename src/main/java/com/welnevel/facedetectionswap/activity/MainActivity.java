/*
 * Loads the picture named by DataManager.imageUri, scaled to fit the ImageView, and detects up to
 * two faces in it. Each face is cut out as an oval, scaled to the other face's size and shown in a
 * CropDrawView overlay. Apply reads the final face bitmaps and rectangles from DataManager, blends
 * their oval rims into the original pixels and draws them onto the picture. The Swap button
 * alternates between doing this and restoring the unswapped bitmap. The shown bitmap can be saved
 * as a PNG in Pictures, and that file is then offered to share targets or the Play Store.
 */
package com.welnevel.facedetectionswap.activity;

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

import com.welnevel.facedetectionswap.DataManager;
import com.welnevel.facedetectionswap.R;
import com.welnevel.facedetectionswap.crop.CropDrawView;
import com.welnevel.facedetectionswap.fRect;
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
     * Sets both the size of the face array and the detector's maximum; the swap code reads faces 0
     * and 1.
     */
    private static final int NUMBER_OF_FACES = 2;

    private ImageView img;

    private Button btn_apply;
    private RelativeLayout total_frame;

    /**
     * The scaled picture as first loaded. It is the target of a restore and the source of
     * background pixels when face borders are blended.
     */
    private Bitmap originalBm;
    /**
     * The scaled picture size. detectFaces builds its FaceDetector from these, so they must equal
     * the size of the bitmap it searches.
     */
    private int width, height;
    /**
     * The picture that is shown and saved. It stays null until the first load, which makes that
     * load happen only once.
     */
    private Bitmap g_mBitmap = null;
    /**
     * True while a swap is shown, so the next Swap press restores instead of detecting again.
     */
    private boolean bSwapFlag = false;

    private float eyeDistance;

    private FeedbackDialog feedBack;

    private CropDrawView cropView;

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
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bResult = false;
        switch (item.getItemId()) {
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

    /**
     * Sends the saved PNG through ACTION_SEND and a chooser titled strTitle, saving it first if
     * needed.
     */
    private void sharePhoto(String strTitle) {
        try {
            // Saving happens only when the picture as shown has no file yet; edits clear the file,
            // so later shares send the picture as it is now.
            if (imageFile == null) {
                saveBmToPhone();
            }
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("image/png");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    "Share photo");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    "This app is the best");
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            startActivity(Intent.createChooser(emailIntent, strTitle));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Set by detectFaces and used by swapFaces to size its per-face arrays.
     */
    private int nFaceCnt;
    private FaceDetector faceDetector;
    private FaceDetector.Face[] detectedFaces;

    private final Handler handler = new Handler();
    /**
     * The last PNG written. Null means no save has happened yet, or the picture changed after it.
     */
    private File imageFile;

    private void swapImg() {
        try {
            // Each press toggles: a second press restores the unswapped bitmap, without the overlay
            // and Apply.
            if (bSwapFlag) {
                img.setImageBitmap(originalBm);
                g_mBitmap = originalBm;
                bSwapFlag = false;
                total_frame.removeView(cropView);
                btn_apply.setVisibility(View.GONE);
                imageFile = null;
            } else {
                img.buildDrawingCache();
                // Because swap and restore alternate, detection here always runs on g_mBitmap as
                // it was loaded or restored.
                if (0 == detectFaces(g_mBitmap))
                    Toast.makeText(this, "None detected!", Toast.LENGTH_SHORT).show();
                else if (swapFaces(g_mBitmap)) {
                    bSwapFlag = true;
                    btn_apply.setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(this, "Swap failed!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * For each detected face this builds a rectangle from the face's midpoint and eye distance,
     * clipped by the bitmap size, and cuts an oval crop from a copy. swapFace then exchanges their
     * sizes and shows the overlay.
     */
    private boolean swapFaces(Bitmap workingBitmap) {
        try {
            int count;
            fRect[] rc = new fRect[nFaceCnt];
            Bitmap[] cropBm = new Bitmap[nFaceCnt];

            // The crops come from this mutable ARGB_8888 copy, which then becomes g_mBitmap. Its
            // pixels are not changed here; the swapped faces appear only in the overlay until
            // Apply.
            Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
            for (count = 0; count < nFaceCnt; count++) {
                FaceDetector.Face face = detectedFaces[count];

                PointF midPoint = new PointF();
                face.getMidPoint(midPoint);
                eyeDistance = face.eyesDistance();
                rc[count] = new fRect(midPoint, eyeDistance, g_mBitmap.getWidth(), g_mBitmap.getHeight());

                cropBm[count] = cropBitmap(rc[count], bitmap);
            }

            // With a single face, rc has one entry, so swapFace fails on rc[1] and the caller
            // shows "Swap failed!".
            if (!swapFace(rc, cropBm, bitmap))
                return false;

            g_mBitmap = bitmap;
            img.setImageBitmap(bitmap);
            return true;
        } catch (Exception ex) {
            ex.getMessage();
            return false;
        }
    }

    /**
     * Scales each crop to a square whose side is twice the other face's eye distance. For example,
     * eye distances of 40 and 60 give crop 0 at 120×120 and crop 1 at 80×80. Any exception,
     * including a null crop, returns false.
     */
    private boolean swapFace(fRect[] rc, Bitmap[] cropBm, Bitmap bitmap) {
        boolean bResult = true;

        try {
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(
                    cropBm[0], (int) (rc[1].eyeDist * 2), (int) (rc[1].eyeDist * 2), false);
            cropBm[0] = resizedBitmap;

            resizedBitmap = Bitmap.createScaledBitmap(
                    cropBm[1], (int) (rc[0].eyeDist * 2), (int) (rc[0].eyeDist * 2), false);
            cropBm[1] = resizedBitmap;

            addCropViewToLayout(cropBm, rc);
        } catch (Exception ex) {
            ex.getMessage();
            bResult = false;
        }

        return bResult;
    }

    private void changePixelCol(Bitmap bitmap, int x, int y, fRect rc, double difVal, double compareVal) {
        try {
            int redValue = 0;
            int blueValue = 0;
            int greenValue = 0;
            int pos_x, pos_y;

            pos_x = (int) (rc.startX) + x;
            pos_y = (int) (rc.startY) + y;
            int pixel = originalBm.getPixel(pos_x, pos_y);
            int nRate = (int) (difVal / compareVal * 10);
            if (nRate == 10) {
                nRate = 9;
            } else if (nRate == 0) {
                nRate = 1;
            }
            redValue += (Color.red(pixel) * (10 - nRate));
            blueValue += (Color.blue(pixel) * (10 - nRate));
            greenValue += (Color.green(pixel) * (10 - nRate));

            pixel = bitmap.getPixel(pos_x, pos_y);
            redValue += (Color.red(pixel) * nRate);
            blueValue += (Color.blue(pixel) * nRate);
            greenValue += (Color.green(pixel) * nRate);

            redValue = redValue / 10;
            blueValue = blueValue / 10;
            greenValue = greenValue / 10;

            bitmap.setPixel(pos_x, pos_y, Color.rgb(redValue, greenValue, blueValue));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Cuts the rectangle out of the bitmap and masks it to an oval. Returns null if the cut fails,
     * for example when the rectangle leaves the bitmap.
     */
    private Bitmap cropBitmap(fRect rc, Bitmap bitmap) {
        Bitmap circularBitmap = null;
        try {
            int nWid = (int) (rc.endX - rc.startX);
            int nHeight = (int) (rc.endY - rc.startY);
            Bitmap bmOverlay = Bitmap.createBitmap(bitmap, (int) rc.startX, (int) (rc.startY), nWid, nHeight);

            circularBitmap = getCircularBitmap(bmOverlay);
        } catch (Exception ex) {
            ex.getMessage();
        }
        return circularBitmap;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Bitmap getCircularBitmap(Bitmap bitmap) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);


            canvas.drawOval(new RectF(0, 0, width, height), paint);

            // SRC_IN keeps source pixels only where the opaque oval was drawn.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

        } catch (Exception ex) {
            ex.getMessage();
        }
        return output;
    }


    /**
     * Finds at most NUMBER_OF_FACES faces. Array slots past the returned count stay null.
     */
    private int detectFaces(Bitmap myBitmap) {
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

        if (DataManager.imageUri != null) {
            // The view size is only known once the window has focus
            if (hasFocus && g_mBitmap == null)
                initImageView();
        }
    }

    /**
     * The ImageView size at load time, used to fit the picture.
     */
    private int nViewWidth, nViewHeight;

    /**
     * Decodes the URI as RGB_565 and scales it to fit the view while keeping the aspect ratio. For
     * a 2000×3000 picture in a 1080×1500 view, the ratios are 0.54 and 0.5, so 0.5 is used, giving
     * 1000×1500.
     */
    private void initImageView() {
        try {
            if (DataManager.imageUri != null) {
                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
                bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                InputStream input = this.getContentResolver().openInputStream(DataManager.imageUri);

                g_mBitmap = BitmapFactory.decodeStream(input, null, bitmapFactoryOptions);

                width = g_mBitmap.getWidth();
                height = g_mBitmap.getHeight();

                nViewHeight = img.getHeight();
                nViewWidth = img.getWidth();

                float fRate;
                // The smaller ratio lets the whole picture fit in both dimensions.
                if (((float) nViewWidth / width) < ((float) nViewHeight / height))
                    fRate = (float) nViewWidth / width;
                else
                    fRate = (float) nViewHeight / height;

                // FaceDetector needs an even width.
                width = (int) (width * fRate) / 2 * 2;
                height = (int) (height * fRate);

                g_mBitmap = Bitmap.createScaledBitmap(g_mBitmap, width, height, false);
                // originalBm and g_mBitmap start as the same object; a swap replaces g_mBitmap
                // with a copy.
                originalBm = g_mBitmap;

                input.close();

                img.setImageBitmap(g_mBitmap);
            }
        } catch (Exception e) {
            Log.e("initImageView", e.getMessage());
        }
    }

    /**
     * Places the overlay at the picture's size, vertically centered in the frame, passing it the
     * resized crops and face rectangles.
     */
    private void addCropViewToLayout(Bitmap[] cropBm, fRect[] rc) {

        int nHeight = originalBm.getHeight();
        int nWidth = originalBm.getWidth();

        cropView = new CropDrawView(this, cropBm, rc);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                nWidth,
                nHeight);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        cropView.setLayoutParams(param);
        total_frame.addView(cropView);
    }

    /**
     * Writes g_mBitmap as a PNG at full quality into the public Pictures directory and records the
     * file in imageFile.
     */
    private void saveBmToPhone() {
        FileOutputStream out = null;

        try {
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based and HOUR_OF_DAY is on a 24-hour clock. The same name
            // recurs only within one second, and a later save then overwrites the file.
            String strFileName = "Swap_" + c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-"
                    + c.get(Calendar.DATE) + "-" + c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE)
                    + "-" + c.get(Calendar.SECOND) + ".png";

            File path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            path.mkdirs();

            // imageFile is set before writing; a failed write clears it again.
            imageFile = new File(path, "/" + strFileName);

            out = new FileOutputStream(imageFile);
            g_mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            imageFile = null;
            Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (out != null) {
                    // The success message appears only when the stream was opened and no exception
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

    /**
     * Shares the saved PNG directly with the first matching Twitter activity, or through a chooser
     * if none matches. It returns without sharing when saving fails.
     */
    private void sendShareTwit() {
        try {
            if (imageFile == null) {
                saveBmToPhone();
            }
            if (imageFile == null) {
                return;
            }
            Intent tweetIntent = new Intent(Intent.ACTION_SEND);
            tweetIntent.putExtra(Intent.EXTRA_TEXT, "This app is very good.");
            tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            tweetIntent.setType("image/png");

            PackageManager packManager = getPackageManager();
            List<ResolveInfo> lract = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

            boolean resolved = false;
            // A match is any activity whose class name contains "twitter"; the first one found is
            // used.
            for (ResolveInfo ri : lract) {
                if (ri.activityInfo.name.contains("twitter")) {
                    tweetIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                    resolved = true;
                    break;
                }
            }

            if (resolved)
                startActivity(tweetIntent);
            else {
                Intent i = Intent.createChooser(tweetIntent, "Choose one");
                startActivity(i);
            }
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

    /**
     * Blends the border of each final face, draws both at their rectangle's top-left onto
     * g_mBitmap, and then removes the overlay and the Apply button.
     */
    private void applyFaces() {
        try {
            Canvas cav = new Canvas(g_mBitmap);
            final android.graphics.Paint paint = new Paint();

            adjustSmoothBorder(DataManager.finalFaceRc[0], DataManager.bmFinalFaces[0]);
            adjustSmoothBorder(DataManager.finalFaceRc[1], DataManager.bmFinalFaces[1]);

            cav.drawBitmap(DataManager.bmFinalFaces[0], DataManager.finalFaceRc[0].left, DataManager.finalFaceRc[0].top, paint);
            cav.drawBitmap(DataManager.bmFinalFaces[1], DataManager.finalFaceRc[1].left, DataManager.finalFaceRc[1].top, paint);

            img.setImageBitmap(g_mBitmap);
            // The picture changed, so the next share saves a new file.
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
     * Opens the app's store page through the market scheme, and falls back to the web page when no
     * app handles that scheme.
     */
    private void rateApp() {
        String appName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + appName)));
        }
    }

    /**
     * Same fallback as rateApp, applied to a publisher search.
     */
    private void recommendApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:Sample+Studio")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        }
    }

    /**
     * Scans the ellipse inscribed in rect, centered at (halfWidth, halfHeight) in the face bitmap.
     * dif_val is halfHeight² times (x²/halfWidth² + y²/halfHeight² − 1): it is zero on the rim and
     * negative inside. Pixels with |dif_val| ≤ nCompVal form a band inside the rim and are blended
     * with the original. For example, a height of 100 gives nCompVal 625; at x=0, y=−49 the value
     * is −99, which is in the band.
     */
    private void adjustSmoothBorder(Rect rect, Bitmap bitmap) {
        int rectWidth = rect.right - rect.left;
        int rectHeight = rect.bottom - rect.top;

        // rectHeight/4 is integer division before squaring.
        double nCompVal = Math.pow(rectHeight / 4, 2);

        int halfWidth = rectWidth / 2;
        int halfHeight = rectHeight / 2;

        for (int x = 0 - halfWidth; x < halfWidth; x++) {
            boolean bChecked = false;
            for (int y = 0 - halfHeight; y < halfHeight; y++) {
                try {
                    double dif_val = Math.pow(y, 2) - Math.pow(halfHeight, 2)
                            + (Math.pow(halfHeight, 2) * Math.pow(x, 2) / Math.pow(halfWidth, 2));
                    // Points outside the ellipse are only logged. A point deeper inside than the
                    // band, met with y ≤ 0 after band pixels, moves y to its mirror |y|; with y >
                    // 0, it ends the column once band pixels were seen.
                    if (dif_val > 0) {
                        Log.e("asdf", "asdf");
                    } else if (Math.abs(dif_val) <= nCompVal) {
                        bChecked = true;
                        adjustChangePixelCol(bitmap, halfWidth + x, halfHeight + y, rect, Math.abs(dif_val), nCompVal);
                    } else if (y > 0) {
                        if (bChecked) {
                            break;
                        } else {
                            continue;
                        }
                    } else {
                        if (bChecked) {
                            y = Math.abs(y);
                        }
                        continue;
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // The first exception stops the whole scan, not just the current pixel.
                    return;
                }
            }
        }
    }

    /**
     * Mixes, in tenths, the original pixel under the rectangle with the face pixel: nRate is the
     * band depth scaled to 0..10, clamped to 1..9. For example, a depth of 300 of 625 gives nRate
     * 4, so original red 200 and face red 100 become (200×6+100×4)/10 = 160.
     */
    private void adjustChangePixelCol(Bitmap bitmap, int x, int y, Rect rc, double difVal, double compareVal) {
        try {
            int redValue = 0;
            int blueValue = 0;
            int greenValue = 0;
            int pos_x, pos_y;

            pos_x = (rc.left) + x;
            pos_y = (rc.top) + y;
            int pixel = originalBm.getPixel(pos_x, pos_y);
            int nRate = (int) (difVal / compareVal * 10);
            if (nRate == 10) {
                nRate = 9;
            } else if (nRate == 0) {
                nRate = 1;
            }
            redValue += (Color.red(pixel) * (10 - nRate));
            blueValue += (Color.blue(pixel) * (10 - nRate));
            greenValue += (Color.green(pixel) * (10 - nRate));

            // The face bitmap is read and written at local coordinates, while originalBm is read
            // at the rectangle's offset.
            pixel = bitmap.getPixel(x, y);
            redValue += (Color.red(pixel) * nRate);
            blueValue += (Color.blue(pixel) * nRate);
            greenValue += (Color.green(pixel) * nRate);

            redValue = redValue / 10;
            blueValue = blueValue / 10;
            greenValue = greenValue / 10;

            bitmap.setPixel(x, y, Color.rgb(redValue, greenValue, blueValue));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
