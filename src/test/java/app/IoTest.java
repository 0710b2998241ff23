/*
 * Checks small I/O helpers one at a time: Glide data fetchers for assets and content URIs, a
 * stream that gives a JPEG an EXIF orientation, an output stream that borrows its buffer from a
 * Glide array pool, and a cleaner that empties an OkHttp connection pool. The fetcher tests use
 * subclasses that open plain InputStreams and record what they were asked to close, so delivery
 * and cleanup can be compared by identity.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.*;
import java.nio.file.Paths;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pool.ConnectionPoolCleaner;
import backend.BackendServer;
import io.*;
import okhttp3.*;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.connection.RealConnectionPool;

@RunWith(RobolectricTestRunner.class)
public class IoTest {
    /**
     * Keeps only the latest result, data or exception, so reusing it across loads overwrites the
     * earlier value.
     */
    static class Got implements DataFetcher.DataCallback<Object> {
        Object value;
        public void onDataReady(Object data) { value = data; }
        public void onLoadFailed(Exception e) { value = e; }
    }

    /**
     * Opens assets from the app's AssetManager and records, rather than closes, the stream handed
     * to closeData.
     */
    static class Asset extends AssetPathFetcher<InputStream> {
        Object closed;
        Asset(String path) { super(RuntimeEnvironment.getApplication().getAssets(), path); }
        public InputStream openData(AssetManager assets, String path) throws IOException { return assets.open(path); }
        public void closeData(InputStream data) { closed = data; }
        public Class<InputStream> getDataClass() { return InputStream.class; }
    }

    /**
     * Opens content URIs through the app's ContentResolver and records the stream that closeData
     * receives.
     */
    static class Local extends LocalUriFetcher<InputStream> {
        Object closed;
        Local(String uri) { super(RuntimeEnvironment.getApplication().getContentResolver(), Uri.parse(uri)); }
        public InputStream openData(Uri uri, ContentResolver r) throws FileNotFoundException { return r.openInputStream(uri); }
        public void closeData(InputStream data) { closed = data; }
        public Class<InputStream> getDataClass() { return InputStream.class; }
    }

    @Test
    public void fetchersHandOverWhatTheyOpenCloseItAndReportWhatIsMissing() {
        Got got = new Got();
        Asset asset = new Asset("geoid_map/README.md");
        // After a load, cleanup must pass the very stream that was delivered on to closeData.
        asset.loadData(Priority.NORMAL, got);
        asset.cleanup();
        assertTrue(got.value instanceof InputStream);
        assertSame(got.value, asset.closed);
        Local local = new Local("content://app.test/a");
        InputStream content = new ByteArrayInputStream(new byte[1]);
        // Robolectric's resolver returns this registered stream for the URI, so identity can be
        // checked at both ends.
        shadowOf(local.resolver).registerInputStream(local.uri, content);
        local.loadData(Priority.NORMAL, got);
        local.cleanup();
        assertSame(content, got.value);
        assertSame(content, local.closed);

        // A missing asset reports an IOException, and a missing file URI a FileNotFoundException,
        // both through onLoadFailed into the same Got.
        new Asset("no/such.png").loadData(Priority.NORMAL, got);
        assertTrue(got.value instanceof IOException);
        new Local("file:///no/such.png").loadData(Priority.NORMAL, got);
        assertTrue(got.value instanceof FileNotFoundException);
    }

    @Test
    public void exifStreamGivesAJpegTheOrientation() throws Exception {
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        // The wrapper gives the four input bytes orientation 6; ExifInterface reads that as
        // ORIENTATION_ROTATE_90, and Glide's header parser reads it as 6.
        ExifInterface exif = new ExifInterface(new ExifOrientationStream(new ByteArrayInputStream(jpeg), 6));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertEquals(6, new DefaultImageHeaderParser().getOrientation(
                new ExifOrientationStream(new ByteArrayInputStream(jpeg), 6), new LruArrayPool()));
    }

    @Test
    public void pooledStreamKeepsByteOrderAndReturnsItsBufferOnClose() throws Exception {
        LruArrayPool pool = new LruArrayPool();
        ByteArrayOutputStream out = new ByteArrayOutputStream(), expected = new ByteArrayOutputStream();
        PooledOutputStream stream = new PooledOutputStream(out, pool);
        // The buffer is kept so the test can later check that close returns this exact array to
        // the pool.
        byte[] buffer = stream.buffer, large = new byte[150_000];
        // The fixed seed 1 gives the same data on every run.
        new Random(1).nextBytes(large);
        // The same writes go to both streams: one byte, a 100000-byte slice, the full 150000-byte
        // array and three bytes, mixing single-byte, slice and whole-array calls.
        for (OutputStream o : new OutputStream[]{stream, expected}) {
            o.write(7);
            o.write(large, 0, 100_000);
            o.write(large);
            o.write(new byte[]{1, 2, 3});
        }
        stream.close();
        assertArrayEquals(expected.toByteArray(), out.toByteArray());
        // After close, asking the pool for 65536 bytes hands back the stream's own buffer.
        assertSame(buffer, pool.get(65536, byte[].class));
    }

    @Test
    public void cleanerEvictsTheIdleConnectionAndEnds() throws Exception {
        // Port 0 lets the backend take any free port; it serves the data under stubs/backend/data.
        BackendServer server = BackendServer.start(0, Paths.get("stubs/backend/data"), "k");
        // The pool allows 5 idle connections with a 100 ms keep-alive, so the only connection soon
        // goes past its idle limit.
        RealConnectionPool pool = new RealConnectionPool(TaskRunner.INSTANCE, 5, 100, TimeUnit.MILLISECONDS);
        OkHttpClient client = new OkHttpClient.Builder().connectionPool(new ConnectionPool(pool)).build();
        try (Response response = client.newCall(new Request.Builder().url(server.baseUrl() + "flags/usa.png").build()).execute()) {
            assertEquals(200, response.code());
            // Reading the whole body and then closing the response returns the connection to the
            // pool, which gives the count of 1.
            response.body().bytes();
        }
        assertEquals(1, pool.connectionCount());
        Thread cleaner = new Thread(new ConnectionPoolCleaner(pool));
        cleaner.start();
        // The cleaner must end by itself within 5 seconds and leave the pool empty.
        cleaner.join(5000);
        assertFalse(cleaner.isAlive());
        assertEquals(0, pool.connectionCount());
        server.stop();
    }
}
