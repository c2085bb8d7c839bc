/*
 * Finds servers in the server list model whose name, network address or serial number matches a
 * search pattern. Name searches walk the model's servers directly. Address and serial searches run
 * SQL queries through a DatabaseClient whose callback stores each row as a name/value pair in a
 * shared vector. That vector is then matched against the pattern, each match is mapped back to a
 * model server by name, and the vector is emptied. A search returns null rather than an empty list
 * when nothing matches, when the pattern is empty or invalid, or when the search type is unknown.
 */
package com.raltarel.serverview.beans.svsearchservertree;

import com.raltarel.serverview.beans.svfilteredtable.exceptions.RegexpSyntaxException;
import com.raltarel.serverview.beans.svfilteredtable.filterpatterns.StringCustomPattern;
import com.raltarel.serverview.beans.svservertree.database.DatabaseClient;
import com.raltarel.serverview.beans.svservertree.database.DefaultDatabaseCallback;
import com.raltarel.serverview.beans.svservertree.serverlist.ServerListModel;
import com.raltarel.serverview.beans.svservertree.serverlist.ServerListObject;
import com.raltarel.serverview.util.SVTrace;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class SVSearchServerTreeModel{

    private ServerListModel serverListModel;
    /**
     * When true, patterns are matched against each server's server-list display name, otherwise
     * against its plain display name; fixed at construction.
     */
    private boolean searchByServerListDisplayName;
    private DatabaseClient dbClient;
    /**
     * Rows gathered by the database callback for the current address or serial search;
     * searchByIpAddressAndSerialNumber empties it after matching, so each search starts from
     * nothing.
     */
    private Vector sqlResult=new Vector();

    public SVSearchServerTreeModel( ServerListModel model,
                                    boolean displayServerInServerList) {
        serverListModel=model;
        searchByServerListDisplayName=displayServerInServerList;
        init();
    }

    /**
     * The callback expects the server name in column 0 and the searched value in column 1, which
     * is the column order of every query in search.
     */
    private void init(){
        dbClient=new DatabaseClient(new DefaultDatabaseCallback(){
                public boolean ProcessRecord( int row, Vector rowData){
                    try {
                        sqlResult.addElement(new SearchDTO((String)rowData.elementAt(0),(String)rowData.elementAt(1)));
                    }catch( Exception e){
                        // A row whose cells are not strings fails the cast; the error is traced at
                        // level 2 and the callback returns false.
                        SVTrace.print( 2, "DatabaseCallback.ProcessRecord(): "+e);
                        return false;
                    }
            return true;
        }});
    }

    public ArrayList<ServerListObject> search( String searchString, int searchType){
        // A null searchString throws here; an empty one returns null before any query runs.
        if (searchString.equalsIgnoreCase(""))
            return(null);

        switch (searchType){
            // server name
            case 0:
                return(searchByServerName( searchString));

            // ip address
            case 1:
                // Both queries append to sqlResult, so an address can match in SERVER_LIST or in
                // ServerNetwork; a server matching in both is listed once.
                dbClient.SQLExecute("SELECT ServerName, NetAddress FROM SERVER_LIST");
                dbClient.SQLExecute("SELECT ServerName, Address FROM ServerNetwork WHERE AddressType IN ('primary', 'baseboard-controller')");
                return(searchByIpAddressAndSerialNumber( searchString));

            // serial number
            case 2:
                // Serial search collects name/Identnum pairs for every server and leaves the
                // matching to the pattern.
                dbClient.SQLExecute("SELECT ServerName, Identnum FROM SERVER_LIST");
                return(searchByIpAddressAndSerialNumber( searchString));
        }
        // Reached only for a search type other than 0, 1 or 2.
        return(null);
    }

    private ArrayList<ServerListObject> searchByServerName( String searchName){
        // An empty model returns before the pattern is built, so an invalid pattern is not traced
        // in that case.
        if( !serverListModel.getServers().hasMoreElements()){
            return(null);
        }
        StringCustomPattern filterPattern=null;
        try{
            filterPattern=new StringCustomPattern(searchName);
        }catch( RegexpSyntaxException e){
            SVTrace.print( 2, "searchByServerName("+searchName+"): "+e);
            return(null);
        }
        ArrayList<ServerListObject> result=new ArrayList<ServerListObject>();
        ServerListObject serverObject;
        Enumeration servers= serverListModel.getServers();
        while( servers.hasMoreElements()){
            serverObject=(ServerListObject)servers.nextElement();
            if( searchByServerListDisplayName){
                if( filterPattern.isMatch( serverObject.getServerListDisplayName())){
                    result.add(serverObject);
                }
            }else{
                if( filterPattern.isMatch( serverObject.getDisplayName())){
                    result.add(serverObject);
                }
            }
        }
        // An empty result becomes null, the same value the error and empty-model paths return.
        return( (result.isEmpty())?null:result);
    }

    private ArrayList<ServerListObject> searchByIpAddressAndSerialNumber( String searchName){
        // Empty when the queries produced no rows, so there is nothing to match.
        if( sqlResult.isEmpty()){
            return(null);
        }
        StringCustomPattern filterPattern=null;
        try{
            filterPattern=new StringCustomPattern(searchName);
        }catch( RegexpSyntaxException e){
            SVTrace.print( 2, "searchByIpAddressAndSerialNumber("+searchName+"): "+e);
            // Cleared on this early return as well, so these rows are not matched again by the
            // next search.
            sqlResult.clear();
            return(null);
        }
        ArrayList<ServerListObject> result=new ArrayList<ServerListObject>();
        SearchDTO dto=null;
        for( Enumeration e=sqlResult.elements(); e.hasMoreElements();){
            dto=(SearchDTO)e.nextElement();
            // One server can appear in several rows, for example once from SERVER_LIST and once
            // from ServerNetwork, so contains() keeps it only once.
            if( filterPattern.isMatch( dto.getSecondColumn()) && !result.contains(serverListModel.getServer(dto.getFirstColumn())))
                result.add(serverListModel.getServer(dto.getFirstColumn()));
        }
        sqlResult.clear();
        return((result.isEmpty())?null:result);
    }

    /**
     * One query row: the server name, used to look the server up in the model, and the value the
     * pattern is tested against.
     */
    private class SearchDTO{

        private String firstColumn;
        private String secondColumn;

        private SearchDTO( String firstColumn, String secondColumn){
            this.firstColumn=firstColumn;
            this.secondColumn=secondColumn;
        }

        private String getFirstColumn(){
            return (firstColumn);
        }
        private String getSecondColumn(){
            return (secondColumn);
        }
    }
}
