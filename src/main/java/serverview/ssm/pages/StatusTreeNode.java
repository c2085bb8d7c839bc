package serverview.ssm.pages;

/**
 * A subsystem or component of the system status tree, as the agent reports it.
 */
public abstract class StatusTreeNode extends StatusComponentInstance {

	public int SubsystemIndex;
	public int ComponentIndex;

	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// The agent's description, or the name if it sent none.
	public String getDisplayName() {
		return (description != null && description.length() > 0) ? description : name;
	}
}
