/*
 * Byte-level encoding helpers. Message digests read a stream, a RandomAccessFile or an array, and
 * each has a hex-string variant built on hexEncode. Password-based AES encryption derives a
 * 16-byte key from the MD5 of the password and appends 32 random bytes to the plaintext; decrypt
 * reverses this and strips that tail. The class also wraps URL encoding and hex decoding, with
 * checked exceptions mostly rethrown as RuntimeException.
 */
package lol.clann.clannboot.util;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lol.clann.clannboot.constant.DigestAlgorithm;

public class CodeUtils {

    /**
     * Hex digit for each nibble value 0-15; hexEncode output is uppercase.
     */
    private static final char[] encodingTable = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    /**
     * Indexed by character code; unfilled entries stay -1, and lowercase a-f share the values of
     * their uppercase forms, so hexDecode accepts either case.
     */
    private static final byte[] decodingTable = new byte[128];// byte 最大127
    /**
     * One shared SecureRandom supplies the random tail that encrypt appends.
     */
    private static final Random random = new SecureRandom();

    static {
        for (int i = 0; i < decodingTable.length; i++) {
            decodingTable[i] = (byte) (-1);
        }
        for (int i = 0; i < encodingTable.length; i++) {
            decodingTable[encodingTable[i]] = (byte) i;
        }
        decodingTable['a'] = decodingTable['A'];
        decodingTable['b'] = decodingTable['B'];
        decodingTable['c'] = decodingTable['C'];
        decodingTable['d'] = decodingTable['D'];
        decodingTable['e'] = decodingTable['E'];
        decodingTable['f'] = decodingTable['F'];
    }


    /**
     * 摘要计算
     */
    public static byte[] digest(InputStream in, DigestAlgorithm algorithm) {
        // The stream is closed on return, so callers must not reuse it. Any failure, including an
        // unknown algorithm name, is rethrown as a RuntimeException.
        try (InputStream inputStream = in) {
            MessageDigest md = MessageDigest.getInstance(algorithm.getName());
            byte[] buf = new byte[1024];
            int n;
            while ((n = inputStream.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            buf = md.digest();
            md.reset();
            return buf;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 摘要计算
     */
    public static String digestHex(InputStream in, DigestAlgorithm algorithm) {
        return hexEncode(digest(in, algorithm));
    }

    /**
     * 摘要计算
     */
    public static byte[] digest(RandomAccessFile file, DigestAlgorithm algorithm) {
        // The file and its channel are both closed afterwards. The channel starts at the file's
        // current pointer, so only the bytes from there to the end are digested.
        try (RandomAccessFile r = file; FileChannel channel = r.getChannel()) {
            MessageDigest md = MessageDigest.getInstance(algorithm.getName());
            ByteBuffer buf = ByteBuffer.allocate(1024);
            while (channel.read(buf) != -1) {
                // Flip so update consumes exactly the bytes just read, then clear so the next read
                // refills the whole buffer.
                buf.flip();
                md.update(buf);
                buf.clear();
            }
            byte[] bs = md.digest();
            md.reset();
            return bs;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 摘要计算
     */
    public static String digestHex(RandomAccessFile in, DigestAlgorithm algorithm) {
        return hexEncode(digest(in, algorithm));
    }

    /**
     * 摘要计算
     */
    public static byte[] digest(byte[] input, DigestAlgorithm algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm.getName());
            // One-shot digest of the whole array; a new MessageDigest is created on every call.
            return md.digest(input);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 摘要计算
     */
    public static String digestHex(byte[] in, DigestAlgorithm algorithm) {
        return hexEncode(digest(in, algorithm));
    }


    /**
     * AES128
     */
    public static byte[] encrypt(byte[] data, String password) throws Exception {
        // The string password is turned into UTF-8 bytes, so decrypt must receive the same text or
        // the same bytes.
        return encrypt(data, password.getBytes(StandardCharsets.UTF_8));
    }


    /**
     * AES128
     */
    public static byte[] encrypt(byte[] data, byte[] password) throws Exception {
        // Layout before encryption is the data followed by 32 random bytes; decrypt relies on this
        // fixed 32-byte tail.
        ByteBuffer buf = ByteBuffer.allocate(data.length + 32);
        buf.put(data);

        byte[] salt = new byte[32];
        random.nextBytes(salt);
        buf.put(salt);

        // The MD5 of the password gives 16 bytes, which makes an AES-128 key. Any password length
        // works, because only its digest is used.
        return doFinal(buf.array(), digest(password, DigestAlgorithm.MD5), Cipher.ENCRYPT_MODE);
    }

    /**
     * AES128
     */
    public static byte[] decrypt(byte[] data, String password) throws Exception {
        return decrypt(data, password.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * AES128
     */
    public static byte[] decrypt(byte[] data, byte[] password) throws Exception {
        // Uses the same MD5 key derivation as encrypt; a wrong password makes doFinal throw or
        // return garbage.
        data = doFinal(data, digest(password, DigestAlgorithm.MD5), Cipher.DECRYPT_MODE);
        // Drops the 32-byte random tail that encrypt appended. Example: 10 data bytes are
        // encrypted as 42, and decryption returns the first 10.
        byte[] real = new byte[data.length - 32];
        System.arraycopy(data, 0, real, 0, real.length);
        return real;
    }

    /**
     * {@link URLEncoder#encode(String, String)}
     *
     * @param url 字符串
     * @return 转换后的字符串
     */
    public static String urlEncode(String url) {
        // URLEncoder does form encoding, so a space becomes "+" and not "%20".
        return urlEncode(url, "UTF-8");
    }

    /**
     * {@link URLEncoder#encode(String, String)}
     *
     * @param url      字符串
     * @param encoding 字符串编码
     * @return 转换后的字符串
     */
    public static String urlEncode(String url, String encoding) {
        try {
            return URLEncoder.encode(url, encoding);
        }
        catch (UnsupportedEncodingException ex) {
            // An unknown encoding name is the only checked failure; it is rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }

    /**
     * {@link URLDecoder#decode(String, String)}
     *
     * @param url 转换后的字符串
     * @return 原始的字符串
     */
    public static String urlDecode(String url) {
        return urlDecode(url, "UTF-8");
    }

    /**
     * {@link URLDecoder#decode(String, String)}
     *
     * @param url      转换后的字符串
     * @param encoding 原始字符串的编码
     * @return 原始的字符串
     */
    public static String urlDecode(String url, String encoding) {
        try {
            return URLDecoder.decode(url, encoding);
        }
        catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }


    /**
     * 字节码转十六进制
     */
    public static String hexEncode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        for (byte b : bytes) {
            // b is sign-extended to int, and the mask keeps only the high nibble. Example: byte -1
            // (0xFF) gives 15 and 15, so "FF".
            sb.append(encodingTable[(b >>> 4) & 0XF]);
            sb.append(encodingTable[b & 0XF]);
        }
        return sb.toString();
    }


    /**
     * 十六进制转字节码
     */
    public static byte[] hexDecode(String hex) {
        // Null or empty input gives an empty array instead of an error.
        if (hex == null || hex.length() == 0) {
            return new byte[0];
        }
        int length = hex.length();
        // Each byte needs two hex characters; an odd length is rejected before any decoding.
        if ((length & 1) != 0) {
            throw new IllegalArgumentException("长度必须为2的倍数");
        }
        byte[] bs = new byte[length / 2];
        for (int i = 0; i < bs.length; i++) {
            int start = i << 1;
            // Example: "0aFF" decodes to {10, -1}: '0' and 'a' give (0 << 4) | 10, and 'F' and 'F'
            // give 0xF0 | 0x0F.
            bs[i] = (byte) ((decodingTable[hex.charAt(start)] << 4) |
                    (decodingTable[hex.charAt(start + 1)]));
        }
        return bs;
    }


    private static byte[] doFinal(byte[] data, byte[] keyBytes, int mode) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        // Builds a new Cipher per call with the provider's default mode and padding for "AES";
        // encrypt and decrypt must therefore run with the same provider defaults.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

}
