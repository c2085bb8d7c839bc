/*
 * A Swing page that shows the host name and the overall status of the shared status tree as bold
 * text with a status icon. The constructor builds four labels in one column with a GroupLayout,
 * and onLoadPageFinished later fills in the values. The status value comes from the
 * SystemStatusTree singleton and is turned into text and a table-size icon by the static helpers
 * of StatusComponentInstance. The request vector passed to onLoadPageFinished is not read.
 */
package serverview.ssm.pages;

import com.raltarel.serverview.swing.SVLabel;
import com.raltarel.serverview.util.SIP;

import java.awt.Font;
import java.util.Vector;

import serverview.misc.devag.scciconfig.ScciPageBase;

/**
 * Shows the host name and the overall system status from the shared status tree. The page has
 * no user object, so the navigation tree shows the overall status for it.
 */
public class SsmPageRoot extends ScciPageBase {

	private static final long serialVersionUID = 1L;

	public SsmPageRoot() {
		// The labels must exist before onLoadPageFinished writes to them, so they are created here
		// and not when the page loads.
		initComponents();
	}

	public @Override void onLoadPageFinished(Vector<SIP> Request) {
		// The status is read once, so the text and the icon shown below always describe the same
		// value, even if the tree changes in between.
		int overallStatus = SystemStatusTree.getInstance().getOverallSystemStatus();
		txtHostName.setText(getHostName());
		txtSystemStatus.setText(StatusComponentInstance.getStatusText(overallStatus));
		txtSystemStatus.setIcon(StatusComponentInstance.getStatusIcon(overallStatus));
	}

	private void initComponents() {
		txtHostName = new SVLabel();
		sVLabel1 = new SVLabel();
		lblStatus = new SVLabel();
		txtSystemStatus = new SVLabel();

		// deriveFont keeps the current style, adds bold and enlarges the font by two points; for
		// example, plain 12 becomes bold 14.
		txtHostName.setFont(txtHostName.getFont().deriveFont(txtHostName.getFont().getStyle() | Font.BOLD, txtHostName.getFont().getSize()+2));
		sVLabel1.setText(ResourceStrings.getString("Main_HostName"));
		lblStatus.setText(ResourceStrings.getString("MainPage_GroupSummaryStatus"));
		txtSystemStatus.setFont(txtSystemStatus.getFont().deriveFont(txtSystemStatus.getFont().getStyle() | Font.BOLD, txtSystemStatus.getFont().getSize()+2));

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, there is a fixed 31-pixel indent, then all four labels are left-aligned in
		// one column, with a trailing gap of at least 179 pixels that grows with the width.
		layout.setHorizontalGroup(
				layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(31, 31, 31)
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(txtHostName)
								.add(sVLabel1)
								.add(lblStatus)
								.add(txtSystemStatus))
								.addContainerGap(179, Short.MAX_VALUE))
				);
		// Vertically, the order is: the host name caption, the host name, an 18-pixel gap, the
		// status caption, the status value, and a bottom gap of at least 70 pixels.
		layout.setVerticalGroup(
				layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(33, 33, 33)
						.add(sVLabel1)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(txtHostName)
						.add(18, 18, 18)
						.add(lblStatus)
						.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
						.add(txtSystemStatus)
						.addContainerGap(70, Short.MAX_VALUE))
				);
	}

	/**
	 * Created in initComponents, which the constructor calls.
	 */
	private SVLabel lblStatus;
	private SVLabel sVLabel1;
	private SVLabel txtHostName;
	private SVLabel txtSystemStatus;
}
