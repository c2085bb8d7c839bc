package serverview.ssm.pages;

import com.raltarel.serverview.util.SVImageIcon;

/**
 * Status icons in three sizes, loaded by icon name from
 * serverview/ssm/images/status/{big,table,tray}/&lt;name&gt;.gif.
 */
public class StatusIcons {

	private static StatusIcons instance = new StatusIcons();

	public static StatusIcons getInstance() {
		return instance;
	}

	// header icon
	public SVImageIcon getBigImageIcon(String iconName) {
		return getImageIcon("big", iconName);
	}

	// navigation tree and pages
	public SVImageIcon getTableImageIcon(String iconName) {
		return getImageIcon("table", iconName);
	}

	// system tray
	public SVImageIcon getTrayImageIcon(String iconName) {
		return getImageIcon("tray", iconName);
	}

	private SVImageIcon getImageIcon(String size, String iconName) {
		return new SVImageIcon(StatusIcons.class.getResource("/serverview/ssm/images/status/" + size + "/" + iconName + ".gif"));
	}
}
