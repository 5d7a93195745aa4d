/*
 * Base of every attractor: an id (attractors are equal when their ids are equal), the type name
 * set by the subclass, a colour, a highlight flag and the time stamp, user and session it was
 * made in. Subclasses write and read their own configuration as dom4j elements.
 */
package nddv.attractors.storage;

import java.awt.Color;
import java.util.Date;

import org.dom4j.Element;

public abstract class AbstractAttractor {

	public static Color defaultColor = Color.RED;

	private static int counter = 0;

	protected String type = "";
	protected Color color = defaultColor;
	protected boolean highlighted = false;

	private String id;
	private String timeStamp;
	private String user = "";
	private String session = "";

	public AbstractAttractor() {
		id = "Attractor" + (++counter);
		timeStamp = new Date().toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	/** Writes this attractor's configuration as children of e. */
	public abstract void addCongiurationToElement(Element e);

	public abstract String getXMLRepresentation();

	/** Reads the configuration written by addCongiurationToElement. */
	public abstract void setCongiuration(Element e);

	public boolean equals(Object obj) {
		if (!(obj instanceof AbstractAttractor)) return false;
		String otherId = ((AbstractAttractor) obj).getId();
		return id == null ? otherId == null : id.equals(otherId);
	}

	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public String toString() {
		return id;
	}
}
