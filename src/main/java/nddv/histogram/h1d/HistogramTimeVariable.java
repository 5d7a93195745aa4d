/*
 * Draws a histogram of a date-time column, reusing the bars from Histogram and replacing only the
 * labels: a reference line marked with the highest bin count, and the column's earliest and latest
 * times at the bottom corners.
 */
package nddv.histogram.h1d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.DateTimeVariable;

import org.joda.time.DateTime;

public class HistogramTimeVariable extends Histogram {


    public HistogramTimeVariable(Column col, DesignSpace desSpace, HistogramModel histModel) {
        super(col, desSpace, histModel);

    }
    @Override
    public void drawLabels(Graphics g, int columnWidth, int columnHeight, int viewWidth, Dimension dim){
        try{
        DateTimeVariable dateTimeCol = (DateTimeVariable) column;
        g.setFont(new Font("Dialog", Font.PLAIN, model.getTextSize()));
        g.setColor(Color.GRAY);

        //draws a reference line at 85% of the column height
        int level = columnHeight - (int) (columnHeight * .85);
        // level counts from the top, so with columnHeight 200 it is 200 - 170 = 30, which is 85%
        // of the height above the bottom.
        g.drawLine(getInsets().left, level, getInsets().left + viewWidth,
                level);

        //prints the highest histogram count near the line
        g.setColor(model.getTextColor());
        String maxLevelLabel = maxHistogramCount + "";

        // The count label is centred at three quarters of the view width with its baseline on the
        // reference line.
        g.drawString(maxLevelLabel, getInsets().left + (3 * viewWidth / 4) - g.getFontMetrics().stringWidth(maxLevelLabel) / 2, level);

        //writes the earliest and latest times on the lower left and right
        int yPosition = dim.height - 8;
        DateTime earlyDateTime = dateTimeCol.getEarliestTime();
        DateTime latestDateTime = dateTimeCol.getLatestTime();

        g.drawString(earlyDateTime.toString(), getInsets().left, yPosition);

        String maxLabel = latestDateTime.toString();
        // The right end of the last bar is columnWidth times the number of partitions; 10
        // partitions of 30 pixels end at 300, and the latest time is right-aligned there.
        int xposition = columnWidth * partitions.length;
        g.drawString(maxLabel, getInsets().left + xposition - g.getFontMetrics().stringWidth(maxLabel), yPosition);
        }catch (Exception e){
            // Any failure, such as a column that is not a DateTimeVariable, is printed and the
            // remaining labels are not drawn.
            e.printStackTrace();
        }
    }
}
