// Stand-in for the image-text library's callback: what runs when the image step ends.
package callback;

import decode.ImageParams;

public interface AppCallback {
    void onDecodeComplete(ImageParams result);
}
