/*
 * Shows a small window that polls the JVM at a fixed interval, displaying used heap, heap size and
 * maximum memory in kilobytes plus the active thread count. A button requests garbage collection.
 * The constructor builds the frame, and run shows it and loops calling update. The loop ends when
 * the window is closed or the thread is interrupted, because both clear the shared running flag.
 */
package edu.raltetro.arl.util;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class MemoryMonitor
	implements Runnable
{
	private static Logger logger = Logger.getLogger(MemoryMonitor.class);
	private JFrame frame = new JFrame();
	private JTextField memoryUsageField = new JTextField();
	private JTextField heapSizeField = new JTextField();
	private JTextField maxMemoryField = new JTextField();
	private JTextField threadCountField = new JTextField();
	
	/**
	 * Written by the window-closing handler on the event thread and read by the polling loop in
	 * run.
	 */
	private volatile boolean running = false;
	
	public MemoryMonitor()
	{
		this.frame.setTitle("Memory Monitor");
		JPanel panel = new JPanel(new BorderLayout());
		JButton gc = new JButton("Garbage Collection");
		gc.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					logger.debug("Beginning Garbage Collection Routine");
					System.gc();
					logger.debug("Ending Garbage Collection Routine");					
				}			
			}
		);
		panel.add(this.createDataPanel(),BorderLayout.CENTER);
		panel.add(gc,BorderLayout.SOUTH);
		this.frame.getContentPane().add(panel);
		this.frame.setLocationRelativeTo(null);
		this.frame.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent event)
				{
					event.getWindow().dispose();
					running = false;
				}
			}
		);
		this.frame.pack();
	}
	
	
	
	public static void main(String[] args)
	{
		Thread monitorThread = new Thread(new MemoryMonitor());
		// Calls run directly rather than start, so the polling loop executes on the main thread
		// and main does not return until the loop ends.
		monitorThread.run();
	}

	public void run()
	{
		this.frame.setVisible(true);
		this.running = true;
		// The interval in milliseconds comes from a system property and defaults to 1000. It is
		// parsed on every pass, so a non-numeric value throws NumberFormatException out of run.
		String step = System.getProperty("edu.raltetro.arl.util.MemoryMonitor.timeStep","1000");
		while(this.running == true)
		{
			this.update();
			try
			{
				Thread.sleep(Long.parseLong(step));
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the loop, but the frame stays open with its last figures.
				this.running = false;
			}
		}
	}

	private void update()
	{
		long maxMemory = (Runtime.getRuntime().maxMemory()) / 1024;
		long freeMemory = (Runtime.getRuntime().freeMemory()) / 1024;
		long heapSize = (Runtime.getRuntime().totalMemory()) / 1024;
		ThreadGroup root = null;
		// Walk up to the root thread group to count all active threads
		for(root = Thread.currentThread().getThreadGroup(); root.getParent() != null; root = root.getParent());
		int threadCount = root.activeCount();
		// Used memory is heap minus free, in kilobytes; for example, a 65536 KB heap with 40960 KB
		// free shows 24576.
		this.memoryUsageField.setText(Long.toString(heapSize - freeMemory));
		this.heapSizeField.setText(Long.toString(heapSize));
		this.maxMemoryField.setText(Long.toString(maxMemory));
		this.threadCountField.setText(Integer.toString(threadCount));
	}
	
	private JPanel createDataPanel()
	{
		// Four rows, each a label and a read-only field, which update refills on every pass.
		JPanel panel  = new JPanel(new GridLayout(4,2));
		
		this.memoryUsageField.setEditable(false);
		panel.add(new JLabel("Memory Usage"));
		panel.add(this.memoryUsageField);
		this.heapSizeField.setEditable(false);
		panel.add(new JLabel("Heap Size"));
		panel.add(this.heapSizeField);
		this.maxMemoryField.setEditable(false);
		panel.add(new JLabel("Maximum Memory"));
		panel.add(this.maxMemoryField);		
		this.threadCountField.setEditable(false);
		panel.add(new JLabel("Thread Count"));
		panel.add(this.threadCountField);
		
		return panel;
	}
}
