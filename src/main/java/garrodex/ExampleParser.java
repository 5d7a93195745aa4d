/*
 * Reads and writes a comma-separated text format in which each line is one variable, written as
 * name,value. Loading turns every line into a discrete, continuous or categorical variable by
 * trying an integer parse, then a float parse, then a categorical value on the second field.
 * Writing input copies the original to a temp file and rebuilds each line from the matching
 * variable's current value. The rebuilt file then replaces the original. Each public entry point
 * catches every exception, prints it, and returns null or UNSUCCESSFUL.
 */
package garrodex;

import engine.parsers.AbstractParser;
import engine.variables.AbstractEngineVariable;
import engine.variables.CategoricalVariable;
import engine.variables.ContinuousVariable;
import engine.variables.DiscreteVariable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

/**
 * This class is an example parser for use with ATSV and NDDV but can be modified
 * to suit your needs.
 */
public class ExampleParser extends AbstractParser
{

    //Note: Certain assumptions are made when parsing the input file,
    //for example, the assumption that various elements occur on one line as delimeted by ,

    @Override
    public Vector<AbstractEngineVariable> loadInputVariables(File[] files)
    {
        //Assume files[0] is an input file
        BufferedReader reader;
        // Any failure, such as an empty files array or an unreadable file, returns null rather
        // than a partial vector.
        try
        {
            reader = new BufferedReader(new FileReader(files[0]));
            String line = reader.readLine();
            Vector<AbstractEngineVariable> variables = new Vector<AbstractEngineVariable>();
            while (line != null)
            {
                String[] items = line.split(",");
                // Every line is read as an INPUT variable; lines that match no type come back null
                // and are skipped, so the result can be shorter than the file.
                int ioValue = AbstractEngineVariable.INPUT;
                AbstractEngineVariable var = getVariableFromTokens(items, ioValue);
                if (var != null)
                {
                    variables.add(var);
                }
                line = reader.readLine();
            }
            reader.close();
            return variables;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Picks the type from tokens[1], narrowest first: "3" becomes a DiscreteVariable, "3.5" fails
     * the integer parse and becomes a ContinuousVariable, and "red" falls through to categorical.
     * A line with no comma has no tokens[1], so each attempt throws and null is returned. Every
     * failed attempt prints a message to standard output.
     */
    private AbstractEngineVariable getVariableFromTokens(String[] tokens, int ioValue)
    {
        String title = tokens[0];

        //this should either be an integer, continuous or categorical
        //try the discrete first
        try
        {
            int value = Integer.parseInt(tokens[1]);

            DiscreteVariable dsVar = new DiscreteVariable(title, ioValue);
            dsVar.setValue(value);//set it for initial purposes
            return dsVar;
        }
        catch (Exception e)
        {
            System.out.println(title + " Not an integer");
        }

        //The discrete did not work.  Try Continuous now
        try
        {
            float value = Float.parseFloat(tokens[1]);
            return new ContinuousVariable(title, ioValue, value);
        }
        catch (Exception e)
        {
            System.out.println(title + " Not a float");
        }

        //Not a discrete or continuous, try categorical
        try
        {
            CategoricalVariable ctVar = new CategoricalVariable(title, ioValue);
            ctVar.setValue(tokens[1]);
            return ctVar;
        }
        catch (Exception e)
        {
            System.out.println(title + " Not an catergorical variable");
        }

        //If we make it here, we don't know what variable type it is, so return null
        return null;

    }


    @Override
    public Vector<AbstractEngineVariable> loadOutputVariables(File[] files)
    {
        // Passing null as the filter makes parseOut keep the variable from every line.
        return parseOut(files, null);
    }

    @Override
    public Vector<AbstractEngineVariable> parseOut(File[] files, Vector<AbstractEngineVariable> vars)
    {

        //Assume files[0] is an output file
        BufferedReader reader;
        try
        {
            reader = new BufferedReader(new FileReader(files[0]));
            String line = reader.readLine();
            Vector<AbstractEngineVariable> variables = new Vector<AbstractEngineVariable>();
            while (line != null)
            {
                String[] items = line.split(",");

                int ioValue = AbstractEngineVariable.OUTPUT;
                AbstractEngineVariable var = getVariableFromTokens(items, ioValue);
                // With no filter each parsed variable is kept, a null entry included when a line
                // cannot be typed; otherwise only variables that Vector.contains, and so equals,
                // matches in vars are kept.
                if (vars == null)
                {
                    variables.add(var);
                }
                else if (vars.contains(var))
                {
                    variables.add(var);
                }
                line = reader.readLine();
            }
            reader.close();
            return variables;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int writeInput(File[] files, Vector<AbstractEngineVariable> vars)
    {
        //Assume files[0] was the input file
        String returnVariable = null;
        try
        {
            // Temp names carry the current millisecond so separate runs don't reuse a file, and
            // the different prefixes keep the two names apart even with the same timestamp.
            File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
            if (!tempDirectory.exists())
            {
                throw new RuntimeException("Cannot find java.io.tmpdir");
            }

            File tempFile = new File(tempDirectory, "input.tmp" + System.currentTimeMillis());
            File newFile = new File(tempDirectory, "newinput.tmp" + System.currentTimeMillis());

            //copy originalFile to this temp file
            copyFile(files[0], tempFile);

            //now read through the orginal and write to the newfile replacing the new variable values with
            //the input variable values

            BufferedReader reader = new BufferedReader(new FileReader(tempFile));
            BufferedWriter writer = new BufferedWriter(new FileWriter(newFile));

            String line = reader.readLine();
            while (line != null)
            {
                String[] items = line.split(",");
                // Each line is rebuilt from the variable whose title equals the first field, so
                // any extra fields are dropped; a title with no matching variable gives an empty
                // line.
                returnVariable = getValue(items[0], vars);
                writer.write(returnVariable);
                writer.write(System.getProperty("line.separator"));
                line = reader.readLine();
            }

            reader.close();
            writer.close();

            //now copy the new input file over the original
            files[0].delete();
            // The original is deleted and rewritten only after the rebuilt file has been fully
            // written and closed.
            copyFile(newFile, files[0]);
            //now delete the temporary files
            tempFile.delete();
            newFile.delete();

            return (SUCCESSFUL);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return (UNSUCCESSFUL);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read so
     * the last partial chunk is not padded.
     */
    public void copyFile(File in, File out)
            throws Exception
    {
        FileInputStream fis = new FileInputStream(in);
        FileOutputStream fos = new FileOutputStream(out);
        byte[] buf = new byte[1024];
        int i = 0;
        while ((i = fis.read(buf)) != -1)
        {
            fos.write(buf, 0, i);
        }
        fis.close();
        fos.close();
    }

    /**
     * Searches linearly for an exact, case-sensitive title match, and the first match wins. Title
     * x with string value 4 gives "x,4"; when no variable matches, an empty string is returned.
     */
    private String getValue(String title, Vector<AbstractEngineVariable> vars)
    {
        //Now loop through the variables and return if the variable matches the name
        for (int i = 0; i < vars.size(); i++)
        {
            AbstractEngineVariable var = vars.get(i);
            if (var.getTitle().equals(title))
            {
                //And construct the input line from the variable name and value
                String varName = var.getTitle();
                String value = var.getStringValue();

                return varName + "," + value;
            }
        }


        return "";
    }
}
