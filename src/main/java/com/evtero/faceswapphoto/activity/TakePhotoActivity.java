package com.evtero.faceswapphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.evtero.faceswapphoto.DataManager;
import com.evtero.faceswapphoto.R;

import java.io.File;

/**
 * Lets the user take a photo with the camera or pick one from the gallery, then opens MainActivity
 * with it in DataManager.imageUri.
 */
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                takePhoto();
                break;
            case R.id.btn_gallery:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, DataManager.REQUEST_GALLERY);
                break;
            default:
                break;
        }
    }

    /**
     * The camera writes the photo into a new file in the Pictures folder.
     */
    private void takePhoto() {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        path.mkdirs();
        cameraUri = Uri.fromFile(new File(path, "Photo_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, DataManager.REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == DataManager.REQUEST_CAMERA) {
            DataManager.imageUri = cameraUri;
        } else if (requestCode == DataManager.REQUEST_GALLERY && data != null) {
            DataManager.imageUri = data.getData();
        } else {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        // MainActivity's Up starts this screen anew, so it is not kept on the back stack.
        finish();
    }
}
