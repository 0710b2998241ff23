package io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that inserts an EXIF segment carrying the given orientation after the first two
 * bytes of the wrapped stream.
 */
public final class ExifOrientationStream extends FilterInputStream {

  public static final byte[] exifHeader = new byte[] {
    (byte) 0xFF, (byte) 0xE1, // SEGMENT_START,
    0x00, 0x1E, // SEGMENT_LENGTH,
    'E', 'x', 'i', 'f', 0x00, 0x00, // EXIF HEADER
    'M', 'M', // BIG ENDIAN
    0x00, 0x2A, // TIFF magic
    0x00, 0x00, 0x00, 0x08, // offset 8
    0x00, 0x01, // 1 entry
    0x01, 0x12, // orientation tag id
    0x00, 0x03, // SHORT type
    0x00, 0x00, 0x00, 0x01, // number
    0x00, // first value at first byte
    0x00, // orientation (replaced)
    0x00, 0x00, // value padding
  };
  public static final int exifHeaderLength = exifHeader.length;
  /**
   * Two wrapped-stream bytes come first. The 32-byte exifHeader then fills positions 2 to 33, with
   * the orientation byte in place of its placeholder at 31.
   */
  public static final int orientationOffset = exifHeaderLength - 1;

  public final byte orientation;
  public int position;

  public ExifOrientationStream(InputStream in, int orientation) {
    super(in);
    // Only -1 through 8 are accepted, and the check runs before anything is read.
    if (orientation < -1 || orientation > 8) {
      throw new IllegalArgumentException(
          "Cannot add invalid orientation: " + orientation);
    }
    this.orientation = (byte) orientation;
  }

  @Override
  public void mark(int readLimit) {
    // position only moves forward, so rewinding would put the inserted bytes in the wrong place.
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  @Override
  public int read() throws IOException {
    final int result;
    if (position < 2 || position >= exifHeaderLength + 2) {
      result = super.read();
    } else if (position == orientationOffset) {
      result = orientation;
    } else {
      result = exifHeader[position - 2] & 0xFF;
    }
    // position advances only when a byte was produced, so end of stream leaves it unchanged.
    if (result != -1) {
      ++position;
    }
    return result;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    final int read;
    if (position >= exifHeaderLength + 2) {
      read = super.read(buffer, byteOffset, byteCount);
    } else if (position == orientationOffset) {
      // This call returns only the orientation byte, even when byteCount is larger.
      buffer[byteOffset] = orientation;
      read = 1;
    } else if (position < 2) {
      // Reads at most up to position 2, so one call never crosses the insertion point. From 0 with
      // byteCount 100 it returns at most 2 bytes.
      read = super.read(buffer, byteOffset, 2 - position);
    } else {
      // Copies header bytes up to the orientation byte, or after it up to the stream. From
      // position 2 with byteCount 100 it returns 29.
      read = Math.min((position < orientationOffset ? orientationOffset : exifHeaderLength + 2) - position, byteCount);
      System.arraycopy(exifHeader, position - 2, buffer, byteOffset, read);
    }
    if (read > 0) {
      position += read;
    }
    return read;
  }

  @Override
  public void reset() {
    throw new UnsupportedOperationException();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    // Always consumes the wrapped stream, even inside the inserted range, and advances position by
    // the amount skipped.
    long skipped = super.skip(byteCount);
    if (skipped > 0) {
      position += skipped;
    }
    return skipped;
  }
}
