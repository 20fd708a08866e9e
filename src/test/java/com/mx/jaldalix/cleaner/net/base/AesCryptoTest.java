package com.mx.jaldalix.cleaner.net.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCryptoTest {

    /** decrypt(encrypt(x)) == x; a fresh random IV makes each ciphertext differ. */
    @Test
    public void encryptThenDecryptGivesInputBack() {
        String text = "{\"package\":\"com.mx.jaldalix.cleaner\",\"内容\":\"反馈\"}";
        String sealed = AesCrypto.encrypt(text);
        assertEquals(text, AesCrypto.decrypt(sealed));
        assertNotEquals(sealed, AesCrypto.encrypt(text));
    }

    /** As coded: a broken ciphertext or a null input gives "" instead of throwing. */
    @Test
    public void errorsGiveEmptyText() {
        byte[] cut = Base64.decode(AesCrypto.encrypt("hello world"), Base64.DEFAULT);
        String truncated = Base64.encodeToString(java.util.Arrays.copyOf(cut, cut.length - 3), Base64.DEFAULT);
        assertEquals("", AesCrypto.decrypt(truncated));
        assertEquals("", AesCrypto.decrypt("{\"status\":\"fail\"}"));  // a plain reply: not base64
        assertEquals("", AesCrypto.decrypt("c2hvcnQ="));  // 5 bytes, shorter than the IV
        assertEquals("", AesCrypto.encrypt(null));
        assertTrue(AesCrypto.isValidKeyLength("0123456789abcdef") && AesCrypto.isValidKeyLength("0123456789abcdef0123456789abcdef"));
        assertFalse(AesCrypto.isValidKeyLength("short"));
        assertEquals("00AFFF", AesCrypto.bytesToHex(new byte[]{0, (byte) 0xAF, (byte) 0xFF}));
    }
}
