/*
 * Draws a clock face for one half of the day that doubles as an hour picker for a DateBrushPanel.
 * A press inside the face toggles that hour's 30 degree wedge in hoursSelected, a press near the
 * centre selects all twelve hours, and any other press clears the set; every press then calls
 * panel.resetBrush, which can read the set through getHoursSelected. Painting caches the face in
 * an image rebuilt only when the size changes, then adds hands, the AM or PM label and dark arcs
 * over the selected hours. The hourAngles table is shared by click handling and painting, so a
 * clicked wedge and a drawn arc always match.
 */
package nddv.brushpreference.guicontrols.brushpanels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

public class ClockPanel extends JComponent 
{
	private static final double TWO_PI = 2 * Math.PI;
	
	/**
	 * Read once when the panel is made; the hands show that moment, not the live time.
	 */
	private Calendar _now = Calendar.getInstance();	
	private int _diameter = 100;
	private int _centerX = _diameter / 2;
	private int _centerY = _diameter / 2;	
	/**
	 * Cached face, rebuilt by paintComponent whenever the component size differs from the image
	 * size.
	 */
	private BufferedImage _clockImage;
	private boolean am = false;
	
	/**
	 * Holds hours 1 to 12, and may also hold -1 from a press that matched no wedge; paintComponent
	 * skips -1.
	 */
	private Set<Integer> hoursSelected;
	/* Angle in degrees (counter-clockwise from 3 o'clock) where each hour's 30 degree wedge ends */
	private static Map<Integer, Integer> hourAngles = new HashMap<Integer, Integer>();	
	static
	{
		hourAngles.put(12, 90);
		hourAngles.put(1, 60);
		hourAngles.put(2, 30);
		// 3 o'clock uses 360 rather than 0 so its wedge is 330 to 360 under the angle minus 30
		// test; with 0 the wedge would be -30 to 0 and no angle from 0 to 360 could match it.
		hourAngles.put(3, 360);
		hourAngles.put(4, 330);
		hourAngles.put(5, 300);
		hourAngles.put(6, 270);
		hourAngles.put(7, 240);
		hourAngles.put(8, 210);
		hourAngles.put(9, 180);
		hourAngles.put(10, 150);
		hourAngles.put(11, 120);
	}
		
	public ClockPanel(final DateBrushPanel panel, boolean am)
	{		
		this.am = am;
		
		setPreferredSize(new Dimension(100,100));
		setMinimumSize(new Dimension(100,100));		
		hoursSelected = new HashSet<Integer>();		
		repaint();
		
		addMouseListener(new MouseListener() 
		{			
			public void mouseClicked(MouseEvent e) { }
			public void mouseEntered(MouseEvent e) { }
			public void mouseExited(MouseEvent e) { }
			
			public void mousePressed(MouseEvent e) 
			{				
				int x = e.getX();
				int y = e.getY();
				
				// Distance of the press from the centre, which picks one of three cases: inner 5
				// pixel spot, face, or outside.
				double d = Math.sqrt( Math.pow(x - _centerX, 2) + Math.pow(y - _centerY, 2) );
				if (d > 5 && d < _diameter / 2)
				{
					/* Convert the click position to an angle in degrees, counter-clockwise from 3 o'clock */
					double angle = (180 * Math.atan(1.0 * (y - _centerY) / (x - _centerX))) / Math.PI;
					
					if ((y - _centerY < 0) && (x - _centerX > 0)){
						angle = Math.abs(angle);				
					} else if ((y - _centerY < 0) && (x - _centerX < 0)){
						angle = 180 - Math.abs(angle);					
					} else if ((y - _centerY > 0) && (x - _centerX < 0)){
						angle = 180 + Math.abs(angle);					
					} else if ((y - _centerY > 0) && (x - _centerX > 0)){
						angle = 360 - Math.abs(angle);					
					}
										
					int selectedHour = -1;
					// Hour 12 is tested apart because the loop covers 1 to 11; the bounds are
					// strict, so an angle exactly on a wedge edge matches nothing and leaves -1.
					if (angle > hourAngles.get(12) - 30 && angle < hourAngles.get(12))
						selectedHour = 12;
					
					for (int i = 1; i < 12; i++)
					{
						if (angle > hourAngles.get(i) - 30 && angle < hourAngles.get(i))
						{
							selectedHour = i;
						}
					}
					
					// A second press on the same hour removes it, so each press toggles.
					if (!hoursSelected.contains(selectedHour)){
						hoursSelected.add(selectedHour);
					} else {						
						hoursSelected.remove(selectedHour);
					}					
					repaint();
				} else if (d < 5){					
					/* Clicking the center selects every hour */
					for (int i = 1; i <=12; i++)
						hoursSelected.add(i);					
				} else {
					hoursSelected.clear();
				}
				repaint();
				// The owner is told after every press, including clear and select all.
				panel.resetBrush();
			}

			public void mouseReleased(MouseEvent e) { }			
		});
	}
	
	@Override
	public void paintComponent(Graphics g) 
	{		
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		
		int w = this.getWidth();
		int h = this.getHeight();
		
		// The face fills a square set by the smaller side, anchored at the top-left.
		_diameter = w < h ? w : h;
		_centerX = _diameter / 2;
		_centerY = _diameter / 2;
			
		// The face depends only on the size and the am flag fixed at construction, so it is
		// redrawn only on resize.
		if (_clockImage == null || _clockImage.getWidth() != w || _clockImage.getHeight() != h) {
			_clockImage = (BufferedImage) this.createImage(w, h);
			Graphics2D imageGraphics = _clockImage.createGraphics();
			imageGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			drawClockFace(imageGraphics);
			imageGraphics.dispose();
		}
		
		g2.drawImage(_clockImage, null, 0,0);
		drawClockHands(g2);		
		g2.setColor(Color.BLACK);
		g2.drawString(am ? "AM" : "PM", 0, _diameter);
		
		/* Draw a semi transparent region over selected values ( means it is in the visible range ) */
		g2.setColor(new Color(0, 0, 0, 192));				
		for (int hour : hoursSelected){ 			
			if (hour != -1){
				// Each arc starts 30 degrees before the hour's table angle and spans 30; hour 4
				// covers 300 to 330.
				g2.fillArc(0, 0, _diameter, _diameter, hourAngles.get(hour) - 30, 30);
			}
		}
	}

	private void drawClockHands(Graphics2D g2) 
	{
		int hours = _now.get(Calendar.HOUR);
		int minutes = _now.get(Calendar.MINUTE);
		int ampm = _now.get(Calendar.AM_PM);
		
		// Hands are drawn only when the stored time falls in this panel's half of the day.
		if ((am && ampm == Calendar.PM) || ((!am && ampm == Calendar.AM))){		
			return;
		}
		
		int handMin = _diameter / 8;
		int handMax = _diameter / 2;	
		handMin = 0;
		handMax = (_diameter / 3);
		
		double fminutes = minutes / 60.0;
		drawRadius(g2, fminutes, handMin, handMax);
		
		handMin = 0;
		handMax = (_diameter / 4);
		// The hour hand includes the minute fraction: 3:30 gives 3.5 / 12 of a turn.
		drawRadius(g2, (hours + fminutes) / 12.0, handMin, handMax);		
	}
	
	private void drawClockFace(Graphics2D g2) 
	{		
		/* Make the half pie for AM/PM */
		if (am){
			g2.setColor(Color.WHITE);
		} else {
			g2.setColor(Color.BLUE );
		}
		// The left half spans 90 to 270 degrees and the right half 270 onward; AM paints left
		// white and right blue, PM the reverse.
		g2.fillArc(0, 0, _diameter, _diameter, 90, 180);
		
		if (am){
			g2.setColor(Color.BLUE );			
		} else {
			g2.setColor(Color.WHITE );
		}
		g2.fillArc(0, 0, _diameter, _diameter, 270, 180);
		
		g2.setColor(Color.BLACK);
		g2.drawOval(0, 0, _diameter, _diameter);
		
		int radius = (_diameter / 2);
		// Sixty ticks, every fifth one 10 pixels long and the rest 5.
		for (int sec = 0; sec < 60; sec++) 
		{
			int tickStart;
			if ((sec % 5) == 0) {
				tickStart = radius - 10;
			} else {
				tickStart =  radius - 5;
			}
			drawRadius(g2, sec / 60.0, tickStart, radius);
		}		
	}

	private void drawRadius(Graphics2D g2, double percent, int minRadius, int maxRadius) 
	{
		// Turns a fraction of a turn into an angle measured clockwise from 12: 0 gives sine 0 and
		// cosine -1, pointing up, and 0.25 gives sine 1, pointing to 3 o'clock.
		double radians = (0.5 - percent) * TWO_PI;		
		double sine = Math.sin(radians);
		double cosine = Math.cos(radians);
		int dxmin = _centerX + (int) (minRadius * sine);
		int dymin = _centerY + (int) (minRadius * cosine);
		int dxmax = _centerX + (int) (maxRadius * sine);
		int dymax = _centerY + (int) (maxRadius * cosine);
		g2.drawLine(dxmin, dymin, dxmax, dymax);
	}	
	
	public Set<Integer> getHoursSelected(){
		// Returns the live set, so changes made by later clicks show up through the same
		// reference.
		return hoursSelected;
	}
}
