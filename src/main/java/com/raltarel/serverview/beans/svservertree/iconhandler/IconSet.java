/*
 * Holds icon resources in order and gives each one's image by index.
 */
package com.raltarel.serverview.beans.svservertree.iconhandler;

import javax.swing.Icon;

/**
 * An ordered set of icons.
 */
public class IconSet{

    private IconResource[] icons;

    public IconSet(IconResource[] icons){
        this.icons=icons;
    }

    public IconResource[] getIcons(){
        return(icons);
    }

    public Icon getIcon(int index){
        // Names this set in the trace when the image is first read.
        return(icons[index].icon(this));
    }
}
