package com.raltarel.serverview.beans.svservertree.database;

import com.raltarel.serverview.util.SVTrace;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Runs SQL over JDBC on the server list database named by the system properties
 * serverview.serverlist.db.url, serverview.serverlist.db.user and serverview.serverlist.db.password,
 * and hands every row to a callback.
 */
public class DatabaseClient{

    private DefaultDatabaseCallback callback;

    public DatabaseClient( DefaultDatabaseCallback callback){
        this.callback=callback;
    }

    /**
     * Runs a query and hands its rows to the callback before it returns.
     * @return true when all rows were handed over, false on an SQL error or when the callback
     * stopped the reading
     */
    public boolean SQLExecute( String sql){
        try( Connection connection=DriverManager.getConnection( System.getProperty("serverview.serverlist.db.url"),
                                                                System.getProperty("serverview.serverlist.db.user"),
                                                                System.getProperty("serverview.serverlist.db.password"));
             Statement statement=connection.createStatement();
             ResultSet resultSet=statement.executeQuery(sql)){
            int columns=resultSet.getMetaData().getColumnCount();
            for( int row=0; resultSet.next(); row++){
                Vector<String> rowData=new Vector<String>();
                for( int i=1; i<=columns; i++)
                    rowData.addElement(resultSet.getString(i));
                if( !callback.ProcessRecord( row, rowData))
                    return(false);
            }
            return(true);
        }catch( SQLException e){
            SVTrace.printError("DatabaseClient.SQLExecute("+sql+"): "+e);
            return(false);
        }
    }
}
