package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_registrazione 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> anchors, int w, int h, float sc)
	{
    LayoutBuilder.setScaleRate(0.3);

   // The image steps below read this left value, so the button must be centred first.
   anchors.get("btn_registrati").vw.setLeft((int)((w*0.5) - (anchors.get("btn_registrati").vw.getWidth()/2)));
   // The image sits inside the button's right edge. Left is the right edge minus 40*sc and width
   // is 30*sc, because it ends 10*sc before the edge.
   anchors.get("btn_iscriviti_img").vw.setLeft((int)((anchors.get("btn_registrati").vw.getLeft()+anchors.get("btn_registrati").vw.getWidth()) - (sc*40.0)));
   anchors.get("btn_iscriviti_img").vw.setWidth((int)((anchors.get("btn_registrati").vw.getLeft()+anchors.get("btn_registrati").vw.getWidth())-sc*10.0-((anchors.get("btn_registrati").vw.getLeft()+anchors.get("btn_registrati").vw.getWidth()) - (sc*40.0))));
   // Top is inset 10*sc and height is 30*sc, so the image is a 30*sc square.
   anchors.get("btn_iscriviti_img").vw.setTop((int)(anchors.get("btn_registrati").vw.getTop()+sc*10.0));
   anchors.get("btn_iscriviti_img").vw.setHeight((int)((anchors.get("btn_registrati").vw.getTop()+sc*40.0)-(anchors.get("btn_registrati").vw.getTop()+sc*10.0)));
   // The two fields split the width in equal halves.
   anchors.get("ft_cellulare").vw.setLeft((int)(0));
   anchors.get("ft_cellulare").vw.setWidth((int)((w*0.5)-(0)));
   anchors.get("ft_mail").vw.setLeft((int)(w*0.5));
   anchors.get("ft_mail").vw.setWidth((int)((w*1.0)-(w*0.5)));
   }
}
