/*
 * Shows a modal dialog that lets the user name a new annotation group and pick its symbol, color,
 * fill and visibility. The default symbol, color and name depend on how many groups already exist.
 * On OK, a title that is already in use is rejected; otherwise an AnnotationGroup is built from
 * the properties panel, added to the design space's annotation helper, persisted, and the dialog
 * closes. Because the constructor shows the dialog modally, it returns only after the dialog
 * closes, so callers read getOKSelected afterwards.
 */
package nddv.data.annotations.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.data.DesignSpace;
import nddv.data.annotations.AnnotationGroup;
import nddv.gui.GUIControlSetSize;
import nddv.gui.OKCancelPanel;

public class CreateAnnotationGroupFrame extends AbstractAnnotationHelper {

	/**
	 * This stays false when the dialog is cancelled or closed from the window.
	 */
	private boolean okSelected = false;

	public CreateAnnotationGroupFrame(final DesignSpace ds) {
		this(ds, null);
	}

	private Color[] colorChoices = { Color.BLUE, Color.MAGENTA, Color.CYAN,
			Color.GREEN, Color.GRAY, Color.ORANGE, Color.RED, Color.YELLOW };

	/**
	 * Builds and shows the modal dialog for creating an annotation group.
	 * 
	 * @param ds
	 *            DesignSpace
	 * @param parent
	 *            Component parent or null
	 */
	public CreateAnnotationGroupFrame(final DesignSpace ds,
			final Component parent) {

		this.setTitle("Add Group");

		JPanel panel = new JPanel();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		final AnnotationGroupPropertiesPanel propertiesPanel = new AnnotationGroupPropertiesPanel(
				this);

		int noAnnotations = ds.getAnnotationHelper().getAnnotationGroups()
				.size();

		// cycle the default symbol and color by the number of existing groups
		int symbolOption = noAnnotations
				- 4
				* ((int) ((double) noAnnotations / 4.0 ));

		// For example, with 9 existing groups, symbolOption is 9 - 4*2 = 1 and colorOption is 9 -
		// 8*1 = 1, which picks MAGENTA, and the name defaults to Group10.
		int colorOption = noAnnotations
				- 8
				* ((int) ((double) noAnnotations / 8.0 ));

		propertiesPanel.setSymbol(symbolOption);

		propertiesPanel.setColor(colorChoices[colorOption]);

		propertiesPanel.refreshDisplay();

		final JTextField nameGroup = new JTextField("Group"
				+ (noAnnotations + 1));
		GUIControlSetSize.setSizeofComponent(nameGroup, new Dimension(100, 25));

		JPanel titlePanel = propertiesPanel.getPropertiesPanel("Name",
				nameGroup);

		OKCancelPanel optionPanel = new OKCancelPanel();

		panel.add(titlePanel);
		panel.add(propertiesPanel);
		panel.add(optionPanel);

		optionPanel.getOkButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				String title = nameGroup.getText();

				// On a duplicate title the dialog stays open so the user can rename, and
				// okSelected is left false.
				if (ds.getAnnotationHelper().hasGroupWithTitle(title)) {

					JOptionPane.showMessageDialog(nameGroup,
							"Annotation group already exists: " + title);
					return;
				}

				AnnotationGroup anGroup = new AnnotationGroup(title);

				anGroup.setSymbol(propertiesPanel.getSymbol());

				anGroup.setColor(propertiesPanel.getColor());

				anGroup.setFilled(propertiesPanel.isFilled());

				anGroup.setVisibility(propertiesPanel.isAnnotationVisible());
				anGroup.setLineVisibility(propertiesPanel.isLineVisibility());
				anGroup.setArrowVisibility(propertiesPanel.getArrowVisibility());

				ds.getAnnotationHelper().addAnnotationGroup(anGroup);
				
				// This is set before dispose, so the caller sees true once the modal setVisible
				// call returns.
				okSelected = true;
				
				anGroup.persistGroup();

				dispose();

			}
		});
		
		optionPanel.getCancelButton().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				dispose();
				
			}
			
		});

		getContentPane().add(panel);

		pack();

		this.setLocationRelativeTo(parent);
		this.setModal(true);
		this.setVisible(true);

	}

	/**
	 * Nothing here reacts to group updates.
	 */
	@Override
	public void updatedGroup() {

	}

	public boolean getOKSelected() {

		return this.okSelected;

	}

}
