/*
 * An ImageIcon subclass built from a URL or an Image, each passed unchanged to ImageIcon.
 */
package com.raltarel.serverview.util;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

public class SVImageIcon extends ImageIcon
{
   public SVImageIcon(URL location)
   {
      super(location);
   }

   public SVImageIcon(Image image)
   {
      super(image);
   }
}
