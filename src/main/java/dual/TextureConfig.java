/*
 * GlConfig with two extra texture ids for the front and back inputs.
 */
package dual;

import processing.GlConfig;

public final class TextureConfig extends GlConfig {
    public int frontTextureId;
    public int backTextureId;
}
