package serverview.misc.devag.scciconfig;

import com.raltarel.serverview.util.SIP;

import java.awt.Component;
import java.util.HashMap;
import java.util.Vector;

/**
 * Ties each page component to the SCCI requests it is loaded from and stored to, with the SCCI
 * type of each request and, for radio groups and translated combo boxes, the SCCI enum of each
 * component index.
 */
public class ScciLinkMap
{
    private static class LinkEntry
    {
        int ComponentIndex;
        int OpCode;
        int OpCodeExt;
        int ObjectId;
        int ScciType;
        Integer ScciEnum;
    }

    // All SCCI links of one component, in the order they were added
    public static class ScciComponentLink
    {
        private Vector<LinkEntry> Entries = new Vector<LinkEntry>();

        // The machine database names a component's feature by the config space value id of its
        // first link
        public String getMachineDatabasePropertyName()
        {
            return String.valueOf(Entries.get(0).OpCodeExt);
        }
    }

    private HashMap<Component, ScciComponentLink> Links = new HashMap<Component, ScciComponentLink>();

    public void addScciLinkEntry(ScciConfigPage owner, Component component, int componentIndex,
            int opCode, int opCodeExt, int objectId, int scciType)
    {
        addScciLinkEntry(component, componentIndex, opCode, opCodeExt, objectId, scciType, null);
    }

    public void addScciLinkEntry(ScciConfigPage owner, Component component, int componentIndex,
            int opCode, int opCodeExt, int objectId, int scciType, int scciEnum)
    {
        addScciLinkEntry(component, componentIndex, opCode, opCodeExt, objectId, scciType, Integer.valueOf(scciEnum));
    }

    private void addScciLinkEntry(Component component, int componentIndex,
            int opCode, int opCodeExt, int objectId, int scciType, Integer scciEnum)
    {
        ScciComponentLink link = Links.get(component);
        if (link == null)
        {
            link = new ScciComponentLink();
            Links.put(component, link);
        }
        LinkEntry entry = new LinkEntry();
        entry.ComponentIndex = componentIndex;
        entry.OpCode = opCode;
        entry.OpCodeExt = opCodeExt;
        entry.ObjectId = objectId;
        entry.ScciType = scciType;
        entry.ScciEnum = scciEnum;
        link.Entries.add(entry);
    }

    public ScciComponentLink getScciLink(Component component)
    {
        return Links.get(component);
    }

    // One read SIP per distinct request of the component; none if it is not linked
    public SIP[] getComponentScciRequest(Component component)
    {
        Vector<SIP> requests = new Vector<SIP>();
        ScciComponentLink link = Links.get(component);
        if (link != null)
        {
            for (LinkEntry entry : link.Entries)
            {
                if (findEntry(requests, entry) == false)
                {
                    requests.add(new SIP(entry.OpCode, entry.OpCodeExt, entry.ObjectId));
                }
            }
        }
        return requests.toArray(new SIP[0]);
    }

    private static boolean findEntry(Vector<SIP> requests, LinkEntry entry)
    {
        for (SIP sip : requests)
        {
            if (sip.OpCode() == entry.OpCode && sip.OpCodeExt() == entry.OpCodeExt && sip.ObjectId() == entry.ObjectId)
            {
                return true;
            }
        }
        return false;
    }

    // The SCCI enum registered for the component index; the index itself if none was registered
    public int getScciEnum(Component component, int componentIndex)
    {
        ScciComponentLink link = Links.get(component);
        if (link != null)
        {
            for (LinkEntry entry : link.Entries)
            {
                if (entry.ComponentIndex == componentIndex && entry.ScciEnum != null)
                {
                    return entry.ScciEnum.intValue();
                }
            }
        }
        return componentIndex;
    }

    // The SCCI type of the component's link with this OpCodeExt; -1 if there is none
    public int getScciType(Component component, int opCodeExt)
    {
        ScciComponentLink link = Links.get(component);
        if (link != null)
        {
            for (LinkEntry entry : link.Entries)
            {
                if (entry.OpCodeExt == opCodeExt)
                {
                    return entry.ScciType;
                }
            }
        }
        return -1;
    }

    public boolean isLinkedToScci(Component component, int opCode, int opCodeExt, int objectId)
    {
        ScciComponentLink link = Links.get(component);
        if (link != null)
        {
            for (LinkEntry entry : link.Entries)
            {
                if (entry.OpCode == opCode && entry.OpCodeExt == opCodeExt && entry.ObjectId == objectId)
                {
                    return true;
                }
            }
        }
        return false;
    }
}
