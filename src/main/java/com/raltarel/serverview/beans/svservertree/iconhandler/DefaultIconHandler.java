package com.raltarel.serverview.beans.svservertree.iconhandler;

import com.raltarel.serverview.beans.svservertree.serverlist.ServerListObject;
import com.raltarel.serverview.beans.svservertree.serverlist.ServerListServer;
import com.raltarel.serverview.util.SVTrace;

import javax.swing.Icon;

public class DefaultIconHandler implements IconHandler{
    /**
     * current icon type
     */
    protected int iconType;

    // constants & variables used to implement "stacking" iconsets
    private static int STACKING_MODE_MASTER_STATUS = -1;
    /**
     * Indices of the "master" and "slave" status icons in the status icon set of the server being
     * drawn; -1 means not found.
     */
    private static int STACKING_MODE_SLAVE_STATUS = -1;

    // servers: default icon set contains only normal icon(s) used for object+status+managing icons
    private static String[] defaultObjectIcons = {"Server.gif"};
    /**
     * Also used for the default managing set, so both defaults show the unknown-status image.
     */
    private static String[] defaultStatusIcons = {"StatusUnknown.gif"};
    // servers: default icons used as special status+managing icons
    private static String[] specialIcons = {"StatusExamine.gif", "archive.gif"};
    // servers: IconSets
    private static IconSet defaultObjectIconSet = IconResource.registerIcons(0,defaultObjectIcons,90);
    private static IconSet defaultStatusIconSet = IconResource.registerIcons(1,defaultStatusIcons,90);
    private static IconSet defaultManagingIconSet = IconResource.registerIcons(2,defaultStatusIcons,90);
    /**
     * Indexed directly: position 0 is the explore icon, position 1 the archive icon.
     */
    private static IconSet specialIconSet = IconResource.registerIcons(1,specialIcons,6000);

    // groups: common stuff
    private static final String groupIconName = "Group.gif";
    // groups: Status icon set
    private static String[] groupStatusIcons = {groupIconName, "Group_degr.gif", "Group_fault.gif"};
    /**
     * The group icon appears twice, so either of two positions yields the same image.
     */
    private static String[] groupObjectIcons = {groupIconName, groupIconName};
    // groups: IconSets
    private static IconSet groupStatusIconSet = IconResource.registerIcons(1,groupStatusIcons,0);
    private static IconSet groupManagingIconSet = IconResource.registerIcons(2,groupObjectIcons,0);
    private static IconSet groupObjectIconSet = IconResource.registerIcons(0,groupObjectIcons,0);

    /** power status icons */
    private static String[] powerStatusIcons = {"PowerStateOn.gif", "PowerStateOff.gif", "PowerStateSuspend.gif"};
    /**
     * Ordered On, Off, Suspend, while getIcon maps power status 0 to Off, 1 to On and 2 to
     * Suspend.
     */
    private static IconSet powerStatusIconSet = IconResource.registerIcons(1,powerStatusIcons,0);
    
    /*
     * bmc special
     */
    private static ServerListObject bmcObject=null;

    /**
     * getIconType.
     * @return current iconType
     */
    public int getIconType(){
        return(iconType);
    }

    /**
     * setIconType.
     * loads the requested iconType
     * @param iconType
     */
    public void setIconType(int iconType){
        this.iconType=iconType;
        // The constructor goes through here too, so icons for the type are loaded before the first
        // lookup.
        IconResource.loadIcons(iconType);
    }

    /**
     * public constructor for derived classes: init iconType
     * @param iconType - type of the icon
     */

    public DefaultIconHandler(int iconType){
        setIconType(iconType);
    }

    /**
     * getIcon for specified server and specified status
     * @param serverObject - ServerListObject
     * @param status - current server status
     * @return Icon - requested icon
     */
    public Icon getIcon(ServerListObject serverObject, int status){
        return(getIcon(serverObject,status,iconType));
    }

    public Icon getIcon(ServerListObject serverObject, int status, int iconType){
        if (iconType==1){
            if (serverObject.getExploreMode()){
                return(getExploreIcon());
            }

            int stackingMode=-1;

            // Server groups are excluded and keep the normal status lookup.
            if (status==7 && serverObject.isServer() && !serverObject.isServerGroup()){
                // status 7: show the status derived from the error LED on a BMC object instead
                ServerListObject bmcObject = getBmcObject(serverObject);
                // getBmcObject only sets statuses 0, 1, 2, 5 or 6, never 7, so this recursion runs
                // one level. Its explore flag is false here because explore mode already returned
                // above.
                return(getIcon(bmcObject, bmcObject.getStatus(), iconType));
            } else if (!serverObject.isManageable( status)) {
                // A power status of -1, a value other than 0 to 2, or any failure falls through to
                // the normal lookup with the original status.
                if (serverObject.getPowerStatus()!=-1){
                    try{
                        IconResource resources[] = powerStatusIconSet.getIcons();
                        switch (serverObject.getPowerStatus()){
                            case 0:
                                return resources[1].icon(this);
                                
                            case 1:
                                return resources[0].icon(this);
                                
                            case 2:
                                return resources[2].icon(this);
                                
                        }
                    }catch( Exception e){}
                }
            } else if( (stackingMode=serverObject.getStackingMode())!=-1){
                // The scan runs for every server, as server types may place their master and
                // slave icons at different indices.
                STACKING_MODE_MASTER_STATUS=-1;
                // Reset so that a type without master or slave icons leaves the status unchanged.
                STACKING_MODE_SLAVE_STATUS=-1;
                try{
                    IconResource[] iconResources=serverObject.getServerType().getIcons(1);
                    for( int i=0; i<iconResources.length; i++){
                        if( iconResources[i].getStatus().equals("master")){
                            STACKING_MODE_MASTER_STATUS=i;
                        }
                        if( iconResources[i].getStatus().equals("slave")){
                            STACKING_MODE_SLAVE_STATUS=i;
                        }
                    }
                }catch( Exception e){}

                // Stacking mode 1 selects the master icon and 0 the slave icon. For example, if
                // the type's status icons hold "master" at index 8, status becomes 8 and the
                // handler returns resources[8].
                if( stackingMode==1 && STACKING_MODE_MASTER_STATUS!=-1){
                    status=STACKING_MODE_MASTER_STATUS;
                }else if( stackingMode==0 && STACKING_MODE_SLAVE_STATUS!=-1){
                    status=STACKING_MODE_SLAVE_STATUS;
                }
            }
			
        }
        try{
            // On any failure the error is printed and the first default status icon is returned
            // instead.
            return IconSetManager.getIconSetHandler(iconType).getIcon(status,getIcons(serverObject,iconType));
        } catch (Exception e){
            System.out.println(e.getMessage());
            e.printStackTrace();
            return defaultStatusIconSet.getIcon(0);
        }
    }

    /**
     * Servers and server groups use their type's set for this icon type, and plain groups use the
     * fixed group sets. Any other object, or a failed lookup, falls through to the default sets
     * below.
     */
    protected IconResource[] getIcons(ServerListObject serverObject, int iconType){
        try{
            if (serverObject.isServer() || serverObject.isServerGroup()){
                return serverObject.getServerType().getIconSet(iconType).getIcons();
            } else if (serverObject.isGroup()){
                if (iconType==1){
                    return groupStatusIconSet.getIcons();
                } else if (iconType==2){
                    return groupManagingIconSet.getIcons();
                } else {
                    return groupObjectIconSet.getIcons();
                }
            }
        } catch (Exception e){
            // The missing set is traced only above trace level 2; the defaults are returned either
            // way.
            if (SVTrace.getTraceLevel() > 2)
                SVTrace.print(serverObject+".getIcon("+iconType+"): missing icon set for type "+serverObject.getType());
        }

        if (iconType==1){
            return defaultStatusIconSet.getIcons();
        } else if (iconType==2){
            return defaultManagingIconSet.getIcons();
        } else {
            return defaultObjectIconSet.getIcons();
        }
    }

    private ServerListObject getBmcObject(ServerListObject serverObject){
        if (bmcObject==null){
            bmcObject=new ServerListServer( "bmc", "BMC");
        }
        synchronized(bmcObject){
            // Error LED -2 maps to status 5, 0 to 0, 1, 3 and 4 to 1, 2 and 5 to 8 to 2, and any
            // other value to 6.
            switch (serverObject.getErrorLedStatus()){
                case -2:
                    bmcObject.setStatusValue(5);
                    break;
                case 0:
                    bmcObject.setStatusValue(0);
                    break;
                case 1:
                case 3:
                case 4:
                    bmcObject.setStatusValue(1);
                    break;
                case 2:
                case 5:
                case 6:
                case 7:
                case 8:
                    bmcObject.setStatusValue(2);
                    break;
                default:
                    bmcObject.setStatusValue(6);
            }
            // Copies the server's explore flag onto the shared object.
            bmcObject.setExploreMode(serverObject.getExploreMode());
        }
        return(bmcObject);
    }

    public static Icon getExploreIcon(){
        return specialIconSet.getIcon(0);
    }

    public static Icon getArchiveIcon(){
        return specialIconSet.getIcon(1);
    }

    public static Icon getServerIcon(){
        return defaultObjectIconSet.getIcon(0);
    }

    public static Icon getGroupIcon(){
        return groupObjectIconSet.getIcon(0);
    }
}
