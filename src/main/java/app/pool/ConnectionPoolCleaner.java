/*
 * Runs the pool's cleanup in a loop, waits on the pool for the nanosecond delay each cleanup
 * returns, and exits once cleanup returns -1.
 */
package app.pool;

import okhttp3.internal.connection.RealConnectionPool;

public final class ConnectionPoolCleaner implements Runnable {
    public final RealConnectionPool pool;

    @Override
    public final void run() {
        while (true) {
            long cleanup = pool.cleanup(System.nanoTime());
            if (cleanup != -1) {
                // A result of 0 runs cleanup again with no wait.
                if (cleanup > 0) {
                    // Split the wait time in nanoseconds into milliseconds and the remaining nanoseconds
                    long waitMillis = cleanup / 1000000;
                    // For example, 2,500,000 ns gives 2 ms and 500,000 ns.
                    long waitNanos = cleanup - (1000000 * waitMillis);
                    // Object.wait needs the pool's monitor held, and a notify on the pool ends the
                    // wait early.
                    synchronized (pool) {
                        try {
                            pool.wait(waitMillis, (int) waitNanos);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            } else {
                return;
            }
        }
    }

    public ConnectionPoolCleaner(RealConnectionPool pool) {
        this.pool = pool;
    }
}
