package io;

import android.content.res.AssetManager;

import com.bumptech.glide.Priority;

import java.io.IOException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Opens an asset by path through the subclass's openData. The result is kept in data so cleanup()
 * can close it.
 */
public abstract class AssetPathFetcher<T> implements DataFetcher<T> {
  public final AssetManager assets;
  public final String assetPath;
  public T data;

  public AssetPathFetcher(AssetManager assets, String assetPath) {
    this.assets = assets;
    this.assetPath = assetPath;
  }

  @Override
  public void loadData(Priority priority, final DataCallback<? super T> callback) {
    try {
      // Only IOException reaches onLoadFailed, and unchecked exceptions from openData propagate.
      data = openData(assets, assetPath);
      callback.onDataReady(data);
    } catch (IOException e) {
      callback.onLoadFailed(e);
    }
  }

  /**
   * Closes the data payload.
   *
   * @param data The data to close
   */
  public abstract void closeData(T data) throws IOException;

  /**
   * Opens the data for the asset at the given path.
   *
   * @param assetManager The {@link AssetManager} to use for the request.
   * @param path The path to the asset.
   * @return The opened data.
   */
  public abstract T openData(AssetManager assetManager, String path) throws IOException;

  @Override
  public void cleanup() {
    // data stays null when opening failed, so cleanup() then does nothing. Close errors are
    // dropped.
    if (data != null) {
      try {
        closeData(data);
      } catch (IOException e) {
        // Ignored
      }
    }
  }

  /**
   * Loading finishes inside loadData, so there is nothing pending to cancel.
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
