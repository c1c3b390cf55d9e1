/*
 * Hex-encodes HMAC-SHA256 and SHA-256 digests of UTF-8 text. Each 32-byte digest becomes 64
 * lowercase hex characters. The two methods fail in different ways: HMAC errors come back as a
 * RuntimeException, while the plain hash logs the error and returns an empty string.
 */
package app.http.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashUtils {
    /**
     * The first argument's UTF-8 bytes are the key and the second argument is the message; any
     * checked failure is rethrown unchecked.
     */
    public static String hmacSha256(String ak, String data) {
        try {
            // 获取sk的byte字节数组
            SecretKeySpec signingKey = new SecretKeySpec(ak.getBytes("UTF-8"), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            byte[] mapResult = mac.doFinal(data.getBytes("UTF-8"));
            final byte[] digits = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            };
            byte[] str = new byte[2 * mapResult.length];
            for (int i = 0; i < mapResult.length; i++) {
                byte byte0 = mapResult[i];
                // Each byte becomes two characters, high nibble first; the unsigned shift plus the
                // 0xf mask keep negative bytes in range, so 0x3c turns into '3' then 'c'.
                str[2 * i] = digits[(byte0 >>> 4) & 0xf];
                str[2 * i + 1] = digits[byte0 & 0xf];
            }
            data = new String(str);
            return data.toLowerCase();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * Masking with 0xFF stops sign extension, and single-digit results get a leading zero, so 0x0A
     * gives "0a" and every byte gives exactly two characters.
     */
    public static String toHex(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String sha256Hex(String body) {
        MessageDigest messageDigest;
        // Starts empty so that a failed lookup or encoding returns "" instead of null.
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(body.getBytes("UTF-8"));
            encodeStr = toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr.toLowerCase();
    }

}
