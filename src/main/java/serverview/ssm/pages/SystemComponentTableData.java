package serverview.ssm.pages;

import java.util.HashMap;

/**
 * Table data of one component slot, e.g. a CPU socket: the raw status the agent reports, the
 * component status it maps to, the designation and further properties by key.
 */
public class SystemComponentTableData {

	private int status;
	private int componentStatus;
	private String designation;
	private HashMap<String, Object> properties = new HashMap<String, Object>();

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getComponentStatus() {
		return componentStatus;
	}

	public void setComponentStatus(int componentStatus) {
		this.componentStatus = componentStatus;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	// null if the property was never set
	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}
}
