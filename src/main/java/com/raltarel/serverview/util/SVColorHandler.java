/*
 * Holds the colour theme as one shared instance, in which two enum-keyed tables map tab foreground
 * and background roles to colours. The private constructor fills the tables once. It reads
 * SVdarkviolet and SVblack when the class initialises, because those fields are declared above the
 * instance. Reassigning those public fields later therefore leaves the tables unchanged.
 */
package com.raltarel.serverview.util;

import java.awt.Color;
import java.util.EnumMap;

/**
 * The colour theme of the library's components.
 */
public class SVColorHandler
{
   public enum svForegroundIds { TabNotAvail, TabNormal, TabSelected }

   public enum svBackgroundIds { TabNormal, TabSelected }

   public static Color SVdarkviolet = new Color(62, 50, 98);
   public static Color SVblack = Color.BLACK;

   private static final SVColorHandler instance = new SVColorHandler();

   private final EnumMap<svForegroundIds, Color> m_Foreground = new EnumMap<svForegroundIds, Color>(svForegroundIds.class);
   private final EnumMap<svBackgroundIds, Color> m_Background = new EnumMap<svBackgroundIds, Color>(svBackgroundIds.class);

   private SVColorHandler()
   {
      m_Foreground.put(svForegroundIds.TabNotAvail, Color.GRAY);
      m_Foreground.put(svForegroundIds.TabNormal, SVblack);
      m_Foreground.put(svForegroundIds.TabSelected, SVdarkviolet);
      m_Background.put(svBackgroundIds.TabNormal, new Color(224, 224, 232));
      m_Background.put(svBackgroundIds.TabSelected, Color.WHITE);
   }

   public static SVColorHandler getInstance()
   {
      return instance;
   }

   /**
    * The constructor puts every foreground id, so any enum constant gives a colour. Only null
    * gives null.
    */
   public Color getForgroundColor(svForegroundIds id)
   {
      return m_Foreground.get(id);
   }

   /**
    * The constructor puts both background ids, so any enum constant gives a colour.
    */
   public Color getBackgrColor(svBackgroundIds id)
   {
      return m_Background.get(id);
   }
}
