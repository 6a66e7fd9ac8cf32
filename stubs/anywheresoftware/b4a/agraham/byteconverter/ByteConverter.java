// Stand-in for the ByteConverter library, written from this app's calls.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;

public class ByteConverter {
    /** encoding is a Java charset name ("UTF8" works). */
    public String StringFromBytes(byte[] bytes, String encoding) throws UnsupportedEncodingException {
        return new String(bytes, encoding);
    }
}
