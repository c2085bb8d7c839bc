package com.raltarel.serverview.beans.svsimpletable;

/**
 * The properties of one SVSimpleTable column, applied to the column whenever the table creates
 * it from its model.
 */
public class ColumnPropertyBase
{
   final String Title;
   final String ToolTip;
   final int PreferredWidth;
   final int MinWidth;
   final Class<?> ColumnClass;
   final boolean Visible;
   final Object PrototypeValue;

   /**
    * @param title header text
    * @param toolTip header tool tip
    * @param preferredWidth preferred width in pixels
    * @param minWidth minimum width in pixels
    * @param columnClass class of the column values, which selects the default renderer
    * @param visible false hides the column
    * @param prototypeValue value that sizes the column, or null
    */
   public ColumnPropertyBase(String title, String toolTip, int preferredWidth, int minWidth, Class<?> columnClass, boolean visible,
         Object prototypeValue)
   {
      Title = title;
      ToolTip = toolTip;
      PreferredWidth = preferredWidth;
      MinWidth = minWidth;
      ColumnClass = columnClass;
      Visible = visible;
      PrototypeValue = prototypeValue;
   }
}
