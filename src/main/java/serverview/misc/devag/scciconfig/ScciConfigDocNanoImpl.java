package serverview.misc.devag.scciconfig;

import com.raltarel.serverview.util.SIP;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * The document is a root element ScciConfigDoc holding the store commands as SCCI CMD elements,
 * one a line, in the order they were added:
 * <pre>
 * &lt;ScciConfigDoc&gt;
 * &lt;CMD OC="E002" OE="..." OI="..."&gt;&lt;DATA Type="..."&gt;...&lt;/DATA&gt;&lt;/CMD&gt;
 * &lt;/ScciConfigDoc&gt;
 * </pre>
 */
public class ScciConfigDocNanoImpl implements ScciConfigDoc
{
    private static final String ROOT_NAME = "ScciConfigDoc";
    
    // stored store commands
    private Vector<SIP> m_Commands = new Vector<SIP>();
    
    
    @Override
    public void readFile (File file) throws IOException
    {
        setDoc (new String (Files.readAllBytes (file.toPath ()), StandardCharsets.UTF_8));
    }
    
    @Override
    public void writeFile (File file)
    {
        try
        {
            Files.write (file.toPath (), getDoc (true).getBytes (StandardCharsets.UTF_8));
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException (ex);
        }
    }
    
    @Override
    public void setDoc (String xmlDoc)
    {
        // Parsed as SIP parses its CMD elements: keeping whitespace and letter case
        XMLElement root = new XMLElement (new Hashtable (), false, false);
        root.parseString (xmlDoc);
        
        m_Commands.clear ();
        for (Enumeration iter = root.enumerateChildren (); iter.hasMoreElements (); )
        {
            XMLElement xml = (XMLElement)iter.nextElement ();
            if (xml.getName ().equals ("CMD"))
            {
                try
                {
                    m_Commands.add (new SIP (xml.toString ()));
                }
                catch (Exception ex)
                {
                    throw new IllegalArgumentException (ex);
                }
            }
        }
    }
    
    @Override
    public String getDoc (boolean withHeader)
    {
        StringBuilder doc = new StringBuilder ();
        if (withHeader)
        {
            doc.append ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        }
        doc.append ("<" + ROOT_NAME + ">\n");
        for (int i = 0; i < m_Commands.size (); i++)
        {
            doc.append (m_Commands.get (i).GetXmlString ()).append ('\n');
        }
        doc.append ("</" + ROOT_NAME + ">\n");
        return doc.toString ();
    }
    
    @Override
    public Vector<SIP> getCmdSequence (Vector<SIP> requests) throws Exception
    {
        Vector<SIP> replies = new Vector<SIP>();
        
        for (int i = 0; i < requests.size (); i++)
        {
            SIP request = requests.get (i);
            int index = findCommand (getStoreOpCode (request.OpCode ()), request);
            if (index >= 0)
            {
                // the stored data answered under the request's header
                SIP reply = m_Commands.get (index).clone ();
                reply.SetOpCode (request.OpCode ());
                reply.SetStatus (0);
                replies.add (reply);
            }
        }
        
        return replies.isEmpty () ? null : replies;
    }
    
    @Override
    public void addCmdSequence (Vector<SIP> storeSips, boolean doOverwrite) throws Exception
    {
        for (int i = 0; i < storeSips.size (); i++)
        {
            SIP storeSip = storeSips.get (i);
            int index = findCommand (storeSip.OpCode (), storeSip);
            if (index < 0)
            {
                m_Commands.add (storeSip.clone ());
            }
            else if (doOverwrite)
            {
                m_Commands.set (index, storeSip.clone ());
            }
        }
    }
    
    // Returns the index of the stored command with the opcode and the extension, object id and
    // cabinet of the SIP, or -1
    private int findCommand (int opCode, SIP sip)
    {
        for (int i = 0; i < m_Commands.size (); i++)
        {
            SIP cmd = m_Commands.get (i);
            if (cmd.OpCode () == opCode && cmd.OpCodeExt () == sip.OpCodeExt ()
                    && cmd.ObjectId () == sip.ObjectId () && cmd.CabinetNr () == sip.CabinetNr ())
            {
                return i;
            }
        }
        return -1;
    }
    
    // Pages read with these opcodes and store with their pairs (see ScciPageBase.getRequestPacket),
    // so a read request is answered from the stored command of its store opcode
    private static int getStoreOpCode (int opCode)
    {
        switch (opCode)
        {
            case 3072:
                return 3073;
            case 57345:
                return 57346;
            default:
                return opCode;
        }
    }
}
