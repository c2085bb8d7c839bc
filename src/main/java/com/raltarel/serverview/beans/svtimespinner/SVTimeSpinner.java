package com.raltarel.serverview.beans.svtimespinner;

import com.raltarel.serverview.swing.SVCheckBox;
import com.raltarel.serverview.swing.SVPanel;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;

/**
 * A time input that can also hold no time: a check box switches the time on and off, and an
 * HH:mm time spinner shows it. While the time is off the value is a cleared calendar, which has
 * no HOUR_OF_DAY set.
 */
public class SVTimeSpinner extends SVPanel
{
   private SVCheckBox m_TimeCheckBox = new SVCheckBox();
   private com.raltarel.serverview.swing.SVTimeSpinner m_Spinner = new com.raltarel.serverview.swing.SVTimeSpinner();

   public SVTimeSpinner()
   {
      super();
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      add(m_TimeCheckBox, BorderLayout.WEST);
      add(m_Spinner, BorderLayout.CENTER);
      m_Spinner.setEnabled(false);
      m_TimeCheckBox.addItemListener(new ItemListener()
      {
         @Override
         public void itemStateChanged(ItemEvent e)
         {
            m_Spinner.setEnabled(isEnabled() && m_TimeCheckBox.isSelected());
         }
      });
   }

   // Never null; a cleared calendar while no time is set
   public Calendar getValue()
   {
      Calendar value = Calendar.getInstance();
      value.clear();
      if (m_TimeCheckBox.isSelected())
      {
         Calendar time = Calendar.getInstance();
         time.setTime((Date)m_Spinner.getValue());
         value.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
         value.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
      }
      return value;
   }

   // A calendar without HOUR_OF_DAY switches the time off; null disables the input
   public void setValue(Calendar value)
   {
      if (value == null)
      {
         setEnabled(false);
      }
      m_TimeCheckBox.setSelected(value != null && value.isSet(Calendar.HOUR_OF_DAY));
      m_Spinner.setValue(value);
   }

   // "HH:mm", or "" while no time is set
   public String getStringValue()
   {
      return m_TimeCheckBox.isSelected() ? m_Spinner.getStringValue() : "";
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      m_TimeCheckBox.setEnabled(enabled);
      m_Spinner.setEnabled(enabled && m_TimeCheckBox.isSelected());
   }
}
