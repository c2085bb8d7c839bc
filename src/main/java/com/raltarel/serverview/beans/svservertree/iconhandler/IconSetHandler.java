package com.raltarel.serverview.beans.svservertree.iconhandler;

import java.util.Vector;

import javax.swing.Icon;

/**
 * Orders the icons of a set and picks the icon for a status from it.
 */
public interface IconSetHandler{

    public IconResource[] createIconSet(Vector<IconResource> iconsVector);

    public Icon getIcon(int status, IconResource[] resources);
}
