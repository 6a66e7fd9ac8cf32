package it.sydevex.app.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lay_seconda 
{
	public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> anchors, int w, int h, float sc)
	{
    LayoutBuilder.setScaleRate(0.3);

   // Each button is centred first, because its image is placed from the button's final left and
   // width.
   anchors.get("btn_socio").vw.setLeft((int)((w*0.5) - (anchors.get("btn_socio").vw.getWidth()/2)));
   // The image box ends 10*sc inside the button's right edge and is 30*sc wide. With sc=1.5 it is
   // 45 px, starting 60 px left of the edge.
   anchors.get("btn_socio_img").vw.setLeft((int)((anchors.get("btn_socio").vw.getLeft()+anchors.get("btn_socio").vw.getWidth()) - (sc*40.0)));
   anchors.get("btn_socio_img").vw.setWidth((int)((anchors.get("btn_socio").vw.getLeft()+anchors.get("btn_socio").vw.getWidth())-sc*10.0-((anchors.get("btn_socio").vw.getLeft()+anchors.get("btn_socio").vw.getWidth()) - (sc*40.0))));
   // The top is inset 10*sc and the height is 30*sc, so each image is a square. The same pattern
   // repeats for the next two buttons.
   anchors.get("btn_socio_img").vw.setTop((int)(anchors.get("btn_socio").vw.getTop()+sc*10.0));
   anchors.get("btn_socio_img").vw.setHeight((int)((anchors.get("btn_socio").vw.getTop()+sc*40.0)-(anchors.get("btn_socio").vw.getTop()+sc*10.0)));
   anchors.get("btn_non_socio").vw.setLeft((int)((w*0.5) - (anchors.get("btn_non_socio").vw.getWidth()/2)));
   anchors.get("btn_non_socio_img").vw.setLeft((int)((anchors.get("btn_non_socio").vw.getLeft()+anchors.get("btn_non_socio").vw.getWidth()) - (sc*40.0)));
   anchors.get("btn_non_socio_img").vw.setWidth((int)((anchors.get("btn_non_socio").vw.getLeft()+anchors.get("btn_non_socio").vw.getWidth())-sc*10.0-((anchors.get("btn_non_socio").vw.getLeft()+anchors.get("btn_non_socio").vw.getWidth()) - (sc*40.0))));
   anchors.get("btn_non_socio_img").vw.setTop((int)(anchors.get("btn_non_socio").vw.getTop()+sc*10.0));
   anchors.get("btn_non_socio_img").vw.setHeight((int)((anchors.get("btn_non_socio").vw.getTop()+sc*40.0)-(anchors.get("btn_non_socio").vw.getTop()+sc*10.0)));
   anchors.get("btn_diventa_socio").vw.setLeft((int)((w*0.5) - (anchors.get("btn_diventa_socio").vw.getWidth()/2)));
   anchors.get("btn_diventa_socio_img").vw.setLeft((int)((anchors.get("btn_diventa_socio").vw.getLeft()+anchors.get("btn_diventa_socio").vw.getWidth()) - (sc*40.0)));
   anchors.get("btn_diventa_socio_img").vw.setWidth((int)((anchors.get("btn_diventa_socio").vw.getLeft()+anchors.get("btn_diventa_socio").vw.getWidth())-sc*10.0-((anchors.get("btn_diventa_socio").vw.getLeft()+anchors.get("btn_diventa_socio").vw.getWidth()) - (sc*40.0))));
   anchors.get("btn_diventa_socio_img").vw.setTop((int)(anchors.get("btn_diventa_socio").vw.getTop()+sc*10.0));
   anchors.get("btn_diventa_socio_img").vw.setHeight((int)((anchors.get("btn_diventa_socio").vw.getTop()+sc*40.0)-(anchors.get("btn_diventa_socio").vw.getTop()+sc*10.0)));
   }
}
