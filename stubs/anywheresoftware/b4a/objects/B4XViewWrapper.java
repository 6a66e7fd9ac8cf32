// Stand-in for B4A's XUI view wrapper (B4XView, XUI, B4XBitmap, B4XFont), written from this app's calls.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

@SuppressWarnings("deprecation")
public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private View view() {
        return (View) getObject();
    }

    public int getWidth() {
        return widthOf(view());
    }

    public int getHeight() {
        return heightOf(view());
    }

    public void setColor(int color) {
        Drawable bg = view().getBackground();
        if (bg instanceof GradientDrawable) ((GradientDrawable) bg.mutate()).setColor(color);
        else view().setBackgroundColor(color);
    }

    public void setText(CharSequence text) {
        ((TextView) getObject()).setText(text);
    }

    public void SetBitmap(Object bitmap) {
        Bitmap b = (Bitmap) bitmap;
        if (getObject() instanceof ImageView) ((ImageView) getObject()).setImageBitmap(b);
        else view().setBackground(new BitmapDrawable(view().getResources(), b));
    }

    public void SetColorAndBorder(int backgroundColor, int borderWidth, int borderColor, int cornerRadius) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(backgroundColor);
        g.setCornerRadius(cornerRadius);
        g.setStroke(borderWidth, borderColor);
        view().setBackground(g);
    }

    /** No animation here: the view takes its new place and size at once. */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        View v = view();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null || lp instanceof AbsoluteLayout.LayoutParams) {
            v.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
        } else {
            lp.width = width;
            lp.height = height;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
                ((ViewGroup.MarginLayoutParams) lp).topMargin = top;
            }
            v.setLayoutParams(lp);
        }
    }

    public void AddView(View child, int left, int top, int width, int height) {
        ((ViewGroup) getObject()).addView(child, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutFile, ba, (ViewGroup) getObject(), PanelWrapper.moduleOf(ba));
    }

    /** Scroll views: the size of the single panel they scroll. */
    public int getScrollViewContentHeight() {
        return heightOf(content());
    }

    public void setScrollViewContentHeight(int height) {
        View c = content();
        ViewGroup.LayoutParams lp = c.getLayoutParams();
        lp.height = height;
        c.setLayoutParams(lp);
    }

    public int getScrollViewContentWidth() {
        return widthOf(content());
    }

    private View content() {
        return ((ViewGroup) getObject()).getChildAt(0);
    }

    /** Size set through the layout params when there is one, else the laid out size. */
    static int widthOf(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : v.getWidth();
    }

    static int heightOf(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : v.getHeight();
    }

    public static class XUI {
        public static final int Color_Gray = android.graphics.Color.GRAY;

        public static int Color_ARGB(int alpha, int red, int green, int blue) {
            return (alpha << 24) | (red << 16) | (green << 8) | blue;
        }

        public static B4XFont CreateDefaultFont(float size) {
            return new B4XFont(Typeface.DEFAULT, size);
        }

        public static B4XFont CreateDefaultBoldFont(float size) {
            return new B4XFont(Typeface.DEFAULT_BOLD, size);
        }

        /** A new empty panel (BALayout) whose events go to <eventName>_... subs of ba. */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, eventName);
            return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p.getObject());
        }

        public static Object MsgboxAsync(BA ba, CharSequence message, CharSequence title) {
            return Common.MsgboxAsync(message, title, ba);
        }

        public static Object Msgbox2Async(BA ba, CharSequence message, CharSequence title, String positive,
                String cancel, String negative, CanvasWrapper.BitmapWrapper icon) {
            return Common.Msgbox2Async(message, title, positive, cancel, negative, icon, ba, false);
        }

        public static boolean getIsB4J() {
            return false;
        }

        public static float getScale() {
            return Common.Density;
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public double getWidth() {
            return getObject().getWidth();
        }

        public double getHeight() {
            return getObject().getHeight();
        }

        /** The region is cut to the bitmap's bounds. */
        public B4XBitmapWrapper Crop(int left, int top, int width, int height) {
            Bitmap b = getObject();
            left = Math.max(0, left);
            top = Math.max(0, top);
            width = Math.min(width, b.getWidth() - left);
            height = Math.min(height, b.getHeight() - top);
            return AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), Bitmap.createBitmap(b, left, top, width, height));
        }

        public B4XBitmapWrapper Resize(int width, int height, boolean keepAspectRatio) {
            Bitmap b = getObject();
            if (keepAspectRatio) {
                double r = Math.min(width / (double) b.getWidth(), height / (double) b.getHeight());
                width = (int) Math.max(1, Math.round(b.getWidth() * r));
                height = (int) Math.max(1, Math.round(b.getHeight() * r));
            }
            return AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), Bitmap.createScaledBitmap(b, width, height, true));
        }
    }

    public static class B4XFont {
        private final Typeface typeface;
        private final float size;

        public B4XFont(Typeface typeface, float size) {
            this.typeface = typeface;
            this.size = size;
        }

        public Typeface ToNativeFont() {
            return typeface;
        }

        public float getSize() {
            return size;
        }
    }
}
