package com.raltarel.serverview.beans.svservertree.iconhandler;

import com.raltarel.serverview.beans.svservertree.serverlist.ServerListObject;

import javax.swing.Icon;

/**
 * Chooses the tree icon of a server list entry; icon types: 0 object, 1 status, 2 managing.
 */
public interface IconHandler{

    public int getIconType();

    public void setIconType(int iconType);

    public Icon getIcon(ServerListObject serverObject, int status);

    public Icon getIcon(ServerListObject serverObject, int status, int iconType);
}
