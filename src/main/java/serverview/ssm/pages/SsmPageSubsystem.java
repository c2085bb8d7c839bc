/*
 * Shows the display name and status of one subsystem taken from the shared SystemStatusTree. The
 * constructor builds four labels in a single stacked column. onLoadPageFinished looks up the
 * page's user object as a node name and fills in the name, status text and status icon. If the
 * node is missing or is not a subsystem node, the labels keep the texts set in initComponents.
 */
package serverview.ssm.pages;

import com.raltarel.serverview.swing.SVLabel;
import com.raltarel.serverview.util.SIP;

import java.awt.Font;
import java.util.Vector;

import serverview.misc.devag.scciconfig.ScciPageBase;

public class SsmPageSubsystem extends ScciPageBase {
	
	private static final long serialVersionUID = 1L;
	
	/** Creates new form SsmPageSubsystem */
	public SsmPageSubsystem() {
		// Only the labels and layout are built here; the subsystem values arrive later in
		// onLoadPageFinished.
		initComponents();	
	}
	
	/**
	 * Initialize the page with subsystem data from the SystemStatusTree
	 */
	public @Override void onLoadPageFinished(Vector<SIP> Request) {
		// The user object must be a String node name; any other object type makes the cast throw
		// ClassCastException.
		StatusTreeNode treeNode = SystemStatusTree.getInstance().getTreeNode((String)getUserObject());
		// A null node also fails this test, so an unknown name leaves the placeholder texts in
		// place.
		if (treeNode instanceof StatusTreeNodeSubsystem) {
			StatusTreeNodeSubsystem subsystemNode = (StatusTreeNodeSubsystem) treeNode;
			txtSubsystemName.setText(subsystemNode.getDisplayName());
			txtSubsystemStatus.setText(subsystemNode.getStatusText());
			// The icon is looked up by the node's icon name in the table icon set of StatusIcons.
			txtSubsystemStatus.setIcon(StatusIcons.getInstance().getTableImageIcon(subsystemNode.getStatusIconName()));
		}
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Caption labels and value labels alternate in one left-aligned column: subsystem caption,
		// subsystem name, status caption, status value.
		txtSubsystemName = new SVLabel();
		sVLabel1 = new SVLabel();
		lblStatus = new SVLabel();
		txtSubsystemStatus = new SVLabel();
		
		txtSubsystemName.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		txtSubsystemName.setText(ResourceStrings.getString("PageSubsystem_SubsystemName"));
		// ORing in BOLD keeps any style the label already has, such as italic, and the size grows
		// by two points, e.g. 12 to 14.
		txtSubsystemName.setFont(txtSubsystemName.getFont().deriveFont(txtSubsystemName.getFont().getStyle() | Font.BOLD, txtSubsystemName.getFont().getSize()+2));
		
		sVLabel1.setText(ResourceStrings.getString("PageSubsystem_Subsystem"));
		
		lblStatus.setText(ResourceStrings.getString("PageSubsystem_Status"));
		
		// This text stays visible whenever onLoadPageFinished finds no subsystem node.
		txtSubsystemStatus.setText("Unknown");
		txtSubsystemStatus.setFont(txtSubsystemStatus.getFont().deriveFont(txtSubsystemStatus.getFont().getStyle() | Font.BOLD, txtSubsystemStatus.getFont().getSize()+2));
		
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(31, 31, 31)
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(txtSubsystemName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(sVLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(lblStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
								.add(txtSubsystemStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
								.addContainerGap(179, Short.MAX_VALUE))
				);
		// The 18-pixel gap separates the name block from the status block; the trailing gap lets
		// the column stay at the top when the page grows.
		layout.setVerticalGroup(
				layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(33, 33, 33)
						.add(sVLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(txtSubsystemName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(18, 18, 18)
						.add(lblStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(txtSubsystemStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.addContainerGap(70, Short.MAX_VALUE))
				);
	}//GEN-END:initComponents
	
	// Variables declaration//GEN-BEGIN:variables
	private SVLabel lblStatus;
	private SVLabel sVLabel1;
	private SVLabel txtSubsystemName;
	private SVLabel txtSubsystemStatus;
	// End of variables declaration//GEN-END:variables
	
}
