// Stand-in for the BitmapCreator library's BCPath (a path of straight lines), written from this app's calls.
package b4a.example;

import android.graphics.Path;

import anywheresoftware.b4a.BA;

public class bcpath {
    private BA ba;
    /** The lines so far, drawn by bitmapcreator._drawpath. */
    final Path path = new Path();

    /** Starts the path at (x, y). */
    public String _initialize(BA _ba, float _x, float _y) throws Exception {
        ba = _ba;
        path.reset();
        path.moveTo(_x, _y);
        return "";
    }

    /** Adds a line from the current point to (x, y); returns this path so calls can be chained. */
    public bcpath _lineto(float _x, float _y) throws Exception {
        path.lineTo(_x, _y);
        return this;
    }
}
