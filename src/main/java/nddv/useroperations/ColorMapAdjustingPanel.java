/*
 * Edits five color map positions for one column, held in float fields a to e from highest to
 * lowest and drawn next to four gradient bands. Setting a column fills the fields with evenly
 * spaced defaults between the column's minimum and maximum. Whenever a field is committed or loses
 * focus, the fields are put back into non-increasing order. getResults returns the values from
 * lowest to highest, and paintComponent rebuilds the child components on every paint.
 */
package nddv.useroperations;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import nddv.brushpreference.range.JFloatField;
import nddv.data.columnData.Column;
import nddv.gui.VerticalLabelUI;

public class ColorMapAdjustingPanel extends JPanel{
	/**
	 * Column whose minimum and maximum drive the defaults. It stays null until setColumn or the
	 * one-argument constructor sets it.
	 */
	private Column col;

	//a holds the highest position, e the lowest
	private JFloatField aInput = new JFloatField();
	private JFloatField bInput = new JFloatField();
	private JFloatField cInput = new JFloatField();
	private JFloatField dInput = new JFloatField();
	private JFloatField eInput = new JFloatField();
	private boolean listenersAdded = false;

	/**
	 * Leaves col null, so the fields stay empty until setColumn is called.
	 */
	public ColorMapAdjustingPanel(){

	};

	public ColorMapAdjustingPanel(Column col){
		this.col = col;
		setDefaults();
	}

	public void setColumn(Column col){
		this.col = col;
		setDefaults();
		setCustomDefaults();
	}

	@Override
	protected void paintComponent (Graphics g){
		Graphics2D g2d = (Graphics2D) g;

		// Discards the children added during the previous paint before adding them again, so each
		// paint leaves exactly one set of labels, fields and button.
		removeAll();
		super.paintComponent(g2d);

		JLabel bluered = new JLabel(new ImageIcon(
				getClass().getResource("/images/gradientbluered.png"))); 
		JLabel redblue = new JLabel(new ImageIcon(
				getClass().getResource("/images/gradientredblue.png")));
		JLabel redgreen = new JLabel(new ImageIcon(
				getClass().getResource("/images/gradientredgreen.png")));
		JLabel yellowBlue = new JLabel(new ImageIcon(
				getClass().getResource("/images/gradientyellowblue.png")));
		bluered.setUI(new VerticalLabelUI(false));
		redblue.setUI(new VerticalLabelUI(false));
		redgreen.setUI(new VerticalLabelUI(false));
		yellowBlue.setUI(new VerticalLabelUI(false));

		int xoffset = 100;
		int yoffset = 25;

		//draw a guide line at the level of each input
		g2d.setColor(Color.BLACK);
		// The lines sit at y 25, 50, 75, 100 and 125, the same rows the five fields are centred on
		// below.
		g2d.drawLine(xoffset-5, yoffset, xoffset+110, yoffset);
		g2d.drawLine(xoffset-5, yoffset+25, xoffset+110, yoffset+25);
		g2d.drawLine(xoffset-5, yoffset+50, xoffset+110, yoffset+50);
		g2d.drawLine(xoffset-5, yoffset+75, xoffset+110, yoffset+75);
		g2d.drawLine(xoffset-5, yoffset+100, xoffset+110, yoffset+100);

		//gradient color band on the right
		bluered.setBounds(xoffset, 0, yoffset, 150);
		// Each band is 25 wide and 150 high, placed at x 100, 130, 160 and 190 with 5 pixels
		// between them. The guide lines run from x 95 to x 210, across all four bands.
		redblue.setBounds(xoffset+30, 0, yoffset, 150);
		redgreen.setBounds(xoffset+60, 0, yoffset, 150);
		yellowBlue.setBounds(xoffset+90, 0, yoffset, 150);
		add(bluered);
		add(redblue);
		add(redgreen);
		add(yellowBlue);

		//text field input
		aInput.setBounds(5, yoffset-12, xoffset-20, 25);
		// Each field is 25 high and starts 12 above its guide line. Field k therefore spans y
		// 13+25k to 38+25k and straddles the line at 25+25k.
		bInput.setBounds(5, yoffset-12+25, xoffset-20, 25);
		cInput.setBounds(5, yoffset-12+50, xoffset-20, 25);
		dInput.setBounds(5, yoffset-12+75, xoffset-20, 25);
		eInput.setBounds(5, yoffset-12+100, xoffset-20, 25);
		add(aInput);
		add(bInput);
		add(cInput);
		add(dInput);
		add(eInput);

		//if any textField changed, correct it if necessary
		if(!listenersAdded){
		listenersAdded = true;
		ActionListener actListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				validateUserInput();
			}
		};
		// Pressing Enter in any field, or leaving it (below), runs the ordering check.
		aInput.addActionListener(actListener);
		bInput.addActionListener(actListener);
		cInput.addActionListener(actListener);
		dInput.addActionListener(actListener);
		eInput.addActionListener(actListener);

		FocusListener focusListener = new FocusListener(){
			@Override
			public void focusGained(FocusEvent e) { }
			@Override
			public void focusLost(FocusEvent e) {		
				validateUserInput();			
			}
		};
		aInput.addFocusListener(focusListener);
		bInput.addFocusListener(focusListener);
		cInput.addFocusListener(focusListener);
		dInput.addFocusListener(focusListener);
		eInput.addFocusListener(focusListener);
		}

		//defaultBtn, set textFields back to default values
		JButton defaultButton = new JButton("Default");
		defaultButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setDefaults();
			}
		});
		// The Default button sits one row below the last guide line and restores evenly spaced
		// values from the current column.
		defaultButton.setBounds(5, yoffset+125, 80, 25);
		add(defaultButton);
	};

	/**
	 * validate user input, correct values if not in decreasing order
	 */
	private void validateUserInput(){
		//raise each value to at least the one below it
		if(dInput.getValue()<eInput.getValue())dInput.setText(""+eInput.getValue());
		// Each check compares against the value corrected just before it, so a raise carries
		// upward. With e=40, d=20, c=30, b=35 and a=50, d becomes 40, then c and b become 40, and
		// a stays 50.
		if(cInput.getValue()<dInput.getValue())cInput.setText(""+dInput.getValue());
		if(bInput.getValue()<cInput.getValue())bInput.setText(""+cInput.getValue());
		if(aInput.getValue()<bInput.getValue())aInput.setText(""+bInput.getValue());
	}

	/**
	 * Set default values to a,b,c,d,e, default values are evenly separate between col.getMinimum and col.getMaximum
	 */
	private void setDefaults(){
		// Example: min 10 and max 50 give a=50.0, b=40.0, c=30.0, d=20.0 and e=10.0. b to d are
		// computed in double because of the 0.75, 0.5 and 0.25 constants. A null column leaves the
		// fields unchanged.
		if(col!=null){
			float min = col.getMinimum();
			float max = col.getMaximum();
			aInput.setText(""+max);
			bInput.setText(""+((max-min)*0.75 + min));
			cInput.setText(""+((max-min)*0.5 + min));
			dInput.setText(""+((max-min)*0.25 + min));
			eInput.setText(""+min);
		}
	}

	/**
	 * Placeholder for column-specific defaults
	 * @return always false
	 */
	private boolean setCustomDefaults(){
		if(col!=null){
		}
		return false;
	}
	
	/**
	 * Get the current inputs for the color transformation, ordered from e to a.
	 */
	public float[] getResults(){
		// The order is reversed from the field names, so index 0 is the lowest position e and
		// index 4 the highest position a.
		return new float[]{eInput.getValue(), dInput.getValue(), 
				           cInput.getValue(), bInput.getValue(), 
				           aInput.getValue()};
	}

	/**
	 * Currently does nothing.
	 */
	public void sendTransformationTocolumn(){
	}
	
	public static void main(String[] agrs){
		// Shows the panel on its own with no column, so the fields start empty.
		ColorMapAdjustingPanel panel = new ColorMapAdjustingPanel();
		JFrame frame = new JFrame();
		frame.add(panel);
		frame.setSize(250,230);
		frame.setVisible(true);
	}
}
