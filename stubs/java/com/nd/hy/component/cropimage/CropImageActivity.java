// Plain stand-in for the maker's crop-image component (not served): a crop screen without UI that scales the whole image.
package com.nd.hy.component.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes the source image, scales it to outputX by outputY, writes it to the output Uri and
 * finishes with RESULT_OK and the Bitmap as extra "data". An image that cannot be read or written
 * finishes with RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    static final String EXTRA_SOURCE = "source";
    static final String EXTRA_OUTPUT = "output";
    static final String EXTRA_OUTPUT_X = "outputX";
    static final String EXTRA_OUTPUT_Y = "outputY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(EXTRA_SOURCE);
        Uri output = intent.getParcelableExtra(EXTRA_OUTPUT);
        Bitmap cropped = null;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                cropped = Bitmap.createScaledBitmap(bitmap, intent.getIntExtra(EXTRA_OUTPUT_X, 0),
                        intent.getIntExtra(EXTRA_OUTPUT_Y, 0), true);
                // A file is written directly (the app always gives one).
                try (OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                        : getContentResolver().openOutputStream(output)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
        } catch (IOException e) {
            cropped = null;
        }
        if (cropped != null) {
            setResult(RESULT_OK, new Intent().putExtra("data", cropped));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
