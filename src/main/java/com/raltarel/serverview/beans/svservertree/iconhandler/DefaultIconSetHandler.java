package com.raltarel.serverview.beans.svservertree.iconhandler;

import com.raltarel.serverview.beans.svservertree.serverlist.ServerType;
import com.raltarel.serverview.util.SVTrace;

import java.util.Vector;

import javax.swing.Icon;

/**
 * Orders the icons of a set by status so getIcon can index them by status.
 */
public class DefaultIconSetHandler implements IconSetHandler{
    protected String name;
    /**
     * The number of status keywords: a status set has these slots and then one per extra icon.
     */
    private int currentStatusIconSetLength=ServerType.statusKeywords.length;
    /**
    * initialize DefaultIconSetHandler class with passed name
    * @param name - IconSetHandler name: status_icons, object_icons, managing_icons
    **/
    public DefaultIconSetHandler(String name){
        // Known names are replaced by the literals so the == comparisons below match; any other
        // name never equals them.
        if(name.equalsIgnoreCase("object_icons")){
            this.name="object_icons";
        } else if (name.equalsIgnoreCase("status_icons")){
            this.name="status_icons";
        } else if (name.equalsIgnoreCase("managing_icons")){
            this.name="managing_icons";
        } else {
            this.name=name;
        }
    }

    /**
     * createIconSet: create IconSet according to IconSetHandler name, default implementation handles:
     * - status_icons
     * - managing_icons
     * - object_icons
     * any other name keeps the icons in the given order
     * @param iconsVector - iconsVector containing all icon resources
     * @return IconResource[] - requested IconList
     **/

    public IconResource[] createIconSet(Vector<IconResource> iconsVector){
        IconResource[] iconSet;
        IconResource icon;
        int length=0;
        int status;

        try{
            for(int i=0; i<iconsVector.size(); i++){
                icon = iconsVector.elementAt(i);
                status=ServerType.getStatus(icon.getStatus());
                // Counts icons whose status is not a known keyword; in a managing set an icon
                // without a status is not counted, as it goes to slot 0.
                if (status==-1 && (icon.getStatus()!=null || this.name!="managing_icons"))
                    length++;
            }
        } catch(Exception e){
            e.printStackTrace();
        }

        try{
            if(this.name=="object_icons"){
                iconSet = iconsVector.toArray(new IconResource[iconsVector.size()]);
            } else if (this.name=="managing_icons"){
                // Slot 0 takes icons for status 0 to 2 and 4 or with no status, slot 1 all other
                // known statuses, extras follow from slot 2; a later icon overwrites an earlier one
                // in slots 0 and 1.
                iconSet = new IconResource[2 + length];
                for(int slot=iconSet.length; slot>0;) iconSet[--slot]=null;
                int next=2;
                for(int i=0; i<iconsVector.size();i++){
                    icon = iconsVector.elementAt(i);
                    switch(ServerType.getStatus(icon.getStatus())){
                        case -1:
                            if(icon.getStatus()==null){
                                iconSet[0]=icon;
                            } else {
                                iconSet[next++]=icon;
                            }
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                            iconSet[0]=icon;
                            break;
                        default:
                            iconSet[1]=icon;
                            break;
                    }
                }
            } else if (this.name=="status_icons"){
                iconSet = new IconResource[currentStatusIconSetLength + length];
                for(int slot=iconSet.length; slot>0;) iconSet[--slot]=null;
                // Known statuses go to their own index; unknown ones follow after the keyword
                // slots.
                int next = ServerType.statusKeywords.length;
                for(int i=0; i<iconsVector.size(); i++){
                    icon = iconsVector.elementAt(i);
                    status=ServerType.getStatus(icon.getStatus());
                    if (status!=-1){
                        iconSet[status]=icon;
                    } else {
                        iconSet[next++]=icon;
                    }
                }
            } else {
                iconSet = iconsVector.toArray(new IconResource[iconsVector.size()]);
            }
        } catch(Exception e){
            e.printStackTrace();
            // On failure the icons are kept in the given order.
            iconSet = iconsVector.toArray(new IconResource[iconsVector.size()]);
        }
        // ensure, that we have no "null" entries in iconSet
        for(int i=0; i<iconSet.length; i++){
            if (null == iconSet[i]){
                for(int j=0; j<iconSet.length; j++){
                    if (null != iconSet[j]){
                        iconSet[i]=iconSet[j];
                        break;
                    }
                }
            }
        }
        
        return iconSet;
    }

    /**
     * getIcon: get icon for requested status from passed icon set
     * @param status - server status
     * @param resources - IconResource[] where to get icon from
     * @return Icon requested icon
     **/
    
    public Icon getIcon(int status, IconResource[] resources){
        try{
            IconResource icon;
            if(name=="managing_icons"){
                // Status 0, 1, 2 and 4 use slot 0, every other status slot 1.
                switch(status){
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                        icon=resources[0];
                        break;
                    default:
                        icon=resources[1];
                        break;
                }
            } else if (name=="status_icons"){
                if(status==-1){
                    // Status -1 uses the icon at index 6.
                    icon=resources[6];
                } else {
                    icon=resources[status];
                }
            } else {
                icon=resources[0];
            }

            return icon.icon(this);
        }
        catch (ArrayIndexOutOfBoundsException e){
            if(SVTrace.getTraceLevel() > 2){
                SVTrace.print("IconSetHandler.getIcon("+status+"): "+e);
            }
            try{
                // An out-of-range status gets the last icon; an empty set ends in null.
                return resources[resources.length-1].icon(this);
            }
            catch(ArrayIndexOutOfBoundsException ex){}
        } catch(NullPointerException e){
            // A null set or entry is logged and the method returns null.
            SVTrace.print("IconSetHandler.getIcon("+status+"): "+e);
        }
        return null;
    }
}
