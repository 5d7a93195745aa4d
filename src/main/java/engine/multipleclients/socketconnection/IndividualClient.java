/*
 * Serves one connected socket on its own thread. It first asks the peer for database details,
 * builds a database helper from four comma-separated fields and replies with the stored model. It
 * then reads lines and acts on each line's prefix: it starts samplers, runs queries, saves
 * configurations, relays annotations and brushes to the other clients, and echoes anything it does
 * not recognise. Samplers started here are kept per connection, so that "StopSampler" can find
 * them by id and so that all of them are stopped when the session ends. Broadcasts reach the other
 * clients through the set held by the owning connections object.
 */
package engine.multipleclients.socketconnection;

import engine.frontend.panels.tables.EngineTableModel;
import engine.frontend.panels.tables.TableParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Set;
import java.util.Vector;

import nddv.attractors.storage.PointAttractor;

class IndividualClient extends Thread
{
	private Socket socket;
	 private BufferedReader in;
  private PrintWriter out;
  private MultipleClientConnections mc;
  /**
   * Lines queued for this client; the "OtherClient" command writes them all out and then empties
   * the queue.
   */
  private Vector<String> cachedData=new Vector<String>();
   /**
    * Every sampler helper created on this connection, searched by id for stopping and stopped in
    * full in the finally block of run.
    */
   private Vector<AbstractSamplerHelper>samplers=new   Vector<AbstractSamplerHelper>();
   private EngineModelDatabaseHelper dbHelp;
  public IndividualClient(Socket s,MultipleClientConnections mc)throws IOException
  {
   	socket = s;
   	this.mc=mc;
    in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
    // The thread is started only after the socket, the streams and mc are assigned, because run
    // uses all of them at once.
    start();
   
  }
    
  public void run()
  {
	
    try
    {
     
    		out.println("Get Database Information");
    		String inputLine=in.readLine();
    		// The reply must hold at least four comma-separated fields, or the indexing below
    		// throws and the session ends through the catch block; the first three fields are
    		// echoed again when the connection closes.
    		String[]dbInfo=inputLine.split(",");
    		 dbHelp=new EngineModelDatabaseHelper(dbInfo[0],dbInfo[1],dbInfo[2],dbInfo[3]);
    		 dbHelp.setModelFromDatabase();
    		 dbHelp.initializeActiveConnection();
    		 out.println(dbHelp.getModel().getModel());
    	
      while ((inputLine = in.readLine()) != null)
      {
    	
    	  
    	  
    	  	  if(inputLine.startsWith("BasicSampler"))
    		  {
    	  		// A limit of 3 keeps the model text whole even if it contains commas:
    	  		// "BasicSampler,7,<m a='x,y'/>" yields "BasicSampler", "7" and "<m a='x,y'/>".
    	  		String[] strSplit=inputLine.split(",", 3);
    	  		  String id=strSplit[1];
    	  		 dbHelp.getModel().setModel(strSplit[2]);
    	  		  BasicSamplerHelper basicSampler=new BasicSamplerHelper(this,dbHelp.getModel(),out,id);
    	  		 samplers.add(basicSampler);
    		  }
    	  	else if(inputLine.startsWith("AttractorSampler"))
    	  	{
    	  		String[] strSplit=inputLine.split(",", 3);
    	  		 String id=strSplit[1];
    	  		// the model XML (which may hold commas) ends at its root's end tag; the attractor follows
    	  		int end=strSplit[2].indexOf("</ExplorationEngineModel>")+"</ExplorationEngineModel>".length();
    	  		dbHelp.getModel().setModel(strSplit[2].substring(0,end));
    	  		 PointAttractor ptattractor = new PointAttractor();
    	  		 // end+1 skips the single separator character between the model's closing tag and
    	  		 // the attractor XML.
    	  		 ptattractor.setCongiurationFromXMLString(strSplit[2].substring(end+1));
    	  		 dbHelp.addPointAttractorToDatabase(ptattractor);
    	  		AttractorSamplerHelper attrSampler=new AttractorSamplerHelper(this,dbHelp.getModel(),out,ptattractor,id);
    	  	
    	  		samplers.add(attrSampler);
    	  	}
    	  	else if(inputLine.startsWith("ParetoSampler"))
    	  	{
    	  		String[] strSplit=inputLine.split(",", 3);
	  		         String id=strSplit[1];
	  		         dbHelp.getModel().setModel(strSplit[2]);
    	  		ParetoSamplerHelper paretoSampler=new ParetoSamplerHelper(this,dbHelp.getModel(),out,id);
    	  		
	  		
	  		samplers.add(paretoSampler);
    	  	}
    	  else	if(inputLine.startsWith("ConfigurationSave"))
      	  	{
    		  
    	  		// A limit of 4 leaves any commas inside the third value untouched.
    	  		String[] strSplit=inputLine.split(",", 4);
    	  		
    	  		 dbHelp.addEngineConfiguration(strSplit[1],strSplit[2],strSplit[3]);
    	  		
    	  		
      	  	}
    	  else	if(inputLine.startsWith("ConfigurationQuery"))
      	  	{
    		  new ConfigurationQuery(out,dbHelp);
      	  	}
    	  else	if(inputLine.startsWith("PointAttractors"))
      	  	{
    		  new AttractorQuery(out,dbHelp);
      	  	}
    	  else	if(inputLine.startsWith("UsersAndSessions"))
      	  	{
    		  new SessionAndUserQuery(out,dbHelp);
    			 
      	  	}
    	  else	if(inputLine.startsWith("DataQuery"))
      	  	{
    		  new DataQuery(out,dbHelp);
    		
      	  	}
    	  else if(inputLine.startsWith("OtherClient"))
    	  {
    		  
    		
    		  // Flushes the queued lines to this client in order, then clears the queue so that
    		  // none is sent twice.
    		  for(int j=0;j<cachedData.size();j++)
    				{
    					
    				out.println(cachedData.get(j));
    				}
    		  	cachedData.removeAllElements();
    		 
    	  }
    	  else if(inputLine.startsWith("StopSampler"))
    	  {
    		  // No limit is given, so the id is only the text between the first and second commas.
    		  String[] strSplit=inputLine.split(",");
    		  String id=strSplit[1];
    		  new StopSampler(samplers,id);
    	  }
    	  	
    	  
    	
        else if(inputLine.equals("EndSession"))
        
        {
    		break;
        }
        else if(inputLine.startsWith("Annotations"))
		{
			
			
					
					
			TableParser tableParse=new TableParser("Annotations");
			EngineTableModel tableModel = new EngineTableModel(new String[]{"user", "tag", "annotation"});
			// A limit of 2 keeps everything after the first comma as the annotation text, so
			// "Annotations,looks good, mostly" stores "looks good, mostly".
			String[]values={dbHelp.getUser(),dbHelp.getTag(),inputLine.split(",", 2)[1]};
			tableModel.addRow(values);
			dbHelp.addAnnotation(inputLine.split(",", 2)[1]);
			
			sendMessageToAllOtherClients(tableParse.getTableasXML(tableModel));
		}
		else if(inputLine.startsWith("Brush"))
		{
			
			
					
					
			TableParser tableParse=new TableParser("Brush");
			EngineTableModel tableModel = new EngineTableModel(new String[]{"user", "tag", "brush"});
			// The brush value is everything after the third comma: "Brush,a,b,x1,x2" gives
			// "x1,x2".
			String[]values={dbHelp.getUser(),dbHelp.getTag(),inputLine.split(",", 4)[3]};
			tableModel.addRow(values);
			dbHelp.addBrush(inputLine.split(",", 4)[3]);
	
       		// The table goes only to the other clients; the sender gets nothing back.
       		sendMessageToAllOtherClients(tableParse.getTableasXML(tableModel));
			
		}
		else 
		{
			System.out.println("Input Line "+inputLine);	   
   			out.println(inputLine);
		}
      }
      System.out.println("closing connection "+dbInfo[0]+","+dbInfo[1]+","+dbInfo[2]);
    }
    catch (Exception e)
    {
      System.out.println("session error "+e);
      e.printStackTrace();
    }
    finally
    {
      // This runs after "EndSession", end of stream or any exception, so no sampler of this
      // connection keeps running once its socket is gone.
      for (AbstractSamplerHelper sampler : samplers) sampler.stopSampler();
      try
      {
        socket.close();
      }
      catch(IOException e)
      {
      }
    }
  }
  public Vector<String> getCachedData() {
	return cachedData;
}
  public void addCachedDataToAllOtherClients (String data)
  
  {
	  Set<IndividualClient> clientSet=mc.getClients();
	  
	  // The set is copied into an array before the loop, and the sender is skipped by identity,
	  // since Thread does not override equals.
	  IndividualClient [] clientArray=clientSet.toArray(new IndividualClient[0]);
	  String dataStr;
	  for(int i=0;i<clientArray.length;i++)
	  {
		  if(!clientArray[i].equals(this))
		  {
			   // Each recipient sees the "OtherClient" marker followed by the sending user's name,
			   // which tells it where the data came from.
			   dataStr=data.replaceAll("OtherClient", "OtherClient"+dbHelp.getUser());
			  clientArray[i].getOut().println(dataStr);
		  }
	  }
  }
  public void sendMessageToAllOtherClients (String data)
  
  {
	  Set<IndividualClient> clientSet=mc.getClients();
	  
	  IndividualClient [] clientArray=clientSet.toArray(new IndividualClient[0]);
  
	  for(int i=0;i<clientArray.length;i++)
	  {
		  if(!clientArray[i].equals(this))
		  {
			 
			  clientArray[i].getOut().println(data);
		  }
	  }
  }



public BufferedReader getIn() {
	return in;
}
public PrintWriter getOut() {
	return out;
}
public Vector<AbstractSamplerHelper> getSamplers() {
	return samplers;
}
public EngineModelDatabaseHelper getDbHelp() {
	return dbHelp;
}
	

	
}
