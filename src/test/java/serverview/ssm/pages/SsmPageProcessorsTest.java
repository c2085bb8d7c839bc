/*
 * Fills the shared fake agent with one cabinet of three processor sockets, loads the processors
 * page, and checks both the requests sent and the table the page builds. It reuses the static
 * helpers of StatusTreeTest: machine() resets the reply map and registers the strings, the status
 * tree is loaded first, and load() runs the page's request rounds.
 */
package serverview.ssm.pages;

import static org.junit.Assert.*;
import static serverview.ssm.pages.StatusTreeTest.*;

import com.raltarel.serverview.beans.svsimpletable.SVSimpleTable;
import com.raltarel.serverview.beans.svsimpletable.renderers.SVLabelTableCellRenderer;
import com.raltarel.serverview.swing.SVLabel;
import com.raltarel.serverview.util.SIP;
import com.raltarel.serverview.util.SVIntl;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * The processors table from the 57860, 1536-1541 and 8980 replies.
 */
public class SsmPageProcessorsTest {

	/**
	 * A depth-first search that returns the first SVSimpleTable under container, or null if there
	 * is none. A match inside a child is searched for twice, once to test for it and once to
	 * return it.
	 */
	static SVSimpleTable findTable(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof SVSimpleTable) return (SVSimpleTable) c;
			if (c instanceof Container && findTable((Container) c) != null) return findTable((Container) c);
		}
		return null;
	}

	@Test
	public void processorsTableListsEachSocket() throws Exception {
		machine();
		load(new SsmPageStatusTree());
		// cabinet 1, whose count and sockets are asked for cabinet 1
		agent.put("57860/0/0", (short) 1);
		agent.put("1536/0/0", 3);
		// socket 0 ok at 2400 MHz, socket 1 with an unlisted status and 0 MHz, socket 2 empty
		int[] raw = { 1, 7, 0 };
		for (int i = 0; i < 3; i++) {
			agent.put("1537/0/" + i, raw[i]);
			agent.put("1538/0/" + i, "CPU" + (i + 1));
		}
		agent.put("1541/0/0", "Xeon 4314");
		agent.put("1541/0/1", "Xeon 4310");
		// Socket 2 gets no 1539 or 1541 entry, so those requests fail with status 6 and its type
		// and frequency cells stay null. Socket 1's second word is 0, and the test expects a null
		// frequency for it too.
		agent.put("1539/0/0", new int[] { 100, 2400 });
		agent.put("1539/0/1", new int[] { 100, 0 });
		agent.put("8980/1/0/1", new int[] { 1, 1 });
		agent.put("8980/1/0/7", new int[] { 7, 3 });
		agent.put("8980/1/0/0", new int[] { 0, 0 });

		SsmPageProcessors page = new SsmPageProcessors();
		page.initComponentDependencies(null);
		Vector<SIP> sent = load(page);

		int mappings = 0;
		for (SIP sip : sent) if (sip.OpCode() == 8980) mappings++;
		assertEquals(3, mappings);

		SVSimpleTable table = findTable(page);
		SVIntl strings = SVIntl.getInstance();
		String[] titles = { "Column_ComponentStatusDetail", "PageProcessors_Column_Socket", "PageProcessors_Column_CpuType", "PageProcessors_Column_CpuFrequency" };
		assertEquals(4, table.getColumnCount());
		for (int i = 0; i < 4; i++) assertEquals(strings.getString(titles[i]), table.getColumn(i).getHeaderValue());
		assertEquals(SVLabel.class, table.getColumnClass(0));
		assertEquals(Integer.class, table.getColumnClass(3));
		assertFalse(table.isCellEditable(0, 1));

		assertEquals(3, table.getRowCount());
		Object[][] rows = {
				{ strings.getString("ProcessorStatus_Ok"), "table/StatusOk.gif", "CPU1", "Xeon 4314", 2400 },
				{ "(7)", "table/StatusCritical.gif", "CPU2", "Xeon 4310", null },
				{ strings.getString("ProcessorStatus_EmptySocket"), "table/StatusUnknown.gif", "CPU3", null, null } };
		for (int r = 0; r < 3; r++) {
			assertTrue(table.getCellRenderer(r, 0) instanceof SVLabelTableCellRenderer);
			JLabel status = (JLabel) table.prepareRenderer(table.getCellRenderer(r, 0), r, 0);
			assertEquals(rows[r][0], status.getText());
			assertEquals(rows[r][1], iconFile(status.getIcon()));
			for (int c = 1; c < 4; c++) assertEquals(rows[r][c + 1], table.getValueAt(r, c));
		}
	}
}
