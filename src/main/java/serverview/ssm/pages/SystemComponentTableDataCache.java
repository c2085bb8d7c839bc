package serverview.ssm.pages;

import java.util.TreeMap;

/**
 * The component slots of all cabinets. The flat index runs over the cabinets in ascending
 * cabinet number, then over each cabinet's component indexes.
 */
public class SystemComponentTableDataCache {

	TreeMap<Integer, SystemCabinetData> Cabinets = new TreeMap<Integer, SystemCabinetData>();

	public int getComponentDataCount() {
		int count = 0;
		for (SystemCabinetData cabinet : Cabinets.values()) count += cabinet.getNumberComponents();
		return count;
	}

	// null if the index is beyond the last slot
	public SystemComponentTableData getComponentData(int index) {
		for (SystemCabinetData cabinet : Cabinets.values()) {
			if (index < cabinet.getNumberComponents()) return cabinet.getComponent(index);
			index -= cabinet.getNumberComponents();
		}
		return null;
	}
}
