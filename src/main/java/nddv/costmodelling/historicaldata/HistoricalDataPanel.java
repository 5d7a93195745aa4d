/*
 * A split pane with an add button on the left; each click discards whatever is on the right and
 * places a fresh ClipboardDataPanel there.
 */
package nddv.costmodelling.historicaldata;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class HistoricalDataPanel extends JPanel {

	private Map<String, ClipboardDataPanel> mapData = new HashMap<String, ClipboardDataPanel>();
	private JPanel rightPanel;

	public HistoricalDataPanel() {
		setLayout(new BorderLayout());

		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		final JButton addDataset = new JButton("add");
		addDataset.setAlignmentX(Component.LEFT_ALIGNMENT);
		addDataset.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Only one dataset panel is shown at a time. No parent frame is set on it, so its
				// refresh never packs a dialog, and the revalidate and repaint calls here lay out
				// the new panel.
				rightPanel.removeAll();
				final ClipboardDataPanel clipboardDataPanel = new ClipboardDataPanel();
				rightPanel.add(clipboardDataPanel);
				rightPanel.revalidate();
				rightPanel.repaint();

			}
		});
		panel.add(addDataset);

		rightPanel = new JPanel();
		final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panel, rightPanel);

		add(split, BorderLayout.CENTER);
	}

}
