/*
 * Rebuilds the shared SystemStatusTree singleton from a chain of replies. getInputRequestData
 * clears the tree and asks for the subsystem count, the overall status and the alert state. The
 * count reply adds one subsystem node per index and requests that node's status, name, description
 * and component count. The component count reply in turn adds component nodes and requests their
 * status, name and description. Detail replies find their node by OpCodeExt as the subsystem index
 * and ObjectId as the component index, so they rely on the nodes already created by earlier
 * replies.
 */
package serverview.ssm.pages;

import com.raltarel.serverview.util.SIP;
import com.raltarel.serverview.util.SVTrace;

import java.util.Vector;

import serverview.misc.devag.scciconfig.ScciPageBase;

public class SsmPageStatusTree extends ScciPageBase {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The same singleton is read by SsmPageProcessors and SsmPageSubsystem through getInstance, so
	 * whatever is built here is what those pages see.
	 */
	SystemStatusTree systemStatusTree = SystemStatusTree.getInstance();
	
	@Override 
	public Vector<SIP> getInputRequestData() {
		// Re-init status tree
		systemStatusTree.clear();
		
		Vector<SIP> requestSips = new Vector<SIP>();
		requestSips.add(new SIP(8960));
		requestSips.add(new SIP(8975));
		// read alert state
		requestSips.add(new SIP(8768));
		return requestSips;
	}

	@Override
	protected boolean OnComponentReplyData(SIP ReplyData, Vector<SIP> requestSips) {
		boolean replyHandled = false;

		// Replies without data are reported as unhandled, whatever their code.
		if (ReplyData.HasData()) {

			replyHandled = true;

			switch (ReplyData.OpCode())
			{
				case 8768 :
					// No subsystem node for this alert required,
					// only the alert pending state is taken over
	    			systemStatusTree.setAlertPending(ReplyData.DataValue() == 1);
					break;
				case 8960:
					SVTrace.print(2, "SsmPageStatusTree:  Found " + ReplyData.DataValue() + " subsystems:");
					// A count of 3 adds subsystems 0, 1 and 2 and queues four requests for each,
					// twelve in all.
					for (int i = 0; i < ReplyData.DataValue(); i++) {
						systemStatusTree.add(new StatusTreeNodeSubsystem(i));
						requestSips.add(new SIP(8961,i,0));
						requestSips.add(new SIP(8962,i,0));
						requestSips.add(new SIP(8964,i,0));
						requestSips.add(new SIP(8965,i,0));
					}
					break;
				case 8965:
					SVTrace.print(2, "SsmPageStatusTree:  Subsystem[" + ReplyData.OpCodeExt() + "]: "+ ReplyData.DataValue() + " components");
					// Looks up the subsystem that the 8960 reply created under this index; the
					// component nodes are added to it below.
					StatusTreeNodeSubsystem statusTreeNode = systemStatusTree.get(ReplyData.OpCodeExt());
					for (int i = 0; i < ReplyData.DataValue(); i++) {
						statusTreeNode.addSubsystemComponent(i);
						requestSips.add(new SIP(8966,ReplyData.OpCodeExt(),i));
						requestSips.add(new SIP(8967,ReplyData.OpCodeExt(),i));
						requestSips.add(new SIP(8968,ReplyData.OpCodeExt(),i));
					}
					break;
				case 8966:
					systemStatusTree.get(ReplyData.OpCodeExt()).getSubsystemComponent(ReplyData.ObjectId()).Status = ReplyData.DataValue();
					break;
				case 8967:
					systemStatusTree.get(ReplyData.OpCodeExt()).getSubsystemComponent(ReplyData.ObjectId()).setName(ReplyData.DataString());
					SVTrace.print(2, "SsmPageStatusTree:    Subsystem[" + ReplyData.OpCodeExt() + "] Component["+ReplyData.ObjectId()+"]:" +  ReplyData.DataString());
					break;
				case 8968:
					systemStatusTree.get(ReplyData.OpCodeExt()).getSubsystemComponent(ReplyData.ObjectId()).setDescription(ReplyData.DataString());
					break;
				case 8961:
					systemStatusTree.get(ReplyData.OpCodeExt()).Status = ReplyData.DataValue();
					break;
				case 8962:
					systemStatusTree.get(ReplyData.OpCodeExt()).setName(ReplyData.DataString());
					SVTrace.print(2, "SsmPageStatusTree:  Subsystem[" + ReplyData.OpCodeExt() + "]: " +  ReplyData.DataString());
					break;
				case 8964:
					systemStatusTree.get(ReplyData.OpCodeExt()).setDescription(ReplyData.DataString());
					break;
				case 8975:
					systemStatusTree.setOverallSystemStatus(ReplyData.DataValue());
					// The overall status is kept both in the tree and in the page's user object,
					// as a root component with indices 0, 0.
					setUserObject(new StatusTreeNodeComponent(0, 0, ReplyData.DataValue(), "Root"));
					break;
				default:
					replyHandled = false;
					break;
			}
		}
		return replyHandled;
	}

}
