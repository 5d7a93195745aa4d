/*
 * Runs the socket server. The constructor binds the port and then loops forever, wrapping each
 * accepted socket in a client thread and adding it to the shared client set that clients use to
 * broadcast to one another. The constructor returns only after an exception leaves the loop; that
 * exception's message is appended to a log file in the temp directory, and then the server socket
 * is closed. main takes the port from the first argument and otherwise uses 4444.
 */
package engine.multipleclients.socketconnection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

public class MultipleClientConnections
{
  private int port = 4444;
  private Set<IndividualClient>clients=new HashSet<IndividualClient>();
  public MultipleClientConnections(int port)
  {
    this.port = port;
    ServerSocket s = null;
	Socket socket;
    try {
      s = new ServerSocket(port);
      System.out.println("Server Started");
      while (true) {
    	socket= s.accept();
        try {
          // The client thread is already running when it is added to the set; if opening its
          // streams fails, only that socket is closed and accepting goes on.
          IndividualClient client = new IndividualClient(socket,this);
          clients.add(client);
        }
        catch(IOException e)
        {
          socket.close();
        }
      }
    }
    catch(Exception e)
    {
    	File tempDirectory = new File(
				System.getProperty("java.io.tmpdir"));
		// should exist, but check anyway
		if (!tempDirectory.exists()) {
			throw new RuntimeException("Cannot find java.io.tmpdir");
		}
		File tempFile = new File(tempDirectory, "seerver.log");
		try (BufferedWriter writer = new BufferedWriter(
					new FileWriter(tempFile, true))) {
			// String.valueOf writes "null" when the exception has no message.
			writer.write(String.valueOf(e.getMessage()));
			writer.write(System.getProperty("line.separator"));
			
			writer.close();
		} catch (Exception f) {
			f.printStackTrace();
		}	

      e.printStackTrace();
    }
    finally
    {
      try
      {
       s.close();
      }
      catch(Exception e)
      {
    	  e.printStackTrace();
      }

    }
  }
public int getPort() {
	return port;
}
public void setPort(int port) {
	this.port = port;
}
public Set<IndividualClient> getClients() {
	return clients;
}
public void setClients(Set<IndividualClient> clients) {
	this.clients = clients;
}
  public static void main(String[] args)
  {
	  if(args!=null&&args.length>0)
	  {
		  try 
		  {
			  new MultipleClientConnections(Integer.parseInt(args[0]));
			  // This is reached only once the constructor has finished, so a parse failure is the
			  // only way to fall through to the default port.
			  return;
		  }
		  catch(Exception e)
		  {
			  e.printStackTrace();
		  }
		
	  }
	  // falls back to the default port when no usable port argument is given
	  new MultipleClientConnections(4444);
  }
}
