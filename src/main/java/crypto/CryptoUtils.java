package crypto;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server list's encryption: Base64 of a 16-byte salt, a 12-byte IV and the AES-GCM cipher
 * text, under a 256-bit key derived from the key text by PBKDF2WithHmacSHA256 (10000 rounds).
 * A wrong key fails the GCM tag check with a BadPaddingException.
 */
public class CryptoUtils {

    public static String decrypt(String data, String key) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        byte[] bytes = Base64.getDecoder().decode(data.trim());
        byte[] salt = Arrays.copyOfRange(bytes, 0, 16);
        byte[] iv = Arrays.copyOfRange(bytes, 16, 28);
        PBEKeySpec spec = new PBEKeySpec(key.toCharArray(), salt, 10000, 256);
        byte[] secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"), new GCMParameterSpec(128, iv));
        return new String(cipher.doFinal(bytes, 28, bytes.length - 28), StandardCharsets.UTF_8);
    }
}
