/*
 * Builds a read-only table of processor details by following a chain of request and reply
 * messages. getInputRequestData sends one starting request, and each successful reply to
 * OnComponentReplyData stores a value in dataCache or StatusMap and appends follow-up requests to
 * requestSips. The chain runs from a cabinet number, to a component count for that cabinet, to a
 * raw status per component, and from there to designation, model name and frequency, plus a status
 * translation for any raw status not yet in StatusMap. onLoadPageFinished then translates every
 * cached raw status through StatusMap and rebuilds the table model from the cache. It casts the
 * table model to the DefaultTableModel that initPage installs.
 */
package serverview.ssm.pages;

import com.raltarel.serverview.beans.svsimpletable.ColumnPropertyBase;
import com.raltarel.serverview.beans.svsimpletable.renderers.SVLabelTableCellRenderer;
import com.raltarel.serverview.swing.SVLabel;
import com.raltarel.serverview.util.SIP;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import serverview.misc.devag.scciconfig.ScciPageBase;

public class SsmPageProcessors extends ScciPageBase {
	
	private static final long serialVersionUID = 1L;

	// Store for status to component status mapping information.
	private HashMap<Integer, Integer> StatusMap = new HashMap<Integer,Integer>();
	
	// Cache management for processor infos
	private SystemComponentTableDataCache dataCache = new SystemComponentTableDataCache();

	/**
	 * Only the widgets are built here; columns, model and renderer are set later in initPage.
	 */
	public SsmPageProcessors() {
		super();
		initComponents();		
	}

	/**
	 * Defines the four columns in the same order that getComponentDataVector fills each row:
	 * status label, designation, model name and frequency.
	 */
	@SuppressWarnings("unchecked")
	public boolean initPage() {

		ColumnPropertyBase[] columns = {
				new ColumnPropertyBase(ResourceStrings.getString("Column_ComponentStatusDetail"),"",50,1,SVLabel.class,true,null), 
				new ColumnPropertyBase(ResourceStrings.getString("PageProcessors_Column_Socket"),"",50,1,String.class,true,null), 
				new ColumnPropertyBase(ResourceStrings.getString("PageProcessors_Column_CpuType"),"",50,1,String.class,true,null), 
				new ColumnPropertyBase(ResourceStrings.getString("PageProcessors_Column_CpuFrequency"),"",50,1,Integer.class,true,null), 
		};
		
		// The SVLabel class given for the first column is what ties it to the
		// SVLabelTableCellRenderer registered below.
		tableComponents.setColumns(columns);		

		// ensure an empty model
		tableComponents.setModel(new DefaultTableModel());
		
		// layout settings
		tableComponents.setDefaultRenderer(SVLabel.class, new SVLabelTableCellRenderer());		
		tableComponents.setEditable(false);
		
		return true;
	}

	/**
	 * A single request with code 57860 starts the whole chain; its reply is handled in the
	 * matching case of OnComponentReplyData.
	 */
	@Override
	public Vector<SIP> getInputRequestData() {
		Vector<SIP> requestSips = new Vector<SIP>();
		requestSips.add(new SIP(57860));

		return requestSips;
	}		

	/**
	 * Returns true for any successful reply whose code is in the switch, and false for a failed
	 * reply or an unknown code. New requests are appended to requestSips rather than sent here.
	 * Replies for a cabinet that is not in the cache, or for a component it does not hold, are
	 * ignored but still count as handled.
	 */
	@Override
	protected boolean OnComponentReplyData(SIP ReplyData, Vector<SIP> requestSips) {
		boolean replyHandled = false;
		SystemComponentTableData data;

		if (ReplyData.Success()) {
			replyHandled = true;

			switch (ReplyData.OpCode()) {
				// The data value is the component count for the cabinet. One request is queued per
				// index, so a count of 2 queues requests for objects 0 and 1. The requests are
				// queued even if the cabinet is missing from the cache.
				case 1536:
					if (ReplyData.HasData()) {
						SystemCabinetData cabData = dataCache.Cabinets.get(ReplyData.CabinetNr());
						if (cabData != null) cabData.setNumberComponents(ReplyData.DataValue()); 
						for (int i = 0; i < ReplyData.DataValue(); i++) {
							requestSips.add(new SIP(1537, 0, i, ReplyData.CabinetNr()));
						}
					}
					break;
				// Stores the raw status first, because the lookup in StatusMap below and the later
				// translation both key on it.
				case 1537:
					if (ReplyData.HasData()) {
						SystemCabinetData cabData = dataCache.Cabinets.get(ReplyData.CabinetNr());
						if (cabData != null) {
							data = cabData.getComponent(ReplyData.ObjectId()); 
							if (data != null) {
								data.setStatus(ReplyData.DataValue());
								requestSips.add(new SIP(1538, 0, ReplyData.ObjectId(), ReplyData.CabinetNr()));
								requestSips.add(new SIP(1541, 0, ReplyData.ObjectId(), ReplyData.CabinetNr()));
								requestSips.add(new SIP(1539, 0, ReplyData.ObjectId(), ReplyData.CabinetNr()));
								// A raw status already in StatusMap needs no second translation
								// request. The node named "SvCPUs" in the shared status tree
								// supplies the subsystem and component indices for the request. If
								// that node is missing, no request is made and components with
								// this status keep their unmapped value.
								if (!StatusMap.containsKey(data.getStatus())) {
									StatusTreeNode treeNode = SystemStatusTree.getInstance().getTreeNode("SvCPUs");
									assert(treeNode != null);
									if (treeNode != null) {
										SIP Sip = new SIP(8980, treeNode.SubsystemIndex, treeNode.ComponentIndex, ReplyData.CabinetNr());
										Sip.SetDataDWord(data.getStatus());
										requestSips.add(Sip);
									}
								}
							}
						}
					}
					break;
				case 1538:
					if (ReplyData.HasData()) {
						SystemCabinetData cabData = dataCache.Cabinets.get(ReplyData.CabinetNr());
						if (cabData != null) {
							data = cabData.getComponent(ReplyData.ObjectId());
							if (data != null) data.setDesignation(ReplyData.DataString());
						}
					}
					break;
				case 1541:
					if (ReplyData.HasData()) {
						SystemCabinetData cabData = dataCache.Cabinets.get(ReplyData.CabinetNr());
						if (cabData != null) {
							data = cabData.getComponent(ReplyData.ObjectId());
							if (data != null) data.setProperty("ModelName", ReplyData.DataString());
						}
					}
					break;
				case 1539:
					if (ReplyData.HasData()) {
						SystemCabinetData cabData = dataCache.Cabinets.get(ReplyData.CabinetNr());
						if (cabData != null) {
							data = cabData.getComponent(ReplyData.ObjectId());
							if (data != null) {
								// Only the second word of the stream is used as the frequency. A
								// stream with fewer than two words leaves the property unset, so
								// the cell shows empty.
								int Data[] = SIP.WordDataStreamToIntArray(ReplyData.DataStream());
								if (Data.length > 1) data.setProperty("Frequency", Data[1]);
							}
						}
					}
					break;
				case 8980:
					{
						// The pair is read as raw status followed by component status. Any reply
						// that does not decode to exactly two values leaves the map unchanged.
						// This case does not check HasData.
						int StatusPair[] = SIP.DWordDataStreamToIntArray(ReplyData.DataStream());
						if (2 == StatusPair.length) StatusMap.put(StatusPair[0],StatusPair[1]);
					}
					break;
				case 57860:
					// The data value is the server cabinet number. A new, empty cabinet entry is
					// created under that number before its component count is requested, so the
					// 1536 reply can find it.
					if (ReplyData.HasData(2)) {
						int ServerCabinetNr = ReplyData.DataValue();
						dataCache.Cabinets.put(ServerCabinetNr, new SystemCabinetData(ServerCabinetNr));
						requestSips.add(new SIP(1536, 0, 0, ServerCabinetNr));
					}
					break;
				default:
					// Unknown codes are reported as unhandled even though the reply succeeded.
					replyHandled = false;
					break;
			}
		}
		return replyHandled;
	}

	/**
	 * Statuses are translated before the rows are built, because getComponentStatus takes its icon
	 * from the translated component status. A raw status with no entry in StatusMap leaves the
	 * component status as it was.
	 */
	@Override
	public void onLoadPageFinished(Vector Request) {
		SystemComponentTableData data;
		
		for (int i = 0; i < dataCache.getComponentDataCount(); i++) {
			data = dataCache.getComponentData(i);
			if (data != null) {
				if (StatusMap.containsKey(data.getStatus())) data.setComponentStatus(StatusMap.get(data.getStatus()));
			}
		}
				
		@SuppressWarnings("unchecked")
		DefaultTableModel tableModel = (DefaultTableModel) tableComponents.getModel();
		if (tableModel != null) {
			// The four placeholder names give the model four columns, one for each value added per
			// row.
			@SuppressWarnings("unchecked")
			Vector c = new Vector();
			c.add("Col1");
			c.add("Col2");
			c.add("Col3");
			c.add("Col4");
			tableModel.setDataVector(getComponentDataVector(), c);		
			tableModel.fireTableDataChanged();
		} 

		tableComponents.packTable(2);

	}

	// Creates a vector with all CPU related data from the DataCache 
	private Vector getComponentDataVector() {
		// Each non-null cache entry becomes one row of four cells. Null entries are skipped.
		Vector dataVector = new Vector();
		SystemComponentTableData data;
		Object objFrequency;
		
		for (int i = 0; i < dataCache.getComponentDataCount(); i++) {
			data = dataCache.getComponentData(i);

			if (data != null) {
				Vector row = new Vector();
				// Passes the cache index rather than the row number, so the label is built from
				// the same entry as the rest of the row.
				row.add(getComponentStatus(i));
				row.add(data.getDesignation());
				row.add(data.getProperty("ModelName"));
				objFrequency = data.getProperty("Frequency"); 
				if (objFrequency != null) {
					// A frequency of 0 is shown as an empty cell, the same as a missing one. The
					// cast relies on case 1539 storing an int, which is autoboxed to Integer.
					if (((Integer) objFrequency) != 0) {
						row.add(objFrequency);
					} else {
						row.add(null);
					}
				} else row.add(null);
				dataVector.add(row);
			}
		} 
		
		return dataVector;		
	} 
	
	/**
	 * The icon comes from the translated component status and the text from the raw status. Raw
	 * values 0 to 6 map to resource strings, and any other value is shown in parentheses, e.g. 9
	 * becomes "(9)". If no data exists at the index, an empty label is returned.
	 */
	private SVLabel getComponentStatus(int rowIndex) {
		SVLabel label = new SVLabel();
		SystemComponentTableData data;

		data = dataCache.getComponentData(rowIndex);
		if (data != null) {
			label.setIcon(StatusComponentInstance.getStatusIcon(data.getComponentStatus()));
			switch(data.getStatus()) {
				case 0: label.setText(ResourceStrings.getString("ProcessorStatus_EmptySocket")); break;
				case 1: label.setText(ResourceStrings.getString("ProcessorStatus_Ok")); break;
				case 2: label.setText(ResourceStrings.getString("ProcessorStatus_Disabled")); break;
				case 3: label.setText(ResourceStrings.getString("ProcessorStatus_Error")); break;
				case 4: label.setText(ResourceStrings.getString("ProcessorStatus_Failure")); break;
				case 5: label.setText(ResourceStrings.getString("ProcessorStatus_NotTerminated")); break;
				case 6: label.setText(ResourceStrings.getString("ProcessorStatus_Prefailure")); break;
				default: label.setText("(" + data.getStatus() + ")"); break;
			} 
		} 
		return label;
	} 
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        // Nests the table in a scroll pane inside a titled panel. The panel stretches to fill the
        // page, with container gaps on the left and right.
        jPanel1 = new com.raltarel.serverview.swing.SVPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tableComponents = new com.raltarel.serverview.beans.svsimpletable.SVSimpleTable();

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(ResourceStrings.getString("PageProcessors_GroupProcessorDetails")));
        // Row selection is turned off because the table only displays values.
        tableComponents.setColumnMargin(5);
        tableComponents.setRowSelectionAllowed(false);
        jScrollPane1.setViewportView(tableComponents);

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents
	
	
	// Variables declaration//GEN-BEGIN:variables
    private com.raltarel.serverview.swing.SVPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private com.raltarel.serverview.beans.svsimpletable.SVSimpleTable tableComponents;
    // End of variables declaration//GEN-END:variables
	
}
