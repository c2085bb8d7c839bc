package com.raltarel.serverview.beans.svsimpletable;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.ColumnFactory;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * A table whose columns take their header, class and sizes from the column properties set with
 * setColumns, by model index, whatever model or data vector is set afterwards.
 */
public class SVSimpleTable extends JXTable
{
   private static final long serialVersionUID = 1L;

   private ColumnPropertyBase[] m_Columns;

   public SVSimpleTable()
   {
      // packed columns keep their widths; a scroll bar shows when they are wider than the view
      setHorizontalScrollEnabled(true);
      setColumnFactory(new ColumnFactory()
      {
         @Override
         public void configureTableColumn(TableModel model, TableColumnExt column)
         {
            super.configureTableColumn(model, column);
            ColumnPropertyBase property = getColumnProperty(column.getModelIndex());
            if (property != null)
            {
               column.setHeaderValue(property.Title);
               column.setToolTipText(property.ToolTip);
               column.setPreferredWidth(property.PreferredWidth);
               column.setMinWidth(property.MinWidth);
               column.setVisible(property.Visible);
               column.setPrototypeValue(property.PrototypeValue);
            }
         }
      });
   }

   public void setColumns(ColumnPropertyBase[] columns)
   {
      m_Columns = columns;
   }

   @Override
   public Class<?> getColumnClass(int column)
   {
      ColumnPropertyBase property = getColumnProperty(convertColumnIndexToModel(column));
      return (property != null) ? property.ColumnClass : super.getColumnClass(column);
   }

   private ColumnPropertyBase getColumnProperty(int modelIndex)
   {
      return (m_Columns != null && modelIndex < m_Columns.length) ? m_Columns[modelIndex] : null;
   }
}
