/*
 * Sample AbstractDetailWindow whose render shows a fixed label and packs, then reads the design
 * space and index to show how a subclass gets them.
 */
package nddv.gui;

import javax.swing.JLabel;

/**
 * Example detail window that can be instantiated by Plot controllers
 */
public class ExampleCustomDetailWindow extends AbstractDetailWindow {

    public void render() {
        getContentPane().add(new JLabel("I am a custom Detail Window"));
        pack();

        //example of getting the design space and index from the Detail Window
        getDesignSpace();
        getIndex();
    }
}
