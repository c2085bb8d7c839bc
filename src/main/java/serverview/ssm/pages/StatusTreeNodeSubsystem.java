/*
 * A subsystem node that keeps its component nodes in a list, where list position stands for
 * component index.
 */
package serverview.ssm.pages;

import java.util.ArrayList;

/**
 * A subsystem node; its components are kept in component index order.
 */
public class StatusTreeNodeSubsystem extends StatusTreeNode {

	private ArrayList<StatusTreeNodeComponent> components = new ArrayList<StatusTreeNodeComponent>();

	public StatusTreeNodeSubsystem(int subsystemIndex) {
		SubsystemIndex = subsystemIndex;
	}

	/**
	 * Appends a placeholder with status 0 (unknown) and no name. Components must be added for the
	 * indexes 0, 1, 2 in turn, or the lookup below returns the wrong one.
	 */
	public void addSubsystemComponent(int componentIndex) {
		components.add(new StatusTreeNodeComponent(SubsystemIndex, componentIndex, 0, null));
	}

	/**
	 * Looks up by list position; an index beyond the list throws IndexOutOfBoundsException.
	 */
	public StatusTreeNodeComponent getSubsystemComponent(int componentIndex) {
		return components.get(componentIndex);
	}

	/**
	 * Returns the list field itself, so changes made by the caller change this node.
	 */
	public ArrayList<StatusTreeNodeComponent> getSubsystemComponents() {
		return components;
	}
}
