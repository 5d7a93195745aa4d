/*
 * Converts between an EngineTableModel and a column-oriented XML form. The root element is named
 * by id, each column becomes a child element named by its header, and each cell becomes an
 * attribute RowN on that child. getTableFromXML reverses this into a DefaultTableModel and turns
 * numeric text into Float. getRootTitle reads only the root name and returns fixed strings for
 * empty or unparsable input.
 */
package engine.frontend.panels.tables;

import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class TableParser {
	/**
	 * Root element name used when no id is given to the constructor.
	 */
	private String id = "ExplorationTableModel";

	public TableParser() {

	}

	public TableParser(String id) {
		this.id = id;
	}

	/**
	 * Method for returning the table as an XML string.
	 * 
	 */
	public String getTableasXML(EngineTableModel model) {

		Element root = DocumentHelper.createElement(id);

		for (int i = 0; i < model.getColumnCount(); i++) {
			// Headers become element names, so they have to be legal XML names.
			Element column = root.addElement(model.getColumnName(i));
			for (int j = 0; j < model.getRowCount(); j++) {
				// For headers A and B with two rows, this gives a root holding an A element and a
				// B element, each with attributes Row0 and Row1.
				column.addAttribute("Row" + j, model.getValueAt(j, i).toString());
			}
		}

		return root.asXML();
	}
	
	/**
	 * Method for returning the table as an XML string with database ids.
	 * 
	 */
	public String getTableasXML(EngineTableModel model, Vector<Integer> dbIds) {

		Element root = DocumentHelper.createElement(id);

		for (int i = 0; i < model.getColumnCount(); i++) {
			Element column = root.addElement(model.getColumnName(i));
			for (int j = 0; j < model.getRowCount(); j++) {
				column.addAttribute("Row" + j, model.getValueAt(j, i).toString());
			}
		}
		
		// The ids are added as one more column element named DatabaseIds, and its attribute count
		// follows dbIds.size() rather than the table's row count.
		Element column = root.addElement("DatabaseIds");
		for (int i = 0; i < dbIds.size(); i++) {
			column.addAttribute("Row" + i, dbIds.get(i).toString());
		}

		return root.asXML();
	}
	
	public String getRootTitle(String str){
		// Parse String as a XML document
		if (str.equals("")) return "NoRoot";
		try {
			// Doctype declarations are rejected so no external entities are resolved
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document d = reader.read(new StringReader(str));
			return d.getRootElement().getName();
		} catch (Exception e) {
			System.out.println("Not a valid server message " + str);
			e.printStackTrace();
		}
		
		return "No message";
	}

	public DefaultTableModel getTableFromXML(String str) {
		// Parse String as a XML document
		try {
			// Doctype declarations are rejected so no external entities are resolved
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document d = reader.read(new StringReader(str));

			// Create table from the XML input
			Element root = d.getRootElement();

			List<Element> elems = root.elements();

			// Create headers string array
			String[] titles = new String[elems.size()];
			for (int i = 0; i < elems.size(); i++) {
				titles[i] = elems.get(i).getName();
			}

			// Create table data array
			Object[][] values = new Object[elems.get(0).attributes().size()][titles.length];
			for (int i = 0; i < elems.size(); i++) {
				List<Attribute> attr = elems.get(i).attributes();
				for (int j = 0; j < attr.size(); j++) {
					String value = attr.get(j).getText();
					try {
						// Text such as "3.5" becomes the Float 3.5, while "abc" fails to parse and
						// is kept as a String.
						values[j][i] = Float.parseFloat(value);
					} catch (Exception e) {
						values[j][i] = value;
					}
				}
			}

			// Create Table
			return new DefaultTableModel(values, titles);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
