package com.raltarel.serverview.beans.svservertree.serverlist;

/**
 * A server of a server list.
 */
public class ServerListServer extends ServerListObject{

    /**
     * @param name - server name
     * @param type - name of its ServerType
     */
    public ServerListServer( String name, String type){
        super(name, type, SERVER);
    }
}
