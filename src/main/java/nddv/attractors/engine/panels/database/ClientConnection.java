/*
 * Line-based text client for a sampling server reached over a socket. The constructor opens the
 * socket and does a handshake: it reads a greeting line, sends driver, database URL, user and
 * session joined by commas, and keeps the reply line as the model string. The sampler panels then
 * call sendCommand, which writes one comma-joined line per command, and read replies from
 * getInputReader. isSuccessfulConnection reports whether the socket opened and the handshake completed.
 */
package nddv.attractors.engine.panels.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class ClientConnection {
    private Socket kkSocket = null;
    private PrintWriter out = null;
    private BufferedReader in = null;
    private BufferedReader stdIn;
    private String model;

    private String user;
    private String session;
    
    private boolean successfulConnection = false;
    public ClientConnection(String host, int portNumber, String driver, String dbURL, String user,String sessionName) {
        

        try {
            kkSocket = new Socket(host, portNumber);
            // The writer flushes on each println, so every command goes out as soon as it is sent.
            out = new PrintWriter(kkSocket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(kkSocket.getInputStream()));
        } catch (UnknownHostException e) {
            System.err.println("Don't know about host: " + host);
            JOptionPane.showMessageDialog(null, "Don't know about host: " + host);
            return;
        } catch (IOException e) {
            System.err.println("Couldn't get I/O for the connection to: "
                               + host);
            JOptionPane.showMessageDialog(null, "Couldn't get I/O for the connection to: "
                               + host + ". " +
                        		   "Make sure server is running.");
            return;
        }

        // Set only after the handshake returns a model line, so it stays false if the handshake
        // throws or the server closes the line.
        try {
        	System.out.println("Server: " + in.readLine());
        	String dbConn = driver + "," + dbURL + "," + user + "," + sessionName;
        	this.user = user;
        	this.session = sessionName;
        	out.println(dbConn);
        	// The server's single reply line is kept as the engine model description returned by
        	// getModel.
        	model = in.readLine();
        	this.successfulConnection = model != null;
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }
    
    public void sendCommand(String cmd){
    	out.println(cmd);
    }
    
    public void sendCommand(String cmd,String stra){
    	// Fields are joined with commas and no escaping, so a field containing a comma reaches the
    	// server as two fields.
    	out.println(cmd+","+stra);
    }

    public void sendCommand(String cmd,String stra,String strb){
    	out.println(cmd+","+stra+","+strb);
    }
    
    public void sendCommand(String cmd,String stra,String strb,String strc){
    	out.println(cmd+","+stra+","+strb+","+strc);
    }
    public BufferedReader getInputReader(){
    	return in;
    }
    
    public String getModel(){
    	return model;
    }
    
    public void closeConnection(){
    	try {

            out.close();
            in.close();
            // stdIn is closed only when it is set.
            if (stdIn != null) {
                stdIn.close();
            }
            kkSocket.close();

        } catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public static void main(String[] args) throws IOException {

    	// Opens one connection with fixed arguments; only the handshake runs.
    	new ClientConnection("sampler-host.example", 4444, "org.apache.derby.jdbc.ClientDriver", "jdbc:derby://localhost:1527/testNew", "demo_user","demoSession");


    }

	/**
	 * @return the session
	 */
	public String getSession() {
		return session;
	}

	/**
	 * @param session the session to set
	 */
	public void setSession(String session) {
		this.session = session;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return the successfulConnection
	 */
	public boolean isSuccessfulConnection() {
		return successfulConnection;
	}
 
   
}
