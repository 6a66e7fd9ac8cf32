/*
 * Lays out a detail screen from the available width and height in pixels and the device scale. A
 * loading indicator is centred on both axes, and a square icon is tied to a label's corner. The
 * width is then split into three side-by-side panels of about a third each, and an icon and a
 * label are centred across each panel. The centring steps read each panel's width, so the panel
 * widths have to be set before them.
 */
package it.sydevex.app.designerscripts;

public class LS_lay_eventi_dettaglio {

	public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height , float scale) {
		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
// Centring subtracts half the view's own width from half the layout width, e.g. width 1080 and a
// 100-pixel indicator give left 490; getWidth()/2 is integer division, so an odd width of 101
// halves to 50.
views.get("b4xloadingindicator1_attendi").vw.setLeft((int)(0.5d * width - views.get("b4xloadingindicator1_attendi").vw.getWidth() / 2));
views.get("b4xloadingindicator1_attendi").vw.setTop((int)(0.5d * height - views.get("b4xloadingindicator1_attendi").vw.getHeight() / 2));

// imageview2 is pinned to lbl_crediti's top-left corner. The icon is a square 35*scale
// on each side at its corner; scale 2 gives 70x70.
views.get("imageview2").vw.setLeft(views.get("lbl_crediti").vw.getLeft());
// The int cast truncates, so with scale 1.5 the 52.5 side becomes 52.
views.get("imageview2").vw.setWidth((int)((views.get("lbl_crediti").vw.getLeft() +  35d * scale) - views.get("lbl_crediti").vw.getLeft()));
views.get("imageview2").vw.setTop(views.get("lbl_crediti").vw.getTop());
views.get("imageview2").vw.setHeight((int)((views.get("lbl_crediti").vw.getTop() +  35d * scale) - views.get("lbl_crediti").vw.getTop()));

// Each panel starts where the previous third begins and ends 1*scale short of the next, leaving a
// gap; with width 1080 and scale 2 the lefts are 0, 356 and 712, and the widths are 354, 354 and
// 367 after truncation.
views.get("pnl_eventi").vw.setLeft((int)(0.0d * width));
views.get("pnl_eventi").vw.setWidth((int)(0.33d * width - 1d * scale - 0.0d * width));
views.get("pnl_classifica").vw.setLeft((int)(0.33d * width));
views.get("pnl_classifica").vw.setWidth((int)(0.66d * width - 1d * scale - 0.33d * width));
views.get("pnl_profilo").vw.setLeft((int)(0.66d * width));
views.get("pnl_profilo").vw.setWidth((int)(1.0d * width - 0.66d * width));
// Only the panel's width is used, not its left, so the result is an offset from the panel's own
// left edge; with a 354-wide panel and a 100-wide image the left is 127.
views.get("img_eventi").vw.setLeft((int)((views.get("pnl_eventi").vw.getWidth()) / 2.0d - views.get("img_eventi").vw.getWidth() / 2));
views.get("lbl_eventi").vw.setLeft((int)((views.get("pnl_eventi").vw.getWidth()) / 2.0d - views.get("lbl_eventi").vw.getWidth() / 2));
views.get("img_classifica").vw.setLeft((int)((views.get("pnl_classifica").vw.getWidth()) / 2.0d - views.get("img_classifica").vw.getWidth() / 2));
views.get("lbl_classifica").vw.setLeft((int)((views.get("pnl_classifica").vw.getWidth()) / 2.0d - views.get("lbl_classifica").vw.getWidth() / 2));
views.get("img_profilo").vw.setLeft((int)((views.get("pnl_profilo").vw.getWidth()) / 2.0d - views.get("img_profilo").vw.getWidth() / 2));
views.get("lbl_profilo").vw.setLeft((int)((views.get("pnl_profilo").vw.getWidth()) / 2.0d - views.get("lbl_profilo").vw.getWidth() / 2));
	}


}
