/*
 * Provides hashing and encoding helpers and a random salt that Gson serialises under "salt". md5
 * returns a lowercase hex digest, and base64Encode returns Android's Base64 encoding with default
 * flags.
 */
package app.config2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class ApiSigner {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("salt")
    private String salt = nextSalt()+"";


    public ApiSigner(){
        md5("acmesoft" + salt);
    }

    private int nextSalt() {
        return new Random().nextInt(900);
    }

    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            StringBuilder sb = new StringBuilder();
            byte[] messageDigest = md.digest();
            for (byte aMessageDigest : messageDigest) {
                // "%02x" keeps leading zeros, so each byte gives exactly two characters and the
                // MD5 digest is 32 characters long.
                sb.append(String.format("%02x", aMessageDigest));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String base64Encode(String str) {
        byte[] byteArray = android.util.Base64.encode(str.getBytes(), android.util.Base64.DEFAULT);
        return new String(byteArray);
    }
}
