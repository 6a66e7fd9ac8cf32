package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_profilo 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
	{
    // Missing keys are not checked: a view name absent from the map makes get return null and this
    // method throws NullPointerException.
    LayoutBuilder.setScaleRate(0.3);

   // Centres horizontally: left = width/2 minus half the view's own width, using integer division, so
   // an odd width of 101 gives 50.
   views.get("img_foto_profilo").vw.setLeft((int)((width*0.5) - (views.get("img_foto_profilo").vw.getWidth()/2)));
   views.get("lbl_nome").vw.setLeft((int)((width*0.5) - (views.get("lbl_nome").vw.getWidth()/2)));
   // imageview2 is pinned to the top-left corner of lbl_crediti.
   views.get("imageview2").vw.setLeft((int)(views.get("lbl_crediti").vw.getLeft()));
   // The lbl_crediti left cancels out, so the width is just 35*scale; with scale=2 it is 70 px. The
   // height below works the same way.
   views.get("imageview2").vw.setWidth((int)(views.get("lbl_crediti").vw.getLeft()+scale*35.0-views.get("lbl_crediti").vw.getLeft()));
   views.get("imageview2").vw.setTop((int)(views.get("lbl_crediti").vw.getTop()));
   views.get("imageview2").vw.setHeight((int)(views.get("lbl_crediti").vw.getTop()+scale*35.0-views.get("lbl_crediti").vw.getTop()));
   // Three columns start at 0, 33% and 66% of width. The first two are 1*scale narrower, leaving a thin
   // gap before the next column.
   views.get("pnl_eventi").vw.setLeft((int)(width*0));
   views.get("pnl_eventi").vw.setWidth((int)((width*0.33-scale*1)-(width*0)));
   views.get("pnl_classifica").vw.setLeft((int)(width*0.33));
   views.get("pnl_classifica").vw.setWidth((int)((width*0.66-scale*1)-(width*0.33)));
   views.get("pnl_profilo").vw.setLeft((int)(width*0.66));
   views.get("pnl_profilo").vw.setWidth((int)((width*1.0)-(width*0.66)));
   // Uses the panel widths set above, so those panels must be sized before their children are
   // centred.
   views.get("img_eventi").vw.setLeft((int)(views.get("pnl_eventi").vw.getWidth()/2.0 - (views.get("img_eventi").vw.getWidth()/2)));
   views.get("lbl_eventi").vw.setLeft((int)(views.get("pnl_eventi").vw.getWidth()/2.0 - (views.get("lbl_eventi").vw.getWidth()/2)));
   views.get("img_classifica").vw.setLeft((int)(views.get("pnl_classifica").vw.getWidth()/2.0 - (views.get("img_classifica").vw.getWidth()/2)));
   views.get("lbl_classifica").vw.setLeft((int)(views.get("pnl_classifica").vw.getWidth()/2.0 - (views.get("lbl_classifica").vw.getWidth()/2)));
   views.get("img_profilo").vw.setLeft((int)(views.get("pnl_profilo").vw.getWidth()/2.0 - (views.get("img_profilo").vw.getWidth()/2)));
   views.get("lbl_profilo").vw.setLeft((int)(views.get("pnl_profilo").vw.getWidth()/2.0 - (views.get("lbl_profilo").vw.getWidth()/2)));
   }
}
