// Local replacement of the app's backend server, for tests and local runs: reads and writes the
// "data" query parameter the app sends (app.parse.ResponseDecoder): AES/CBC/PKCS5 under the first
// 16 bytes of the SHA-256 of the key text, a random IV in front, URL-safe Base64 without padding.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class DataCodec {
    /** Same settings and defaults as app.parse.ResponseDecoder and ApiClient.getSecureCipherKey. */
    static final String DATA_KEY_SETTING = "valterix.data.key";
    static final String DATA_KEY_DEFAULT = "valterix-local-data-key";
    static final String SECURE_KEY_SETTING = "valterix.secure.key";
    static final String SECURE_KEY_DEFAULT = "valterix-local-secure-key";

    private DataCodec() {
    }

    static String dataKey() {
        return System.getProperty(DATA_KEY_SETTING, DATA_KEY_DEFAULT);
    }

    static String secureKey() {
        return System.getProperty(SECURE_KEY_SETTING, SECURE_KEY_DEFAULT);
    }

    /** Null when the text was not encoded with this key. */
    static String decode(String encoded, String key) {
        if (encoded == null || encoded.isEmpty()) {
            return null;
        }
        try {
            byte[] input = Base64.getUrlDecoder().decode(encoded.trim());
            if (input.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(Arrays.copyOfRange(input, 0, 16)));
            return new String(cipher.doFinal(Arrays.copyOfRange(input, 16, input.length)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String encode(String plain, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] output = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, output, iv.length, encrypted.length);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(output);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
