// Stand-in for the XUI Views B4XLoadingIndicator custom view (a busy spinner on a panel), written from this app's calls.
package it.sydevex.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

@SuppressWarnings("deprecation")
public class b4xloadingindicator {
    private BA ba;
    private ProgressBar progress;

    public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
        this.ba = _ba;
        return "";
    }

    /** Puts an indeterminate ProgressBar, hidden until _show, in the base. */
    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        ViewGroup base = (ViewGroup) _base;
        progress = new ProgressBar(base.getContext());
        progress.setIndeterminate(true);
        progress.setVisibility(View.INVISIBLE);
        base.addView(progress, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        return "";
    }

    public String _show() throws Exception {
        progress.setVisibility(View.VISIBLE);
        return "";
    }
}
