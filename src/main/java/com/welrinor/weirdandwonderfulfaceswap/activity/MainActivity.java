/*
 * Shows a picture chosen elsewhere, swaps the two faces that android.media.FaceDetector finds in
 * it, and lets the user save or share the result. When the window first gains focus, the image at
 * DataManager.imageUri is scaled to fit the ImageView and kept twice: originalBm stays unmodified
 * and g_mBitmap is the working picture. The swipe button runs swapImg, which detects faces, cuts
 * each one out as an ellipse, scales it to the other face's size and shows the pair in a
 * CropDrawView laid over the photo. The Apply button then draws DataManager's final faces into
 * g_mBitmap, blending their edges with originalBm. Saving writes g_mBitmap as a PNG, and imageFile
 * records it so sharing reuses that file until the picture changes.
 */
package com.welrinor.weirdandwonderfulfaceswap.activity;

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

import com.welrinor.weirdandwonderfulfaceswap.DataManager;
import com.welrinor.weirdandwonderfulfaceswap.R;
import com.welrinor.weirdandwonderfulfaceswap.crop.CropDrawView;
import com.welrinor.weirdandwonderfulfaceswap.fRect;
import com.facebook.FacebookSdk;
import com.suredigit.inappfeedback.FeedbackDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	private Button btn_apply;

	private ImageView img;
	/**
	 * Scaled picture as loaded, never drawn on; swapImg restores it and the edge blending reads
	 * its pixels at the same coordinates.
	 */
	private Bitmap originalBm;
	private RelativeLayout total_frame;

	private final Handler handler = new Handler();

	private FaceDetector faceDetector;
	/**
	 * Filled by detectFaces; only the first nFaceCnt entries are set, at most NUMBER_OF_FACES.
	 */
	private FaceDetector.Face[] detectedFaces;
	private float eyeDistance;
	/**
	 * width and height hold the scaled picture size after initImageView and size the FaceDetector,
	 * so they must match the bitmap passed to findFaces.
	 */
	private int width, height, nViewWidth, nViewHeight;

	/**
	 * Detector capacity; swapFace works on exactly indices 0 and 1, so a swap needs two detected
	 * faces.
	 */
	private static final int NUMBER_OF_FACES = 2;
	/**
	 * Last file written by saveBmToPhone, or null once the shown picture has changed, so the share
	 * paths save again before attaching.
	 */
	private File imageFile;

	private FeedbackDialog feedBack;
	/**
	 * Face count from the last detectFaces call; sizes the arrays in swapFaces.
	 */
	private int nFaceCnt;

	/**
	 * Picture currently shown; null until initImageView, and onWindowFocusChanged uses that as its
	 * load-once test. After a swap it is a mutable ARGB_8888 copy, which applyFaces draws on.
	 */
	private Bitmap g_mBitmap = null;
	/**
	 * True after a successful swap, so swapImg's next press restores instead; applyFaces leaves it
	 * set.
	 */
	private boolean bSwapFlag = false;
	/**
	 * Overlay added by addCropViewToLayout, kept so swapImg and applyFaces can remove it.
	 */
	private CropDrawView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			FacebookSdk.sdkInitialize(getApplicationContext());
			setContentView(R.layout.activity_main);

			if (getSupportActionBar() != null)
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			img = (ImageView) findViewById(R.id.img_photo);
			Button btn_swipe = (Button) findViewById(R.id.btn_swipe);
			// The swipe button has its own listener; every other button goes through onClick.
			btn_swipe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					swapImg();
				}
			});

			Button btn = (Button) findViewById(R.id.btn_save);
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
		int id = item.getItemId();

		switch (id) {
			// The Up arrow enabled in onCreate is handled here by hand.
			case android.R.id.home:
				startActivity(new Intent(this, TakePhotoActivity.class));
				finish();
				return true;

			case R.id.sub_menu_library:
				saveBmToPhone();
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
			default:
				return super.onOptionsItemSelected(item);
		}

		// Handled submenu items fall through to false; only Up reports true.
		return false;
	}
	
	private void sharePhoto(String strTitle)
	{
		try {

			// Saves first, unless the picture as shown is already saved, so there is a file to
			// attach.
			if(imageFile == null)
			{
				saveBmToPhone();
			}

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("image/png");

			String[] to = {""};
			emailIntent.putExtra (android.content.Intent.EXTRA_EMAIL, to);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share photo");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "This app is the best");
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
			startActivity(Intent.createChooser(emailIntent, strTitle));


		} catch(Exception ex)
		{
			ex.getMessage();
		}

	}
	
	/**
	 * Toggles between the two states: the first press swaps detected faces, the next restores the
	 * unmodified originalBm, drops the overlay and Apply, and clears bSwapFlag.
	 */
	private void swapImg() {
		try {			
			// Swap faces
			if (bSwapFlag) {
				// Restoring also clears imageFile, since any saved file no longer matches what is
				// shown.
				img.setImageBitmap(originalBm);
				g_mBitmap = originalBm;
				bSwapFlag = false;
				total_frame.removeView(cropView);
				btn_apply.setVisibility(View.GONE);
				imageFile = null;
			} else {
				img.buildDrawingCache();
				// In this branch g_mBitmap is the same object as originalBm: it is set so at load
				// and on restore, and only a successful swap replaces it. With one face found,
				// swapFace reads index 1 of a one-element array and the result is the Swap failed
				// toast.
				if (detectFaces(g_mBitmap) == 0)
					Toast.makeText(this, "None detected!", Toast.LENGTH_SHORT)
					.show();
				else if (swapFaces(g_mBitmap)) {
					bSwapFlag = true;
					btn_apply.setVisibility(View.VISIBLE);
				}
				else
					Toast.makeText(this, "Swap failed!", Toast.LENGTH_SHORT)
					.show();
			}
		} catch (Exception ex) {
			ex.getMessage();
		}
	}
	
	/**
	 * Cuts each face out of a mutable ARGB_8888 copy and hands the crops to swapFace; only on
	 * success does the copy become g_mBitmap and the shown image, so a failure leaves the picture
	 * as it was.
	 */
	private boolean swapFaces(Bitmap workingBitmap) {
		try {
			
			fRect[] rc = new fRect[nFaceCnt];
			Bitmap[] cropBm = new Bitmap[nFaceCnt];			

			// Create a mutable bitmap based on the provided one
			Bitmap bitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

			// Create float rect array for detected face and crop each face out
			for (int count = 0; count < nFaceCnt; count++) 
			{

				FaceDetector.Face face = detectedFaces[count];
				PointF midPoint = new PointF();
				face.getMidPoint(midPoint);
				// Overwritten per face, so after the loop eyeDistance holds the last face's value.
				eyeDistance = face.eyesDistance();
				
				rc[count] = new fRect(midPoint, eyeDistance, g_mBitmap.getWidth(), g_mBitmap.getHeight());
				// A region that cannot be cut comes back as null.
				cropBm[count] = cropBitmap(rc[count], bitmap);

			}
			if (!swapFace(rc, cropBm, bitmap))
				return false;

			// Pass the modified bitmap to the original one
			g_mBitmap = bitmap;
			img.setImageBitmap(bitmap);
			return true;

		} catch (Exception ex) {
			ex.getMessage();
			return false;
		}
	}

	private boolean swapFace(fRect[] rc, Bitmap[] cropBm, Bitmap bitmap) {

		try 
		{
			// Each crop becomes a square twice the other face's eye distance, so the faces trade
			// sizes; eye distances 30 and 45 make crop 0 90x90 and crop 1 60x60. The int casts
			// truncate.
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(cropBm[0], (int)(rc[1].eyeDist * 2), (int)(rc[1].eyeDist * 2), false);
			cropBm[0] = resizedBitmap;

			resizedBitmap = Bitmap.createScaledBitmap(cropBm[1], (int)(rc[0].eyeDist * 2), (int)(rc[0].eyeDist * 2), false);
			cropBm[1] = resizedBitmap;

			// The scaled crops go into an overlay view, not into the bitmap; applyFaces later
			// draws DataManager's faces into g_mBitmap.
			addCropViewToLayout(cropBm, rc);
			
		} catch (Exception ex) {

			ex.getMessage();
			return false;
		}

		return true;
	}

	private void changePixelCol(Bitmap bitmap, int x, int y, fRect rc, double difVal, double compareVal) {

		try {

			int redValue = 0;
			int blueValue = 0;
			int greenValue = 0;

			int pos_x = (int)rc.startX + x;
			int pos_y = (int)rc.startY + y;

			int pixel = originalBm.getPixel(pos_x, pos_y);

			int nRate = (int) (difVal / compareVal * 10);

			if(nRate == 10)
				nRate = 9;
			else if(nRate == 0)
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

			bitmap.setPixel(pos_x, pos_y, Color.rgb(redValue, greenValue, blueValue));

		} catch(Exception ex)
		{
			ex.getMessage();
		}

	}
	
	private Bitmap cropBitmap(fRect rc, Bitmap bitmap)
	{
		Bitmap bmOverlay = null;

		try {

			// The size is the fRect span truncated to int; Bitmap.createBitmap throws if the
			// region passes the source edge, and this method then returns null.
			int nWid = (int)(rc.endX - rc.startX);
			int nHeight = (int)(rc.endY - rc.startY);

			bmOverlay = Bitmap.createBitmap(bitmap, (int)rc.startX, (int)rc.startY,
					nWid, nHeight);
			bmOverlay = getCircularBitmap(bmOverlay);


		} catch (Exception ex) {

			ex.getMessage();
			return null;
		}

		return bmOverlay;
	}

	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	public Bitmap getCircularBitmap(Bitmap bitmap) {

		Bitmap output = null;

		try {

			// ARGB_8888 keeps an alpha channel, so everything outside the oval stays transparent.
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			// Only this colour's alpha matters: SRC_IN keeps the source where the destination is
			// opaque and drops the destination's colour.
			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

			final float width = bitmap.getWidth();
			final float height = bitmap.getHeight();

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);

			// The oval fills the whole bitmap, so a non-square crop gives an ellipse.
			canvas.drawOval(new RectF(0, 0, width, height), paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);


		} catch (Exception ex) {
			// On failure the null or partly drawn output is returned as is.
			ex.getMessage();			
		}

		return output;

	}

	private int detectFaces(Bitmap myBitmap) {		

		// A fresh array and detector each call; the detector takes the width and height fields, so
		// initImageView's even width and RGB_565 decoding apply here.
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
		// Loading waits for window focus and for g_mBitmap to still be null, so it runs once per
		// instance and later focus changes do not discard a swap.
		if (DataManager.imageUri != null && hasFocus && g_mBitmap == null) {
			initImageView();
		}
	}	
		
	
	private void initImageView() {

		try {
			if (DataManager.imageUri != null) {

				// Load image
				BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
				// android.media.FaceDetector only accepts RGB_565 bitmaps.
				bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				InputStream input = getContentResolver().openInputStream(
						DataManager.imageUri);
				g_mBitmap = BitmapFactory.decodeStream(input, null,
						bitmapFactoryOptions);

				// Get original width and height
				width = g_mBitmap.getWidth();
				height = g_mBitmap.getHeight();

				// Adjust the picture size to fit the screen
				nViewHeight = img.getHeight();
				nViewWidth = img.getWidth();
				
				float fRate;
				// The smaller ratio fits the whole picture in the view: a 1000x2000 image in a
				// 500x800 view gives 0.5 and 0.4, so 0.4 and a 400x800 result.
				if (nViewWidth / (float) width < nViewHeight / (float) height)
					fRate = nViewWidth / (float) width;
				else
					fRate = nViewHeight / (float) height;
				// Compound assignment truncates back to int.
				width *= fRate;
				height *= fRate;
				// FaceDetector needs an even width.
				width -= width % 2;

				g_mBitmap = Bitmap.createScaledBitmap(g_mBitmap, width, height,
						false);
				
				// Both fields start as the same object; swapFaces works on a copy, so originalBm
				// is never drawn on.
				originalBm = g_mBitmap;
				
				// Clean up
				input.close();

				// Show original image which is resized
				img.setImageBitmap(g_mBitmap);
			}

		} catch (Exception e) {
			Log.e("initImageView", e.getMessage());
		}

	}
	

	private void addCropViewToLayout(Bitmap[] cropBm, fRect[] rc) {

		// The overlay takes the scaled picture's size and is centred vertically in total_frame.
		int nHeight = originalBm.getHeight();
		int nWidth = originalBm.getWidth();

		cropView = new CropDrawView(this, cropBm, rc);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(nWidth, nHeight);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		cropView.setLayoutParams(param);

		total_frame.addView(cropView);

	}
	
	
	private void saveBmToPhone() {

		FileOutputStream out = null;
		
		try {
			out = null;
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH is zero-based and HOUR_OF_DAY uses a 24-hour clock, so a name recurs
			// only within one second and the earlier file is then overwritten.
			String strFileName = "Swap_"+c.get(Calendar.YEAR)+"-"+c.get(Calendar.MONTH)+"-"+c.get(Calendar.DATE)+"-"+c.get(Calendar.HOUR_OF_DAY)+"-"+ c.get(Calendar.MINUTE)+"-"+c.get(Calendar.SECOND)+".png";
			// The result of mkdirs is not checked; a missing directory shows up as an exception
			// when the stream opens.
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			path.mkdirs();
			// imageFile is set before writing and the catch resets it, so a failed save leaves it
			// null.
			imageFile = new File(path, "/" + strFileName);
			out = new FileOutputStream(imageFile);
			// PNG is lossless, so the quality argument has no effect.
			g_mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			imageFile = null;
			Toast.makeText(MainActivity.this, "Photo not saved", Toast.LENGTH_SHORT).show();
		} finally {
			// Only close when the file could be opened, and report only a finished write
			if (out != null) {
				try {
					if (imageFile != null)
						Toast.makeText(MainActivity.this, "Photo saved to Pictures folder", Toast.LENGTH_SHORT).show();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void sendShareTwit()
	{
		// Saves first when there is no current file and stops if that save failed; saveBmToPhone
		// has already shown its toast.
		if(imageFile == null)
		{
			saveBmToPhone();
		}
		if(imageFile == null)
		{
			return;
		}
		Intent tweetIntent = new Intent(Intent.ACTION_SEND);

		tweetIntent.putExtra(Intent.EXTRA_TEXT, "This app is very good.");
		tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
		tweetIntent.setType("image/png");

		PackageManager pm = getPackageManager();
		// Lists every activity that accepts this image share and picks the first whose class name
		// contains the lowercase text twitter; the match is case-sensitive.
		List<ResolveInfo> lract = pm.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

		boolean resolved = false;
		for (ResolveInfo ri:lract) {
			if (ri.activityInfo.name.contains("twitter")){
				tweetIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
				resolved = true;
				break;
			}
		}

		try
		{
			// With no match, a chooser lets the user pick any share target.
			if (!resolved)
				tweetIntent=Intent.createChooser(tweetIntent, "Choose one");
			startActivity(tweetIntent);
		}
		catch (ActivityNotFoundException anfe)
		{
			Toast.makeText(this, "You don't seem to have twitter installed on this device", Toast.LENGTH_SHORT).show();
			return;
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
		}
	}

	private void applyFaces()
	{
		try
		{
			// Canvas needs a mutable bitmap; Apply is only visible after a successful swap, when
			// g_mBitmap is swapFaces' ARGB_8888 copy.
			Canvas cav = new Canvas(g_mBitmap);
			Paint paint = new Paint();

			// Edges are blended before drawing so the faces fade into the unswapped photo;
			// DataManager must hold a rectangle and bitmap at both index 0 and 1.
			adjustSmoothBorder(DataManager.finalFaceRc[0], DataManager.bmFinalFaces[0]);			
			adjustSmoothBorder(DataManager.finalFaceRc[1], DataManager.bmFinalFaces[1]);

			cav.drawBitmap(DataManager.bmFinalFaces[0], DataManager.finalFaceRc[0].left, DataManager.finalFaceRc[0].top, paint);
			cav.drawBitmap(DataManager.bmFinalFaces[1], DataManager.finalFaceRc[1].left, DataManager.finalFaceRc[1].top, paint);

			img.setImageBitmap(g_mBitmap);
			// The drawn picture no longer matches any saved file, so sharing will save again.
			imageFile = null;
			total_frame.removeView(cropView);

			// bSwapFlag stays true, so the next swipe press restores the original.
			btn_apply.setVisibility(View.GONE);

		} catch(Exception ex)
		{
			ex.getMessage();
		}
	}

    @Override
    protected void onPause() {
		super.onPause();
	}
	
	private void rateApp()
	{
		String appName = getPackageName();
		
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
		} catch (ActivityNotFoundException anfe)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
		}
	}
	
	private void recommendApp()
	{
		String appName = "https://play.google.com/store/apps/developer?id=ExampleStudio";
		
		try
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio")));
		} catch (ActivityNotFoundException anfe)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appName)));
		}
	}

	
	/**
	 * Blends a band just inside the ellipse inscribed in rect with originalBm, writing into bitmap
	 * at its own coordinates.
	 */
	private void adjustSmoothBorder(Rect rect, Bitmap bitmap)
	{	
		int rectWidth = 0, rectHeight = 0;

		rectWidth = rect.right -  rect.left;
		rectHeight = rect.bottom -  rect.top;		
		
		// Band width is the squared quarter of the height, with integer division first: a 100x80
		// rect gives (80/4)^2 = 400.
		double nCompVal = Math.pow(rectHeight / 4, 2);
		
		int nCenterX = 0;
		int nCenterY = 0;
		
		nCenterX = rectWidth / 2;
		nCenterY = rectHeight / 2;
		double dif_val = 0;
		
		// Blend the pixels near the ellipse border with the original image
		for(int i = 0 - nCenterX; i < nCenterX + 0; i++)
		{
			boolean bChecked = false;
			for(int j = 0 - nCenterY; j < nCenterY + 0; j++)
			{
				
				try {

					// This equals cy²·(i²/cx² + j²/cy² − 1): negative inside the ellipse, zero on
					// it, positive outside. With cx=50, cy=40, i=0, j=-39 it is 1521−1600 = −79,
					// within 400, so that pixel is blended; at j=-25 it is −975, an interior
					// pixel.
					dif_val = (Math.pow(j, 2) - Math.pow(nCenterY, 2)) + Math.pow(nCenterY, 2) * (Math.pow(i, 2)) / Math.pow(nCenterX, 2);
					
					// Points outside the ellipse are left unchanged.
					if(dif_val > 0)
					{
						Log.e("asdf", "asdf");
					}
					else
					{
						if(Math.abs(dif_val) <= nCompVal)
						{
							bChecked = true;
							// The distance below the ellipse goes in: small values mean close to
							// the edge.
							adjustChangePixelCol(bitmap, nCenterX + i, nCenterY + j, rect, Math.abs(dif_val), nCompVal);							

						}else	
						{
							// Once a band pixel has been seen in this column, the first interior
							// pixel with j ≤ 0 sets j to |j|, which the loop increment moves one
							// further; an interior pixel with j > 0 ends the column.
							if(j <= 0)
							{
								if(bChecked)
								{
									j = Math.abs(j); 
								}
							}
							else
							{
								if(bChecked)
									break;
							}

						}
					}

				}  catch(Exception ex)
				{
					ex.getMessage();
					// Any exception here stops blending for the whole face, not only this pixel.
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

			// The original pixel comes from the same spot in the unswapped photo, offset by the
			// rectangle's corner, while the face pixel at x, y is read and written in the face
			// bitmap's own coordinates.
			int pos_x = rc.left + x;
			int pos_y = rc.top + y;

			int pixel = originalBm.getPixel(pos_x, pos_y);

			// difVal never exceeds compareVal, so nRate runs 0..10 and is clamped to 1..9 so both
			// pictures always contribute: near the edge the original dominates, deeper inside the
			// face does.
			int nRate = (int) (difVal / compareVal * 10);

			if(nRate == 10)
				nRate = 9;
			else if(nRate == 0)
				nRate = 1;

			redValue += Color.red(pixel) * (10 - nRate);
			blueValue += Color.blue(pixel) * (10 - nRate);
			greenValue += Color.green(pixel) * (10 - nRate);

			pixel = bitmap.getPixel(x, y);

			redValue += Color.red(pixel) * nRate;
			blueValue += Color.blue(pixel) * nRate;
			greenValue += Color.green(pixel) * nRate;

			// Weighted mean: original red 200 and face red 100 with nRate 3 give (200·7 +
			// 100·3)/10 = 170.
			redValue = redValue / 10;
			blueValue = blueValue / 10;
			greenValue = greenValue / 10;

			// Color.rgb makes the written pixel fully opaque; the face bitmap must be mutable, or
			// setPixel throws and the catch skips the pixel.
			bitmap.setPixel(x, y, Color.rgb(redValue, greenValue, blueValue));

		} catch(Exception ex)
		{
			ex.getMessage();
		}

	}
	

}
