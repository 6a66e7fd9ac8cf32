package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_registrazione 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
	{
    LayoutBuilder.setScaleRate(0.3);

   // The image steps below read this left value, so the button must be centred first.
   views.get("btn_registrati").vw.setLeft((int)((width*0.5) - (views.get("btn_registrati").vw.getWidth()/2)));
   // The image sits inside the button's right edge. Left is the right edge minus 40*scale and width
   // is 30*scale, because it ends 10*scale before the edge.
   views.get("btn_iscriviti_img").vw.setLeft((int)((views.get("btn_registrati").vw.getLeft()+views.get("btn_registrati").vw.getWidth()) - (scale*40.0)));
   views.get("btn_iscriviti_img").vw.setWidth((int)((views.get("btn_registrati").vw.getLeft()+views.get("btn_registrati").vw.getWidth())-scale*10.0-((views.get("btn_registrati").vw.getLeft()+views.get("btn_registrati").vw.getWidth()) - (scale*40.0))));
   // Top is inset 10*scale and height is 30*scale, so the image is a 30*scale square.
   views.get("btn_iscriviti_img").vw.setTop((int)(views.get("btn_registrati").vw.getTop()+scale*10.0));
   views.get("btn_iscriviti_img").vw.setHeight((int)((views.get("btn_registrati").vw.getTop()+scale*40.0)-(views.get("btn_registrati").vw.getTop()+scale*10.0)));
   // The two fields split the width in equal halves.
   views.get("ft_cellulare").vw.setLeft((int)(0));
   views.get("ft_cellulare").vw.setWidth((int)((width*0.5)-(0)));
   views.get("ft_mail").vw.setLeft((int)(width*0.5));
   views.get("ft_mail").vw.setWidth((int)((width*1.0)-(width*0.5)));
   }
}
