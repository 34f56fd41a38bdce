/*
 * Shows the photo at DataManager.imageUri scaled to fit the view, lets the user swap two detected
 * faces, and then save or share the result. Loading waits for window focus. The swap button runs
 * detectFaces and swapFaces, which cut each face into an oval, resize it to the other face's size
 * and show both on a CropDrawView over the image. Apply then blends each face's border with
 * originalBm and paints the faces from DataManager into g_mBitmap. g_mBitmap is the picture that
 * save and share write, originalBm the unedited copy used for undo and blending, and imageFile the
 * saved copy, cleared whenever the picture changes.
 */
package com.valroria.faceswapboothapp.activity;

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

import com.valroria.faceswapboothapp.DataManager;
import com.valroria.faceswapboothapp.R;
import com.valroria.faceswapboothapp.crop.CropDrawView;
import com.valroria.faceswapboothapp.fRect;
import com.facebook.FacebookSdk;
import com.suredigit.inappfeedback.FeedbackDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
		View.OnClickListener {
	private ImageView img;
	/**
	 * Picture that is shown, saved, shared and searched for faces; null until initImageView has
	 * loaded the photo, which onWindowFocusChanged checks.
	 */
	private Bitmap g_mBitmap = null;
	/**
	 * Unedited photo as scaled by initImageView; it is restored on undo and read as the "before"
	 * colour when face borders are blended.
	 */
	private Bitmap originalBm;
	private FaceDetector.Face[] detectedFaces;
	private FaceDetector faceDetector;
	/**
	 * Number of faces found by the last detectFaces call, from 0 to NUMBER_OF_FACES; swapFaces
	 * reads this many entries of detectedFaces.
	 */
	private int nFaceCnt;
	private float eyeDistance;
	/**
	 * Size of the scaled photo, which detectFaces passes to FaceDetector, so it must match the
	 * bitmap being searched.
	 */
	private int width;
	private int height;
	/**
	 * File holding the last save of the picture as shown, or null when there is none, so share can
	 * reuse it and edits force a new save.
	 */
	private File imageFile;
	/**
	 * Upper bound for face detection; the swap itself reads exactly the first two faces.
	 */
	private static final int NUMBER_OF_FACES = 2;

	private CropDrawView cropView;
	private RelativeLayout total_frame;
	private int nViewHeight;
	private int nViewWidth;
	private Button btn_apply;

	/**
	 * True while a swap's overlay and Apply button are shown, so the next swap press undoes
	 * instead of detecting again.
	 */
	private boolean bSwapFlag = false;
	private FeedbackDialog feedBack;

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any failure while building the screen is only printed, leaving the activity open with
		// whatever views were wired up.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = false;
		switch (item.getItemId()) {
		// The home arrow returns to TakePhotoActivity and closes this screen rather than going
		// back in the stack.
		case android.R.id.home:
			startActivity(new Intent(MainActivity.this, TakePhotoActivity.class));
			finish();
			bRet = true;
			break;

		// The share and save entries leave bRet false, so they report the item as not consumed.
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
			bRet = super.onOptionsItemSelected(item);
			break;
		}
		return bRet;
	}

	private void sharePhoto(String strTitle) {
		try {
			// Saves only when the picture as shown has no file yet. Later shares send that same
			// file until the picture changes.
			if (imageFile == null)
				saveBmToPhone();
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
			// Second press undoes the swap by showing the unedited originalBm again, without the
			// overlay and Apply.
			if (bSwapFlag) {
				img.setImageBitmap(originalBm);
				g_mBitmap = originalBm;
				bSwapFlag = false;
				total_frame.removeView(cropView);
				btn_apply.setVisibility(View.GONE);
				imageFile = null;
			} else {
				img.buildDrawingCache();
				// detectFaces relies on the width and height set by initImageView still describing
				// g_mBitmap.
				int nCnt = detectFaces(g_mBitmap);

				if (nCnt == 0) {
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

		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	/**
	 * Crops each detected face from a mutable ARGB_8888 copy into an oval, using a box built from
	 * its midpoint and eye distance, then hands the crops to swapFace. On success the copy, which
	 * still has no pasted faces, becomes g_mBitmap and is shown, while the faces themselves live
	 * on the overlay.
	 */
	private boolean swapFaces(Bitmap workingBitmap) {
		try {
			fRect[] rc = new fRect[nFaceCnt];
			Bitmap[] cropBm = new Bitmap[nFaceCnt];
			Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

			for (int count = 0; count < nFaceCnt; count++) {
				FaceDetector.Face face = detectedFaces[count];
				PointF midPoint = new PointF();
				face.getMidPoint(midPoint);
				eyeDistance = face.eyesDistance();
				rc[count] = new fRect(midPoint, eyeDistance,
						g_mBitmap.getWidth(), g_mBitmap.getHeight());
				cropBm[count] = cropBitmap(rc[count], bitmap);
			}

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
	 * Scales each face to a square twice the other face's eye distance, so each fits where it will
	 * go. For example, eye distances of 40 and 60 give face 0 a 120 by 120 bitmap and face 1 an 80
	 * by 80 one. With fewer than two faces rc[1] throws and false is returned.
	 */
	private boolean swapFace(fRect[] rc, Bitmap[] cropBm, Bitmap bitmap) {
		boolean bRet = true;
		try {
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(cropBm[0],
					(int) (rc[1].eyeDist * 2), (int) (rc[1].eyeDist * 2), false);
			cropBm[0] = resizedBitmap;
			resizedBitmap = Bitmap.createScaledBitmap(cropBm[1],
					(int) (rc[0].eyeDist * 2), (int) (rc[0].eyeDist * 2), false);
			cropBm[1] = resizedBitmap;

			addCropViewToLayout(cropBm, rc);
		} catch (Exception ex) {
			bRet = false;
			ex.getMessage();
		}
		return bRet;
	}

	private void changePixelCol(Bitmap bitmap, int x, int y, fRect rc,
			double dif_val, double nCompVal) {
		try {

			int pixel;
			int redValue = 0;
			int blueValue = 0;
			int greenValue = 0;

			int pos_x = (int) rc.startX + x;
			int pos_y = (int) rc.startY + y;

			pixel = originalBm.getPixel(pos_x, pos_y);
			int nRate = (int) (dif_val / nCompVal * 10.0);
			if (nRate == 10)
				nRate = 9;
			else if (nRate == 0)
				nRate = 1;
			redValue += Color.red(pixel) * (10 - nRate);
			blueValue += Color.blue(pixel) * (10 - nRate);
			greenValue += Color.green(pixel) * (10 - nRate);
			pixel = bitmap.getPixel(pos_x, pos_y);
			redValue += Color.red(pixel) * nRate;
			blueValue += Color.blue(pixel) * nRate;
			greenValue += Color.green(pixel) * nRate;
			redValue = redValue / 10;
			blueValue = blueValue / 10;
			greenValue = greenValue / 10;
			bitmap.setPixel(pos_x, pos_y,
					Color.rgb(redValue, greenValue, blueValue));
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	/**
	 * Cuts the box from startX,startY to endX,endY out of the bitmap and masks it to an oval;
	 * returns null if the box does not fit in the bitmap or any step throws.
	 */
	private Bitmap cropBitmap(fRect rc, Bitmap bitmap) {
		Bitmap bmRet = null;
		try {
			int nWid = (int) (rc.endX - rc.startX);
			int nHeight = (int) (rc.endY - rc.startY);
			Bitmap bmOverlay = Bitmap.createBitmap(bitmap, (int) rc.startX,
					(int) rc.startY, nWid, nHeight);
			bmRet = getCircularBitmap(bmOverlay);
		} catch (Exception ex) {
			ex.getMessage();
		}
		return bmRet;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Bitmap getCircularBitmap(Bitmap bitmap) {
		Bitmap output = null;
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());

			float height = bitmap.getHeight();
			float width = bitmap.getWidth();

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// The oval is drawn first as an opaque, anti-aliased mask; only its alpha matters, not
			// its colour.
			canvas.drawOval(new RectF(0, 0, width, height), paint);

			// SRC_IN keeps the photo's pixels only where the mask is opaque, so everything outside
			// the oval stays transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		} catch (Exception ex) {
			ex.getMessage();
		}

		return output;
	}

	/**
	 * Searches for up to two faces; FaceDetector wants an RGB_565 bitmap whose size equals the
	 * width and height it was built with, which initImageView arranges. detectedFaces and nFaceCnt
	 * are replaced on every call.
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
		// Loading waits for focus so that img has its laid-out size, which initImageView uses for
		// scaling; the g_mBitmap check limits it to the first time.
		if (DataManager.imageUri != null && hasFocus && g_mBitmap == null)
			initImageView();
	}

	/**
	 * Decodes the image as RGB_565 and scales it to fit the view while keeping its aspect ratio.
	 */
	private void initImageView() {
		try {

			if (DataManager.imageUri != null) {
				BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
				bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				InputStream input = getContentResolver().openInputStream(
						DataManager.imageUri);
				g_mBitmap = BitmapFactory.decodeStream(input, null,
						bitmapFactoryOptions);
				width = g_mBitmap.getWidth();
				height = g_mBitmap.getHeight();
				nViewHeight = img.getHeight();
				nViewWidth = img.getWidth();
				float fRate;
				// The smaller of the two ratios is used so the whole image fits. For a 1000 by
				// 2000 photo in a 720 by 1200 view, 0.72 and 0.6 give 0.6, so the bitmap becomes
				// 600 by 1200.
				if ((float) nViewWidth / width < (float) nViewHeight / height)
					fRate = (float) nViewWidth / width;
				else
					fRate = (float) nViewHeight / height;
				// FaceDetector needs an even width.
				width = (int) (width * fRate) / 2 * 2;
				height = (int) (height * fRate);
				g_mBitmap = Bitmap.createScaledBitmap(g_mBitmap, width, height,
						false);
				// originalBm and g_mBitmap start as the same bitmap; a swap replaces g_mBitmap
				// with a copy, so originalBm stays unedited.
				originalBm = g_mBitmap;
				input.close();
				img.setImageBitmap(g_mBitmap);
			}

		} catch (Exception e) {
			Log.e("initImageView", e.getMessage());
		}
	}

	/**
	 * The overlay is sized to the scaled photo and centred vertically in total_frame; it receives
	 * the cropped faces and their boxes.
	 */
	private void addCropViewToLayout(Bitmap[] cropBm, fRect[] rc) {
		int nHeight = originalBm.getHeight();
		int nWidth = originalBm.getWidth();

		cropView = new CropDrawView(MainActivity.this, cropBm, rc);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				nWidth, nHeight);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		cropView.setLayoutParams(param);
		total_frame.addView(cropView);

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
		}
	}

	/**
	 * Reads the two face boxes and bitmaps held in DataManager, softens each face's border against
	 * originalBm, then paints both onto g_mBitmap at their boxes' top-left corners.
	 */
	private void applyFaces() {
		try {
			Canvas cav = new Canvas(g_mBitmap);
			Paint paint = new Paint();
			adjustSmoothBorder(DataManager.finalFaceRc[0],
					DataManager.bmFinalFaces[0]);
			adjustSmoothBorder(DataManager.finalFaceRc[1],
					DataManager.bmFinalFaces[1]);
			cav.drawBitmap(DataManager.bmFinalFaces[0],
					DataManager.finalFaceRc[0].left,
					DataManager.finalFaceRc[0].top, paint);
			cav.drawBitmap(DataManager.bmFinalFaces[1],
					DataManager.finalFaceRc[1].left,
					DataManager.finalFaceRc[1].top, paint);
			img.setImageBitmap(g_mBitmap);
			// The picture has changed, so the next save or share writes a new file; the overlay
			// and Apply button are removed.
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

	private void rateApp() {
		String appName = getPackageName();
		try {
			// Opens the store app's page for this package; when no app handles the market scheme,
			// the web page is opened instead.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ appName)));
		}
	}

	/**
	 * Writes g_mBitmap as a PNG into the public Pictures folder and records the file in imageFile.
	 */
	private void saveBmToPhone() {
		FileOutputStream out = null;
		try {
			Calendar c = Calendar.getInstance();
			// MONTH is zero-based and HOUR_OF_DAY the 24-hour value. For example, 2:05:09 PM on
			// 3 March 2026 gives Swap_2026-2-3-14-5-9.png.
			String strFileName = "Swap_" + c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-"
					+ c.get(Calendar.DATE) + "-" + c.get(Calendar.HOUR_OF_DAY)
					+ "-" + c.get(Calendar.MINUTE) + "-"
					+ c.get(Calendar.SECOND) + ".png";
			File path = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			path.mkdirs();
			imageFile = new File(path, "/" + strFileName);
			out = new FileOutputStream(imageFile);
			g_mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing imageFile on failure stops the success toast below from showing and makes
			// the next share try to save again.
			imageFile = null;
			Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
		} finally {
			if (out != null) {
				try {
					if (imageFile != null)
						Toast.makeText(this, "Photo saved to Pictures folder",
								Toast.LENGTH_SHORT).show();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void recommendApp() {
		try {
			// Uses the same store-then-web fallback as rateApp, for the publisher's listing.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=pub:ExampleStudio")));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
		}
	}

	// Blends the pixels along the elliptical border of the face with the original image.
	private void adjustSmoothBorder(Rect faceRect, Bitmap bitmap) {
		// dif_val is the ellipse equation multiplied by halfHeight squared: zero on the ellipse
		// inscribed in the rect and negative inside it. Pixels with dif_val between -nCompVal and
		// 0 form the border band that is blended.
		int rectWidth = faceRect.right - faceRect.left;
		int rectHeight = faceRect.bottom - faceRect.top;
		// rectHeight / 4 is integer division, so a face 100 pixels tall gives 25 squared, 625.
		double nCompVal = Math.pow((rectHeight) / 4, 2);
		int x;
		int y;
		double dif_val;
		boolean bChecked;
		int halfWidth = rectWidth / 2;
		int halfHeight = rectHeight / 2;
		for (x = 0 - halfWidth; x < halfWidth; x++) {
			bChecked = false;
			for (y = 0 - halfHeight; y < halfHeight; y++) {
				try {
					dif_val = Math.pow(y, 2) - Math.pow(halfHeight, 2)
							+ Math.pow(halfHeight, 2)
							* Math.pow(x, 2)
							/ Math.pow(halfWidth, 2);
					if (dif_val > 0) {
						Log.e("asdf", "asdf");
					} else if (Math.abs(dif_val) <= nCompVal) {
						bChecked = true;
						adjustChangePixelCol(bitmap, halfWidth + x, halfHeight
								+ y, faceRect, Math.abs(dif_val), nCompVal);
					} else {
						if (y > 0) {
							// Once a column has blended pixels, a lower-half pixel past the band
							// ends that column.
							if (bChecked)
								break;
						} else if (bChecked) {
							// After the upper band the column jumps to the mirrored row, skipping
							// the interior. For a 100 by 100 face at x = 0, dif_val is y squared
							// minus 2500: rows -50 to -44 are blended, row -43 gives -651, past
							// the 625 band, so y becomes 43 and the loop resumes at 44.
							y = Math.abs(y);
						}
					}
				} catch (Exception ex) {
					ex.getMessage();
					// Any exception stops the whole border pass, leaving later columns unblended.
					return;
				}
			}
		}

	}

	/**
	 * Mixes each colour channel of the face pixel at x,y, in tenths, with the originalBm pixel at
	 * the same place in the full image.
	 */
	private void adjustChangePixelCol(Bitmap bitmap, int x, int y, Rect rc,
			double dif_val, double nCompVal) {
		try {

			int pixel;
			int redValue = 0;
			int blueValue = 0;
			int greenValue = 0;

			int pos_x = rc.left + x;
			int pos_y = rc.top + y;

			pixel = originalBm.getPixel(pos_x, pos_y);
			// The weight grows from the ellipse edge inward and is held between 1 and 9. At
			// dif_val 564 of 625, 0.90 gives 9, so the result is 90% face; at the edge, dif_val 0
			// gives 1, so it is 90% original.
			int nRate = (int) (dif_val / nCompVal * 10.0);
			if (nRate == 10)
				nRate = 9;
			else if (nRate == 0)
				nRate = 1;
			redValue += Color.red(pixel) * (10 - nRate);
			blueValue += Color.blue(pixel) * (10 - nRate);
			greenValue += Color.green(pixel) * (10 - nRate);
			pixel = bitmap.getPixel(x, y);
			redValue += Color.red(pixel) * nRate;
			blueValue += Color.blue(pixel) * nRate;
			greenValue += Color.green(pixel) * nRate;
			redValue = redValue / 10;
			blueValue = blueValue / 10;
			greenValue = greenValue / 10;
			// Color.rgb makes the pixel fully opaque, so any transparency the face bitmap had here
			// is lost.
			bitmap.setPixel(x, y,
					Color.rgb(redValue, greenValue, blueValue));
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	/**
	 * Saves first if needed and stops when no file could be written. It then sends the image
	 * straight to the first activity whose class name contains "twitter", or offers a chooser when
	 * none matches.
	 */
	private void sendShareTwit() {
		try {
			if (imageFile == null)
				saveBmToPhone();
			if (imageFile == null)
				return;
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			tweetIntent.putExtra(Intent.EXTRA_TEXT, "This app is very good.");
			tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
			tweetIntent.setType("image/png");

			PackageManager pm = getPackageManager();
			List<ResolveInfo> lst = pm.queryIntentActivities(tweetIntent,
					PackageManager.MATCH_DEFAULT_ONLY);

			// Resolve.
			Intent shareIntent = null;
			boolean resolved = false;
			for (ResolveInfo ri : lst) {
				shareIntent = tweetIntent;
				if (ri.activityInfo.name.contains("twitter")) {
					shareIntent.setClassName(ri.activityInfo.packageName,
							ri.activityInfo.name);
					resolved = true;
					break;
				}
			}
			Intent chooserIntent;
			if (resolved) {
				chooserIntent = shareIntent;
			} else {
				chooserIntent = Intent.createChooser(tweetIntent, "Choose one");
			}
			startActivity(chooserIntent);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
					"You don't seem to have twitter installed on this device",
					Toast.LENGTH_SHORT).show();
		}
	}

}
