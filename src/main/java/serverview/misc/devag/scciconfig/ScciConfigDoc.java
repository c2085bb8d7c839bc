package serverview.misc.devag.scciconfig;

import com.raltarel.serverview.util.SIP;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * An XML storage of SCCI command sequences, used by ScciConfigPageLoader to export the store
 * commands of pages and to import them back as replies to the pages' read requests.
 */
public interface ScciConfigDoc
{
    // Replaces the stored commands by the ones of an XML document file
    public void readFile (File file) throws IOException;

    // Writes the document to an XML file; a write failure is thrown unchecked
    public void writeFile (File file);

    // Replaces the stored commands by the ones of an XML document string
    public void setDoc (String xmlDoc);

    // Returns the document as XML string, with the XML declaration if withHeader is true
    public String getDoc (boolean withHeader);

    // Returns replies with the stored data for the requests the document holds a command for,
    // or null if it holds none of them
    public Vector<SIP> getCmdSequence (Vector<SIP> requests) throws Exception;

    // Adds the store commands; a command with the same header as a stored one replaces it only
    // if doOverwrite is true
    public void addCmdSequence (Vector<SIP> storeSips, boolean doOverwrite) throws Exception;
}
