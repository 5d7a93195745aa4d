/*
 * Draws binned parallel-coordinate frequencies as a 2D image in a label, one pixel per bin, with
 * alpha and gradient colour taken from the bin count. The constructor computes counts over the
 * included rows to fix maxHeight, builds and shows the frame, then registers as a listener. After
 * that, only brush changes recompute counts and repaint; every other listener callback does
 * nothing.
 */
package nddv.largedata.parallelcoordinets;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import nddv.data.DesignSpace;
import nddv.data.colortables.ColorMapTable;
import nddv.data.listeners.Listener;

/**
 * Class responsible for painting all 'opaque' parallel coordinates objects.
 * 
 * 
 */
public class PCOpacityPanel extends AbstractFrequencyCalculations implements Listener {
    /**
     * Divisor for normalising counts. It is fixed from the included rows at construction and never
     * updated, so brushed images are scaled against that maximum.
     */
    private int maxHeight = -1;
    private JLabel label = new JLabel();
    /**
     * Packed ARGB pixel buffer, allocated on the first refresh and reused afterwards.
     */
    protected int[] pixels = null;

    /**
     * Activates a panel which paints all 'opaque' parallel coordinates objects.
     * 
     * @param widthPanel
     *            The width of the panel to use.
     * @param heightPanel
     *            The height of the panel to use.
     * @param desSpace
     *            The design space in use.
     */
    public PCOpacityPanel(int widthPanel, int heightPanel, DesignSpace desSpace) {
        super(widthPanel, heightPanel, desSpace);
        calculateFrequencies(desSpace.getIncludedRows());
        maxHeight = maxFreq;

        initializeLabelDisplay();
        desSpace.registerListener(this);
    }

    public void initializeLabelDisplay() {
        refresh();
        // The frame is shown at once and is not kept in a field.
        JFrame frame = new JFrame();
        label.setOpaque(true);
        label.setBackground(Color.WHITE);
        frame.getContentPane().add(label);
        frame.pack();
        frame.setVisible(true);
    }

    private void refresh() {
        int originalWidth = dimCount * width;
        // the pixel buffer must hold every bin and the whole image
        if (pixels == null) {
            // Sized to cover both every bin and the full dimCount * width by height image that
            // MemoryImageSource reads.
            pixels = new int[Math.max(tranparencyValues.length, originalWidth * height)];
        }
        for (int i = 0; i < tranparencyValues.length; i++) {
            // Bin i maps to row i / (dimCount * width) and the remainder as column, so the pixel
            // index works out to i itself.
            int row = (int) ((1.0 * i) / (originalWidth));
            int posX = i - row * originalWidth;
            // Alpha is 255 times the square root of the count's share of maxHeight: count 5 of 20
            // gives 0.5, so 127. The same fraction picks the gradient colour.
            int transValue = (int) (255 * Math.sqrt(1.0 * tranparencyValues[i] / maxHeight));
            Color color = ColorMapTable.getGradientColor(transValue / 255.0f);
            // Packs alpha, red, green and blue into one int, in the layout of the default ARGB
            // colour model used by MemoryImageSource.
            pixels[row * originalWidth + posX] = transValue << 24 | color.getRed() << 16 | color.getGreen() << 8
                    | color.getBlue();
        }

        // The scan line width equals the image width, so rows sit back to back in the buffer.
        MemoryImageSource source = new MemoryImageSource(dimCount * width, height, pixels, 0, dimCount * width);
        ImageIcon finalImage = new ImageIcon(Toolkit.getDefaultToolkit().createImage(source));
        label.setIcon(finalImage);
        label.revalidate();
    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#actionBrushorPreferenceChange()
     */
    @Override
    public void actionBrushorPreferenceChange() {
        // maxHeight is left unchanged, so brushed counts are shown relative to the included-rows
        // maximum.
        calculateFrequencies(ds.getBrush());
        refresh();
    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#annotationChange()
     */
    @Override
    public void annotationChange() {

    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#attractorUpdate()
     */
    @Override
    public void attractorUpdate() {

    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#columnModelIsModified(nddv.data.DesignSpace, java.lang.String)
     */
    @Override
    public void columnModelIsModified(DesignSpace ds, String options) {

    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#frontendHasBeenIconified(boolean)
     */
    @Override
    public void frontendHasBeenIconified(boolean min) {

    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#linkPlotChange()
     */
    @Override
    public void linkPlotChange() {

    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#newFileHasBeenLoaded()
     */
    @Override
    public void newFileHasBeenLoaded() {

    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#paintPlot()
     */
    @Override
    public void paintPlot() {

    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#pickOperation(java.lang.String)
     */
    @Override
    public void pickOperation(String type) {

    }

    public void runtimeExceptionOccurred() {

    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#savePlotTamplatesToFile(java.io.File)
     */
    @Override
    public void savePlotTamplatesToFile(File file) {

    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#savePlotToFile(java.io.File)
     */
    @Override
    public void savePlotToFile(File file) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * nddv.data.listeners.Listener#setListenerToDefaultDS()
     */
    public void setListenerToDefaultDS() {

    }

    /* (non-Javadoc)
     * @see nddv.data.listeners.Listener#updateBrushPreferenceControls()
     */
    @Override
    public void updateBrushPreferenceControls() {

    }

}
