package com.velnemex.notas.ui.common;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velnemex.notas.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class TakePictureActivity extends TrackedBaseActivity {

    protected String imagePath;

    /**
     * Builds a unique JPEG file under the app's external pictures directory, inside a subfolder
     * named after the app. createTempFile appends random digits, so two captures in the same
     * second still get distinct files.
     */
    private File createImageFile() throws IOException {
        String tsImage = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageName = "JPEG_" + tsImage;

        File pathLocation = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        // The result of mkdirs is ignored. If the folder can't be made, createTempFile throws
        // IOException and the caller handles it.
        pathLocation.mkdirs();
        return File.createTempFile(imageName, ".jpg", pathLocation);
    }

    /**
     * Reads back the file the camera wrote to imagePath and hands the decoded bitmap to
     * onImageReady. Any failure, including a decode that returns null, ends in the same error
     * toast.
     */
    private void loadCapturedImage() {
        File file;

        try {
            file = new File(imagePath);
        } catch (Exception e) {
            showToast(getString(R.string.error_failed_capture_image));
            return;
        }

        // Reads through the FileProvider URI rather than the raw path, so the authority must match
        // the one used in dispatchTakePictureIntent.
        Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file);

        Bitmap bitmap = null;

        try (InputStream is = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            onImageReady(bitmap);
        } else {
            showToast(getString(R.string.error_failed_capture_image));
        }
    }

    /**
     * Starts the camera only when some app can handle ACTION_IMAGE_CAPTURE. imagePath is set
     * before launch, so onActivityResult can find the file.
     */
    public void dispatchTakePictureIntent() {
        // Create Intent to take a picture
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;

            Uri uri = null;

            try {
                photoFile = createImageFile();
                imagePath = photoFile.getAbsolutePath();
                // Get a Uri from the File using FileProvider
                uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), photoFile);
            } catch (IOException e) {
                // Without a file the camera has nowhere to write the photo, so it is not started.
                Log.e("TakePicture", e.getMessage());
                showToast(getString(R.string.error_failed_capture_image));
                return;
            }

            // Tell the intent to put the imageUri in the output;
            // this will cause the full-sized image to be written
            // to the file we created
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // On these versions the write grant is not carried by EXTRA_OUTPUT alone. The URI goes
            // into ClipData so that FLAG_GRANT_WRITE_URI_PERMISSION lets the camera app write to
            // it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                takePictureIntent.setClipData(ClipData.newRawUri("", uri));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            // Request code 100 is matched in onActivityResult. Changing it here means changing it
            // there too.
            startActivityForResult(takePictureIntent, 100);
        }
    }

    protected abstract void onImageReady(Bitmap bitmap);

    // The camera's file is kept when the activity is recreated while the camera app is open.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imagePath = savedInstanceState.getString("imagePath");
    }

    protected void showToast(String mensagem) {
        Toast.makeText(getApplicationContext(), mensagem, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes for request 100 other than OK or CANCELED fall through to super.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Load the captured image
            loadCapturedImage();
        } else if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            showToast(getString(R.string.erro_camera_cancelada));
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            // Nothing to do for this request
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
