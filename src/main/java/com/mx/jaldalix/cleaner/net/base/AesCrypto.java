/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one fixed key for
 * both directions. encrypt builds a fresh 16-byte IV, puts it in front of the ciphertext and
 * Base64-encodes the pair. decrypt expects exactly that layout and splits the first 16 decoded
 * bytes off as the IV. Both methods print any failure and return an empty string instead of
 * throwing, so callers must treat "" as the error result.
 */
package com.mx.jaldalix.cleaner.net.base;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    private static final String AES_KEY = "REPLACE_WITH_KEY";

    /**
     * Returns "" when decoding or decryption fails, including a wrong key or altered data that
     * leaves bad padding.
     */
    public static String decrypt(String data){
        String resultData = "";

        try {

            // The first 16 bytes of the decoded data are the IV
            byte[] ps = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
            SecretKeySpec secretKeySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ps, 0, 16);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            // Decrypts only the bytes after the IV; a 48-byte decoded input leaves 32 bytes, which
            // is two AES blocks.
            byte[] cs = cipher.doFinal(ps, 16, ps.length - 16);

            // Uses the platform default charset, the same one getBytes uses in encrypt.
            resultData = new String(cs);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // Not base64, or shorter than the 16-byte IV.
            e.printStackTrace();
        }

        return resultData;
    }

    public static String encrypt(String data) {

        String encryptedBase64 = "";

        try {

            // The check counts characters, while the cipher gets the getBytes output; the two
            // agree only when each character encodes to one byte.
            if (!isValidKeyLength(AES_KEY)) {
                throw new Exception(
                        "Secret key's length must be 128, 192 or 256 bits");
            }

            // IV 16 bytes
            SecureRandom random = new SecureRandom();
            // 8 random bytes become 16 hex characters, so iv is 16 ASCII bytes, one AES block; for
            // example, bytes 0x3A and 0xFF yield "3AFF".
            byte[] bytes = new byte[8]; 
            random.nextBytes(bytes); 
            byte[] iv = bytesToHex(bytes).getBytes(); 
            
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            SecretKeySpec secretKeySpec = new SecretKeySpec(AES_KEY.getBytes(), "AES");

            // Encrypt
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
            byte[] ps = cipher.doFinal(data.getBytes());

            // Prepend IV
            ByteBuffer byteBuffer = ByteBuffer.allocate(16 + ps.length);
            // The buffer was sized as 16 plus the ciphertext length, so a 16-byte iv fills it
            // exactly and array() has no trailing zeros.
            byteBuffer.put(iv).put(ps);

            encryptedBase64 = android.util.Base64.encodeToString(
                    byteBuffer.array(), android.util.Base64.DEFAULT);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return encryptedBase64;
    }
    /**
     * Accepts 16, 24 or 32 characters, the lengths for 128-, 192- and 256-bit keys.
     */
    public static boolean isValidKeyLength(String keyStr) {
        int keyLength;
        return ((keyLength = keyStr.length()) == 16 || keyLength == 24 || keyLength == 32);
    }
    
    private final static char[] hexChars = "0123456789ABCDEF".toCharArray();
	
	public static String bytesToHex(byte[] bytes) {
		char[] result = new char[bytes.length*2];
		for(int i=0;i<bytes.length;i++) {
			// Masking keeps a negative byte in the range 0..255: -1 becomes 255, which gives
			// indices 15 and 15 and so "FF", rather than a negative index.
			int c = bytes[i] & 0xFF;
			result[i*2] = hexChars[c >>> 4];
			result[i*2+1] = hexChars[c & 0xF];
		}
		return new String(result);
	}
}
