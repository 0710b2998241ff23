// Stand-in for the library that reads a text hidden in an image: the image, the key and the
// message read from it (none: this stand-in decodes nothing).
package decode;

import android.graphics.Bitmap;

public class ImageParams {
    public final String key;
    public final Bitmap image;
    public String message = "";

    public ImageParams(String key, Bitmap image) {
        this.key = key;
        this.image = image;
    }

    public String getMessage() {
        return message;
    }
}
