package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_profilo 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> anchors, int w, int h, float sc)
	{
    // Missing keys are not checked: a view name absent from anchors makes get return null and this
    // method throws NullPointerException.
    LayoutBuilder.setScaleRate(0.3);

   // Centres horizontally: left = w/2 minus half the view's own width, using integer division, so
   // an odd width of 101 gives 50.
   anchors.get("img_foto_profilo").vw.setLeft((int)((w*0.5) - (anchors.get("img_foto_profilo").vw.getWidth()/2)));
   anchors.get("lbl_nome").vw.setLeft((int)((w*0.5) - (anchors.get("lbl_nome").vw.getWidth()/2)));
   // imageview2 is pinned to the top-left corner of lbl_crediti.
   anchors.get("imageview2").vw.setLeft((int)(anchors.get("lbl_crediti").vw.getLeft()));
   // The lbl_crediti left cancels out, so the width is just 35*sc; with sc=2 it is 70 px. The
   // height below works the same way.
   anchors.get("imageview2").vw.setWidth((int)(anchors.get("lbl_crediti").vw.getLeft()+sc*35.0-anchors.get("lbl_crediti").vw.getLeft()));
   anchors.get("imageview2").vw.setTop((int)(anchors.get("lbl_crediti").vw.getTop()));
   anchors.get("imageview2").vw.setHeight((int)(anchors.get("lbl_crediti").vw.getTop()+sc*35.0-anchors.get("lbl_crediti").vw.getTop()));
   // Three columns start at 0, 33% and 66% of w. The first two are 1*sc narrower, leaving a thin
   // gap before the next column.
   anchors.get("pnl_eventi").vw.setLeft((int)(w*0));
   anchors.get("pnl_eventi").vw.setWidth((int)((w*0.33-sc*1)-(w*0)));
   anchors.get("pnl_classifica").vw.setLeft((int)(w*0.33));
   anchors.get("pnl_classifica").vw.setWidth((int)((w*0.66-sc*1)-(w*0.33)));
   anchors.get("pnl_profilo").vw.setLeft((int)(w*0.66));
   anchors.get("pnl_profilo").vw.setWidth((int)((w*1.0)-(w*0.66)));
   // Uses the panel widths set above, so those panels must be sized before their children are
   // centred.
   anchors.get("img_eventi").vw.setLeft((int)(anchors.get("pnl_eventi").vw.getWidth()/2.0 - (anchors.get("img_eventi").vw.getWidth()/2)));
   anchors.get("lbl_eventi").vw.setLeft((int)(anchors.get("pnl_eventi").vw.getWidth()/2.0 - (anchors.get("lbl_eventi").vw.getWidth()/2)));
   anchors.get("img_classifica").vw.setLeft((int)(anchors.get("pnl_classifica").vw.getWidth()/2.0 - (anchors.get("img_classifica").vw.getWidth()/2)));
   anchors.get("lbl_classifica").vw.setLeft((int)(anchors.get("pnl_classifica").vw.getWidth()/2.0 - (anchors.get("lbl_classifica").vw.getWidth()/2)));
   anchors.get("img_profilo").vw.setLeft((int)(anchors.get("pnl_profilo").vw.getWidth()/2.0 - (anchors.get("img_profilo").vw.getWidth()/2)));
   anchors.get("lbl_profilo").vw.setLeft((int)(anchors.get("pnl_profilo").vw.getWidth()/2.0 - (anchors.get("lbl_profilo").vw.getWidth()/2)));
   }
}
