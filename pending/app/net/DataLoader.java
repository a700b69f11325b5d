/*
 * Declares a loader that opens a DataSink, which can throw IOException, and can be cancelled.
 */
package app.net;

import java.io.IOException;

import app.io.DataSink;

public interface DataLoader {
    DataSink open() throws IOException;

    void cancel();
}
