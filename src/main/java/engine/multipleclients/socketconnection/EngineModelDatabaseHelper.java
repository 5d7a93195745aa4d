/*
 * Connects an EngineModel to a JDBC database. It builds the schema, reloads a stored model
 * configuration and writes each captured sample row to the DATA table when the model reports new
 * rows. setModelFromDatabase and createNewDatabase each open and close their own connection. Every
 * other database method uses the shared activeConnection, so initializeActiveConnection must run
 * before them. The query methods load a table into an EngineTableModel and return it as XML
 * through TableParser, and getDataChunkAfterID pages through DATA by ROW_ID. Errors are printed
 * and swallowed, and the query methods return null when a SQLException occurs.
 */
package engine.multipleclients.socketconnection;

import engine.frontend.panels.tables.EngineTableModel;
import engine.frontend.panels.tables.TableParser;
import engine.model.EngineModel;
import engine.model.EngineModelListener;
import engine.variables.AbstractEngineVariable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import nddv.attractors.storage.AttractorValue;
import nddv.attractors.storage.PointAttractor;

/**
 * Registered as a model listener, but rowsAddedToCache is the only callback that does any work.
 */
public class EngineModelDatabaseHelper implements EngineModelListener{
	private EngineModel model;
	private String driver;
	private String connectionURL;
	private String user;
	private String tag;
	/**
	 * Maximum number of DATA rows returned by one getDataChunkAfterID call.
	 */
	private int dataChunkSize = 100;
	/**
	 * ROW_IDs generated for the rows this instance inserted through rowsAddedToCache, in insertion
	 * order.
	 */
	private Vector<Integer> ids = new Vector<Integer>();
	
	/**
	 * Leaves model null, so setModelFromDatabase or setModel must run before any method that reads
	 * the model.
	 */
	public EngineModelDatabaseHelper(String driver, String connectionURL, String user, String tag)
	{
		this.driver = driver;
		this.connectionURL = connectionURL;
		this.user = user;
		this.tag = tag;
	}
	
	public EngineModelDatabaseHelper(EngineModel model, String driver, String connectionURL, String user, String tag)
	{
		this.model = model;
		this.driver = driver;
		this.connectionURL = connectionURL;
		this.user = user;
		this.tag = tag;
		// Registering here is what makes rowsAddedToCache fire for this model.
		this.model.addListener(this);
	}
	
	public void setModelFromDatabase()
	{
		java.sql.Connection conn = null;
    
		try {
			// Loads the driver class so DriverManager can resolve the URL.
			Class.forName(driver); 
			System.out.println(driver + " loaded. ");
			conn = DriverManager.getConnection(connectionURL);
			System.out.println("Created database " + connectionURL);
			
			Statement s = conn.createStatement();
    		ResultSet rs = s.executeQuery( "SELECT * FROM ENGINECONFIGURATION" );
    		// Reads only the first row, and column 3 is CONFIG because ROW_ID and ENTRY_DATE come
    		// first. If the table is empty, getString fails before model is replaced, and the
    		// exception ends in the catch below.
    		rs.next();
    		EngineModel loadedModel = new EngineModel();
    		loadedModel.setModel(rs.getString(3));
    		this.model = loadedModel;
    		// Registers on the new instance so that its rows reach rowsAddedToCache.
    		model.addListener(this);
			s.close();
			conn.close();
			System.out.println("Engine Model Loaded " + connectionURL);
        	System.out.println("Closed connection");
    		
        }
        catch( Throwable e )
        {
            System.out.println( " . . . exception thrown:" );
            e.printStackTrace();
        } 
        finally
        {
        	try { if (conn != null) conn.close(); } catch (SQLException ce) { }
        }
	}
	
	/**
	 * Needs a non-null model because the DATA columns come from its captured variables.
	 * appendToConnection is added to the URL only for this connection.
	 */
	public void createNewDatabase(String appendToConnection)
	{
		java.sql.Connection conn = null;
		
		// DATA layout is ROW_ID, ENTRY_DATE, USERID, TAG, then one quoted column per captured
		// variable in array order. getDataChunkAfterID relies on the variable columns starting at
		// column 5, and rowsAddedToCache inserts them in this same order.
		String createDataTable = "CREATE TABLE DATA  "  +       
				"(ROW_ID INT NOT NULL GENERATED ALWAYS AS IDENTITY" + 
                "    CONSTRAINT ROW_PK PRIMARY KEY, " +          
                " ENTRY_DATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                " USERID VARCHAR(32), "+ 
                " TAG VARCHAR(32), ";
		
		String[] vars = model.getCapturedVariableArray();
		for(int i = 0; i<vars.length; i++)
		{
			AbstractEngineVariable var = model.getVariableWithTitle(vars[i]);
			
			// type 2 is stored as text, types 4 and 5 as integers
			if(var.getType() == AbstractEngineVariable.CATEGORICAL)
				createDataTable += "\"" + var.getTitle() + "\" VARCHAR(32)";
			else if (var.getType() == AbstractEngineVariable.DISCRETEINTEGER || var.getType() == AbstractEngineVariable.INTEGER)
			{
				createDataTable += "\"" + var.getTitle() + "\" INT";
			}
			else
			{
				createDataTable += "\"" + var.getTitle() + "\" FLOAT";
			}
			// A comma goes after each column except the last, which closes the parenthesis. If the
			// array is empty, the loop never runs, the statement stays unterminated, and the
			// CREATE fails into the catch.
			if(i != vars.length-1)
				createDataTable += ",";
			else
				createDataTable += ")";
				
		}
		
        // CONFIG is column 3, which setModelFromDatabase reads positionally.
        String createEngineConfiguration = "CREATE TABLE ENGINECONFIGURATION  "+
        		"(ROW_ID INT NOT NULL GENERATED ALWAYS AS IDENTITY" + 
                "    CONSTRAINT CONFIG_PK PRIMARY KEY, " +          
                " ENTRY_DATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "+
                " CONFIG VARCHAR(32000))";
        
        // getAllPointAttractors reads these columns by position, 2 through 10.
        String createAttractorTable = "CREATE TABLE ATTRACTORS  "+
		"(ROW_ID INT NOT NULL GENERATED ALWAYS AS IDENTITY"+ 
        "    CONSTRAINT ATTR_PK PRIMARY KEY, " +          
        " ENTRY_DATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
        " ATTRACTORNAME VARCHAR(1000), USERID VARCHAR(32), TAG VARCHAR(32), "+ 
        " VARIABLE VARCHAR(100), VALUE FLOAT, RED SMALLINT, GREEN SMALLINT, BLUE SMALLINT)";
        
        // This and the next two tables share the USERID, TAG, CONFIG payload layout that the add
        // and getAll methods use.
        String createUserEngineConfigurations = "CREATE TABLE USERENGINECONFIGURATIONS  "+
		"(ROW_ID INT NOT NULL GENERATED ALWAYS AS IDENTITY"+ 
        "    CONSTRAINT USERCONFIG_PK PRIMARY KEY, " +          
        " ENTRY_DATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +        
        " USERID VARCHAR(32), " +
        " TAG VARCHAR(64), " +
        " CONFIG VARCHAR(32000))";
        
        String createAnnotationsTable = "CREATE TABLE ANNOTATIONS  "+
		"(ROW_ID INT NOT NULL GENERATED ALWAYS AS IDENTITY"+ 
        "    CONSTRAINT ANNOT_PK PRIMARY KEY, " +          
        " ENTRY_DATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +        
        " USERID VARCHAR(32), TAG VARCHAR(64), "+
        "CONFIG VARCHAR(32000))";
        
        String createBrushesTable = "CREATE TABLE BRUSHES  "+
		"(ROW_ID INT NOT NULL GENERATED ALWAYS AS IDENTITY"+ 
        "    CONSTRAINT BRUSH_PK PRIMARY KEY, " +          
        " ENTRY_DATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +        
        " USERID VARCHAR(32), TAG VARCHAR(64), "+
        "CONFIG VARCHAR(32000))";
        
		try {
			Class.forName(driver); 
			System.out.println(driver + " loaded. ");
			// Only this connection gets appendToConnection; later connections use connectionURL
			// alone.
			conn = DriverManager.getConnection(connectionURL + appendToConnection);
			System.out.println("Created database " + connectionURL);
			
			// With autocommit off, the table creation and the seed configuration row are committed
			// together by one commit. If any statement throws, that commit is skipped.
			conn.setAutoCommit(false);
			Statement s = conn.createStatement();
        
        
			s.execute(createDataTable);
			s.execute(createEngineConfiguration);
			s.execute(createUserEngineConfigurations);
			s.execute(createAttractorTable);
			s.execute(createAnnotationsTable);
			s.execute(createBrushesTable);
			
			// Seeds the configuration row that setModelFromDatabase later loads.
			PreparedStatement psInsert = conn.prepareStatement("insert into ENGINECONFIGURATION(CONFIG) values (?)");
			psInsert.setString(1, model.getModel());
			psInsert.execute();
			conn.commit();
	        conn.setAutoCommit(true);
      
			s.close();
			conn.close();
			System.out.println("Database created " + connectionURL);
		
			System.out.println("Closed connection");
        
		} 
        catch( Throwable e )
        {
            System.out.println( " . . . exception thrown:" );
            e.printStackTrace();
            try { if (conn != null) conn.rollback(); } catch (SQLException re) { }
        }
        finally
        {
        	try { if (conn != null) conn.close(); } catch (SQLException ce) { }
        }
	}
	
	/**
	 * Stays null until initializeActiveConnection succeeds. The insert methods check for null and
	 * then do nothing, but the query methods use it directly.
	 */
	private Connection activeConnection = null;
	public void initializeActiveConnection()
	{
		try {
			Class.forName(driver); 
			System.out.println(driver + " loaded. ");
			activeConnection = DriverManager.getConnection(connectionURL);
        } 
        catch( Throwable e )
        {
            System.out.println( " . . . exception thrown:" );
            e.printStackTrace();
        }
	}
	
	/**
	 * Static, so it is shared by all instances. Each addPointAttractorToDatabase call takes the
	 * next value, which gives that call's rows a distinct ATTRACTORNAME: an attractor id "A"
	 * becomes "Aid0" on the first call and "Aid1" on the next.
	 */
	private static int attrNameid = 0;
	public synchronized String addPointAttractorToDatabase(PointAttractor attractor)
	{
		try{
			activeConnection.setAutoCommit(false);
			String idAttr;
			synchronized (EngineModelDatabaseHelper.class)
			{
				idAttr = "id" + attrNameid;
				attrNameid++;
			}
			
			String[] headers =  {"Time","Name","User","Session","Variable","Value","Red","Green","Blue"};
			EngineTableModel tableModel = new EngineTableModel(headers);  
			
			// Writes one row per active AttractorValue and skips inactive ones.
			for(int i = 0; i<attractor.getPoint().size(); i++)
			{
				AttractorValue attrValue = attractor.getPoint().get(i);
				if(attrValue.isActive())
				{
					// The four text fields are placeholders, while the value and colour are
					// written in as literals. For example, value 0.5 with colour (255,0,0) gives
					// "?,?,?,?,0.5,255,0,0".
					String values = "?,?,?,?,"
						+ attrValue.getValue()+ "," + attractor.getColor().getRed()
						+ "," + attractor.getColor().getGreen() +"," + attractor.getColor().getBlue();
				
					String resultingstatement = "insert into ATTRACTORS (ATTRACTORNAME, USERID, TAG,  " +
					"VARIABLE, VALUE, RED, GREEN, BLUE) values (" +values + ")";
							
					System.out.println(resultingstatement);
					
					PreparedStatement psInsert = activeConnection.prepareStatement(resultingstatement);
					psInsert.setString(1, attractor.getId() + idAttr);
					psInsert.setString(2, user);
					psInsert.setString(3, tag);
					psInsert.setString(4, attrValue.getTitle());
					psInsert.execute();
					psInsert.close();
					System.out.println(resultingstatement);
					
					
					// Mirrors the inserted row into the returned table. The Time column gets a
					// fixed marker string, not a timestamp.
					Object[] valuesArray = {"otherattractor", attractor.getId() + idAttr, user, tag, attrValue.getTitle(),
							new Float(attrValue.getValue()), new Integer(attractor.getColor().getRed()), 
							new Integer(attractor.getColor().getGreen()), new Integer(attractor.getColor().getBlue())};
					tableModel.addRow(valuesArray);
				}
			}
				// Commits all rows of this attractor as one transaction.
				activeConnection.commit();
				activeConnection.setAutoCommit(true);
			
			TableParser tableParse = new TableParser("PointAttractors");
			
			// The XML covers only the rows inserted by this call, not the whole table.
			return tableParse.getTableasXML(tableModel);
		}
        catch( SQLException e )
        {
            e.printStackTrace();
            try { activeConnection.rollback(); activeConnection.setAutoCommit(true); } catch (SQLException re) { }
            return null;
        }
	}
	
	public synchronized String getAllPointAttractors()
	{
		try{
			 Statement stmt = activeConnection.createStatement();
			 ResultSet rs = stmt.executeQuery("SELECT * FROM ATTRACTORS");
			 
			 String[] headers =  {"Time","Name","User","Session","Variable","Value","Red","Green","Blue"};
			 EngineTableModel tableModel = new EngineTableModel(headers);   
			 while ( rs.next() )
		     {
				 String time = rs.getTimestamp(2).toString();
				 // Timestamp.toString always puts a dot before the fractional seconds, so cutting
				 // at the dot leaves whole seconds.
				 time = time.substring(0,time.indexOf("."));
				 String attractorName = rs.getString(3);
				 String attractorUser = rs.getString(4);
				 String attractorSession = rs.getString(5);
				 String variable = rs.getString(6);
				 float value = rs.getFloat(7);
				 int red = rs.getInt(8);
				 int green = rs.getInt(9);
				 int blue = rs.getInt(10);
				 
				 Object[] values = {time, attractorName, attractorUser, attractorSession, variable,
						 new Float(value), new Integer(red), new Integer(green), new Integer(blue)};
				 tableModel.addRow(values);
			 }
			 stmt.close();
			 TableParser tableParse = new TableParser("PointAttractors");
				
			 return tableParse.getTableasXML(tableModel);
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public synchronized String getUsersandSessions()
	{
		try{
			 Statement stmt = activeConnection.createStatement();
			 ResultSet rs = stmt.executeQuery("SELECT USERID,TAG FROM DATA");
			 
			 String[] headers =  {"User","Session"};
			 EngineTableModel tableModel = new EngineTableModel(headers); 
			 
			 Vector<List<String>> sessionsUsers = new Vector<List<String>>();
			 
			 while ( rs.next() )
		     {
				 String user = rs.getString(1);
				 String session = rs.getString(2);
				 
				 // Each user and tag pair is kept once, keyed on the pair of strings,
				 // and pairs appear in the order first seen.
				 if(!sessionsUsers.contains(Arrays.asList(user, session)))
				 {
					 sessionsUsers.add(Arrays.asList(user, session));
					 Object[] values = {user, session};
					 tableModel.addRow(values);
				 }
			 }
			 stmt.close();
			 TableParser tableParse = new TableParser("UsersAndSessions");
				
			 return tableParse.getTableasXML(tableModel);
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		 return null;
	}

	/**
	 * Returns {lastID, full, xml}. lastID is the ROW_ID of the last row read, or -1 when no rows
	 * follow id. full is true when exactly dataChunkSize rows were read. A caller pages by passing
	 * lastID back in. With 250 rows after id, the first call returns 100 rows with full true, and
	 * the third call returns 50 rows with full false.
	 */
	public synchronized Object[] getDataChunkAfterID(int id)
	{
		try{
			 Statement stmt = activeConnection.createStatement();
			 ResultSet rs = stmt.executeQuery("SELECT * FROM DATA WHERE ROW_ID > "+id);
			 
			 // Headers are the captured variables followed by two extra columns, DatabaseIds and
			 // User.
			 String[] titles = new String[model.getCapturedVariableArray().length+2];
			
			 for(int i = 0; i<model.getCapturedVariableArray().length; i++)
			 {
				 titles[i] = model.getCapturedVariableArray()[i];
			 }
			 titles[model.getCapturedVariableArray().length] = "DatabaseIds";
			 titles[model.getCapturedVariableArray().length+1] = "User";
			 
			
			 EngineTableModel tableModel = new EngineTableModel(titles); 
			 int counter = 0;
			 int lastID = -1;
			 // rs.next() is tested before the counter, so the cursor moves once more past the last
			 // row kept, but that row is never read.
			 for(;rs.next() && counter < dataChunkSize;counter++)
			 {
				 Object[] values = new Object[model.getCapturedVariableArray().length+2];
				 lastID = rs.getInt(1);
				 for(int i = 0; i<values.length-2; i++)
				 {
					 try{
						 // Variable columns start at 5, after ROW_ID, ENTRY_DATE, USERID and TAG.
						 // Each column is tried as float, then double, then int, and finally read
						 // as a string.
						 values[i] = rs.getFloat(5+i);
					 }
					 catch(SQLException e)
					 {
						 try{
							 values[i] = (float) rs.getDouble(5+i);
						 }
						 catch(SQLException f)
						 {
							 try{
								 values[i] = rs.getInt(5+i);
							 }
							 catch(SQLException g)
							 {
								 values[i] = rs.getString(5+i);
							 }
						 }
					 }
				 }
				 
				 // ROW_ID again for the DatabaseIds column, and column 3, USERID, for User.
				 values[values.length-2] = rs.getInt(1);
				 values[values.length-1] = rs.getString(3);
				 tableModel.addRow(values);
			 }
			 
			 stmt.close();
			 TableParser tableParse = new TableParser("DataPacket");
			 Object[] returnString = {new Integer(lastID), counter == dataChunkSize, tableParse.getTableasXML(tableModel) };
			 
			 return returnString;
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void clearOldATSVData()
	{
		
	}
	
	@Override
	public void messageToLog(String message)
	{
		
	}
	
	@Override
	public void modelOpened()
	{
		
	}
	
	
	/**
	 * Builds one DATA insert from the current values of the captured variables. Text values become
	 * placeholders that are bound after USERID and TAG, and numbers are written in directly. For
	 * example, x of type 1 = 2.5, s of type 2 = "on" and n of type 4 = 3.7 give values ?,?,2.5,?,3
	 * bound to user, tag, "on". The int cast truncates 3.7 to 3.
	 */
	@Override
	public synchronized void rowsAddedToCache() {
		if(activeConnection != null)
		{
			try
			{
				Vector<AbstractEngineVariable> vars = model.getCapturedVariables();
				String titles = "USERID, TAG,";
				String values =  "?,?,";
				// text values bound to the placeholders, in order
				Vector<String> stringValues = new Vector<String>();
				stringValues.add(user);
				stringValues.add(tag);
				for(int i = 0; i<vars.size(); i++)
				{
					AbstractEngineVariable var = vars.get(i);
					titles += "\""+vars.get(i).getTitle() + "\"";
					
					// type 2 is stored as text, types 4 and 5 as integers
					if(var.getType() == AbstractEngineVariable.CATEGORICAL){
						values += "?";
						stringValues.add(vars.get(i).getStringValue());
					}
					else if (var.getType() == AbstractEngineVariable.DISCRETEINTEGER || var.getType() == AbstractEngineVariable.INTEGER)
					{
						// The cast truncates toward zero.
						values += (int)vars.get(i).getValueAsNumber();
					}
					else{
						values += vars.get(i).getValueAsNumber();
					}
					if(i<vars.size()-1)
					{
						titles += ",";
						values += ",";
					}
					
				}
				String resultingstatement = "insert into DATA (" + titles + ") values (" +values + ")";
				
				activeConnection.setAutoCommit(false);
				// RETURN_GENERATED_KEYS makes the ROW_ID given by the identity column readable
				// right after the insert.
				PreparedStatement psInsert = activeConnection.prepareStatement(resultingstatement, 
						java.sql.Statement.RETURN_GENERATED_KEYS);
				// Placeholders are numbered from 1 and bound in the order stringValues was filled.
				for(int j = 0; j<stringValues.size(); j++)
					psInsert.setString(j+1, stringValues.get(j));
				psInsert.executeUpdate();
				ResultSet set = psInsert.getGeneratedKeys();
				if(set.next())
					ids.add(set.getInt(1));
				set.close();
				psInsert.close();
				activeConnection.commit();
				activeConnection.setAutoCommit(true);
				
				System.out.println(resultingstatement);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void samplingRoutineEnded() {
		
	}


	@Override
	public void variablesLoaded(Vector<AbstractEngineVariable> variables) {
		
	}
	
	
	public EngineModel getModel() {
		return model;
	}

	/**
	 * Does not register this object as a listener on the new model.
	 */
	public void setModel(EngineModel model) {
		this.model = model;
	}
	
	public static void main(String[] arg)
	{
		
	}

	/**
	 * The user and tag parameters hide the fields, so the row is stored under the caller's values,
	 * not this instance's.
	 */
	public synchronized void addEngineConfiguration(String user, String tag, String model) 
	{
		if(activeConnection != null)
		{
			try{
				String resultiStatement = "insert into USERENGINECONFIGURATIONS(USERID, TAG, CONFIG) " +
				"values (?,?,?)";
						
				activeConnection.setAutoCommit(false);		
				PreparedStatement psInsert = activeConnection.prepareStatement(resultiStatement);
				psInsert.setString(1, user);
				psInsert.setString(2, tag);
				psInsert.setString(3, model);
				psInsert.execute();
				activeConnection.commit();
				activeConnection.setAutoCommit(true);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stored under this instance's user and tag, with the note in CONFIG.
	 */
	public synchronized void addAnnotation(String note) 
	{
		if(activeConnection != null)
		{
			try{
				String resultiStatement = "insert into ANNOTATIONS(USERID, TAG, CONFIG) " +
				"values (?,?,?)";
						
				activeConnection.setAutoCommit(false);		
				PreparedStatement psInsert = activeConnection.prepareStatement(resultiStatement);
				psInsert.setString(1, user);
				psInsert.setString(2, tag);
				psInsert.setString(3, note);
				psInsert.execute();
				activeConnection.commit();
				activeConnection.setAutoCommit(true);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stored under this instance's user and tag, with the brush in CONFIG.
	 */
	public synchronized void addBrush(String brush) 
	{
		if(activeConnection != null)
		{
			try{
				String resultiStatement = "insert into BRUSHES(USERID, TAG, CONFIG) " +
				"values (?,?,?)";
						
				activeConnection.setAutoCommit(false);		
				PreparedStatement psInsert = activeConnection.prepareStatement(resultiStatement);
				psInsert.setString(1, user);
				psInsert.setString(2, tag);
				psInsert.setString(3, brush);
				psInsert.execute();
				activeConnection.commit();
				activeConnection.setAutoCommit(true);
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns every stored configuration for all users, with the model text in the third column.
	 */
	public synchronized String getAllUserEngineConfigurations()
	{
		try{
			 Statement stmt = activeConnection.createStatement();
			 ResultSet rs = stmt.executeQuery("SELECT USERID,TAG,CONFIG FROM USERENGINECONFIGURATIONS");
			 
			 String[] headers =  {"User","Session","Model"};
			 EngineTableModel tableModel = new EngineTableModel(headers); 
			 
			 while ( rs.next() )
		     {
				 String user = rs.getString(1);
				 String session = rs.getString(2);
				 String model = rs.getString(3);
				 
				 Object[] values = {user, session, model};
				 tableModel.addRow(values);
			 }
			 stmt.close();
			 TableParser tableParse = new TableParser("ConfigurationQuery");
				
			 return tableParse.getTableasXML(tableModel);
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		 return null;
	}
	
	/**
	 * Returns the annotations of all users, not just the current one.
	 */
	public synchronized String getAllAnnotations()
	{
		try{
			 Statement stmt = activeConnection.createStatement();
			 ResultSet rs = stmt.executeQuery("SELECT USERID,TAG,CONFIG FROM ANNOTATIONS");
			 
			 String[] headers =  {"User","Session","Annotations"};
			 EngineTableModel tableModel = new EngineTableModel(headers); 
			 
			 while ( rs.next() )
		     {
				 String user = rs.getString(1);
				 String session = rs.getString(2);
				 String annotation = rs.getString(3);
				 
				 Object[] values = {user, session, annotation};
				 tableModel.addRow(values);
			 }
			 stmt.close();
			 TableParser tableParse = new TableParser("Annotations");
				
			 return tableParse.getTableasXML(tableModel);
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		 return null;
	}
	
	/**
	 * Returns the brushes of all users, not just the current one.
	 */
	public synchronized String getAllBrushes()
	{
		try{
			 Statement stmt = activeConnection.createStatement();
			 ResultSet rs = stmt.executeQuery("SELECT USERID,TAG,CONFIG FROM BRUSHES");
			 
			 String[] headers =  {"User","Session","Brush"};
			 EngineTableModel tableModel = new EngineTableModel(headers); 
			 
			 while ( rs.next() )
		     {
				 String user = rs.getString(1);
				 String session = rs.getString(2);
				 String annotation = rs.getString(3);
				 
				 Object[] values = {user, session, annotation};
				 tableModel.addRow(values);
			 }
			 stmt.close();
			 TableParser tableParse = new TableParser("Brush");
				
			 return tableParse.getTableasXML(tableModel);
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		 return null;
	}
	
	public String getTag() {
		return tag;
	}

	public String getUser() {
		return user;
	}

	/**
	 * Returns the live vector, so the caller sees later inserts.
	 */
	public Vector<Integer> getIds() {
		return ids;
	}
	
}
