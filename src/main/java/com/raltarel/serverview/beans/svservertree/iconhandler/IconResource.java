package com.raltarel.serverview.beans.svservertree.iconhandler;

import com.raltarel.serverview.util.SVImageIcon;
import com.raltarel.serverview.util.SVTrace;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;

/**
 * One icon image, named by its file in the images folder beside this class, with the status
 * keyword it stands for; the image is read on first use. Keeps the icons registered per icon type.
 */
public class IconResource{

    private static Hashtable<Integer,Vector<IconResource>> registeredIcons=new Hashtable<Integer,Vector<IconResource>>();

    private String fileName;
    private String status;
    private Icon icon=null;

    /**
     * @param fileName - image file name
     * @param status - status keyword (see ServerType.statusKeywords) or null
     */
    public IconResource(String fileName, String status){
        this.fileName=fileName;
        this.status=status;
    }

    /**
     * Registers icons without status for an icon type; nothing is read yet.
     * @param iconType - 0 object, 1 status, 2 managing
     * @param fileNames - image file names
     * @param n - not used here
     * @return IconSet - the icons in the order of fileNames
     */
    public static synchronized IconSet registerIcons(int iconType, String[] fileNames, int n){
        Vector<IconResource> registered=registeredIcons.get(iconType);
        if (registered==null){
            registered=new Vector<IconResource>();
            registeredIcons.put(iconType, registered);
        }
        IconResource[] icons=new IconResource[fileNames.length];
        for (int i=0; i<fileNames.length; i++){
            icons[i]=new IconResource(fileNames[i], null);
            registered.addElement(icons[i]);
        }
        return(new IconSet(icons));
    }

    /**
     * Reads the images of all icons registered for an icon type.
     */
    public static synchronized void loadIcons(int iconType){
        Vector<IconResource> registered=registeredIcons.get(iconType);
        if (registered!=null){
            for (IconResource resource: registered)
                resource.icon(IconResource.class);
        }
    }

    /**
     * @param requester - who asks, named in the trace when the image is read
     * @return Icon - the image, read on the first call
     */
    public synchronized Icon icon(Object requester){
        if (icon==null){
            SVTrace.print(5, requester+" reads "+fileName);
            icon=new SVImageIcon(IconResource.class.getResource("images/"+fileName));
        }
        return(icon);
    }

    public String getStatus(){
        return(status);
    }
}
