// Stand-in for B4A's B4XEncryption (password based AES), written from this app's calls.
package anywheresoftware.b4a.object;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Output: 16-byte random salt, 12-byte random IV, then AES-GCM cipher text with its tag. The key is
 * PBKDF2WithHmacSHA1(password, salt, 1024 rounds, 128 bits). A wrong password or damaged data throws.
 */
public class B4XEncryption {
    private static final int SALT = 16, IV = 12, ROUNDS = 1024;

    public byte[] Encrypt(byte[] data, String password) throws GeneralSecurityException {
        SecureRandom rnd = new SecureRandom();
        byte[] salt = new byte[SALT], iv = new byte[IV];
        rnd.nextBytes(salt);
        rnd.nextBytes(iv);
        byte[] ct = cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(data);
        return ByteBuffer.allocate(SALT + IV + ct.length).put(salt).put(iv).put(ct).array();
    }

    public byte[] Decrypt(byte[] data, String password) throws GeneralSecurityException {
        if (data.length < SALT + IV + 16) throw new GeneralSecurityException("Data too short to be encrypted data");
        byte[] salt = java.util.Arrays.copyOfRange(data, 0, SALT), iv = java.util.Arrays.copyOfRange(data, SALT, SALT + IV);
        return cipher(Cipher.DECRYPT_MODE, password, salt, iv).doFinal(data, SALT + IV, data.length - SALT - IV);
    }

    private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws GeneralSecurityException {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, ROUNDS, 128)).getEncoded();
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return c;
    }
}
