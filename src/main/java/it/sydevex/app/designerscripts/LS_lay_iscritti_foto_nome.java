/*
 * Applies only the library's scaleAll to all views, after fixing the scale rate at 0.3 so the call
 * uses that rate.
 */
package it.sydevex.app.designerscripts;

public class LS_lay_iscritti_foto_nome {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height , float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
	}


}
