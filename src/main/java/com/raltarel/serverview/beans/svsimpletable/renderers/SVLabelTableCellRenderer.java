package com.raltarel.serverview.beans.svsimpletable.renderers;

import com.raltarel.serverview.swing.SVLabel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the icon and text of an SVLabel cell value in the table's colours; any other value gives
 * an empty cell.
 */
public class SVLabelTableCellRenderer extends DefaultTableCellRenderer
{
   private static final long serialVersionUID = 1L;

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      SVLabel label = (value instanceof SVLabel) ? (SVLabel)value : new SVLabel();
      super.getTableCellRendererComponent(table, label.getText(), isSelected, hasFocus, row, column);
      setIcon(label.getIcon());
      return this;
   }
}
