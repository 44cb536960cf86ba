package cn.com.ralratra.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with Base64 text, as the server's protocol takes the password and
 * the client id.
 */
public class DES {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "QrRn2016".getBytes(UTF8);

    public static String encode(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
            return new String(out, UTF8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }
}
