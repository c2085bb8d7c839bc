/*
 * Rules are kept as a flat list of Dependency records. addActionListeners hooks each distinct
 * master once, so any enabled-property or item change re-runs updateEnableDependencies. That
 * method recomputes every slave from all of its rules and repeats passes while something changed,
 * so a slave that is also a master passes its change on. A re-entry flag keeps the setEnabled
 * calls, which fire those same listeners, from starting nested updates.
 */
package com.raltarel.serverview.util;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

/**
 * Enable dependencies between components: a slave component is enabled only while its master is
 * enabled and, depending on the rule, checked, not checked or not at a given combo box index. A
 * slave with several rules needs all of them. Slaves can be masters in turn.
 */
public class SVComponentEnableHandler
{
   /**
    * Rule codes kept in Dependency.m_Rule. ENABLED_LIKE needs only the master to be enabled.
    */
   private static final int ENABLED_LIKE = 0;
   private static final int ENABLE_ON_CHECKED = 1;
   private static final int DISABLE_ON_CHECKED = 2;
   private static final int DISABLE_ON_SELECTED = 3;

   /**
    * One rule. A slave or a master may appear in several records.
    */
   private static class Dependency
   {
      Component m_Master;
      Component m_Slave;
      int m_Rule;
      /**
       * Read only for DISABLE_ON_SELECTED, as a combo index; the other rules store 0.
       */
      int m_MasterValue;
   }

   private Vector<Dependency> m_Dependencies = new Vector<Dependency>();
   /**
    * Set while updateEnableDependencies runs, so calls made by its own setEnabled listeners return
    * at once.
    */
   private boolean m_Updating = false;

   public void AddItemEnabledLikeComponent(Component masterItem, Component slaveItem)
   {
      addDependency(masterItem, slaveItem, ENABLED_LIKE, 0);
   }

   public void AddItemEnableOnChecked(AbstractButton masterItem, Component slaveItem)
   {
      addDependency(masterItem, slaveItem, ENABLE_ON_CHECKED, 0);
   }

   public void AddItemDisableOnChecked(AbstractButton masterItem, Component slaveItem)
   {
      addDependency(masterItem, slaveItem, DISABLE_ON_CHECKED, 0);
   }

   // The slave is disabled while the combo box shows the item at masterValue
   public void AddItemDisableOnSelected(JComboBox masterItem, int masterValue, Component slaveItem)
   {
      addDependency(masterItem, slaveItem, DISABLE_ON_SELECTED, masterValue);
   }

   private void addDependency(Component master, Component slave, int rule, int masterValue)
   {
      Dependency dependency = new Dependency();
      dependency.m_Master = master;
      dependency.m_Slave = slave;
      dependency.m_Rule = rule;
      dependency.m_MasterValue = masterValue;
      // Nothing is deduplicated, so adding the same rule twice only repeats the same test.
      m_Dependencies.add(dependency);
   }

   /**
    * Lets every master's state and selection changes update the dependencies; call it once, after
    * all dependencies of the page are added.
    */
   public void addActionListeners(Component page)
   {
      SVTrace.print(4, "SVComponentEnableHandler: listening to the masters of " + page.getClass().getSimpleName());
      ItemListener itemListener = new ItemListener()
      {
         @Override
         public void itemStateChanged(ItemEvent e)
         {
            updateEnableDependencies();
         }
      };
      PropertyChangeListener enabledListener = new PropertyChangeListener()
      {
         @Override
         public void propertyChange(PropertyChangeEvent evt)
         {
            updateEnableDependencies();
         }
      };
      // Records the masters already hooked, so a master with several rules gets one listener of
      // each kind rather than one per rule.
      Vector<Component> masters = new Vector<Component>();
      for (Dependency dependency : m_Dependencies)
      {
         Component master = dependency.m_Master;
         if (!masters.contains(master))
         {
            masters.add(master);
            // Listening to "enabled" is what makes a change flow on where a slave is itself a
            // master.
            master.addPropertyChangeListener("enabled", enabledListener);
            // Other component types report only enabled changes, which is all that ENABLED_LIKE
            // reads.
            if (master instanceof AbstractButton)
               ((AbstractButton)master).addItemListener(itemListener);
            else if (master instanceof JComboBox)
               ((JComboBox)master).addItemListener(itemListener);
         }
      }
   }

   // Sets every slave's enabled state from its masters, repeated until chains have settled
   public void updateEnableDependencies()
   {
      if (m_Updating)
         return;
      m_Updating = true;
      try
      {
         boolean changed = true;
         // Passes stop after one without changes, and at most after size()+1 passes, which also
         // ends rule cycles. Example with rules [B->C, A->B]: with A disabled, pass 0 keeps C on
         // and turns B off. Pass 1 turns C off, and pass 2 changes nothing, so the loop ends.
         for (int pass = 0; changed && pass <= m_Dependencies.size(); pass++)
         {
            changed = false;
            // Makes each slave be evaluated once per pass, however many rules name it.
            Vector<Component> slaves = new Vector<Component>();
            for (Dependency dependency : m_Dependencies)
            {
               Component slave = dependency.m_Slave;
               if (!slaves.contains(slave))
               {
                  slaves.add(slave);
                  boolean enabled = isEnabledByMasters(slave);
                  if (slave.isEnabled() != enabled)
                  {
                     slave.setEnabled(enabled);
                     changed = true;
                  }
               }
            }
         }
      }
      finally
      {
         // Cleared in finally, so an exception from a listener does not block every later update.
         m_Updating = false;
      }
   }

   private boolean isEnabledByMasters(Component slave)
   {
      // Starts true and ANDs in each rule naming this slave. Only slaves taken from rules are
      // asked, so at least one rule always applies.
      boolean enabled = true;
      for (Dependency dependency : m_Dependencies)
      {
         if (dependency.m_Slave == slave)
         {
            Component master = dependency.m_Master;
            boolean state = master.isEnabled();
            // The casts hold because each Add method takes the master type that its rule reads.
            if (dependency.m_Rule == ENABLE_ON_CHECKED)
               state = state && ((AbstractButton)master).isSelected();
            else if (dependency.m_Rule == DISABLE_ON_CHECKED)
               state = state && !((AbstractButton)master).isSelected();
            else if (dependency.m_Rule == DISABLE_ON_SELECTED)
               state = state && ((JComboBox)master).getSelectedIndex() != dependency.m_MasterValue;
            // Example: with an enabled, checked ENABLE_ON_CHECKED box and a combo at index 2 under
            // DISABLE_ON_SELECTED with masterValue 2, the result is true && false, so the slave is
            // off.
            enabled = enabled && state;
         }
      }
      return enabled;
   }
}
