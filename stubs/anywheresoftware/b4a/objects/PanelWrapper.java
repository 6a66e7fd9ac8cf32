// Stand-in for B4A's Panel wrapper (a BALayout), written from this app's calls.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

@SuppressWarnings("deprecation")
public class PanelWrapper extends ViewWrapper<ViewGroup> {
    @Override
    protected ViewGroup createView(Context c) {
        return new BALayout(c);
    }

    /** Loads res/layout/<name>.xml into this panel; its views go to the fields of the module that ba runs. */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutFile, ba, getObject(), moduleOf(ba));
    }

    public void AddView(View v, int left, int top, int width, int height) {
        getObject().addView(v, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    /** The object whose fields and subs a layout loaded through ba binds to. */
    static Object moduleOf(BA ba) throws ClassNotFoundException {
        if (ba.eventTarget != null)
            return ba.eventTarget;
        if (ba.activity != null)
            return ba.activity;
        BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        return a != null && a.activity != null ? a.activity : Class.forName(ba.className);
    }
}
