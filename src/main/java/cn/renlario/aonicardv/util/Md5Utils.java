/*
 * Streams a file through an MD5 digest in 8 KB chunks, so a file of any size is hashed without
 * loading it whole.
 */
package cn.renlario.aonicardv.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import app.http.util.HashUtils;

public class Md5Utils {

    /**
     * MD5 of the file's bytes as 32 lower-case hex digits; "" when it cannot be read.
     */
    public static String computeFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the first read bytes are fresh; the rest may still hold the previous chunk.
                digest.update(buffer, 0, read);
            }
            return HashUtils.toHex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }
}
