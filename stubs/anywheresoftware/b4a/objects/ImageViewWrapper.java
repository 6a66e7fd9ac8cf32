// Stand-in for B4A's ImageView wrapper, written from this app's calls.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    protected ImageView createView(Context c) {
        ImageView iv = new ImageView(c);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }

    /** The bitmap shown by the view: its image, else its background. */
    public Bitmap getBitmap() {
        Bitmap b = bitmapOf(getObject().getDrawable());
        return b != null ? b : bitmapOf(getObject().getBackground());
    }

    public void setBitmap(Bitmap bmp) {
        getObject().setImageBitmap(bmp);
    }

    public void SetBackgroundImageNew(Bitmap bmp) {
        getObject().setBackground(bmp == null ? null : new BitmapDrawable(getObject().getResources(), bmp));
    }

    /** FILL stretches the bitmap over the view, CENTER keeps its size, anything else fits it inside. */
    public void setGravity(int gravity) {
        ImageView.ScaleType t;
        if (gravity == Gravity.FILL) t = ImageView.ScaleType.FIT_XY;
        else if (gravity == Gravity.CENTER) t = ImageView.ScaleType.CENTER;
        else t = ImageView.ScaleType.FIT_CENTER;
        getObject().setScaleType(t);
    }

    private static Bitmap bitmapOf(Drawable d) {
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }
}
