package com.raltarel.serverview.beans.svservertree.serverlist;

/**
 * One entry of a server list: a server, a server group (a server that holds other servers) or a
 * group of list entries. The state fields are filled by whoever fills the list.
 */
public class ServerListObject{
    public static final int SERVER=0;
    public static final int SERVER_GROUP=1;
    public static final int GROUP=2;

    private String name;
    private String type;
    private int kind;
    private String serverListDisplayName=null;
    private int status=-1;
    private int powerStatus=-1;
    private int stackingMode=-1;
    private int errorLedStatus=-1;
    private boolean exploreMode=false;

    /**
     * @param name - server or group name, the ServerName the database knows it by
     * @param type - name of its ServerType, null for none
     * @param kind - SERVER, SERVER_GROUP or GROUP
     */
    public ServerListObject( String name, String type, int kind){
        this.name=name;
        this.type=type;
        this.kind=kind;
    }

    public String getDisplayName(){
        return(name);
    }

    /**
     * @return the name shown in the server list: the one set for it, else the display name
     */
    public String getServerListDisplayName(){
        return((serverListDisplayName==null)?name:serverListDisplayName);
    }

    public void setServerListDisplayName( String serverListDisplayName){
        this.serverListDisplayName=serverListDisplayName;
    }

    public String getType(){
        return(type);
    }

    /**
     * @return the ServerType registered under getType(), or null
     */
    public ServerType getServerType(){
        return(ServerType.getServerType(type));
    }

    /**
     * A server group counts as a server too.
     */
    public boolean isServer(){
        return(kind!=GROUP);
    }

    public boolean isServerGroup(){
        return(kind==SERVER_GROUP);
    }

    public boolean isGroup(){
        return(kind==GROUP);
    }

    public int getStatus(){
        return(status);
    }

    public void setStatusValue( int status){
        this.status=status;
    }

    /**
     * @param status - a status number, an index of ServerType.statusKeywords
     * @return true for "ok", "degraded", "error" and "maintenance": the statuses a managing
     * agent answers with
     */
    public boolean isManageable( int status){
        switch(status){
            case 0:
            case 1:
            case 2:
            case 4:
                return(true);
        }
        return(false);
    }

    /**
     * @return -1 unknown, 0 off, 1 on, 2 suspended
     */
    public int getPowerStatus(){
        return(powerStatus);
    }

    public void setPowerStatus( int powerStatus){
        this.powerStatus=powerStatus;
    }

    /**
     * @return -1 not stacked, 1 master, 0 slave
     */
    public int getStackingMode(){
        return(stackingMode);
    }

    public void setStackingMode( int stackingMode){
        this.stackingMode=stackingMode;
    }

    /**
     * @return state of the error LED as the BMC reports it, -2 when there is none
     */
    public int getErrorLedStatus(){
        return(errorLedStatus);
    }

    public void setErrorLedStatus( int errorLedStatus){
        this.errorLedStatus=errorLedStatus;
    }

    public boolean getExploreMode(){
        return(exploreMode);
    }

    public void setExploreMode( boolean exploreMode){
        this.exploreMode=exploreMode;
    }

    public String toString(){
        return(name);
    }
}
