package com.raltarel.serverview.beans.svservertree.serverlist;

import com.raltarel.serverview.beans.svservertree.iconhandler.IconResource;
import com.raltarel.serverview.beans.svservertree.iconhandler.IconSet;
import com.raltarel.serverview.beans.svservertree.iconhandler.IconSetManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A kind of server with its own object, status and managing icon sets (icon types 0, 1, 2).
 * Types are registered by name when created; ServerListObject.getServerType() finds them.
 */
public class ServerType{
    /**
     * Status keywords; a status number is the index of its keyword.
     */
    public static String[] statusKeywords={"ok", "degraded", "error", "notmanageable",
                                           "maintenance", "notpresent", "unknown", "bmc"};

    private static Hashtable<String,ServerType> serverTypes=new Hashtable<String,ServerType>();

    private IconSet[] iconSets=new IconSet[3];

    public ServerType( String name){
        serverTypes.put(name, this);
    }

    public static ServerType getServerType( String name){
        return((name==null)?null:serverTypes.get(name));
    }

    /**
     * @param keyword - status keyword, case ignored
     * @return index of the keyword in statusKeywords, -1 for null or an unknown keyword
     */
    public static int getStatus( String keyword){
        for( int i=0; i<statusKeywords.length; i++){
            if( statusKeywords[i].equalsIgnoreCase(keyword))
                return(i);
        }
        return(-1);
    }

    /**
     * Sets the icons of an icon type, ordered by that type's IconSetHandler.
     */
    public void setIcons( int iconType, Vector<IconResource> icons){
        iconSets[iconType]=new IconSet(IconSetManager.getIconSetHandler(iconType).createIconSet(icons));
    }

    public IconSet getIconSet( int iconType){
        return(iconSets[iconType]);
    }

    public IconResource[] getIcons( int iconType){
        return(getIconSet(iconType).getIcons());
    }
}
