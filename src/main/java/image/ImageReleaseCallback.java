/*
 * Callback told which ImageWriter released an image.
 */
package image;

import android.media.ImageWriter;

public interface ImageReleaseCallback {
    void onImageReleased(ImageWriter writer);
}
