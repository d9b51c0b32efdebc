// Plain stand-in for the maker's crop-image component (not served): builds the Intent of its CropImageActivity.
package com.nd.hy.component.cropimage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The crop answers RESULT_OK with the cropped Bitmap as the Parcelable extra "data", and writes it
 * to the output Uri as a JPEG.
 */
public class CropImageIntentBuilder {
    private final int mOutputX;
    private final int mOutputY;
    private final Uri mOutputUri;
    private Uri mSourceUri;

    public CropImageIntentBuilder(int outputX, int outputY, Uri outputUri) {
        mOutputX = outputX;
        mOutputY = outputY;
        mOutputUri = outputUri;
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceUri) {
        mSourceUri = sourceUri;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, CropImageActivity.class)
                .putExtra(CropImageActivity.EXTRA_SOURCE, mSourceUri)
                .putExtra(CropImageActivity.EXTRA_OUTPUT, mOutputUri)
                .putExtra(CropImageActivity.EXTRA_OUTPUT_X, mOutputX)
                .putExtra(CropImageActivity.EXTRA_OUTPUT_Y, mOutputY);
    }
}
