/*
 * Static data-access layer over the one JDBC connection held by ConnectionModel, written in MySQL
 * syntax. createNewDataBase builds a database from the session's ColumnModel: a data table, a
 * leader table, three file-blob tables and, if asked, the notes, brush and votes tables. Later
 * calls read and write notes, brush packets, votes and leader state in the database named by
 * currentLinkedDatabase. Each such call first issues USE so the shared connection points at that
 * database. Writes turn auto-commit off, commit, then turn it back on, and roll back on
 * SQLException. refreshNotesTable and getPacketsFromDataBase keep UI models in step with the
 * tables by adding rows with new ids and removing rows whose ids have gone.
 */
package nddv.database.dataaccess;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import nddv.brushpreference.packets.BrushPreferencePackets;
import nddv.brushpreference.packets.ContinuousVariableSettings;
import nddv.brushpreference.packets.ListVariableSettings;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.DiscreteColumn;
import nddv.data.columnData.FloatColumn;
import nddv.data.filters.ImageNameFilter;
import nddv.data.filters.VRMLNameFilter;
import nddv.data.session.SessionObjects;
import nddv.database.brushes.BrushesUpdateModel;
import nddv.database.connection.ConnectionModel;
import nddv.database.notes.NotesImages;
import nddv.database.notes.NotesUpdateModel;

/**
 * Manager object for all data accessing within database.
 */

public class ConnectionToDataBases
{
	/**
	 * Database that the query methods switch to with USE; null means none is linked, and most
	 * public methods then print a message and return null, false or nothing. Only
	 * setCurrentDatabase changes it.
	 */
	private static String currentLinkedDatabase = null;
	
	/**
	 * Analysis modes for tallyVotes: VOTEFOR counts only +1 votes, VOTEAGAINST subtracts only -1
	 * votes, and VOTEBOTH adds up the signed values.
	 */
	public static final int VOTEFOR = 0;
	public static final int VOTEAGAINST = 1;
	public static final int VOTEBOTH = 2;
	
	/**
	 * Collects the first column of each SHOW DATABASES row, which is every database name the
	 * connection can see. Returns null when there is no connection or the query fails.
	 * getDataBase(String) uses the list to check that a name exists.
	 */
	public static Vector getDataBases()
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return null;
		
		try
		{
			Statement stmt = c.createStatement();  
			ResultSet rs = stmt.executeQuery("SHOW DATABASES;");           
			Vector list = new Vector();
			while(rs.next()) 
			{    
				list.add(rs.getString(1));
			}  
			stmt.close();
			return list;
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Switches to the linked database and scans SHOW TABLES for a name that equals the argument
	 * exactly, case included. Returns false when there is no connection, no linked database, no
	 * match or an SQL error.
	 */
	public static boolean hasTable(String name)
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return false;
		
		if(currentLinkedDatabase==null)
		{
			System.out.println("No Linked Database");
			return false;
		}
			
		try
		{
			Statement stmt = c.createStatement();  
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");
			ResultSet rs = stmt.executeQuery("show tables;");
			while(rs.next()) 
			{    
				String tablename = rs.getString(1);
				if(tablename.equals(name))
					return true;
			}  
			return false;
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	public static String getCurrentDatabase()
	{
		return currentLinkedDatabase;
	}
	public static void setCurrentDatabase(String database)
	{
		currentLinkedDatabase = database;
	}
	
	/**
	 * Builds a whole database from the session's ColumnModel, using the shared connection without
	 * a null check. The order is: create and USE the database, create and fill the data table, add
	 * the leader table, create and fill the three file tables, then add whichever optional tables
	 * the flags request. Returns true after the commit; on SQLException it calls rollback and
	 * returns false.
	 */
	public static boolean createNewDataBase(String databaseName, boolean addNotesTable, boolean addBrushTables, boolean addVotesTable)
	{
		ColumnModel model = SessionObjects.getColumnModel();
		Connection c = ConnectionModel.getConnection();
		try
		{
			// Auto-commit is off so that the row inserts of the fill methods stay in one
			// transaction, which is ended by the commit below.
			c.setAutoCommit(false);
			Statement stmt = c.createStatement();
			// IF NOT EXISTS lets an existing database name be reused. The CREATE TABLE data that
			// follows has no such guard, so a database that already holds a data table makes the
			// method return false.
			stmt.executeUpdate("CREATE DATABASE IF NOT EXISTS "+quoteIdentifier(databaseName)+";");
			stmt.executeUpdate("USE "+quoteIdentifier(databaseName)+";");
			// Prints the generated DDL to standard output before running it.
			System.out.println(createTable(model));
			stmt.executeUpdate(createTable(model));
			// The data rows go in first. The file tables below take their designID from file
			// names, not from these rows.
			fillDataTable(c,model);
			createLeaderTable(c);
			stmt.executeUpdate(createVRMLTable());
			stmt.executeUpdate(createImageTable());
			stmt.executeUpdate(createOtherTable());
			// Each fill method returns quietly when its folder is missing or holds no matching
			// files, so the file tables can stay empty.
			fillVRMLTable(c,model);
			fillImageTable(c,model);
			fillOtherTable(c,model);
			
			if(addNotesTable)
			{
				stmt.executeUpdate(createTableForNotes());
			}
			// The four brush tables are created together because getPacketsFromDataBase and
			// removeBrushes query every one of them.
			if(addBrushTables)
			{
				stmt.executeUpdate(createTableForPackets());
				stmt.executeUpdate(createTableForBrushContinuous());
				stmt.executeUpdate(createTableForBrushList());
				stmt.executeUpdate(createTableForWeightings());
			}
			if(addVotesTable)
			{
				stmt.executeUpdate(createTableForVotes());
			}
				
			c.commit();
			c.setAutoCommit(true);
			return true;
		} catch (SQLException e)
		{
			try {
				c.rollback();
				e.printStackTrace();
			} catch (SQLException f) {
				f.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Builds the DDL for the data table: an auto-increment designId key, then one backtick-quoted
	 * column per model column. FloatColumn and DiscreteColumn become FLOAT and all others
	 * VARCHAR(50). Example: columns mass (float) and color give "CREATE TABLE data (designId
	 * MEDIUMINT NOT NULL AUTO_INCREMENT, `mass` FLOAT, `color` VARCHAR(50), PRIMARY KEY
	 * (designId));". The key clause is appended only after the last column, so the model needs at
	 * least one column.
	 */
	private static String createTable(ColumnModel model)
	{
		String createDataTable = "CREATE TABLE data (designId MEDIUMINT NOT NULL AUTO_INCREMENT, ";
		for (int i = 0; i < model.getDimension(); i++) 
		{
			String columnType = "VARCHAR(50)";
			if(model.getColumn(i) instanceof FloatColumn
				|| model.getColumn(i) instanceof DiscreteColumn)
				columnType = "FLOAT";
			
			createDataTable +=quoteIdentifier(model.getColumn(i).getTitle())+" "+ columnType;
			
			if(i!=model.getDimension()-1)
				createDataTable += ", ";
			else
				createDataTable += ", PRIMARY KEY (designId));";
		}
		return createDataTable;
	}
	/**
	 * Builds one INSERT with a ? per column and runs it once per design. For mass and color it
	 * reads "INSERT INTO data ( `mass`, `color`) Values (?, ?);". designId is left out, so on a
	 * new table the server numbers the rows 1, 2, 3 in model order. tallyVotes relies on that
	 * order when it indexes by designID-1.
	 */
	private static void fillDataTable(Connection c,ColumnModel model) throws SQLException
	{
		String columnCommands = "INSERT INTO data ( ";
		String questionMarks = "";
		for (int i = 0; i < model.getDimension(); i++) 
		{
			columnCommands +=quoteIdentifier(model.getColumn(i).getTitle());
			questionMarks +="?";
			if(i!=model.getDimension()-1)
			{
				columnCommands += ", ";
				questionMarks += ", ";
			}				
			else
			{
				columnCommands += ") Values (";
				questionMarks += ");";
			}
		}
		
		// Numeric flags are worked out once per column. They must agree with the FLOAT/VARCHAR
		// choice in createTable, or values would be bound with the wrong type.
		boolean[] numericalTypes = new boolean[model.getDimension()];
		for (int i = 0; i < numericalTypes.length; i++) 
		{
			numericalTypes[i] = model.getColumn(i) instanceof FloatColumn
			|| model.getColumn(i) instanceof DiscreteColumn;
		}
		
		PreparedStatement updateSales = c.prepareStatement(columnCommands+questionMarks);  
		for (int i = 0; i < model.getDesignCount(); i++) 
		{
			for (int j = 0; j < model.getDimension(); j++) 
			{
    	        // JDBC parameter indexes start at 1, so model column j binds to parameter j+1.
    	        if(numericalTypes[j])
    	        	updateSales.setFloat(j+1, model.getColumn(j).getValue(i));
    	        else
    	        	updateSales.setString(j+1, model.getColumn(j).getStringValue(i));
			}                
            // One executeUpdate per design, with no batching, so n designs mean n round trips
            // inside the open transaction.
            updateSales.executeUpdate(); 
		}
	}
	
	/**
	 * Wraps a name in backticks and doubles any backtick inside it, so a`b becomes `a``b`, letting
	 * column titles hold spaces or reserved words.
	 */
	private static String quoteIdentifier(String name)
	{
		return "`" + name.replace("`", "``") + "`";
	}
	
	/**
	 * Reads the whole file into an array sized by file.length(). The loop is needed because read
	 * may return fewer bytes than asked for. It stops at end of stream, and the finally block
	 * closes the stream even when a read throws.
	 */
	private static byte[] readFile(File file) throws IOException
	{
		InputStream in = new FileInputStream(file);
		try
		{
			byte[] data = new byte[(int) file.length()];
			int offset = 0;
			while(offset < data.length)
			{
				int n = in.read(data, offset, data.length - offset);
				if(n == -1) break;
				offset += n;
			}
			return data;
		}
		finally
		{
			in.close();
		}
	}
	
	/**
	 * Throws when no database is linked; otherwise delegates to getDataBase(String).
	 */
	public static DefaultTableModel getDataBase() throws Exception
	{
		if(currentLinkedDatabase == null)
			throw new Exception("No database activated");
		return getDataBase(currentLinkedDatabase);
	}
	
	/**
	 * Checks the name against getDataBases, switches to it without changing currentLinkedDatabase,
	 * and copies the whole data table into a DefaultTableModel. The column identifiers are the
	 * result's column names, designId first. Each cell becomes a Float when its text parses and
	 * stays a String otherwise. Example: "3.5" gives 3.5f, "red" stays "red", and designId "7"
	 * gives 7.0f.
	 */
	public static DefaultTableModel getDataBase(String databaseName)
	{
		Vector databases = getDataBases();
		if(databases==null)
			return null;
		
		if(!databases.contains(databaseName))
		{
			System.out.println("Database Does Not Exist "+databaseName);
			return null;
		}
		
		Connection c = ConnectionModel.getConnection();
		try
		{
			Statement stmt = c.createStatement();
			stmt.executeUpdate("USE "+databaseName+";"); 
			ResultSet rs = stmt.executeQuery("SELECT * FROM data;");
			int columnCount = rs.getMetaData().getColumnCount(); //total amount of columns
			Vector labels = new Vector(columnCount);
			for (int i = 0; i < columnCount; i++) 
			{
				labels.add(rs.getMetaData().getColumnName(i+1));
			}
			DefaultTableModel tableModel = new DefaultTableModel(0,labels.size());
			tableModel.setColumnIdentifiers(labels);
			while(rs.next()) 
			{
                Object[] values = new Object[columnCount]; 
                for (int i = 0; i < columnCount; i++) 
                {
                	try
                	{
                		// Parsing is tried on every cell; text that is not numeric throws
                		// NumberFormatException, and the catch keeps it as text.
                		values[i] = new Float(rs.getString(i+1));
                	}
                	catch(NumberFormatException e)
                	{
                		values[i] = rs.getString(i+1);
                	}                	
                }
                tableModel.addRow(values);
			}
			return tableModel;
		} catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Creates the leader table and seeds one row whose username 'xxx' means no leader. On a new
	 * table that row gets id 1, the row that getLeaderofSession and refreshNotesTable read. The
	 * caller has already turned auto-commit off, so the seed row is part of its transaction.
	 */
	private static void createLeaderTable(Connection c) throws SQLException
	{
		c.setAutoCommit(false);
		Statement stmt = c.createStatement();
		stmt.executeUpdate("CREATE TABLE leader (id TINYINT NOT NULL AUTO_INCREMENT, username VARCHAR(32), PRIMARY KEY (id));");
		
		stmt.executeUpdate("INSERT INTO leader (username) VALUES ('xxx')"); //xxx means no leader
	}
	/**
	 * Writes the current user's name into the leader table when leaderVal is true, or the 'xxx'
	 * placeholder when it is false. WHERE id > 0 rewrites every row, so the method does not depend
	 * on knowing the seed row's id. Runs in its own transaction and returns false on any failure.
	 */
	public static boolean setLeaderofSession(boolean leaderVal)
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return false;
		
		if(currentLinkedDatabase==null)
		{
			System.out.println("No Linked Database");
			return false;
		}
		
		try
		{
			String userleader = "xxx";
			if(leaderVal)
				userleader = ConnectionModel.getUser();
			
			c.setAutoCommit(false);
			Statement stmt = c.createStatement();
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");
			PreparedStatement updateLeader = c.prepareStatement("UPDATE leader SET username = ? WHERE id > 0;");
			updateLeader.setString(1, userleader);
			updateLeader.executeUpdate();
			
			c.commit();
			c.setAutoCommit(true);
			return true;
		} catch (SQLException e)
		{
			try {
				c.rollback();
				e.printStackTrace();
			} catch (SQLException f) {
				f.printStackTrace();
			}
		}
		return false;		
	}
	/**
	 * Returns the username in leader row 1: 'xxx' when there is no leader, and null when the row,
	 * the connection or the link is missing or the query fails. id is the primary key, so the loop
	 * sees at most one row.
	 */
	public static String getLeaderofSession()
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return null;
		
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return null;
		}
		
		try
		{
			Statement stmt = c.createStatement();
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");	
			ResultSet rs = stmt.executeQuery("SELECT username FROM leader WHERE id = 1");
			String username = null;
			while(rs.next())
			{
				username = rs.getString("username");
			}
			return username;
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	
	//IMAGE/NOTES/BRUSHING/MODELING STUFF
	private static String createImageTable()
	{
		// The three file tables share one layout: an auto-increment id, the designID a file
		// belongs to, the file name (up to 75 characters), and the contents as a MEDIUMBLOB.
		return "CREATE TABLE images (id MEDIUMINT NOT NULL AUTO_INCREMENT, "+
							"designID MEDIUMINT, "+
						"filename VARCHAR(75), "+
						"image MEDIUMBLOB, "+
						"PRIMARY KEY (id));";
	}
	
	private static String createVRMLTable()
	{
		return "CREATE TABLE vrmls (id MEDIUMINT NOT NULL AUTO_INCREMENT, "+
						"designID MEDIUMINT, "+
						"filename VARCHAR(75), "+
						"vrml MEDIUMBLOB, "+
						"PRIMARY KEY (id));";
	}
	
	private static String createOtherTable()
	{
		return "CREATE TABLE others (id MEDIUMINT NOT NULL AUTO_INCREMENT, "+
							"designID MEDIUMINT, "+
						"filename VARCHAR(75), "+
						"other MEDIUMBLOB, "+
						"PRIMARY KEY (id));";
	}
	
	
	/**
	 * Loads files accepted by ImageNameFilter from the folder "image" under
	 * model.getPointerToDataParent() and inserts one row per file. designID is the first token of
	 * the file name, split on spaces and hyphens, so "12 - front.png" and "12-front.png" both give
	 * 12. A name that does not start with a number throws NumberFormatException; the per-file
	 * catch prints it and skips that file.
	 */
	private static void fillImageTable(Connection c,ColumnModel model) throws SQLException
	{
		File imageFolder = new File(model.getPointerToDataParent()+File.separator+"image"+File.separator);
		if(!imageFolder.exists()) return;
		File[] imageFiles = imageFolder.listFiles(new ImageNameFilter());
		if(imageFiles.length == 0) return;
		
		String updateTable = "INSERT INTO images (designID, filename, image) VALUES (?,?,?)";
		PreparedStatement statement = c.prepareStatement(updateTable);
		
		for (int i = 0; i < imageFiles.length; i++) 
		{
			StringTokenizer tokens = new StringTokenizer(imageFiles[i].getName()," -");
			try
			{
				int index = Integer.parseInt(tokens.nextToken());
				InputStream in = new ByteArrayInputStream(readFile(imageFiles[i]));
				statement.setInt(1, index);
				statement.setString(2, imageFiles[i].getName());
                // The stream wraps bytes already read into memory, and the given length is the
                // file's size, so the driver reads exactly the stored bytes.
                statement.setBinaryStream(3, in, (int) imageFiles[i].length());  
                statement.executeUpdate(); 
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}					
	}
	
	/**
	 * Same as fillImageTable, but reads the "vrml" folder through VRMLNameFilter into the vrml
	 * column of vrmls.
	 */
	private static void fillVRMLTable(Connection c,ColumnModel model) throws SQLException
	{
		File vrmlFolder = new File(model.getPointerToDataParent()+File.separator+"vrml"+File.separator);
		if(!vrmlFolder.exists()) return;
		File[] vrmlFiles = vrmlFolder.listFiles(new VRMLNameFilter());
		if(vrmlFiles.length==0) return;
		
		String updateTable = "INSERT INTO vrmls (designID, filename, vrml) VALUES (?,?,?)";
		PreparedStatement statement = c.prepareStatement(updateTable);
		
		for (int i = 0; i < vrmlFiles.length; i++) 
		{
			StringTokenizer tokens = new StringTokenizer(vrmlFiles[i].getName()," -");
			try
			{
				int index = Integer.parseInt(tokens.nextToken());
				InputStream in = new ByteArrayInputStream(readFile(vrmlFiles[i]));
				statement.setInt(1, index);
				statement.setString(2, vrmlFiles[i].getName());
                statement.setBinaryStream(3, in, (int) vrmlFiles[i].length());  
                statement.executeUpdate(); 
  
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}					
	}
	
	/**
	 * Same as fillImageTable, but takes every entry of the "other" folder with no name filter. An
	 * entry that readFile cannot open as a file throws inside the try and is skipped.
	 */
	private static void fillOtherTable(Connection c,ColumnModel model) throws SQLException
	{
		File otherFolder = new File(model.getPointerToDataParent()+File.separator+"other"+File.separator);
		if(!otherFolder.exists()) return;
		File[] otherFiles = otherFolder.listFiles();
		if(otherFiles.length==0) return;
		
		String updateTable = "INSERT INTO others (designID, filename, other) VALUES (?,?,?)";
		PreparedStatement statement = c.prepareStatement(updateTable);
		
		for (int i = 0; i < otherFiles.length; i++) 
		{
			StringTokenizer tokens = new StringTokenizer(otherFiles[i].getName()," -");
			try
			{
				int index = Integer.parseInt(tokens.nextToken());
				InputStream in = new ByteArrayInputStream(readFile(otherFiles[i]));
				statement.setInt(1, index);
				statement.setString(2, otherFiles[i].getName());
                statement.setBinaryStream(3, in, (int) otherFiles[i].length());  
                statement.executeUpdate(); 
  
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}					
	}
	
	/**
	 * Returns the names of the files stored for one design in the given table (images, vrmls or
	 * others). The table name is joined into the SQL text, so it must be one of those. The array
	 * is empty when there is no match, and null when there is no connection or link. SQL errors
	 * reach the caller.
	 */
	public static String[] getFilesForDesign(int index, String tablename) throws SQLException
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return null;
		
		if(currentLinkedDatabase == null)
			return null;
			
		Statement stmt = c.createStatement();  
		stmt.executeUpdate("USE "+currentLinkedDatabase+";");
		
		ResultSet rs = stmt.executeQuery("SELECT (filename) FROM "+tablename+" WHERE designID = "+index);
		Vector files = new Vector();
		while(rs.next()) 
		{    
			files.add(rs.getString(1));
		}
		return (String[])files.toArray(new String[0]);				
	}
	/**
	 * Maps the table to its blob column, writes the blob of the first row whose filename matches
	 * to the temp directory under that same name, then asks the desktop to open it. Windows uses
	 * rundll32 FileProtocolHandler, Mac uses open and Linux uses gnome-open; any other os.name
	 * launches nothing. When no row matches, nothing is written, but the open command is still
	 * issued for that temp path.
	 */
	public static void launchFileObjectForDesign(String fileName,String tablename) throws Exception
	{
		String columnName = null;
		if(tablename.equals("vrmls"))
			columnName = "vrml";
		else if(tablename.equals("images"))
			columnName = "image";
		else if(tablename.equals("others"))
			columnName = "other";
			
		File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
		if(!tempDirectory.exists())
			throw new RuntimeException("Cannot find java.io.tmpdir");
		
		Connection c = ConnectionModel.getConnection();
		Statement stmt = c.createStatement();
		stmt.executeUpdate("USE "+currentLinkedDatabase+";");	
		PreparedStatement statement = c.prepareStatement("SELECT "+columnName+" FROM "+tablename+" WHERE filename = ?;");
		statement.setString(1, fileName);
		ResultSet rs = statement.executeQuery();
		if(rs.next())
		{
			Blob blob = rs.getBlob(1);
			FileOutputStream out = new FileOutputStream(new File(tempDirectory, fileName));
			try
			{
				BufferedInputStream in = new BufferedInputStream(blob.getBinaryStream());
				try
				{
					// Copies the blob in 10 KB chunks. The inner finally closes the blob stream
					// and the outer one closes the file, so both close when a read or write
					// throws.
					byte[] buffer = new byte[10*1024];
					int b;
					while( (b=in.read(buffer,0,10*1024)) != -1)
						out.write(buffer,0,b);
				}
				finally
				{
					in.close();
				}
			}
			finally
			{
				out.close();
			}
		}

		File tempFile = new File(tempDirectory, fileName);
		String operatingSystem = System.getProperty("os.name");		
		if(operatingSystem.startsWith("Windows"))
		{
			String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", "file://"+tempFile.getAbsolutePath()};
			Runtime.getRuntime().exec(cmd);
		} else if (operatingSystem.startsWith("Mac")) 
		{
		    String[] cmd = {"open", tempFile.getAbsolutePath()};
		    Runtime.getRuntime().exec(cmd);
		} else if (operatingSystem.startsWith("Linux")) 
		{
		    String[] cmd = {"gnome-open", tempFile.getAbsolutePath()};
		    Runtime.getRuntime().exec(cmd);
		}	
	}
	
	private static String createTableForNotes()
	{		
		// One row per note: author, design id, a symbol code that refreshNotesTable turns into an
		// icon through NotesImages, up to 100 characters of text, and a timestamp.
		return "CREATE TABLE notes (id MEDIUMINT NOT NULL AUTO_INCREMENT, "+
						"username VARCHAR(32), "+
						"designID MEDIUMINT, "+
						"symbol SMALLINT, "+
						"note VARCHAR(100), "+
						"timeadded TIMESTAMP , "+
					    "PRIMARY KEY (id));";
	}
	
	/**
	 * Inserts one note by the current user for design selectedIndex, with the time set by the
	 * server's Now(). Runs in its own transaction; returns false on no connection, no link or SQL
	 * failure.
	 */
	public static boolean submitNote(int symbol,String note,int selectedIndex)
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return false;
		
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return false;
		}
		
		try
		{
			String user = ConnectionModel.getUser();			
			Statement stmt = c.createStatement();
			c.setAutoCommit(false);
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");		
			
			PreparedStatement insertNote = c.prepareStatement("INSERT INTO notes (username,designID,symbol,note,timeadded) VALUES (?,?,?,?, Now());");
			insertNote.setString(1, user);
			insertNote.setInt(2, selectedIndex);
			insertNote.setInt(3, symbol);
			insertNote.setString(4, note);
			insertNote.executeUpdate();
			
			c.commit();
			c.setAutoCommit(true);
			return true;
		} catch (SQLException e)
		{
			try {
				c.rollback();
				e.printStackTrace();
			} catch (SQLException f) {
				f.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Deletes each given note id only when its username matches the current user under LIKE.
	 * Returns the ids actually removed, meaning those where executeUpdate reported one row.
	 * Example: ids {4, 9}, where note 9 belongs to someone else, returns [4]. Returns null after
	 * rollback on SQL failure.
	 */
	public static Vector removeNotes(int[] noteIds)
	{		
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return null;
		
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return null;
		}
			
		try{
			String user = ConnectionModel.getUser();
			Statement stmt = c.createStatement();
			c.setAutoCommit(false);
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");
			
			String deleteNotesStatement =  "DELETE FROM notes WHERE id=? AND username LIKE ?;";
			PreparedStatement deleteNotes  = c.prepareStatement(deleteNotesStatement);
			// The user parameter is bound once, because prepared statement parameters keep their
			// values between executions; only the id changes in the loop.
			deleteNotes.setString(2, user);
			Vector removeNotes = new Vector(noteIds.length);
			
			for (int i = 0; i < noteIds.length; i++)
			{
				deleteNotes.setInt(1,noteIds[i]);
				int success = deleteNotes.executeUpdate();
				if(success==1)
					removeNotes.add(new Integer(noteIds[i]));
			}
			c.commit();
			c.setAutoCommit(true);
			
			return removeNotes;
			
		}catch (SQLException e)
		{
			try {
				c.rollback();
				e.printStackTrace();
			} catch (SQLException f) {
				f.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Brings the NotesUpdateModel table in line with the notes table. It reads the leader, appends
	 * rows for note ids not yet in table column 0, then removes table rows whose ids are no longer
	 * in the database. Each row holds id, author, designID, symbol icon, note text, timestamp
	 * string, and whether the author is the current leader.
	 */
	public static void refreshNotesTable()
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null){
			System.out.println("No connection Established");
			return;
		}
		
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return;
		}
			
		try{
			Statement stmt = c.createStatement();
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");	
			
			// The leader is read to the end first because the same Statement is reused for the
			// next query, and a new executeQuery closes the Statement's previous ResultSet.
			ResultSet rsLeader = stmt.executeQuery("SELECT username FROM leader WHERE id = 1");
			String leader = null;
			while(rsLeader.next())
			{
				leader = rsLeader.getString("username");
			}
			
			String query = getNotesQueryStatement();
			ResultSet rs = stmt.executeQuery(query);
			
			//This code is to check to see if any rows have been deleted from this table.
			Vector allIdsInDataBase = new Vector();
						
			while(rs.next())
			{
				int id = rs.getInt("id");
				allIdsInDataBase.add(new Integer(id));
				
				// Checking column 0 for the id lets the method run repeatedly without adding the
				// same note twice.
				boolean containsId = NotesUpdateModel.getTable().getColumnData(0).contains(new Integer(id));
				if(!containsId)
				{	
					String user = rs.getString("username");
					int index = rs.getInt("designID");		
					int symbol = rs.getInt("symbol");
					String note = rs.getString("note");
					Timestamp timeAdded = rs.getTimestamp("timeadded");
					
					Object[] objects = new Object[7]; 
					objects[0] = new Integer(id);
					objects[1] = user;
					objects[2] = new Integer(index);
					objects[3] = NotesImages.getImageIcon(symbol);
					objects[4] = note;
					objects[5] = timeAdded.toString();
					// True only when the note's author equals the current leader's name; the 'xxx'
					// placeholder matches only a user literally named xxx.
					objects[6] = new Boolean(leader.equals(user));
					NotesUpdateModel.getTable().addRow(objects);
					NotesUpdateModel.getTable().fireTableDataChanged();
				}	
			}
			
			DatabaseTableModel model = NotesUpdateModel.getTable();
			// Additions have already happened, so the table size includes new notes. A smaller
			// database count then means some notes were deleted. The loop runs backward so that
			// removeRow does not shift rows not yet visited. Example: table ids [1,2,3] and
			// database ids [1,3]: i=2 keeps 3, i=1 removes 2, i=0 keeps 1.
			if(allIdsInDataBase.size()<model.getColumnData(0).size())
			{
				for (int i = model.getRowCount()-1; i >= 0; i--)
				{
					if(!allIdsInDataBase.contains(model.getValueAt(i,0)))
					{
						model.removeRow(i);
						model.fireTableDataChanged();
					}
				}
			}
			allIdsInDataBase.clear();
			allIdsInDataBase=null;
			stmt.close();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}		
	}
	private static String getNotesQueryStatement()
	{
		return "SELECT * FROM notes";
	}
	
	private static String createTableForPackets()
	{
		// Header row for one brush packet: owner, name, note and brush logic. Its auto-increment
		// packetID ties it to rows in continuousbrushes, listbrushes and weightings.
		return "CREATE TABLE packets (packetID MEDIUMINT NOT NULL AUTO_INCREMENT, "+
						"username VARCHAR(32), "+
						"packetname VARCHAR(100), "+
						"infonote VARCHAR(100), "+
						"brushlogic TINYINT, "+
						"timeadded TIMESTAMP, "+
					    "PRIMARY KEY (packetID));";
	}
	private static String createTableForBrushContinuous()
	{	
		// Holds the brushed range of a float column. maxvalue is backtick-quoted because MAXVALUE
		// is a reserved word in MySQL; minvalue is not.
		return "CREATE TABLE continuousbrushes (id MEDIUMINT NOT NULL AUTO_INCREMENT, "+
						"packetID MEDIUMINT, "+
						"variablename VARCHAR(32), "+
						"minvalue FLOAT, "+
						"`maxvalue` FLOAT,  "+
					    "PRIMARY KEY (id));";
	}
	private static String createTableForBrushList()
	{
		// Holds one row per list item with its visibility, stored as 0 or 1 in BINARY(1).
		return "CREATE TABLE listbrushes (id MEDIUMINT NOT NULL AUTO_INCREMENT, "+
						"packetID MEDIUMINT, "+
						"variablename VARCHAR(32), "+
						"item VARCHAR(32), "+
						"visible BINARY(1), "+
					    "PRIMARY KEY (id));";
	}
	private static String createTableForWeightings()
	{
		// Holds one weight per column; submitBrushSettings writes a row here for every column,
		// brushed or not.
		return "CREATE TABLE weightings (id MEDIUMINT NOT NULL AUTO_INCREMENT, "+
						"packetID MEDIUMINT, "+
						"variablename VARCHAR(32), "+
						"weight TINYINT, "+
					    "PRIMARY KEY (id));";
	}
	
	/**
	 * In one transaction, inserts the packet header, reads its generated key with LAST_INSERT_ID,
	 * then writes the settings rows under that key. LAST_INSERT_ID is tracked per connection, so
	 * inserts made at the same time by other clients do not change it. brushlogic is bound as the
	 * text of ds.getBrushAnalysis() and the server converts it to TINYINT.
	 */
	public static boolean submitBrushPacket(DesignSpace ds, String name, String note)
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null) 
			return false;
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return false;
		}
			
		try
		{
			String user = ConnectionModel.getUser();			
			c.setAutoCommit(false);
			
			Statement stmt = c.createStatement();
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");	
			
			int autoIncKeyFromFunc = -1;
			PreparedStatement insertPacket = c.prepareStatement("INSERT INTO packets (username,packetname,infonote,brushlogic,timeadded) VALUES (?,?,?,?,Now());");
			insertPacket.setString(1, user);
			insertPacket.setString(2, name);
			insertPacket.setString(3, note);
			insertPacket.setString(4, String.valueOf(ds.getBrushAnalysis()));
			insertPacket.executeUpdate();
            ResultSet rs = stmt.executeQuery("SELECT LAST_INSERT_ID()");
            if (rs.next()) autoIncKeyFromFunc = rs.getInt(1);
			submitBrushSettings(ds,stmt,autoIncKeyFromFunc);
			
			c.commit();
			c.setAutoCommit(true);
			return true;
			
		} catch (SQLException e)
		{
			try {
				c.rollback();
				e.printStackTrace();
			} catch (SQLException f) {
				f.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * For every column, a brushed FloatColumn gets one bounds row and any other brushed column,
	 * DiscreteColumn included, gets list rows. Every column gets a weighting row.
	 */
	private static void submitBrushSettings(DesignSpace ds, Statement stmt,  int id) throws SQLException
	{
		ds.makeActive();
		for (int i = 0; i < ds.getDimension(); i++)
		{
			Column col = ds.getColumn(i);
			if(col.isBrushed() && col instanceof FloatColumn)
			{
				exportFloat(stmt,col,id);
			}else if(col.isBrushed())
			{
				exportList(stmt,col,id);
			}
			exportWeighting(stmt,col,id);
		}
	}
	
	private static void exportFloat(Statement stmt, Column col,int id) throws SQLException
	{
		// The packet id and bounds are spliced into the SQL text and only the title is bound; the
		// id is written as a quoted literal, which the server converts to a number.
		PreparedStatement insert = stmt.getConnection().prepareStatement("INSERT INTO continuousbrushes (packetid,variablename,minvalue,`maxvalue`) VALUES ('"+id+"',?,"+col.getLowerBound()+","+col.getUpperBound()+");");
		try
		{
			insert.setString(1, col.getTitle());
			insert.executeUpdate();
		}
		finally
		{
			insert.close();
		}
	}
	
	/**
	 * Writes one row per item from getListValues, with visible 1 when getVisibleItem is true and 0
	 * otherwise. The statement is prepared once, reused for each item, and closed in finally even
	 * when an insert throws.
	 */
	private static void exportList(Statement stmt, Column col,int id) throws SQLException
	{
		String[] items = col.getListValues();
		PreparedStatement insert = stmt.getConnection().prepareStatement("INSERT INTO listbrushes (packetid,variablename,item,visible) VALUES ('"+id+"',?,?,?);");
		try
		{
			for (int i = 0; i < items.length; i++)
			{
				int visible = 1;
				if(!col.getVisibleItem(items[i]))
					visible = 0;
				
				insert.setString(1, col.getTitle());
				insert.setString(2, items[i]);
				insert.setInt(3, visible);
				insert.executeUpdate();
			}
		}
		finally
		{
			insert.close();
		}
	}
	
	private static void exportWeighting(Statement stmt, Column col,int id) throws SQLException
	{
		// The weight is spliced into the SQL text as a number; only the column title is a bound
		// parameter.
		PreparedStatement insert = stmt.getConnection().prepareStatement("INSERT INTO weightings (packetid,variablename,weight) VALUES ('"+id+"',?,"+col.getWeight()+");");
		try
		{
			insert.setString(1, col.getTitle());
			insert.executeUpdate();
		}
		finally
		{
			insert.close();
		}
	}
	
	/**
	 * Brings the brush packets view in line with the packets table. It builds packets for ids the
	 * view lacks, fills their settings from the three settings tables, adds them, then removes
	 * view ids that no longer exist. Headers are collected in a first pass because each later
	 * executeQuery on the same Statement closes the packets result set.
	 */
	public static void getPacketsFromDataBase()
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null){
			System.out.println("No connection Established");
			return;
		}
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return;
		}
			
		try{
			Statement stmt = c.createStatement();
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");
			
			String query = getQueryStatementForPackets();
			ResultSet rs = stmt.executeQuery(query);
			Vector loadedPacketIds = BrushesUpdateModel.getBrushPacketsView().getAllPacketIds();
			Vector allPackets = new Vector();
			Vector newPackets = new Vector();//brushpreferencepackets
			
			while(rs.next())
			{
				int id = rs.getInt("packetID");
				allPackets.add(new Integer(id));
				
				if(!loadedPacketIds.contains(new Integer(id)))
				{
					BrushPreferencePackets packet = new BrushPreferencePackets(rs.getString("packetname"));
					packet.setId(id);
					
					String user = rs.getString("username");
					packet.setUser(user);
					
					String note = rs.getString("infonote");
					packet.setNote(note);
					
					int brushLog = rs.getInt("brushlogic");
					packet.setBrushLogic(brushLog);
					
					Timestamp time = rs.getTimestamp("timeadded");
					packet.setDate(time.toString());
					
					newPackets.add(packet);
				}
			}
					
			for (int i = 0; i < newPackets.size(); i++) 
			{
				//First do continuousbrushes
				BrushPreferencePackets packet = (BrushPreferencePackets)newPackets.get(i);
				// Continuous settings come first, one per continuousbrushes row, each with its min
				// and max bounds.
				query = getQueryStatementForContinuous(packet.getId());
				ResultSet resultcont = stmt.executeQuery(query);
				while(resultcont.next())
				{
					ContinuousVariableSettings contSettings = new ContinuousVariableSettings(resultcont.getString("variablename"));
					contSettings.setBounds(resultcont.getFloat("minvalue"),resultcont.getFloat("maxvalue"));
					packet.addSetting(contSettings);
				}
				
				//Second in packet do listbrushes
				query = getQueryStatementForList(packet.getId());
				ResultSet resultlist = stmt.executeQuery(query);
				// Groups listbrushes rows by variable name so each variable gives one
				// ListVariableSettings with all its item/visibility pairs. Example: rows (color,
				// red, 1), (color, blue, 0) and (shape, box, 1) give color {red true, blue false}
				// and shape {box true}.
				Vector itemsCollection = new Vector();
				while(resultlist.next())
				{
					String title = resultlist.getString("variablename");
					ListVariableSettings listSettings = null;
					for (int j = 0; j < itemsCollection.size(); j++) 
					{
						ListVariableSettings arraySetting = (ListVariableSettings)itemsCollection.get(j);
						if(arraySetting.getVariable().equals(title))
							listSettings = arraySetting;
					}
					if(listSettings==null)
					{
						listSettings = new ListVariableSettings(title);
						itemsCollection.add(listSettings);
					}
		
					String item= resultlist.getString("item");
					int visibleInt = resultlist.getInt("visible");
					boolean visible = true;
					// Only 0 counts as hidden; any other stored value is treated as visible.
					if(visibleInt == 0)
						visible = false;
					listSettings.addPair(item,visible);
				}
				Iterator iteratorListSettings = itemsCollection.iterator();
				while(iteratorListSettings.hasNext())
				{
					packet.addSetting((ListVariableSettings)iteratorListSettings.next());
				}
				
				//Third in packet do weightings
				query = getQueryStatementForWeightings(packet.getId());
				ResultSet resultPref = stmt.executeQuery(query);
				// Weights go only to settings already in the packet. Weighting rows for unbrushed
				// columns, which submitBrushSettings also writes, match no setting and are
				// dropped.
				while(resultPref.next())
				{
					String variableName = resultPref.getString("variablename");
					for (int j = 0; j < packet.getNumberofSettings(); j++) 
					{
						if(packet.getSetting(j).getVariable().equals(variableName))
							packet.getSetting(j).setPreference(resultPref.getInt("weight"));
					}
				}
				BrushesUpdateModel.getBrushPacketsView().addPacket(packet);
			}
			
			// View ids missing from this refresh's packets query are removed from the view.
			for (int i = 0; i < loadedPacketIds.size(); i++) 
			{
				Integer packetId = (Integer)loadedPacketIds.get(i);
				if(!allPackets.contains(packetId))
					BrushesUpdateModel.getBrushPacketsView().removePacketId(packetId);
			}
			stmt.close();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the ids of packets owned by the current user (username LIKE user). It then deletes
	 * only the requested ids in that set, from packets and the three settings tables, in one
	 * transaction. Example: request {3, 8}, where only 3 is the user's, deletes 3 and returns [3].
	 * Returns null after rollback on SQL failure.
	 */
	public static Vector removeBrushes(int[] ids)
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return null;
		
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return null;
		}
			
		try{
			String user = ConnectionModel.getUser();
			Statement stmt = c.createStatement();
			c.setAutoCommit(false);
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");
			
			Vector allUserPackets = new Vector();
			PreparedStatement selectPackets = c.prepareStatement("SELECT * FROM packets WHERE username LIKE ?;");
			selectPackets.setString(1, user);
			ResultSet rs = selectPackets.executeQuery();
			while(rs.next())
			{
				allUserPackets.add(new Integer(rs.getInt("packetID")));
			}
			
			Vector deletedIds = new Vector(ids.length);
			
			for (int i = 0; i < ids.length; i++) 
			{
				if(allUserPackets.contains(new Integer(ids[i])))
				{
					stmt.executeUpdate("DELETE FROM packets WHERE packetID = "+ids[i]+";");
					stmt.executeUpdate("DELETE FROM listbrushes WHERE packetID = "+ids[i]+";");
					stmt.executeUpdate("DELETE FROM continuousbrushes WHERE packetID = "+ids[i]+";");
					stmt.executeUpdate("DELETE FROM weightings WHERE packetID = "+ids[i]+";");
					deletedIds.add(new Integer(ids[i]));
				}
			}
			
			c.commit();
			c.setAutoCommit(true);
			
			return deletedIds;
			
		}catch (SQLException e)
		{
			try {
				c.rollback();
				e.printStackTrace();
			} catch (SQLException f) {
				f.printStackTrace();
			}
		}
		return null;
	}
	
	private static String getQueryStatementForPackets()
	{
		return "SELECT * FROM packets";
	}
	private static String getQueryStatementForContinuous(int id)
	{
		return "SELECT * FROM continuousbrushes WHERE packetid = "+id;
	}
	private static String getQueryStatementForList(int id)
	{
		return "SELECT * FROM listbrushes WHERE packetid = "+id;
	}
	private static String getQueryStatementForWeightings(int id)
	{
		return "SELECT * FROM weightings WHERE packetid = "+id;
	}
	
	
	private static String createTableForVotes()
	{
		// Each row is one vote: designID, voter, value (+1 yes or -1 no, as written by addVotes)
		// and a server timestamp.
		return "CREATE TABLE votes (id MEDIUMINT NOT NULL AUTO_INCREMENT, "+
						"designID MEDIUMINT, "+
						"username VARCHAR(32), "+
						"value TINYINT, "+
						"timeadded TIMESTAMP, "+
						"PRIMARY KEY (id));";
	}
	/**
	 * Wraps a single design index in a one-element array so that it goes through the batch path.
	 */
	public static boolean addYesVote(int designIndex)
	{
		int[] designIndices = new int[1];
		designIndices[0] = designIndex;
		return addYesVotes(designIndices);
	}
	public static boolean addYesVotes(int[] designIndices)
	{
		return addVotes(designIndices,1);
	}
	public static boolean addNoVote(int designIndex)
	{
		int[] designIndices = new int[1];
		designIndices[0] = designIndex;
		return addNoVotes(designIndices);
	}
	public static boolean addNoVotes(int[] designIndices)
	{
		return addVotes(designIndices,-1);
	}
	
	/**
	 * Inserts one vote row per design index for the current user, with user and value bound once
	 * outside the loop. All rows share one transaction, so a failure part way rolls back all of
	 * them. Existing votes are not checked: voting twice for a design adds a second row, and
	 * tallyVotes counts both.
	 */
	private static boolean addVotes(int[] designIndices, int value)
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null){
			return false;
		}
		
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return false;
		}
			
		try
		{
			String user = ConnectionModel.getUser();			
			Statement stmt = c.createStatement();
			c.setAutoCommit(false);

			stmt.executeUpdate("USE "+currentLinkedDatabase+";");

			PreparedStatement insertVote = c.prepareStatement("INSERT INTO votes (designID, username, value, timeadded) VALUES (?,?,?, Now());");
			insertVote.setString(2, user);
			insertVote.setInt(3, value);
			for (int i = 0; i < designIndices.length; i++) 
			{
				insertVote.setInt(1, designIndices[i]);
				insertVote.executeUpdate();
			}

			c.commit();
			c.setAutoCommit(true);
			return true;
			
		} catch (SQLException e)
		{
			try {
				c.rollback();
				e.printStackTrace();
			} catch (SQLException f) {
				f.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Returns the designID of every vote by the current user, yes and no alike, with one entry per
	 * row, so repeat votes repeat the id.
	 */
	public static Vector getIndiceVotesForUser()
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return null;
		
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return null;
		}
			
		try{
			String user = ConnectionModel.getUser();
			Statement stmt = c.createStatement();
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");
			PreparedStatement selectVotes = c.prepareStatement("SELECT * FROM votes WHERE username LIKE ?;");
			selectVotes.setString(1, user);
			ResultSet rs = selectVotes.executeQuery();
			Vector designsVotes = new Vector();
			while(rs.next())
			{
				designsVotes.add(new Integer(rs.getInt("designID")));
			}
			return designsVotes;
			
		}catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Collects usernames through a HashSet, so each voter appears once and the array order is
	 * unspecified.
	 */
	public static String[] getUsersWithVotes()
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return null;
		
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return null;
		}
			
		try{
			Statement stmt = c.createStatement();
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");
			ResultSet rs = stmt.executeQuery("SELECT username FROM votes;");
			Set userWithVotes = new HashSet();
			while(rs.next())
			{
				userWithVotes.add(rs.getString("username"));
			}
			stmt.close();
			return (String[])userWithVotes.toArray(new String[0]);
			
		}catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns one total per design in the session model, at index designID-1 because data-table
	 * ids start at 1. Votes by users outside the set are skipped. Example: design 3 with votes +1
	 * from A, +1 from B and -1 from C, and users {A, C}: VOTEFOR gives votes[2]=1, VOTEAGAINST
	 * gives -1, VOTEBOTH gives 0. Any other analysis value leaves every total at 0.
	 */
	public static float[] tallyVotes(int analysis,Set users)
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return null;
		
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return null;
		}
			
		try{
			Statement stmt = c.createStatement();
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");
			
			ResultSet rs = stmt.executeQuery("SELECT * FROM votes;");
			
			ColumnModel model = SessionObjects.getColumnModel();
			float[] votes = new float[model.getDesignCount()];
			for(int i=0;i<votes.length;i++)
				votes[i] = 0;
			
			while(rs.next())
			{
				int designIndex = rs.getInt("designID");
				String userName = rs.getString("username");
				int value = rs.getInt("value");
				if(!users.contains(userName))
					continue;
				if(analysis==VOTEFOR && value==1)
					votes[designIndex-1] = votes[designIndex-1] + 1;
				else if(analysis==VOTEAGAINST && value==-1)
					votes[designIndex-1] = votes[designIndex-1] - 1;
				else if(analysis==VOTEBOTH)
					votes[designIndex-1] = votes[designIndex-1] + value;
			}
			stmt.close();
			return votes;
			
		}catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Deletes every vote whose username equals the current user's exactly, unlike the LIKE
	 * matching elsewhere, in one transaction. Failures are only printed and rolled back; the
	 * caller gets no result.
	 */
	public static void deleteAllVotesForCurrentUser()
	{
		Connection c = ConnectionModel.getConnection();
		if(c==null)
			return;
		
		if(currentLinkedDatabase == null)
		{
			System.out.println("No Linked Database");
			return;
		}
			
		try
		{
			String user = ConnectionModel.getUser();			
			c.setAutoCommit(false);
			Statement stmt = c.createStatement();
			stmt.executeUpdate("USE "+currentLinkedDatabase+";");
			PreparedStatement deleteVotes = c.prepareStatement("DELETE FROM votes WHERE username = ?;");
			deleteVotes.setString(1, user);
			deleteVotes.executeUpdate();
			
			c.commit();
			c.setAutoCommit(true);
		} catch (SQLException e)
		{
			try {
				c.rollback();
				e.printStackTrace();
			} catch (SQLException f) {
				f.printStackTrace();
			}
		}
	}
	
}
