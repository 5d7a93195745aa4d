/*
 * An unchecked exception that declares no fields or constructors, so it carries no message.
 */
package edu.raltetro.arl.gui.wizard;

public class WizardPanelNotFoundException
   extends RuntimeException
{
}
