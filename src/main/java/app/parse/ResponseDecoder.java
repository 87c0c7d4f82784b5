package app.parse;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes and decodes the "data" request parameter: AES/CBC/PKCS5 under a 128-bit key taken from
 * the SHA-256 of the key text, a random IV in front of the cipher text, all in URL-safe Base64
 * without padding. The key text comes from the "valterix.data.key" setting; the backend uses the
 * same setting to read the parameter and may answer with text encoded the same way.
 */
public class ResponseDecoder {

    public static final String KEY_SETTING = "valterix.data.key";
    public static final String DEFAULT_KEY = "valterix-local-data-key";

    public final String key;

    public ResponseDecoder() {
        this(System.getProperty(KEY_SETTING, DEFAULT_KEY));
    }

    public ResponseDecoder(String key) {
        this.key = key;
    }

    /**
     * Returns null when the text cannot be encoded.
     */
    public String encode(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] output = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, output, 0, iv.length);
            System.arraycopy(encrypted, 0, output, iv.length, encrypted.length);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(output);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for text that was not encoded with this key.
     */
    public String decode(String encodedText) {
        if (encodedText == null || encodedText.length() == 0) {
            return null;
        }
        try {
            byte[] input = Base64.getUrlDecoder().decode(encodedText.trim());
            if (input.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), new IvParameterSpec(Arrays.copyOfRange(input, 0, 16)));
            byte[] decrypted = cipher.doFinal(Arrays.copyOfRange(input, 16, input.length));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public final SecretKeySpec secretKey() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
