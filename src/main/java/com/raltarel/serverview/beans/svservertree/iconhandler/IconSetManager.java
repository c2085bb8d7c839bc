package com.raltarel.serverview.beans.svservertree.iconhandler;

/**
 * Holds the IconSetHandler of each icon type.
 */
public class IconSetManager{

    private static IconSetHandler[] iconSetHandlers={new DefaultIconSetHandler("object_icons"),
                                                     new DefaultIconSetHandler("status_icons"),
                                                     new DefaultIconSetHandler("managing_icons")};

    /**
     * @param iconType - 0 object, 1 status, 2 managing
     */
    public static IconSetHandler getIconSetHandler(int iconType){
        return(iconSetHandlers[iconType]);
    }
}
