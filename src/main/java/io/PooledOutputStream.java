package io;

import java.io.IOException;
import java.io.OutputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * An OutputStream that writes through a buffer taken from an array pool and returns the buffer to
 * the pool on close.
 */
public final class PooledOutputStream extends OutputStream {
  public final OutputStream out;
  public ArrayPool pool;

  public byte[] buffer;

  public int count;

  /**
   * Constructs a new PooledOutputStream instance.
   *
   * @param out the OutputStream to wrap
   * @param byteArrayPool the ArrayPool to use
   */
  public PooledOutputStream(OutputStream out, ArrayPool byteArrayPool) {
    this.out = out;
    this.pool = byteArrayPool;
    // The 65536-byte buffer goes back to the pool only in close(). A stream that is never closed
    // keeps it.
    buffer = this.pool.get(65536, byte[].class);
  }

  @Override
  public void write(byte[] buffer) throws IOException {
    write(buffer, 0, buffer.length);
  }

  @Override
  public void write(byte[] buffer, int offset, int length) throws IOException {
    // do-while, so a zero-length write makes one pass that copies nothing.
    int i = 0;
    do {
      // The bypass is taken only when the buffer is empty, so buffered bytes are never overtaken.
      // With count 10 and length 100000, 65526 bytes fill and flush the buffer, and 34474 stay
      // buffered.
      if (this.count == 0 && (length - i) >= this.buffer.length) {
        // Large request doesn't fit into the buffer, pass to out directly.
        out.write(buffer, offset + i, length - i);
        break;
      } else {
        // Copy the data to the buffer, flush the buffer if it's full
        int writeLength = Math.min(length - i, this.buffer.length - this.count);
        System.arraycopy(buffer, offset + i, this.buffer, this.count, writeLength);
        this.count += writeLength;
        i += writeLength;

        if (this.count == this.buffer.length && this.count > 0) {
          this.out.write(this.buffer, 0, this.count);
          this.count = 0;
        }
      }
    } while (i < length);
  }

  @Override
  public void write(int oneByte) throws IOException {
    // The buffer is never full on entry, because it is flushed as soon as count reaches its
    // length.
    this.buffer[this.count++] = (byte) oneByte;
    if (this.count == this.buffer.length && this.count > 0) {
      this.out.write(this.buffer, 0, this.count);
      this.count = 0;
    }
  }

  @Override
  public void flush() throws IOException {
    if (this.count > 0) {
      this.out.write(this.buffer, 0, this.count);
      this.count = 0;
    }
    out.flush();
  }

  /**
   * Closes the outputstream and returns the buffer to the pool for other use.
   *
   * @throws IOException an error occurred.
   */
  public void close() throws IOException {
    // out is closed even when the final flush throws, and the buffer returned even when either
    // throws.
    try {
      try {
        flush();
      } finally {
        this.out.close();
      }
    } finally {
      // The null check stops a second close() from returning the buffer twice. Nothing may be
      // written after close.
      if (this.buffer != null) {
        pool.put(this.buffer);
        this.buffer = null;
      }
    }
  }
}
