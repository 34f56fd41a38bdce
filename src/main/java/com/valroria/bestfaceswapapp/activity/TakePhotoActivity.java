/*
 * Gets a photo from the camera or the gallery and passes it to MainActivity through the static
 * DataManager.imageUri. Both buttons lead to onClick, which starts the chosen app for a result
 * under its own request code. onActivityResult then stores the photo's Uri and swaps this screen
 * for MainActivity. The camera path only works if cameraUri, set in onClick, still holds the file
 * when the result comes back.
 */
package com.valroria.bestfaceswapapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.valroria.bestfaceswapapp.DataManager;
import com.valroria.bestfaceswapapp.R;

import java.io.File;

public class TakePhotoActivity extends Activity implements View.OnClickListener {
    /**
     * File the camera writes the photo into.
     */
    private Uri cameraUri;

    /**
     * Both buttons share this activity as their listener, so onClick tells them apart by view id.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);

        View btnCamera = findViewById(R.id.btn_camera);
        btnCamera.setOnClickListener(this);

        View btnGallery = findViewById(R.id.btn_gallery);
        btnGallery.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                path.mkdirs();
                // The name comes from the clock, so a reading of 123456 ms gives Photo_123456.jpg,
                // and each press names a fresh file.
                cameraUri = Uri.fromFile(new File(path, "Photo_" + System.currentTimeMillis() + ".jpg"));
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full photo to this file, so the result
                // reads the path from cameraUri and not from the returned Intent.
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

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the user on this screen.
        if (resultCode != RESULT_OK)
            return;

        // A camera result needs no data Intent. A gallery result without one, or any other request
        // code, ends at the bare return and opens nothing.
        if (requestCode == DataManager.REQUEST_CAMERA)
            DataManager.imageUri = cameraUri;
        else if (requestCode == DataManager.REQUEST_GALLERY && data != null)
            DataManager.imageUri = data.getData();
        else
            return;

        // imageUri is already set at this point, so the photo is in place when MainActivity
        // starts.
        startActivity(new Intent(this, MainActivity.class));
        // Up in MainActivity starts this screen anew, so it leaves the back stack.
        finish();
    }
}
