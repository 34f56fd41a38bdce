/*
 * Gets a photo from the camera or gallery, stores its Uri in the static DataManager.imageUri and
 * opens MainActivity in this screen's place. onClick starts the chosen app under its own request
 * code, and onActivityResult uses that code to decide where the Uri comes from. The camera's file
 * is kept in cameraUri between the two calls.
 */
package com.welrinor.weirdandwonderfulfaceswap.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.welrinor.weirdandwonderfulfaceswap.DataManager;
import com.welrinor.weirdandwonderfulfaceswap.R;

import java.io.File;

public class TakePhotoActivity extends Activity implements View.OnClickListener {
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_photo);
		findViewById(R.id.btn_camera).setOnClickListener(this);
		findViewById(R.id.btn_gallery).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_camera:
				// The camera app writes the photo into a new file in the Pictures folder.
				File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				path.mkdirs();
				// A clock reading of 123456 ms gives Photo_123456.jpg, so each press gets its own
				// file.
				cameraUri = Uri.fromFile(new File(path, "Photo_" + System.currentTimeMillis() + ".jpg"));
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the photo here and does not return it in the result Intent.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				startActivityForResult(cameraIntent, DataManager.REQUEST_CAMERA);
				break;
			case R.id.btn_gallery:
				Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				galleryIntent.setType("image/*");
				startActivityForResult(galleryIntent, DataManager.REQUEST_GALLERY);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result keeps the user on this screen.
		if (resultCode != RESULT_OK)
			return;
		// Only the gallery case needs data. An unknown code ends at the bare return.
		if (requestCode == DataManager.REQUEST_CAMERA)
			DataManager.imageUri = cameraUri;
		else if (requestCode == DataManager.REQUEST_GALLERY && data != null)
			DataManager.imageUri = data.getData();
		else
			return;
		// imageUri is set before this call, so MainActivity finds the photo.
		startActivity(new Intent(TakePhotoActivity.this, MainActivity.class));
		// MainActivity's Up starts this screen anew, so it is not kept on the back stack.
		finish();
	}
}
