/*
 * Declares a frame type with no fields, constructors or behavior.
 */
package nddv.gui;

import javax.swing.JFrame;

public class Java3DVRMLReader extends JFrame
{
}
