// Stand-in for B4A's Gravity constants (Android's values), written from this app's calls.
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
    public static final int FILL = android.view.Gravity.FILL;
}
