/*
 * Loads nine note icons from the classpath once, when the class is first used. It maps the codes 0
 * to 8, the positions of the panel's preset options, to those icons. Any other code gets the
 * no-image icon.
 */
package nddv.database.notes;

import javax.swing.ImageIcon;

public class NotesImages {

	public final static ImageIcon NOIMAGE       = new ImageIcon(NotesImages.class.getResource("/images/A_noImage.gif"));
	public final static ImageIcon EXCELLENT	 = new ImageIcon(NotesImages.class.getResource("/images/B_excellent.gif"));
	public final static ImageIcon GOOD	 		 = new ImageIcon(NotesImages.class.getResource("/images/C_good.gif"));
	public final static ImageIcon OKAY	 		 = new ImageIcon(NotesImages.class.getResource("/images/D_okay.gif"));
	public final static ImageIcon POOR	 		 = new ImageIcon(NotesImages.class.getResource("/images/E_poor.gif"));
	public final static ImageIcon BAD	 		 = new ImageIcon(NotesImages.class.getResource("/images/F_bad.gif"));
	public final static ImageIcon REDLIGHT	 	 = new ImageIcon(NotesImages.class.getResource("/images/G_redlight.gif"));
	public final static ImageIcon YELLOWLIGHT   = new ImageIcon(NotesImages.class.getResource("/images/H_yellowlight.gif"));
	public final static ImageIcon GREENLIGHT	 = new ImageIcon(NotesImages.class.getResource("/images/I_greenlight.gif"));
	
	/**
	 * For example, 6 returns REDLIGHT, which the panel lists as "Stop". Both -1 and 9 fall through
	 * to NOIMAGE.
	 */
	public static ImageIcon getImageIcon(int i){
		if (i == 0)
			return NOIMAGE;
		else if (i == 1)
			return EXCELLENT;
		else if (i == 2)
			return GOOD;
		else if (i == 3)
			return OKAY;
		else if (i == 4)
			return POOR;
		else if (i == 5)
			return BAD;
		else if (i == 6)
			return REDLIGHT;
		else if (i == 7)
			return YELLOWLIGHT;
		else if (i == 8)
			return GREENLIGHT;
		//Get no image
		return NOIMAGE;
	}
}
