// Stand-in for B4A's XUI canvas (B4XCanvas, B4XPath, B4XRect), written from this app's calls.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import anywheresoftware.b4a.AbsObjectWrapper;

/** Draws on a bitmap the size of the view; Invalidate shows it as the view's background. */
public class B4XCanvas {
    private View view;
    private Bitmap bitmap;
    private Canvas canvas;
    private B4XRect targetRect;

    public void Initialize(B4XViewWrapper v) {
        view = (View) v.getObject();
        int w = Math.max(1, B4XViewWrapper.widthOf(view)), h = Math.max(1, B4XViewWrapper.heightOf(view));
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        targetRect = new B4XRect();
        targetRect.Initialize(0, 0, w, h);
    }

    public B4XRect getTargetRect() {
        return targetRect;
    }

    public void ClipPath(B4XPath path) {
        canvas.save();
        canvas.clipPath(path.path);
    }

    public void RemoveClip() {
        canvas.restore();
    }

    public void DrawBitmap(Bitmap bmp, B4XRect dest) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bmp, null, dest.rect, p);
    }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        canvas.drawCircle(x, y, radius, p);
    }

    public void Invalidate() {
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        view.invalidate();
    }

    /** A copy of what was drawn so far. */
    public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),
                bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    public void Release() {
        canvas = null;
    }

    public static class B4XRect {
        final RectF rect = new RectF();

        public void Initialize(float left, float top, float right, float bottom) {
            rect.set(left, top, right, bottom);
        }

        public float getLeft() { return rect.left; }
        public float getTop() { return rect.top; }
        public float getRight() { return rect.right; }
        public float getBottom() { return rect.bottom; }
        public float getWidth() { return rect.width(); }
        public float getHeight() { return rect.height(); }
        public float getCenterX() { return rect.centerX(); }
        public float getCenterY() { return rect.centerY(); }
    }

    public static class B4XPath {
        final Path path = new Path();

        public B4XPath InitializeOval(B4XRect r) {
            path.reset();
            path.addOval(r.rect, Path.Direction.CW);
            return this;
        }
    }
}
