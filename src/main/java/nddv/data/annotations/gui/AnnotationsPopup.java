/*
 * Builds and immediately shows a right-click menu for one design, given by index. The menu can add
 * that design to an annotation group, edit its annotation or remove it from a group. It can also
 * create or manage groups and open two force-directed graph views. When the design space has
 * group-selected points, the add actions work on that whole selection instead of the single index,
 * and the labels switch to plural. Most actions open further dialogs that change the design
 * space's annotation helper, while removals act directly and then call
 * notifyListenersofAnnotationChange. Both graph views fill a ForceDirectedLayout with design nodes
 * linked to shared column nodes, then run it in a SwingWorker and show it on the event thread.
 */
package nddv.data.annotations.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import nddv.data.DesignSpace;
import nddv.data.annotations.AnnotationGroup;
import nddv.springnodelink.ForceDirectedLayout;
import nddv.springnodelink.ForceDirectedPanel;
import nddv.springnodelink.Node;

public class AnnotationsPopup extends JPopupMenu {

	private DesignSpace ds;
	
	public AnnotationsPopup(Component comp, int x, int y,
			final DesignSpace ds, final int index,
			final Component parent) {

		this.ds = ds;
		// The popup and the add submenu's popup are both set to heavyweight, so they are drawn as
		// separate native windows.
		this.setLightWeightPopupEnabled(false);
		
		
		JMenuItem newGroupItem = new JMenuItem(getAddAnnotationToNewGroupTitle());
		JMenu addDesignItem = new JMenu(getAddAnnotationTitle());
		
		addDesignItem.getPopupMenu().setLightWeightPopupEnabled(false);
		// The submenu is disabled when no groups exist at all; it can still end up empty when
		// every group already holds this design.
		addDesignItem.setEnabled(ds.getAnnotationHelper()
				.getAnnotationGroups().size() != 0);

		final JMenuItem modifyGroupItem = new JMenuItem("Modify/Delete existing annotation groups");
		modifyGroupItem.setEnabled(ds.getAnnotationHelper().getAnnotationGroups().size() != 0);
		
		final JMenu removeAnnotationItem = new JMenu("Remove design from an existing group");
		final JMenu modifyExistingAnnotation = new JMenu("Modify exisiting annotation");
		
		final JMenuItem constraintVisualization = new JMenuItem("Constraint violations");
		final JMenuItem paretoVisualization = new JMenuItem("Pareto Visualization");
		
		JMenuItem fitSurrogateItem = new JMenuItem("Fit Surrogate Model Using Selected Points");
		fitSurrogateItem.setEnabled(ds.getGroupSelectedPoints().length > 0);

		JMenuItem closeItem = new JMenuItem("Close");
		
		// Only groups that do not yet hold this design are offered, and the listener looks the
		// group up again by the item's title.
		for (final AnnotationGroup group : ds.getAnnotationHelper().getAnnotationGroups()) {
			
			if (!group.hasAnnotationWithIndex(index)) {
				
				final JMenuItem item = new JMenuItem(group.getTitle());
				item.addActionListener(new ActionListener() {
					
					public void actionPerformed(ActionEvent e) {
						// With a group selection, all selected points are annotated at once and
						// index is not used.
						if(!groupPointSelected())
							new AddAnnotationFrame(ds, 
									ds.getAnnotationHelper().getGroupWithTitle(item.getText()), index, parent);
						else
							new AddMultipleAnnotationsFrame(ds,
									ds.getAnnotationHelper().getGroupWithTitle(item.getText()), ds.getGroupSelectedPoints(),parent);
						}
				});

			
				addDesignItem.add(item);
			}
		}
		
		// Groups that already hold this design fill the remove submenu, and the change is reported
		// to listeners right away.
		for (final AnnotationGroup group : ds.getAnnotationHelper().getAnnotationGroups()) {
			
			if (group.hasAnnotationWithIndex(index)) {
				
				JMenuItem item = new JMenuItem(group.getTitle());
				item.addActionListener(new ActionListener() {
					
					public void actionPerformed(ActionEvent e) {
						group.removeAnnotation(index);
						ds.notifyListenersofAnnotationChange();
					}
				});
			
				removeAnnotationItem.add(item);
			
			}
		
		 }
		
		// The same groups fill the modify submenu, which passes the current annotation text into
		// the edit frame.
		for (final AnnotationGroup group : ds.getAnnotationHelper().getAnnotationGroups()) {
			
			if (group.hasAnnotationWithIndex(index)) {
				
				JMenuItem item = new JMenuItem(group.getTitle());
				item.addActionListener(new ActionListener() {
					
					public void actionPerformed(ActionEvent e) {
						
						new AddAnnotationFrame(ds, group, index, parent,group.getAnnotation(index).getAnnotation());
						
					}
				});
			
				modifyExistingAnnotation.add(item);
			
			}
		
		 }
		

		add(addDesignItem);
		add(modifyExistingAnnotation);
		add(removeAnnotationItem);
		addSeparator();
		add(newGroupItem);
		add(modifyGroupItem);
		addSeparator();
	    add(constraintVisualization);
	    add(paretoVisualization);

		this.show(comp, x, y);
		
		newGroupItem.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				CreateAnnotationGroupFrame groupFrame = new CreateAnnotationGroupFrame(ds, parent);
				// CreateAnnotationGroupFrame is modal, so this check runs only after that dialog
				// closes. A true result means a group was added, and the last element of the
				// groups vector is taken as that new group.
				if (groupFrame.getOKSelected()) {
					
					Vector<AnnotationGroup> groups = ds.getAnnotationHelper().getAnnotationGroups();
					
					if(!groupPointSelected())
						new AddAnnotationFrame(ds,
							groups.get(groups.size() - 1), index,
							parent);
					else
						new AddMultipleAnnotationsFrame(ds,
								groups.get(groups.size()-1), ds.getGroupSelectedPoints(),parent);

				}
				
			}
			
		});
		
		modifyGroupItem.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				new ModifyAnnotationGroupFrame(ds);
				
			}
			
		});
		
		constraintVisualization.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			final ForceDirectedLayout fdl = new ForceDirectedLayout();
			
			int[] groupSelection = ds.getGroupSelectedPoints();
			// Only group-selected designs that are not visible are examined, and each
			// out-of-bounds, non-NaN column value becomes one edge.
			for(int i: groupSelection){
				
				if(!ds.isVisible(i)) {
					
					
					for(int j=0; j<ds.getDimension();j++)
					{
						
						float value  = ds.getColumn(j).getValue(i);

						boolean isFeasible = true;
						 if(value <ds.getColumn(j).getLowerBound() || value >ds.getColumn(j).getUpperBound())
								 isFeasible = false;
						
						if(!isFeasible && !Float.isNaN(value)){
							
							String n1 = ""+i;
							String n2 = ds.getColumn(j).getTitle();
							fdl.addNode(n1);
							
							// Column nodes are keyed by column title, so each one is created once,
							// flagged as a variable node, and shared by every design that violates
							// that column.
							if(fdl.getNodes().get(n2)==null){
								fdl.addNode(n2);
								fdl.getNodes().get(n2).setVarNode(true);
							}
							
							// violation relative to the span between the bound and the column's extreme
							float weight =0;
							
							// Below the lower bound the violation is divided by the gap between
							// the lower bound and the minimum. For example, with bound 10, minimum
							// 0 and value 5, the weight is (10-5)/10 = 0.5.
							if(value <ds.getColumn(j).getLowerBound())
							{
								float range = ds.getColumn(j).getLowerBound()-ds.getColumn(j).getMinimum();
								weight = (ds.getColumn(j).getLowerBound() - value)/range;
							}
							
							else
							{
								float range = ds.getColumn(j).getMaximum()-ds.getColumn(j).getUpperBound();
								weight = (value - ds.getColumn(j).getUpperBound())/range;
							}
								
								
								// The edge weight is 1 minus the relative violation. A value just
								// past its bound gives an edge near 1, and a value at the column's
								// extreme gives 0.
								fdl.addEdge(n1, n2, (1-weight));
						}

						

						
					}
				}
			}
			
			
			// The layout runs off the event thread, and then a modal 800 by 600 dialog, built on the
			// event thread, shows the resulting nodes and edges.
			SwingWorker worker = new SwingWorker() {

				protected Object doInBackground()
						throws Exception {

						fdl.run();
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
						JDialog dialog = new JDialog();
						dialog.setTitle("Constraint Visualization");
						dialog.getContentPane().add(new ForceDirectedPanel(fdl.getNodes(), fdl
								.getEdges()));
						dialog.setSize(800, 600);
						dialog.setModal(true);
						dialog.setVisible(true);
							}
						});

			
					return null;
				}

			};
			worker.execute();
			
		
		  }
			
		});
		
		paretoVisualization.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			final ForceDirectedLayout fdl = new ForceDirectedLayout();
			
			int[] pareto = ds.getParetoDesigns();
			// Each Pareto design is linked to every column whose weight is non-zero; columns with
			// zero weight are skipped.
			for(int i: pareto){
					
					
					for(int j=0; j<ds.getDimension();j++)
					{
						if(ds.getColumn(j).getWeight()!=0)
						{
							float value  = ds.getColumn(j).getValue(i);

						
							String n1 = ""+i;
							String n2 = ds.getColumn(j).getTitle();
							fdl.addNode(n1);
							
							if(fdl.getNodes().get(n2)==null){
								fdl.addNode(n2);
								fdl.getNodes().get(n2).setVarNode(true);
							}
							
							// orient the scaled value by the sign of the objective weight
							float weight = 0;
							// For a positive column weight and a scaled value of 0.2, the weight
							// becomes 0.8 and the edge weight becomes 0.2. For a negative column
							// weight, the same value gives an edge weight of 0.8.
							if(ds.getColumn(j).getWeight()<0.0)
								weight = ds.getScaledValue(j, i);
							else 
								weight = (1.0f-ds.getScaledValue(j, i));
							fdl.addEdge(n1, n2, 1.0f-weight);
							
						
						}

						
					}
			}
			
			
			SwingWorker worker = new SwingWorker() {

protected Object doInBackground()
throws Exception {

fdl.run();
SwingUtilities.invokeLater(new Runnable() {
public void run() {
JDialog dialog = new JDialog();
dialog.setTitle("Constraint Visualization");
dialog.getContentPane().add(new ForceDirectedPanel(fdl.getNodes(), fdl
.getEdges()));
dialog.setSize(800, 600);
dialog.setModal(true);
dialog.setVisible(true);
}
});


return null;
}

};
worker.execute();


  }
		
		});
		
		
	}

	private String getAddAnnotationToNewGroupTitle() {
		
		if (!groupPointSelected())
			return "Add design to new annotation group";
		else
			return "Add designs to new annotation group";
		
	}
	
	private String getAddAnnotationTitle() {
		
		if (!groupPointSelected())
			return "Add design to existing group";
		else
			return "Add designs to existing group";
		
	}

	/**
	 * This is true whenever any points are group-selected, and it drives both the menu labels and
	 * which add frame opens.
	 */
	private boolean groupPointSelected() {

		return ds.getGroupSelectedPoints().length != 0;
	}

}
