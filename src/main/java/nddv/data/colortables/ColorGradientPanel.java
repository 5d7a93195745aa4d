/*
 * Shows the five color gradients as a titled panel of exclusive radio buttons, each beside its
 * preview image loaded from the classpath. It also maps a value in [0,1] to a Color from a chosen
 * gradient. The constructor preselects the button for the given gradient code. Callers register
 * one listener on all buttons through addActionListenerToButtons and read state through the
 * getters. The static getColor is independent of any panel instance and reads the lookup rows in
 * GradientArrays.
 */
package nddv.data.colortables;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class ColorGradientPanel extends JPanel {
	
	/**
	 * Gradient codes shared by the constructor and getColor; REDGREENBLUEGRADIENT is the reversed
	 * blue-to-red map and goes with the Red to Blue button.
	 */
	public static final int BLUEGREENREDGRADIENT=0;
	public static final int REDGREENGRADIENT=1;
	public static final int YELLOWBLUEGRADIENT=2;
	public static final int REDGREENBLUEGRADIENT=3;
	public static final int GRAYSCALEGRADIENT=4;
	
	private JRadioButton bluetored;
	private JRadioButton redtoblue;
	private JRadioButton redtoGreen;
	private JRadioButton yellowtoblue;
	private JRadioButton grayscale;
	
	public ColorGradientPanel(int selectedColor)
	{
		ButtonGroup group= new ButtonGroup();
		bluetored=new JRadioButton("Blue to Red Rainbow ");
		GUIControlSetSize.setSizeofComponent(bluetored, new Dimension(250,25));
		redtoblue=new JRadioButton("Red to Blue Rainbow ");
		GUIControlSetSize.setSizeofComponent(redtoblue, new Dimension(250,25));
		redtoGreen=new JRadioButton("Red to Green ");
		GUIControlSetSize.setSizeofComponent(redtoGreen, new Dimension(250,25));
		yellowtoblue=new JRadioButton("Yellow to Blue (Overcomes color blindness)");GUIControlSetSize.setSizeofComponent(yellowtoblue, new Dimension(250,25));
		
		grayscale=new JRadioButton("Grayscale");
		GUIControlSetSize.setSizeofComponent(grayscale, new Dimension(250,25));
		
		//set the one that is currently selected 
		if (selectedColor==BLUEGREENREDGRADIENT) bluetored.setSelected(true);
		else if (selectedColor==REDGREENBLUEGRADIENT) redtoblue.setSelected(true);
		else if (selectedColor==REDGREENGRADIENT) redtoGreen.setSelected(true);
		else if (selectedColor==YELLOWBLUEGRADIENT) yellowtoblue.setSelected(true);
		else if (selectedColor==GRAYSCALEGRADIENT) grayscale.setSelected(true);
		// Selection is set before the buttons join the group; a code outside 0 to 4 leaves all
		// five unselected.
		group.add(bluetored);
		group.add(redtoGreen);
		group.add(yellowtoblue);
		group.add(redtoblue);
		group.add(grayscale);
		
		
		
		// Each row pairs a button with its preview image, looked up as a classpath resource; the
		// rows are stacked in this order.
		JComponent[] standardComponents = {bluetored,new JLabel(new ImageIcon(this.getClass().getResource("/images/gradientbluered.png")))};
		JComponent[] redtoblueComponents = {redtoblue,new JLabel(new ImageIcon(this.getClass().getResource("/images/gradientredblue.png")))};
		JComponent[] redtoGreenComponents = {redtoGreen,new JLabel(new ImageIcon(this.getClass().getResource("/images/gradientredgreen.png")))};
		JComponent[] yellowtoblueComponents = {yellowtoblue,new JLabel(new ImageIcon(this.getClass().getResource("/images/gradientyellowblue.png")))};
		JComponent[] grayscaleComponents = {grayscale,new JLabel(new ImageIcon(this.getClass().getResource("/images/gradientgrayscale.png")))};
		JComponent[] colorComponents = {new HorizontalCenterLayoutPanel(standardComponents),new HorizontalCenterLayoutPanel(redtoblueComponents),new HorizontalCenterLayoutPanel(redtoGreenComponents),new HorizontalCenterLayoutPanel(yellowtoblueComponents),new HorizontalCenterLayoutPanel(grayscaleComponents)};
		this.setBorder(BorderFactory.createTitledBorder("Choose Color Gradient"));
		this.add(new VerticalCenterLayoutPanel(colorComponents));
		this.setMaximumSize(new Dimension(375,300));
		
	}
	/**
	 * The same listener is added to every button, so it must tell them apart by the event source
	 * or through the getters.
	 */
	public void addActionListenerToButtons(ActionListener e){
		bluetored.addActionListener(e);
		redtoGreen.addActionListener(e);
		redtoblue.addActionListener(e);
		yellowtoblue.addActionListener(e);
		grayscale.addActionListener(e);
	}
	
	public JRadioButton getBluetoRed()
	{
		return bluetored;
	}
	
	public JRadioButton getRedtoBlue()
	{
		return redtoblue;
	}

	public JRadioButton getRedtoGreen()
	{
		return redtoGreen;
	}
	
	public JRadioButton getYellowtoBlue()
	{
		return yellowtoblue;
	}
	
	public JRadioButton getGraySacle()
	{
		return grayscale;
	}
	
	/**
	 * Returns a color value based on the float value argument which 
	 * is a number [0,1] and the colormap. 
	 * @param colorMap the colormap to utilize.  options are
	 * BLUEGREENREDGRADIENT=0;
	 * REDGREENGRADIENT=1;
	 * YELLOWBLUEGRADIENT=2;
	 * REDGREENBLUEGRADIENT=3;
	 * anything else gives grayscale
	 */
	public static Color getColor(int colorMap,float value)
	{
		// Scales value into one of 33 rows, 0 to 32: 0.5 gives 16, and 1.0 gives 33, which is
		// clamped to 32; values below 0 clamp to 0.
		int tableValue=(int)(33*value);
		if(tableValue >=33)tableValue=32;
		if(tableValue <0)tableValue=0;
		double color[]; 
		if(colorMap==BLUEGREENREDGRADIENT)
			color=GradientArrays.BLUETOREDGRADIENT[tableValue];
		else if(colorMap==REDGREENBLUEGRADIENT)
		{
			// Reads the blue-to-red rows backwards, so 0.0 takes row 32 and 1.0 takes row 0.
			color=GradientArrays.BLUETOREDGRADIENT[32-tableValue];
		}
		else if(colorMap==REDGREENGRADIENT)
		{
			color=GradientArrays.REDTOGREENGRADIENT[tableValue];
		}
		else if(colorMap==YELLOWBLUEGRADIENT)
		{
			color=GradientArrays.YELLOWTOBLUEGRADIENT[tableValue];
		}
		else
		{
			//this is grayscale
			color=GradientArrays.GRAYSCALEGRADIENT[tableValue];
		}
		// Channels are scaled by 255 and truncated, so a channel of 0.5 becomes 127.
		return new Color((int)(color[0]*255),(int)(color[1]*255),(int)(color[2]*255));
	}
}
