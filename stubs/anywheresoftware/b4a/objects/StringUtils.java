// Stand-in for B4A's StringUtils (Base64), written from this app's calls.
package anywheresoftware.b4a.objects;

import java.util.Base64;

public class StringUtils {
    public String EncodeBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Line breaks and spaces are ignored; any other non-Base64 character throws. */
    public static byte[] DecodeBase64(String data) {
        return Base64.getDecoder().decode(data.replaceAll("\\s", ""));
    }
}
