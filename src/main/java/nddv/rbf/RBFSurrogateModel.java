/*
 * Fits radial basis surrogate coefficients for one output column from chosen design rows and input
 * columns, and saves or restores a fitted model as XML. getCoefficients solves an augmented linear
 * system: the kernel matrix is bordered by a row and a column of ones, and the right-hand side
 * holds the raw outputs. The answer is one weight per design plus a trailing constant. toString
 * writes the output title and minimum, the kernel, the norm, the continuity flags, the
 * coefficients and every data column, with the inputs first and the output last. fromString reads
 * this back into a new DesignSpace whose last column is the output. Normalization bounds come from
 * the column min and max, so a fit and a later evaluation line up when both use setNormalized.
 */
package nddv.rbf;

import Jama.Matrix;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class RBFSurrogateModel
{

	private DesignSpace ds;
	private int[] designs;
	private int[] inputs;
	private int output;
	private int kernelIndex;
	private String lpnorm;
	
	private RBFSurrogateHelper helper = new RBFSurrogateHelper();
	
	private float[] minbounds = null;
	private float[] maxbounds = null;
	private boolean setYValuesToNormalized = false;
	
	private static final DecimalFormat decFormat = new DecimalFormat("0.###");

	//regression coefficients w1, wi, wd, w0
	private double[] coefficients;

	//minimum value in the training set of the response variable
	private double minValue = 0;

	//map to store the continuous/ordinal characteristic of each training variable
	private Map<String, Boolean> continuousSample;
	
	/**
	 * Leaves ds, the bounds and the coefficients null, so fromString has to fill the model before
	 * any other method is used.
	 */
	public RBFSurrogateModel() {
		continuousSample = new HashMap<>();
	}

	/**
	 * Constructor for DesignSpace and kernel Index
	 * @param designSpace
	 * @param kernel
	 * @param lpnorm
	 */
	public RBFSurrogateModel(DesignSpace designSpace, int kernel, String lpnorm)
	{
		ds = designSpace;
		kernelIndex = kernel;
		this.lpnorm = lpnorm;

		continuousSample = new HashMap<>();
		
		helper.setLpNorm(lpnorm);
		helper.setKernel(kernelIndex);
		
		minbounds = new float[ds.getDimension()];
		maxbounds = new float[ds.getDimension()];
		for (int i = 0; i < minbounds.length; i++)
{
			minbounds[i] = 0;
			maxbounds[i] = 1;
		}
		setNormalized();
	}
	
	public double[] getCoefficients(int[] designsIn, int[] inputColumns, int outputColumn) throws Exception {
		designs = designsIn;
		inputs = inputColumns;
		output = outputColumn;
		int numDesigns = designs.length;
		
		Matrix M = calcInfluenceMatrix();

		// One extra row and column: the last column multiplies the constant term, and the last
		// row, with a 0 corner and a 0 right-hand side, makes the design weights sum to zero.
		Matrix A = new Matrix(numDesigns + 1, numDesigns + 1);
		Matrix b = new Matrix(numDesigns + 1, 1);

		for (int ii = 0; ii < numDesigns; ii++)
		{
			for (int jj = 0; jj < numDesigns; jj++)
			{
				// M already carries +0.000001 on its diagonal, so A's diagonal ends up 0.000002
				// above the kernel value.
				if (ii == jj) A.set(ii, jj, M.get(ii, jj) + 0.000001);
				if (jj > ii)
				{
					A.set(ii, jj, M.get(ii, jj));
					A.set(jj, ii, M.get(jj, ii));
				}
				// The bottom border row of ones is rewritten on every outer pass with the same
				// values.
				A.set(numDesigns, jj, 1);
			}
			A.set(ii, numDesigns, 1);
			// Targets are the raw output values, not normalized.
			b.set(ii, 0, getOutputValueofAnalysis(output, designs[ii]));
		}

		// Jama throws a runtime exception here if A is singular.
		Matrix coeffs  = A.solve(b);
		// Example: 3 designs give a 4x4 system; the transposed 1x4 result becomes
		// coefficients[0..2] as weights and coefficients[3] as the constant.
		coefficients = coeffs.transpose().getArray()[0];
		
		return coefficients;
	}

	/**
	 * Sets the normalization bounds to the absolute min and max values of the variable columns
	 */
	public void setNormalized()
	{
		for (int i = 0; i < minbounds.length; i++)
		{
			minbounds[i] = ds.getColumn(i).getMinimum();
			maxbounds[i] = ds.getColumn(i).getMaximum();
		}
	}

	/**
	 * Sets the normalization bounds to the visibility bounds of the variable columns
	 */
	public void setVisibleNormalized()
	{
		for (int i = 0; i < minbounds.length; i++)
		{
			minbounds[i] = ds.getColumn(i).getLowerBound();
			maxbounds[i] = ds.getColumn(i).getUpperBound();
		}
	}

	private float getValueofAnalysis(int col, int row)
	{
		return (ds.getColumn(col).getValue(row) - minbounds[col]) / (maxbounds[col] - minbounds[col]);
	}
	private float getOutputValueofAnalysis(int col, int row)
	{
		return ds.getColumn(col).getValue(row);
	}

	public String getOutputTitle()
	{
		return ds.getColumn(output).getTitle();
	}

	public void setYValuesToNormalized(boolean value)
	{
		setYValuesToNormalized = value;
	}

	/**
	 * Each call recomputes beta from the current designs and inputs before any kernel is
	 * evaluated.
	 */
	public Matrix calcInfluenceMatrix()
	{
		int ii, jj, ll;
		int numDesigns = designs.length;
		int numVars = inputs.length;
		double[] u, v;
		helper.setBeta(designs, inputs);
		Matrix M = new Matrix(numDesigns,numDesigns);
		for(ii=0; ii<numDesigns; ii++)
		{
			u = new double[numVars];
			for (ll = 0; ll < numVars; ll++)
{
				u[ll] = getValueofAnalysis(inputs[ll], designs[ii]);
			}
			for(jj=ii; jj<numDesigns; jj++)
{
				v = new double[numVars];
				for (ll = 0; ll < numVars; ll++)
{
					v[ll] = getValueofAnalysis(inputs[ll], designs[jj]);
				}
				if(ii==jj)
				{
					M.set(ii, jj, helper.kernelEval(u, v) + 0.000001);
				}
				else
				{
					M.set(ii, jj, helper.kernelEval(u, v));
					// The kernel depends only on distance, so the lower triangle copies the upper.
					M.set(jj, ii, M.get(ii, jj));
				}
			}
		}

		return M;
	}

	@Override
	public String toString() {
		Element root = DocumentHelper.createElement("rbf");
		root.addAttribute("title", ds.getColumn(output).getTitle());
		// The output column's minimum is saved, and fromString reads it back into minValue.
		root.addAttribute("min", ds.getColumn(output).getMinimum()+"");

		root.addElement("kernelIndex").setText(kernelIndex+"");

		root.addElement("lpnorm").setText(lpnorm+"");

		Element types = root.addElement("types");
		int counter = 0;
		// HashMap order makes the k0, k1 numbering arbitrary, but fromString keys each entry by
		// its title attribute, so order does not matter.
		for (String title : continuousSample.keySet()) {
			Element e = types.addElement("k"+(counter));
			e.addAttribute("title", title);
			e.addAttribute("continuous", continuousSample.get(title)+"");
counter++;
		}

		Element coefficientElement = root.addElement("coefficients");
		for (int i = 0; i < coefficients.length; i++) {
			// Coefficients are written as c0..cN in index order, and fromString reads them back by
			// position.
			coefficientElement.addAttribute("c"+i, coefficients[i]+"");
		}

		Element data = root.addElement("data");
		int[] allColumns = new int[inputs.length + 1];
		System.arraycopy( inputs, 0, allColumns, 0, inputs.length );
		// The output is appended after the inputs, so the restored data has the output as its last
		// column.
		allColumns[inputs.length] = output;

		for (int i = 0; i < allColumns.length; i++) {
			// Each column title becomes the text of a column element, as a title need not be a valid
			// XML name, and every row of the column is written, not only the designs used for fitting.
			Element dataCol = data.addElement("column").addText(ds.getColumn(allColumns[i]).getTitle());
			for (int j = 0; j < ds.getColumn(allColumns[i]).size(); j++) {
				dataCol.addAttribute("r"+j, ds.getColumn(allColumns[i]).getValue(j)+"");
			}
		}

		return root.asXML();
	}

	public void fromString(String s) {
		// Any parse or lookup failure is rethrown as an IllegalArgumentException; the model may
		// already be partly updated.
		try{
			//parse without DOCTYPE or external entities
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document d = reader.read(new StringReader(s));
			Element root = d.getRootElement();
			String title = root.attribute("title").getText();

			minValue = Double.parseDouble(root.attribute("min").getText());

			kernelIndex = Integer.parseInt(root.element("kernelIndex").getTextTrim());

			lpnorm = root.element("lpnorm").getTextTrim();

			continuousSample.clear();
			Element types = root.element("types");
		List elems = types.elements();
		for (Object o : elems) {
			Element e = (Element) o;
			continuousSample.put(e.attribute("title").getText(), Boolean.parseBoolean(e.attribute("continuous").getText()));
		}

			Element elemCoefficients = root.element("coefficients");
			List attrs = elemCoefficients.attributes();
			coefficients = new double[attrs.size()];
			for (int i = 0; i < attrs.size(); i++) {
				Attribute attr = (Attribute)attrs.get(i);
				coefficients[i] = Double.parseDouble(attr.getText());
			}

			Element data = root.element("data");
			List cols = data.elements();
			String[] titles = new String[cols.size()];
			int size = 0;
			for (int i = 0; i < titles.length; i++) {
				Element e = (Element) cols.get(i);
				// Files that name the element after its column title have no text.
				titles[i] = e.getText().isEmpty() ? e.getName() : e.getText();
				// Row count comes from the last data column; toString writes every column with its
				// full row count.
				size = e.attributeCount();
			}

			DefaultTableModel model = new DefaultTableModel(titles, size);
			for (int i = 0; i < titles.length; i++) {
				List values = ((Element) cols.get(i)).attributes();
				for (int j = 0; j < values.size(); j++) {
					// Values are placed by attribute position, so row j comes from the j-th
					// attribute.
					model.setValueAt(Float.parseFloat(((Attribute)values.get(j)).getText()),j,i);
				}
			}

			ds = new DesignSpace(new ColumnModel(DatasetLoader.formColumnsFromTable(model, 10)), "rbf");
			// The output column is found again by the saved title.
			output = ds.getColumnWithTitle(title);
			inputs = new int[ds.getDimension() - 1];
			for (int i = 0, k = 0; i < ds.getDimension(); i++) {
				if (i != output) inputs[k++] = i;
			}
			helper.setLpNorm(lpnorm);
			helper.setKernel(kernelIndex);

			minbounds = new float[ds.getDimension()];
			maxbounds = new float[ds.getDimension()];
			for (int i = 0; i < minbounds.length; i++)
{
				minbounds[i] = 0;
				maxbounds[i] = 1;
			}
			// Bounds are rebuilt from the restored data's min and max, which matches a fit made
			// under setNormalized.
			setNormalized();
		} catch (Exception e) {
			throw new IllegalArgumentException("Malformed RBF model text", e);
		}
	}

	public int getKernelIndex() {
		return kernelIndex;
	}

	public double[] getCoefficients() {
		return coefficients;
	}

	public void setCoefficients(double[] coefficients) {
		this.coefficients = coefficients;
	}

	public DesignSpace getDs() {
		return ds;
	}

	public void setDs(DesignSpace ds) {
		this.ds = ds;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public Map<String, Boolean> getContinuousSample() {
		return continuousSample;
	}

	public void setContinuousSample(Map<String, Boolean> continuousSample) {
		this.continuousSample = continuousSample;
	}



}
