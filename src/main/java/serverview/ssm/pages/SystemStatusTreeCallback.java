/*
 * A listener for status changes; SystemStatusTree reports a change of the overall status with the
 * node name "Root".
 */
package serverview.ssm.pages;

public interface SystemStatusTreeCallback {

	void OnNodeStatusChanged(String nodeName, int oldStatus, int newStatus);
}
