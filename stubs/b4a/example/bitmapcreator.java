// Stand-in for the BitmapCreator library class (drawing into a bitmap in memory), written from this app's calls.
package b4a.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class bitmapcreator {
    private BA ba;
    private Bitmap bitmap;
    private Canvas canvas;
    public int _mwidth = 0;
    public int _mheight = 0;
    /** The whole bitmap: (0, 0, width, height). */
    public B4XCanvas.B4XRect _targetrect = null;

    /** A new transparent bitmap of width x height pixels; drawing starts over on it. */
    public String _initialize(BA _ba, int _width, int _height) throws Exception {
        ba = _ba;
        _mwidth = _width;
        _mheight = _height;
        bitmap = Bitmap.createBitmap(Math.max(1, _width), Math.max(1, _height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        _targetrect = new B4XCanvas.B4XRect();
        _targetrect.Initialize(0, 0, _width, _height);
        return "";
    }

    /** A rectangle's pixels are set to color (a filled one replaces what is there, transparent included). */
    public String _drawrect(B4XCanvas.B4XRect _rect, int _color, boolean _filled, int _strokewidth) throws Exception {
        Paint p = paint(_color, _filled, _strokewidth);
        if (_filled)
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawRect(rectOf(_rect), p);
        return "";
    }

    public String _drawrectrounded(B4XCanvas.B4XRect _rect, int _color, boolean _filled, int _strokewidth, int _cornersradius) throws Exception {
        canvas.drawRoundRect(rectOf(_rect), _cornersradius, _cornersradius, paint(_color, _filled, _strokewidth));
        return "";
    }

    public String _drawpath(bcpath _path, int _color, boolean _filled, int _strokewidth) throws Exception {
        canvas.drawPath(_path.path, paint(_color, _filled, _strokewidth));
        return "";
    }

    /** The bitmap drawn so far (the creator's own bitmap, not a copy). */
    public B4XViewWrapper.B4XBitmapWrapper _getbitmap() throws Exception {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), bitmap);
    }

    /** Shows bmp in the image view, stretched to the view's size. */
    public String _setbitmaptoimageview(B4XViewWrapper.B4XBitmapWrapper _bmp, B4XViewWrapper _imageview) throws Exception {
        ImageView iv = (ImageView) _imageview.getObject();
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageBitmap(_bmp.getObject());
        return "";
    }

    private static Paint paint(int color, boolean filled, int strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        return p;
    }

    private static RectF rectOf(B4XCanvas.B4XRect r) {
        return new RectF(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
    }
}
