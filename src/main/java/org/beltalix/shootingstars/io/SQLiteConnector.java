/*
 * Opens a connection to a local SQLite file of scores, creating the file and its Scores table on
 * first use, and runs query and update strings on a given connection. initDBConnection must be
 * called first to get the connection that the other two methods take. Failures are printed, not
 * thrown: the connection and query methods then return null, and the update method returns 0.
 */
package org.beltalix.shootingstars.io;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class SQLiteConnector {

    private static final String DB_PATH = "scoresdb.db";

    public Connection initDBConnection() {

        Connection con = null;
        boolean newFile = false;

        try {

            // Loading the driver class registers it with DriverManager so that the jdbc:sqlite URL
            // can be resolved.
            Class.forName("org.sqlite.JDBC");
            String sqliteTable = "CREATE TABLE Scores (Name VARCHAR(250), Points INT(20), SongName VARCHAR(250), GameDate DATE)";
            
            File sQLiteDb = new File(DB_PATH);

            if (!sQLiteDb.exists()) {
                
                sQLiteDb.createNewFile();
                newFile = true;

            }

            con = DriverManager.getConnection("jdbc:sqlite:" + DB_PATH);

            // The table is created only when this call created the file; an existing file is used
            // as it is, even one that lacks the table.
            if (newFile) {
                Statement stmt = con.createStatement();
                stmt.executeUpdate(sqliteTable);
            }
            return con;

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return null;
    }

    /**
     * Returns null when the query fails. The statement stays open until the caller closes the
     * returned result set, since closing it earlier would close that result set.
     */
    public ResultSet excecuteQuery(Connection con, String query) {

        ResultSet result = null;

        try {

            Statement stmt = con.createStatement();
            stmt.closeOnCompletion();
            result = stmt.executeQuery(query);

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return result;

    }

    public int excecuteUpdate(Connection con, String query) {

        int result = 0;

        // The statement is closed after the update; the result is the affected row count, or 0
        // when the call fails.
        try (Statement stmt = con.createStatement()) {

            result = stmt.executeUpdate(query);

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        return result;

    }

}
