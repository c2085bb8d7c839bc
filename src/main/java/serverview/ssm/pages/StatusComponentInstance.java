package serverview.ssm.pages;

import com.raltarel.serverview.util.SVIntl;

import javax.swing.Icon;

/**
 * Something that carries a monitor status: 0 unknown, 1 ok, 2 warning, 3 critical. The icon name
 * of a status is also the resource key of its text.
 */
public class StatusComponentInstance {

	public int Status;

	public int getStatus() {
		return Status;
	}

	public String getStatusText() {
		return getStatusText(Status);
	}

	public String getStatusIconName() {
		return getStatusIconName(Status);
	}

	public static String getStatusIconName(int status) {
		switch (status) {
			case 1: return "StatusOk";
			case 2: return "StatusWarning";
			case 3: return "StatusCritical";
			default: return "StatusUnknown";
		}
	}

	public static String getStatusText(int status) {
		return SVIntl.getInstance().getString(getStatusIconName(status));
	}

	// table size icon, as shown in the navigation tree and on the pages
	public static Icon getStatusIcon(int status) {
		return StatusIcons.getInstance().getTableImageIcon(getStatusIconName(status));
	}
}
