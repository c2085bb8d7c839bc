package serverview.misc.devag.scciconfig;

import com.raltarel.serverview.util.SIP;

import java.util.Vector;

/**
 * A configuration page as the page loader drives it: the loader asks for the read requests,
 * feeds the replies back (which may ask for further requests), asks for the store requests and
 * hands back their results. The finished and store-result calls run on the EDT, the others on
 * the loader thread.
 */
public interface ScciConfigPage
{
    String getPageTitle();

    String getPageName();

    void onLoadPageFinished(Vector<SIP> Requests);

    void onSavePageFinished(Vector<SIP> Requests);

    void OnPageChanging(boolean showPage);

    void OnPageChanged(boolean showPage);

    Vector<SIP> getInputRequestData();

    // Returns the follow-up requests; empty ends the load
    Vector<SIP> putInputReplyData(Vector<SIP> replySips, boolean initial);

    Vector<SIP> getModifiedStoreData(boolean modifiedOnly);

    boolean handleStorageResults(Vector<SIP> replySips);
}
