// Stand-in for B4A's absolute layout (every panel and activity root), written from this app's calls.
package anywheresoftware.b4a;

import android.content.Context;
import android.util.AttributeSet;

@SuppressWarnings("deprecation")
public class BALayout extends android.widget.AbsoluteLayout {
    public static float deviceScale = 1;
    private static final String NS = "http://schemas.android.com/apk/res/android";
    /** A custom view's designer properties, read off its placeholder in the layout XML. */
    public String designerText = "", designerHint = "";
    public float designerTextSize;

    public BALayout(Context context) {
        super(context);
    }

    public BALayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        designerText = text(context, attrs, "text");
        designerHint = text(context, attrs, "hint");
        String size = attrs.getAttributeValue(NS, "textSize");
        if (size != null)
            designerTextSize = Float.parseFloat(size.replaceAll("[^0-9.]", ""));
    }

    private static String text(Context c, AttributeSet attrs, String name) {
        int res = attrs.getAttributeResourceValue(NS, name, 0);
        if (res != 0)
            return c.getString(res);
        String s = attrs.getAttributeValue(NS, name);
        return s == null ? "" : s;
    }

    public static void setDeviceScale(float scale) {
        deviceScale = scale;
        anywheresoftware.b4a.keywords.Common.Density = scale;
    }
}
