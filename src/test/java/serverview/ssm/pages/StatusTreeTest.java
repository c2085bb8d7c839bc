/*
 * Fakes the agent with one shared map from request key to reply value, and checks the status tree
 * and the pages built from its answers. load() works as the page loader does: it answers each
 * round of requests from the map and hands them back through putInputReplyData until a round is
 * empty. It then calls onLoadPageFinished with every request sent. Before each test, machine()
 * rebuilds the map as a machine with two subsystems. The helpers are static so that
 * SsmPageProcessorsTest can reuse them.
 */
package serverview.ssm.pages;

import static org.junit.Assert.*;

import com.raltarel.serverview.util.SIP;
import com.raltarel.serverview.util.SVIntl;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

import serverview.misc.devag.scciconfig.ScciPageBase;
import serverview.ssm.SsmClassMapper;

/**
 * The status scan, the status tree it builds and the pages that show it, with the agent's replies
 * built here.
 */
public class StatusTreeTest {

	/** Reply values by "opcode/OE/OI" (8980: "/raw status" added); a request without one fails. */
	static final HashMap<String, Object> agent = new HashMap<String, Object>();

	/**
	 * Fills each request in place, with status 6 when its key is missing and 0 otherwise. Only
	 * 8980 adds DataValue to the key, so OE 1, OI 0 with DataValue 7 looks up "8980/1/0/7". An
	 * int[] is sent as a DWord stream for 8980 and as a word stream for any other opcode.
	 */
	static void answer(Vector<SIP> requests) {
		for (SIP sip : requests) {
			String key = sip.OpCode() + "/" + sip.OpCodeExt() + "/" + sip.ObjectId() + (sip.OpCode() == 8980 ? "/" + sip.DataValue() : "");
			Object value = agent.get(key);
			if (value instanceof String) sip.SetDataString((String) value);
			else if (value instanceof Short) sip.SetDataWord((Short) value);
			else if (value instanceof Integer) sip.SetDataByte((Integer) value);
			else if (value instanceof int[]) {
				if (sip.OpCode() == 8980) sip.SetDataDWordStream((int[]) value); else sip.SetDataWordStream((int[]) value);
			}
			sip.SetStatus(value == null ? 6 : 0);
		}
	}

	/** Runs the load rounds of a page as the page loader does; returns all requests sent. */
	static Vector<SIP> load(ScciPageBase page) {
		Vector<SIP> all = new Vector<SIP>();
		Vector<SIP> requests = page.getInputRequestData();
		// Each call of putInputReplyData returns the next round, so one load may span several
		// rounds. The loop ends on an empty round, and onLoadPageFinished then sees the requests
		// of all rounds.
		while (requests.size() > 0) {
			answer(requests);
			all.addAll(requests);
			requests = page.putInputReplyData(requests, true);
		}
		page.onLoadPageFinished(all);
		return all;
	}

	/**
	 * Stores the status at opStatus and the name at opStatus+1. A description, if given, goes to
	 * opStatus+3 for 8961 and opStatus+2 otherwise. For example, node(8966, 0, 1, 0, "SvRaid",
	 * null) sets only 8966/0/1 and 8967/0/1, so the 8968/0/1 request fails and the name stands in
	 * as the display name.
	 */
	static void node(int opStatus, int oe, int oi, int status, String name, String description) {
		agent.put(opStatus + "/" + oe + "/" + oi, status);
		agent.put((opStatus + 1) + "/" + oe + "/" + oi, name);
		if (description != null) agent.put((opStatus + (opStatus == 8961 ? 3 : 2)) + "/" + oe + "/" + oi, description);
	}

	/** Overall status warning, alert pending; Environment (warning) with SvFans and SvRaid, Systemboard with SvCPUs. */
	static void machine() {
		agent.clear();
		SVIntl.getInstance().addResourceBundle(SsmClassMapper.class.getPackage(), "resources/strings");
		agent.put("8975/0/0", 2);
		agent.put("8768/0/0", 1);
		agent.put("8960/0/0", 2);
		node(8961, 0, 0, 2, "Environment", "Fans and sensors");
		agent.put("8965/0/0", 2);
		node(8966, 0, 0, 2, "SvFans", "Fans");
		node(8966, 0, 1, 0, "SvRaid", null);
		node(8961, 1, 0, 1, "Systemboard", "System board");
		agent.put("8965/1/0", 1);
		node(8966, 1, 0, 1, "SvCPUs", "Processors");
	}

	static List<String> texts(Container container) {
		List<String> texts = new ArrayList<String>();
		for (Component c : container.getComponents()) if (c instanceof JLabel) texts.add(((JLabel) c).getText());
		return texts;
	}

	static String iconFile(Icon icon) {
		String url = ((ImageIcon) icon).getDescription();
		// The description holds the image URL, and the 8 characters skip "/status/", so
		// ".../status/table/StatusOk.gif" yields "table/StatusOk.gif".
		return url.substring(url.indexOf("/status/") + 8);
	}

	SystemStatusTree tree = SystemStatusTree.getInstance();

	@Before
	public void setUp() {
		machine();
		// The tree is the one getInstance() returns, and its overall status is reset to 0 before
		// each test. The change recorded in the rescan test then starts from the 2 its first load
		// sets.
		tree.setOverallSystemStatus(0);
	}

	@Test
	public void statusScanBuildsTreeFromReplies() {
		SsmPageStatusTree page = new SsmPageStatusTree();
		load(page);

		assertEquals(2, tree.size());
		assertEquals("Environment", tree.get(0).getName());
		assertEquals(2, tree.get(0).getStatus());
		assertEquals("Fans and sensors", tree.get(0).getDisplayName());
		assertEquals(2, tree.get(0).getSubsystemComponents().size());
		StatusTreeNode cpus = tree.getTreeNode("SvCPUs");
		assertTrue(cpus instanceof StatusTreeNodeComponent);
		assertEquals(1, cpus.SubsystemIndex);
		assertEquals(0, cpus.ComponentIndex);
		assertEquals("Processors", cpus.getDisplayName());
		assertSame(tree.get(1), tree.getTreeNode("Systemboard"));
		// 8968 failed: the name stands in for the description
		assertEquals("SvRaid", tree.getTreeNode("SvRaid").getDisplayName());
		assertEquals(0, tree.getTreeNode("SvRaid").getStatus());
		assertNull(tree.getTreeNode("Root"));
		assertEquals(2, tree.getOverallSystemStatus());
		assertTrue(tree.getAlertPending());
		StatusTreeNode root = (StatusTreeNode) page.getUserObject();
		assertEquals("Root", root.getName());
		assertEquals(2, root.getStatus());
	}

	@Test
	public void rescanReplacesTreeAndReportsOverallStatusChange() {
		final List<String> changes = new ArrayList<String>();
		SsmPageStatusTree page = new SsmPageStatusTree();
		load(page);
		// Registered after the first load, so only the rescan's changes are recorded. The expected
		// list holds the root alone, even though SvCPUs and SvFans change status too.
		tree.addRequestCallback(new SystemStatusTreeCallback() {
			public void OnNodeStatusChanged(String nodeName, int oldStatus, int newStatus) {
				changes.add(nodeName + " " + oldStatus + ">" + newStatus);
			}
		});
		agent.put("8975/0/0", 3);
		agent.put("8768/0/0", 0);
		agent.put("8966/1/0", 3);
		agent.put("8966/0/0", 7);
		load(page);
		// A second round with the changed replies. The sizes asserted below show that the rescans
		// replace the nodes rather than add to them.
		load(page);

		assertEquals(2, tree.size());
		assertEquals(2, tree.get(0).getSubsystemComponents().size());
		assertEquals(3, tree.getTreeNode("SvCPUs").getStatus());
		// a status beyond 3 is unknown, as 0 is
		assertEquals("StatusUnknown", tree.getTreeNode("SvFans").getStatusIconName());
		// 8768 now answers 0, which clears the alert-pending flag set by the first load.
		assertFalse(tree.getAlertPending());
		assertEquals("[Root 2>3]", changes.toString());
	}

	@Test
	public void pagesShowTheirNodeAndTheOverallStatus() throws Exception {
		load(new SsmPageStatusTree());
		String warning = StatusComponentInstance.getStatusText(2);

		SsmPageSubsystem subsystem = new SsmPageSubsystem();
		subsystem.setUserObject("Environment");
		load(subsystem);
		assertTrue(texts(subsystem).containsAll(List.of("Fans and sensors", warning)));

		SsmPageComponent component = new SsmPageComponent();
		component.setUserObject("SvCPUs");
		load(component);
		assertTrue(texts(component).containsAll(List.of("Processors", StatusComponentInstance.getStatusText(1))));

		// a subsystem name on the component page is no component: the page keeps "Unknown"
		component = new SsmPageComponent();
		component.setUserObject("Environment");
		load(component);
		assertTrue(texts(component).contains("Unknown"));

		SsmPageRoot root = new SsmPageRoot();
		root.setHostName("server1");
		load(root);
		assertTrue(texts(root).containsAll(List.of("server1", warning)));
		for (Component c : root.getComponents())
			if (warning.equals(((JLabel) c).getText())) assertEquals("table/StatusWarning.gif", iconFile(((JLabel) c).getIcon()));
	}
}
