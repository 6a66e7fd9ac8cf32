// Stand-in for the B4XGifView custom view (shows a GIF on a panel; here its first frame), written from this app's calls.
package it.sydevex.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;

@SuppressWarnings("deprecation")
public class b4xgifview {
    private BA ba;
    private ImageView image;

    public String _initialize(BA _ba, Object _callback, String _eventname) throws Exception {
        this.ba = _ba;
        return "";
    }

    /** Puts an ImageView that fills the base. */
    public String _designercreateview(Object _base, LabelWrapper _lbl, Map _props) throws Exception {
        ViewGroup base = (ViewGroup) _base;
        image = new ImageView(base.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        base.addView(image, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        return "";
    }

    /** Shows the first frame of the GIF file dir/file (File.getDirAssets() for the app's assets). */
    public String _setgif(String _dir, String _file) throws Exception {
        Bitmap bmp;
        try (InputStream in = File.OpenInput(_dir, _file).getObject()) {
            bmp = BitmapFactory.decodeStream(in);
        }
        if (bmp == null)
            throw new RuntimeException("Not an image: " + _file);
        image.setImageBitmap(bmp);
        return "";
    }
}
