package com.raltarel.serverview.beans.svservertree.database;

import java.util.Vector;

/**
 * Takes the rows a DatabaseClient reads.
 */
public abstract class DefaultDatabaseCallback{

    /**
     * @param row - row number, from 0
     * @param rowData - the columns in SELECT order, as Strings (null for SQL NULL)
     * @return true to go on with the next row, false to stop reading
     */
    public abstract boolean ProcessRecord( int row, Vector rowData);
}
