/*
 * Holds the MediaPlayer that output goes to.
 */
package video;

import android.media.MediaPlayer;

public final class SurfaceOwner {
    public MediaPlayer output;
}
