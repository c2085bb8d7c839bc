/*
 * A leaf of the status tree that carries one component's subsystem index, component index, status
 * and name, all set at construction.
 */
package serverview.ssm.pages;

public class StatusTreeNodeComponent extends StatusTreeNode {

	public StatusTreeNodeComponent(int subsystemIndex, int componentIndex, int status, String name) {
		SubsystemIndex = subsystemIndex;
		ComponentIndex = componentIndex;
		Status = status;
		setName(name);
	}
}
