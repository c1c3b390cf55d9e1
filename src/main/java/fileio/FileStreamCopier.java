/*
 * Pumps one file into a caller's stream through a single reused 8 KB buffer.
 */
package fileio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file into a stream (the stream stays open).
 */
public class FileStreamCopier {

    public static void copy(File file, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Only the count just read is written, so a short last chunk, e.g. 100 bytes, sends no
            // stale buffer bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
    }
}
