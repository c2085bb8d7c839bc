package serverview.ssm.pages;

import java.util.ArrayList;

/**
 * The component slots of one cabinet, by component index.
 */
public class SystemCabinetData {

	final int CabinetNr;
	private ArrayList<SystemComponentTableData> components = new ArrayList<SystemComponentTableData>();

	public SystemCabinetData(int cabinetNr) {
		CabinetNr = cabinetNr;
	}

	// Creates the slots 0 to n-1 afresh.
	public void setNumberComponents(int n) {
		components.clear();
		for (int i = 0; i < n; i++) components.add(new SystemComponentTableData());
	}

	public int getNumberComponents() {
		return components.size();
	}

	// null if there is no slot with this index
	public SystemComponentTableData getComponent(int index) {
		return (index >= 0 && index < components.size()) ? components.get(index) : null;
	}
}
