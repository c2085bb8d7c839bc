/*
 * Builds a shared example server list for the search and icon tests, and prints sample results
 * from main. createServerList loads a schema script into an in-memory H2 database and inserts
 * three servers with addresses and serial numbers. It then registers two server types whose icon
 * set 1 has one icon per status keyword, and builds a model with those servers and a server group.
 * describe turns a returned icon back into a readable name so tests can compare strings.
 * createServerList must run before describe, because describe looks up the registered types.
 */
package com.raltarel.serverview.beans.svsearchservertree;

import com.raltarel.serverview.beans.svservertree.iconhandler.DefaultIconHandler;
import com.raltarel.serverview.beans.svservertree.iconhandler.IconResource;
import com.raltarel.serverview.beans.svservertree.serverlist.ServerListModel;
import com.raltarel.serverview.beans.svservertree.serverlist.ServerListObject;
import com.raltarel.serverview.beans.svservertree.serverlist.ServerListServer;
import com.raltarel.serverview.beans.svservertree.serverlist.ServerType;
import com.raltarel.serverview.util.SVTrace;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Searches a server list held in an in-memory H2 database made from serverlist.sql, and picks the
 * tree icons of its entries.
 */
public class ServerListExample{

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the last connection closes;
     * without it, the rows would vanish when the try block below ends.
     */
    static final String URL="jdbc:h2:mem:serverlist;DB_CLOSE_DELAY=-1";
    /**
     * Caches the model so every caller shares one database fill.
     */
    private static ServerListModel model=null;

    /**
     * Fills the database (once) and a model with the servers alpha, beta, gamma, the server group
     * chassis; registers the server types "Rack" and "BMC" with a status icon for
     * every status keyword.
     */
    public static synchronized ServerListModel createServerList() throws Exception{
        // A second call returns at once, so the rows are never inserted twice.
        if( model!=null)
            return(model);
        // These properties name the same in-memory database, user and empty password that are used
        // below.
        System.setProperty("serverview.serverlist.db.url", URL);
        System.setProperty("serverview.serverlist.db.user", "sa");
        System.setProperty("serverview.serverlist.db.password", "");
        try( Connection connection=DriverManager.getConnection(URL, "sa", "");
             Statement statement=connection.createStatement()){
            // The script is read whole as UTF-8; if the resource is missing, getResourceAsStream
            // returns null and this line throws.
            String schema=new String(ServerListExample.class.getResourceAsStream(
                "/com/raltarel/serverview/beans/svservertree/database/serverlist.sql").readAllBytes(), "UTF-8");
            // Each statement runs on its own; the blank piece after the final semicolon is
            // skipped.
            for( String sql: schema.split(";")){
                if( !sql.isBlank())
                    statement.execute(sql);
            }
            // Each row holds a server name, its primary address and its serial number.
            String[][] servers={{"alpha", "192.168.1.10", "SN-1001-A"},
                                {"beta", "192.168.1.11", "SN-1002-B"},
                                {"gamma", "192.168.1.12", "SN-2001-C"}};
            // Each row holds a server name, an extra address and its address type; the tests
            // expect the "secondary" type not to be searched.
            String[][] addresses={{"alpha", "192.168.2.10", "baseboard-controller"},
                                  {"beta", "10.0.0.11", "primary"},
                                  {"gamma", "10.0.0.99", "secondary"}};
            insert(connection, "INSERT INTO SERVER_LIST (ServerName, NetAddress, Identnum) VALUES (?, ?, ?)", servers);
            insert(connection, "INSERT INTO ServerNetwork (ServerName, Address, AddressType) VALUES (?, ?, ?)", addresses);
        }
        // Every keyword gets its own IconResource for the same Server.gif, so describe can only
        // tell them apart by object identity.
        for( String typeName: new String[]{"Rack", "BMC"}){
            Vector<IconResource> icons=new Vector<IconResource>();
            for( String keyword: ServerType.statusKeywords)
                icons.addElement(new IconResource("Server.gif", keyword));
            // The set number 1 matches the DefaultIconHandler(1) used by main and by the tests.
            new ServerType(typeName).setIcons(1, icons);
        }
        model=new ServerListModel();
        model.addObject(new ServerListServer("alpha", "Rack"));
        model.addObject(new ServerListServer("beta", "Rack"));
        model.addObject(new ServerListServer("gamma", "Rack"));
        // A server group, unlike the three servers, uses its own icon rules at status 7.
        model.addObject(new ServerListObject("chassis", "Rack", ServerListObject.SERVER_GROUP));
        return(model);
    }

    /**
     * Binds each row's strings to the parameters 1, 2, 3 and runs one update per row.
     */
    private static void insert( Connection connection, String sql, String[][] rows) throws Exception{
        try( PreparedStatement statement=connection.prepareStatement(sql)){
            for( String[] row: rows){
                for( int i=0; i<row.length; i++)
                    statement.setString(i+1, row[i]);
                statement.executeUpdate();
            }
        }
    }

    /**
     * @return "type keyword" for a status icon of a server type, else the image file name
     */
    public static String describe( Icon icon){
        // Compares by identity with the icon of each registered resource, Rack first and then BMC,
        // so only an icon taken from these sets is named by type and keyword.
        for( String typeName: new String[]{"Rack", "BMC"}){
            for( IconResource resource: ServerType.getServerType(typeName).getIcons(1)){
                if( resource.icon(null)==icon)
                    return(typeName+" "+resource.getStatus());
            }
        }
        // Any other icon must be an ImageIcon whose description is a path; the text after the last
        // slash is kept, so ".../Group.gif" gives "Group.gif".
        String description=((ImageIcon)icon).getDescription();
        return(description.substring(description.lastIndexOf('/')+1));
    }

    public static void main( String[] args) throws Exception{
        SVTrace.setTraceLevel(2);
        ServerListModel model=createServerList();
        SVSearchServerTreeModel search=new SVSearchServerTreeModel(model, false);
        // Each pair holds a search type, used as an index into searchTypes, and a pattern.
        String[][] searches={{"0", "?E*"}, {"0", "zeta"}, {"0", "[a"},
                             {"1", "192.168.2.*"}, {"1", "10.0.0.1?"}, {"1", "10.0.0.99"},
                             {"2", "sn-1*"}, {"2", "[z-a]*"}};
        String[] searchTypes={"name", "IP address", "serial number"};
        for( String[] s: searches){
            int searchType=Integer.parseInt(s[0]);
            System.out.println("search by "+searchTypes[searchType]+" for \""+s[1]+"\": "+search.search(s[1], searchType));
        }

        DefaultIconHandler handler=new DefaultIconHandler(1);
        ServerListObject alpha=model.getServer("alpha");
        // The statuses run from -1 to 6, which covers the keyword slots and one value below them.
        for( int status=-1; status<7; status++)
            System.out.println("alpha, status "+status+": "+describe(handler.getIcon(alpha, status)));
        // At status 7, the icon for a server depends on its error LED, so several LED values are
        // tried, including values out of range.
        for( int led: new int[]{-2, 0, 1, 2, 9}){
            alpha.setErrorLedStatus(led);
            System.out.println("alpha, status 7, error LED "+led+": "+describe(handler.getIcon(alpha, 7)));
        }
        System.out.println("server group chassis, status 7: "+describe(handler.getIcon(model.getServer("chassis"), 7)));
        // A plain group with no server type.
        ServerListObject lab=new ServerListObject("lab", null, ServerListObject.GROUP);
        for( int status=0; status<3; status++)
            System.out.println("group lab, status "+status+": "+describe(handler.getIcon(lab, status)));
        ServerListObject beta=model.getServer("beta");
        // Status 3 is labelled not manageable, and each power state is shown for it.
        for( int power=0; power<3; power++){
            beta.setPowerStatus(power);
            System.out.println("beta, not manageable (status 3), power "+power+": "+describe(handler.getIcon(beta, 3)));
        }
        // Explore mode is set last, as it changes the icon even at status 0.
        beta.setExploreMode(true);
        System.out.println("beta in explore mode: "+describe(handler.getIcon(beta, 0)));
    }
}
