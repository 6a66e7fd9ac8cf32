/*
 * Scales every view by the 0.3 rate, then centres one image on both axes of the layout.
 */
package it.sydevex.app.designerscripts;

public class LS_lay_main {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height , float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
// The centring runs after scaleAll, so it uses the image's scaled size; run before it, the later
// scaling would change the size and leave the image off centre.
views.get("imageview3").vw.setLeft((int)(0.5d * width - views.get("imageview3").vw.getWidth() / 2));
views.get("imageview3").vw.setTop((int)(0.5d * height - views.get("imageview3").vw.getHeight() / 2));
	}


}
