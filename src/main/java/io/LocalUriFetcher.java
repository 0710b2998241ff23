package io;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.Priority;

import java.io.FileNotFoundException;
import java.io.IOException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Opens a Uri through the ContentResolver using the subclass's openData. The result is kept in
 * data so cleanup() can close it.
 */
public abstract class LocalUriFetcher<T> implements DataFetcher<T> {
  public final Uri uri;
  public final ContentResolver resolver;
  public T data;

  /**
   * Constructs a new LocalUriFetcher.
   *
   * @param resolver ContentResolver used to interact with the underlying provider to open data.
   * @param uri The Uri we are trying to open.
   */
  public LocalUriFetcher(ContentResolver resolver, Uri uri) {
    this.resolver = resolver;
    this.uri = uri;
  }

  /**
   * Attempt to load a resource from a Uri.
   *
   * @param priority The priority with which the request should be completed.
   */
  @Override
  public final void loadData(Priority priority, final DataCallback<? super T> callback) {
    try {
      // Only FileNotFoundException reaches onLoadFailed, and unchecked exceptions propagate.
      // loadData is final, so subclasses change loading only through openData and closeData.
      data = openData(uri, resolver);
      callback.onDataReady(data);
    } catch (FileNotFoundException e) {
      callback.onLoadFailed(e);
    }
  }

  public abstract T openData(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException;

  public abstract void closeData(T data) throws IOException;

  /**
   * Closes the loaded data, if any, ignoring errors.
   */
  @Override
  public void cleanup() {
    // data is null if opening failed or loadData never ran. Close errors are dropped, so cleanup
    // never throws IOException.
    if (data != null) {
      try {
        closeData(data);
      } catch (IOException e) {
        // Ignored
      }
    }
  }

  /**
   * Opening completes inside loadData, so there is no pending work to cancel.
   */
  @Override
  public void cancel() {
    // Do nothing.
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }
}
