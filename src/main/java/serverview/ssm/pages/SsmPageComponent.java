/*
 * Shows the display name and status of one monitored component from the status tree.
 * initComponents builds four labels with placeholder texts and stacks them in a single
 * left-aligned column. Once the page has finished loading, onLoadPageFinished looks up the tree
 * node keyed by the page's user object and replaces the placeholders with the node's name, status
 * text and status icon. A node that is not a component node leaves the placeholders unchanged.
 */
package serverview.ssm.pages;

import com.raltarel.serverview.swing.SVLabel;
import com.raltarel.serverview.util.SIP;

import java.awt.Font;
import java.util.Vector;

import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import serverview.misc.devag.scciconfig.ScciPageBase;

/**
 * Page for displaying details of a specific monitor component.
 */
public class SsmPageComponent extends ScciPageBase
{
   private static final long serialVersionUID = 1L;

   private SVLabel lblStatus;
   private SVLabel sVLabel1;
   private SVLabel txtComponentName;
   private SVLabel txtComponentStatus;

   /**
    * Creates new form SsmPageComponent
    */
   public SsmPageComponent()
   {
      initComponents();
   }

   /*
    * (non-Javadoc)
    * 
    * @see serverview.misc.devag.scciconfig.ScciPageBase#onLoadPageFinished(java.util.Vector)
    */
   @Override
   public void onLoadPageFinished(Vector<SIP> Request)
   {
      // get the node from the tree
      //
      StatusTreeNode treeNode = SystemStatusTree.getInstance().getTreeNode((String) getUserObject());

      // The user object is cast to String above, so it must be the node's String key. The
      // instanceof test also rejects a null node from an unknown key, which leaves the placeholder
      // texts showing.
      if (treeNode instanceof StatusTreeNodeComponent)
      {
         // convert node to proper class
         //
         StatusTreeNodeComponent componentNode = (StatusTreeNodeComponent) treeNode;

         // show component name and status
         //
         txtComponentName.setText(componentNode.getDisplayName());
         txtComponentStatus.setText(componentNode.getStatusText());
         // The node supplies an icon name, which StatusIcons resolves to the image shown beside
         // the status text.
         txtComponentStatus.setIcon(StatusIcons.getInstance().getTableImageIcon(componentNode.getStatusIconName()));
      }
   }

   // -------------------------------------------------------------------------------------------
   // Creates and lays out the form components
   // -------------------------------------------------------------------------------------------
   private void initComponents()
   {
      txtComponentName = new SVLabel();
      sVLabel1 = new SVLabel();
      lblStatus = new SVLabel();
      txtComponentStatus = new SVLabel();

      txtComponentName.setHorizontalAlignment(SwingConstants.CENTER);
      txtComponentName.setText(ResourceStrings.getString("PageComponent_ComponentName"));
      // Keeps the label's current style, adds bold and makes it two points larger; a plain
      // 12-point font becomes bold 14-point.
      txtComponentName.setFont(txtComponentName.getFont().deriveFont(txtComponentName.getFont().getStyle() | Font.BOLD, txtComponentName.getFont().getSize() + 2));

      sVLabel1.setText(ResourceStrings.getString("PageComponent_Component"));

      lblStatus.setText(ResourceStrings.getString("PageComponent_Status"));

      // Placeholder that stays visible until onLoadPageFinished finds a component node.
      txtComponentStatus.setText("Unknown");
      txtComponentStatus.setFont(txtComponentStatus.getFont().deriveFont(txtComponentStatus.getFont().getStyle() | Font.BOLD, txtComponentStatus.getFont().getSize() + 2));

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      // Horizontally, a fixed 20-pixel indent comes before one left-aligned column holding all
      // four labels at their preferred widths. A trailing gap of at least 199 pixels follows and
      // absorbs any extra width.
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
            layout.createSequentialGroup().add(20, 20, 20).add(
                  layout.createParallelGroup(GroupLayout.LEADING).add(txtComponentName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(
                        sVLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(lblStatus, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(txtComponentStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)).addContainerGap(199, Short.MAX_VALUE)));
      // Vertically, each caption sits above its value: 23 pixels from the top to the component
      // caption, a related gap to the name, 18 pixels to the status caption, a related gap to the
      // status value, and at least 81 pixels below that to absorb any extra height.
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
            layout.createSequentialGroup().add(23, 23, 23).add(sVLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                  LayoutStyle.RELATED).add(txtComponentName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(
                  lblStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtComponentStatus,
                  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(81, Short.MAX_VALUE)));
   }
}
