// Stand-in for the library that reads a text hidden in an image. By the project's rule it decodes
// nothing: off the main thread it hands the callback the request back, with no message.
package decode;

import android.os.AsyncTask;

import callback.AppCallback;

public class ImageDecodeTask extends AsyncTask<ImageParams, Void, ImageParams> {
    private final AppCallback callback;

    public ImageDecodeTask(AppCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ImageParams doInBackground(ImageParams... params) {
        return params[0];
    }

    @Override
    protected void onPostExecute(ImageParams result) {
        callback.onDecodeComplete(result);
    }
}
