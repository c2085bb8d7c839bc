package com.raltarel.serverview.beans.svservertree.serverlist;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The servers and groups of a server list, in the order they were added.
 */
public class ServerListModel{

    private Vector<ServerListObject> objects=new Vector<ServerListObject>();

    public void addObject( ServerListObject object){
        objects.addElement(object);
    }

    /**
     * @return a new enumeration of the servers and server groups, groups left out
     */
    public Enumeration<ServerListObject> getServers(){
        Vector<ServerListObject> servers=new Vector<ServerListObject>();
        for( ServerListObject object: objects){
            if( object.isServer())
                servers.addElement(object);
        }
        return(servers.elements());
    }

    /**
     * @param serverName - name the server is known by (its display name)
     * @return the server, or null if the list has none of that name
     */
    public ServerListObject getServer( String serverName){
        for( ServerListObject object: objects){
            if( object.isServer() && object.getDisplayName().equals(serverName))
                return(object);
        }
        return(null);
    }
}
