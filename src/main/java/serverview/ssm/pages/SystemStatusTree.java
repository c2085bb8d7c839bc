package serverview.ssm.pages;

import java.util.Vector;

/**
 * The shared status tree: the subsystems in subsystem index order, the overall system status
 * and the alert pending state. The status page fills it on the loader's thread while the GUI
 * reads it, hence a Vector.
 */
public class SystemStatusTree extends Vector<StatusTreeNodeSubsystem> {

	private static final long serialVersionUID = 1L;

	private static SystemStatusTree instance = new SystemStatusTree();

	private Vector<SystemStatusTreeCallback> callbacks = new Vector<SystemStatusTreeCallback>();
	private boolean alertPending;
	private int overallSystemStatus;

	public static SystemStatusTree getInstance() {
		return instance;
	}

	public void addRequestCallback(SystemStatusTreeCallback callback) {
		callbacks.add(callback);
	}

	public boolean getAlertPending() {
		return alertPending;
	}

	public void setAlertPending(boolean alertPending) {
		this.alertPending = alertPending;
	}

	public int getOverallSystemStatus() {
		return overallSystemStatus;
	}

	// A change is reported as a status change of the root node.
	public void setOverallSystemStatus(int status) {
		int oldStatus = overallSystemStatus;
		overallSystemStatus = status;
		if (oldStatus != status) {
			for (SystemStatusTreeCallback callback : callbacks) callback.OnNodeStatusChanged("Root", oldStatus, status);
		}
	}

	/**
	 * Finds the subsystem or component with this name, or null.
	 */
	public synchronized StatusTreeNode getTreeNode(String name) {
		for (int i = 0; i < size(); i++) {
			StatusTreeNodeSubsystem subsystem = get(i);
			if (name.equals(subsystem.getName())) return subsystem;
			for (int j = 0; j < subsystem.getSubsystemComponents().size(); j++) {
				StatusTreeNodeComponent component = subsystem.getSubsystemComponents().get(j);
				if (name.equals(component.getName())) return component;
			}
		}
		return null;
	}
}
