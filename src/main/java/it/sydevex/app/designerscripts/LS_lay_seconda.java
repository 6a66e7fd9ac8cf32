/*
 * Centres three buttons horizontally and pins a small square icon inside each one's right edge,
 * working in pixels from the given width and scale; height is not used. Each icon reads its own
 * button's left and width, so a button's centring line must run before its four icon lines or the
 * icon follows the stale left. The pairs do not read each other, so their order among themselves
 * is free. Any view name missing from the map makes get return null and throws
 * NullPointerException.
 */
package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_seconda 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
	{
    LayoutBuilder.setScaleRate(0.3);

   // getWidth()/2 is integer division: a 201 px button halves to 100, so with width 400 its left
   // is 200 - 100 = 100.
   views.get("btn_socio").vw.setLeft((int)((width*0.5) - (views.get("btn_socio").vw.getWidth()/2)));
   // The image box ends 10*scale inside the button's right edge and is 30*scale wide. With scale=1.5 it is
   // 45 px, starting 60 px left of the edge.
   views.get("btn_socio_img").vw.setLeft((int)((views.get("btn_socio").vw.getLeft()+views.get("btn_socio").vw.getWidth()) - (scale*40.0)));
   // The edge terms cancel, leaving 30*scale truncated by the int cast; scale 1.33 gives 39.9,
   // stored as 39.
   views.get("btn_socio_img").vw.setWidth((int)((views.get("btn_socio").vw.getLeft()+views.get("btn_socio").vw.getWidth())-scale*10.0-((views.get("btn_socio").vw.getLeft()+views.get("btn_socio").vw.getWidth()) - (scale*40.0))));
   // The top is inset 10*scale and the height is 30*scale, so each image is a square. The same pattern
   // repeats for the next two buttons.
   views.get("btn_socio_img").vw.setTop((int)(views.get("btn_socio").vw.getTop()+scale*10.0));
   views.get("btn_socio_img").vw.setHeight((int)((views.get("btn_socio").vw.getTop()+scale*40.0)-(views.get("btn_socio").vw.getTop()+scale*10.0)));
   // Same layout as btn_socio, reading only btn_non_socio's own position and width.
   views.get("btn_non_socio").vw.setLeft((int)((width*0.5) - (views.get("btn_non_socio").vw.getWidth()/2)));
   views.get("btn_non_socio_img").vw.setLeft((int)((views.get("btn_non_socio").vw.getLeft()+views.get("btn_non_socio").vw.getWidth()) - (scale*40.0)));
   views.get("btn_non_socio_img").vw.setWidth((int)((views.get("btn_non_socio").vw.getLeft()+views.get("btn_non_socio").vw.getWidth())-scale*10.0-((views.get("btn_non_socio").vw.getLeft()+views.get("btn_non_socio").vw.getWidth()) - (scale*40.0))));
   views.get("btn_non_socio_img").vw.setTop((int)(views.get("btn_non_socio").vw.getTop()+scale*10.0));
   views.get("btn_non_socio_img").vw.setHeight((int)((views.get("btn_non_socio").vw.getTop()+scale*40.0)-(views.get("btn_non_socio").vw.getTop()+scale*10.0)));
   views.get("btn_diventa_socio").vw.setLeft((int)((width*0.5) - (views.get("btn_diventa_socio").vw.getWidth()/2)));
   views.get("btn_diventa_socio_img").vw.setLeft((int)((views.get("btn_diventa_socio").vw.getLeft()+views.get("btn_diventa_socio").vw.getWidth()) - (scale*40.0)));
   views.get("btn_diventa_socio_img").vw.setWidth((int)((views.get("btn_diventa_socio").vw.getLeft()+views.get("btn_diventa_socio").vw.getWidth())-scale*10.0-((views.get("btn_diventa_socio").vw.getLeft()+views.get("btn_diventa_socio").vw.getWidth()) - (scale*40.0))));
   views.get("btn_diventa_socio_img").vw.setTop((int)(views.get("btn_diventa_socio").vw.getTop()+scale*10.0));
   views.get("btn_diventa_socio_img").vw.setHeight((int)((views.get("btn_diventa_socio").vw.getTop()+scale*40.0)-(views.get("btn_diventa_socio").vw.getTop()+scale*10.0)));
   }
}
