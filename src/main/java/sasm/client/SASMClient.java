/*
 * Builds the application's main window as a full-width strip, 50 pixels high, at the top of the
 * screen. The window holds the file and analysis menus and a status line. It owns the current
 * DataModel: loading from a file or from clipboard text replaces the model, enables the analysis
 * menu and reports to the status line, and saving writes the current model back out. Iconifying or
 * restoring the main window hides or shows every frame returned by getAllFrames, and closing it
 * ends the process.
 */
package sasm.client;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;

import sasm.client.data.DataModel;

public class SASMClient extends MDIFrame {
    /**
     * Shared fonts, disabled-text colours and borders for other panels. The compound borders nest
     * outer padding, then an etched or black line, then inner padding, so DEFAULT_BORDER has 3
     * pixels of space on both sides of its line.
     */
    public final static Font   TEXT_FONT      = new Font("monospaced", Font.PLAIN, 11);
    public final static Font   BOLD_TEXT_FONT = new Font("monospaced", Font.BOLD, 11);
    public final static Font   WAIT_FONT      = new Font("sanserfif", Font.BOLD, 24);
    public final static ColorUIResource DISABLED_COLOR = new ColorUIResource(Color.blue);
    public final static ColorUIResource COMBO_DISABLED_COLOR = new ColorUIResource(Color.black);
    public final static Border EMPTY_1 = new EmptyBorder(1, 1, 1, 1);
    public final static Border EMPTY_3 = new EmptyBorder(3, 3, 3, 3);
    public final static Border PLAIN_ETCHED = new EtchedBorder();
    public final static Border PLAIN_BLACK = new LineBorder(Color.black, 2);
    public final static Border COMP_1 = new CompoundBorder(EMPTY_3, PLAIN_ETCHED);
    public final static Border COMP_2 = new CompoundBorder(EMPTY_3, PLAIN_BLACK);
    public final static Border DEFAULT_BORDER = new CompoundBorder(COMP_1, EMPTY_3);
    public final static Border BLACK_BORDER = new CompoundBorder(COMP_2, EMPTY_3);
    public final static Border SELECTED_BORDER = new LineBorder(Color.blue, 8);

    private final Dimension preferredSize;
    private static String[] EMPTY_STRING_ARRAY = new String[0];

    public JMenu main_menu;
    public AnalysisMenu analysis_menu = null;

    private JInternalFrame dialog;
    private DataModel dm = null;

    static {
	// Runs once when the class loads, so the Windows look and feel is in place before any
	// component is built. If it is unsupported, the default look and feel stays and only a message
	// is printed.
	try {
	    UIManager.setLookAndFeel(new WindowsLookAndFeel());
	} catch (UnsupportedLookAndFeelException e) {
	    System.out.println("Does Not Support Windows Look and Feel");
	}
    }

    public SASMClient() {
        this(EMPTY_STRING_ARRAY);
    }

    public SASMClient(String[] args) {
        // use the superclass constructor.
        super("Sensitivity Analysis and Stochastic Modeling");

	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// The height is fixed at 50 and the frame cannot be resized, so the window stays a thin strip
	// across the whole screen width.
	preferredSize = new Dimension(screenSize.width, 50);
        setName("SASM");
        setBounds(0, 0, screenSize.width, 50);
	setMinimumSize(preferredSize);
	setPreferredSize(preferredSize);
	setResizable(false);

	UIDefaults defaults = UIManager.getDefaults();
	Object[] textFonts = {
	    "TextArea.font", TEXT_FONT,
	    "TextField.font", TEXT_FONT,
	    "List.font", TEXT_FONT,
	    "TextField.inactiveForeground", DISABLED_COLOR,
	    "PasswordField.inactiveForeground", DISABLED_COLOR,
	    "ComboBox.disabledForeground", COMBO_DISABLED_COLOR,
	    "CheckBox.disabledText", COMBO_DISABLED_COLOR
	};
	// Global defaults only apply to components created after this call, which is why it comes
	// before the menus are built.
	defaults.putDefaults(textFonts);

        // the menu
        main_menu = menu_bar.add(new FileMenu(this));
	// loadFile turns this menu on with setMenuEnabled(true) after each successful load.
	analysis_menu = new AnalysisMenu(this);
        menu_bar.add(analysis_menu);
        

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // there may still be lingering frames...
                System.gc();
                System.runFinalization();
                System.exit(0);
            }

	    public void windowIconified(WindowEvent e) {
		// The other frames follow the main window: minimising it hides each of them, and restoring
		// it shows them again.
		Frame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++) {
		    frames[i].setVisible(false);
		}
	    }
	    
	    public void windowDeiconified(WindowEvent e) {
		Frame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++) {
		    frames[i].setVisible(true);
		}
	    }
        });

        setVisible(true);
    }
    
    protected void clearMenuItem(String str) {
	info.setInfoStatus("trying to change the menu item: " + str);
	analysis_menu.clearMenuItem(str);
	
    }
    
    /**
     * Does nothing when no dialog is open. If setClosed is refused or fails, the exception is
     * ignored, and the dialog is still hidden and dropped.
     */
    public void closeDialog() {
	if (dialog != null) {
	    try {
		dialog.setClosed(true);
	    } catch (Exception e) {}
	    dialog.setVisible(false);
	    dialog = null;
	}
    }

    public DataModel getModel() {
	return dm;
    }

    public void setModel(DataModel model) {
	dm = model;
    }

    /**
     * If loadData throws, the exception propagates before dm is replaced. The previous model, menu
     * state and status text are then kept.
     */
    public void loadFile(File f) throws IOException {
	dm = DataModel.loadData(f);
	if (analysis_menu != null) {
	    analysis_menu.setMenuEnabled(true);
	}
	info.setInfoStatus("Loaded data from : " + f.toString());
    }

    /**
     * Needs a model from an earlier load or setModel. With dm still null, this call throws before
     * anything is written.
     */
    public void saveFile(File f) throws IOException {
	dm.saveData(f);
	info.setInfoStatus("Saved data to : " + f.toString());
    }
    
    public void loadFile(String clipboard) throws IOException {
	dm = DataModel.loadData(clipboard);
	if (analysis_menu != null) {
	    analysis_menu.setMenuEnabled(true);
	}
	info.setInfoStatus("Loaded data from Clipboard");
    }

    public static void main(String[] args) {
	// The constructor makes the window visible itself, so no reference needs to be kept.
	new SASMClient(args); 
    }

    public void pack() {
	super.pack();
    }
}
