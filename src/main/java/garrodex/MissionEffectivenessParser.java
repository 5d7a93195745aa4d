/*
 * Reads and writes a two-line comma-separated format: the first line lists variable names and the
 * second lists their values in the same column order. Loading pairs each name with the value at
 * the same index and types it by trying an integer (inputs only), then a float, then a categorical
 * value. Output variables get an "_out" suffix on their names, which keeps them apart from inputs
 * of the same name. Writing input keeps the name line unchanged and rebuilds the value line from
 * the given variables, staging through temp files before replacing the original. Failures are
 * printed and reported as null or UNSUCCESSFUL.
 */
package garrodex;

import engine.parsers.AbstractParser;
import engine.variables.AbstractEngineVariable;
import engine.variables.CategoricalVariable;
import engine.variables.ContinuousVariable;
import engine.variables.DiscreteIntegerVariable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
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
public class MissionEffectivenessParser extends AbstractParser
{

    //Note: Certain assumptions are made when parsing the input file,
    //for example, the assumption that various elements occur on one line as delimeted by ,

     public MissionEffectivenessParser()
     {

     }

    @Override
    public Vector<AbstractEngineVariable> loadInputVariables(File[] files)
    {
        
        //The first row holds the variable names, the second row their values

        BufferedReader reader = null;
        // Only a missing file, an empty file or a missing second line reaches the catch and
        // returns null; too few value columns do not throw here.
        try
        {
            System.out.println("DEBUG: Started the loadInputVariables method.");
            reader = new BufferedReader(new FileReader(files[0]));
            String line = reader.readLine();
            System.out.println("DEBUG: Just read in line: " + line);
            int numVars = 0;//Holds the total number of variables read in

            //varTitles is a String array containing the variable names read in
            String[] varTitles = null;
            // For an empty file line stays null, so the split of the value line throws and the
            // method returns null.
            if (line != null)
            {
                varTitles = line.split(",");
                numVars = varTitles.length;
                
                //Reads in the SECOND line of the file
                line = reader.readLine();
                System.out.println("DEBUG: Just read in line: " + line);
            }
            
            Vector<AbstractEngineVariable> variables = new Vector<AbstractEngineVariable>();

             //values is a String array of the values on the current line of the file
            String[] values = line.split(",");
            // The loop below runs over the number of names, not values: extra value columns are
            // ignored, and a name with no value column gets null from getVariableFromList.
            int ioValue = AbstractEngineVariable.INPUT;

            //the loop below reads in the values for the variables read in
            for(int i=0; i < numVars; i++)
            {
                //Gets the variable name from the VARNAMES line
                String myTitle = varTitles[i];
                AbstractEngineVariable var = getVariableFromList(myTitle, values, i, ioValue);
                if(var != null)
                {
                    System.out.println("DEBUG: Adding Input variable number: " + i);
                }
                // Nulls are added too, so the vector keeps one slot per name in header order; the
                // null check above only decides whether the debug line is printed.
                variables.add(var);
            }
            reader.close();
            System.out.println("DEBUG: Leaving loadInputVariables method.");
            return variables;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeQuietly(reader);
            return null;
        }

    }

    /**
     * Types the value at listIndex. For INPUT, "7" becomes a DiscreteIntegerVariable; for OUTPUT
     * the integer attempt is skipped, so "7" becomes a ContinuousVariable holding 7.0. A value
     * that parses as neither number becomes categorical. An index past the end of valueList throws
     * in every attempt, so null is returned.
     */
    private AbstractEngineVariable getVariableFromList (String nameVar, String[] valueList, int listIndex, int ioValue)
    {
        String title = nameVar;

        //This should either be an integer, continuous or categorical
        //Integers are only tried for INPUT variables
 
        if (ioValue == AbstractEngineVariable.INPUT)
        {
            try
            {
                int value = Integer.parseInt(valueList[listIndex]);

                DiscreteIntegerVariable dsVar = new DiscreteIntegerVariable(title, ioValue);
                dsVar.setValue(value);//set it for initial purposes
                System.out.println("SETTING VARIABLE: " + title + ", " + value);
                return dsVar;
                
            }

            catch (Exception e)
            {
                System.out.println(title + " Not an integer");
            }

        }
        
        //Either The discrete did not work on an IN, or it is an OUT.  Try Continuous now
        try
        {
            float value = Float.parseFloat(valueList[listIndex]);
            System.out.println("SETTING VARIABLE: " + title + ", " + value);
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
            ctVar.setValue(valueList[listIndex]);
            System.out.println("SETTING VARIABLE: " + title + ", " + valueList[listIndex]);
            return ctVar;
        }
        catch (Exception e)
        {
            System.out.println(title + " Not an categorical variable");
        }
        
        //If we make it here, we don't know what variable type it is, so return null
        return null;
    }

    @Override
    public Vector<AbstractEngineVariable> loadOutputVariables(File[] files)
    {
        // With a null filter parseOut still keeps only the variables that could be typed.
        return parseOut(files, null);
    }

    @Override
    public Vector<AbstractEngineVariable> parseOut(File[] files, Vector<AbstractEngineVariable> vars)
    {
        //Assume files[0] is an output file
        //The first row holds the variable names, delimited by ','
        //The second row holds the values of the variables

        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader(files[0]));
            String line = reader.readLine();
            int numVars = 0;

            System.out.println("DEBUG: Starting the parseOut method");

            System.out.println("DEBUG: Read the first line of output file.");
             //varTitles is a String array containing the variable names read in
            String[] varTitles = null;
            // The header line sets the count; a file with no lines leaves line null, the split
            // below throws, and null is returned.
            if (line != null)
            {
                varTitles = line.split(",");
                numVars = varTitles.length;
                System.out.println("DEBUG: Number of OUTPUT variables is: " + numVars);

                //Reads in the SECOND line of the file
                line = reader.readLine();
                System.out.println("DEBUG: Read the second line of output file.");
            }

            Vector<AbstractEngineVariable> variables = new Vector<AbstractEngineVariable>();
             //values is a String array of the values on the current line of the file
            String[] values = line.split(",");
            int ioValue = AbstractEngineVariable.OUTPUT;
            
            //the for loop below reads in all of the OUTPUT variables
            System.out.println("DEBUG: Entering for loop");
            // The same index selects the name and the value, so a header with names a,b and values
            // 1,2 pairs a_out with 1 and b_out with 2.
            for(int i=0; i < numVars; i++)
            {
                //Gets the output variable name from the VARNAMES line
                String myTitle = varTitles[i]+"_out";
                // The suffix keeps output names distinct from inputs: a header name cost becomes
                // cost_out.
                System.out.println("DEBUG: Getting the variable number: " + i);
                
                AbstractEngineVariable var = getVariableFromList(myTitle, values, i, ioValue);

                System.out.println("DEBUG:  Adding the variable number: " + i);

                // A typed variable is kept when there is no filter, or when vars holds a variable
                // of the same title.
                if(var != null && (vars == null || vars.contains(var)))
                {
                    variables.add(var);
                    System.out.println("DEBUG: Variable added for number: " + i);
                }
            }
            reader.close();
            return variables;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeQuietly(reader);
            return null;
        }
    }

    @Override
    public int writeInput(File[] files, Vector<AbstractEngineVariable> vars)
    {
        //Assume files[0] was the input file
        try
        {
            // Fails early with UNSUCCESSFUL, through the catch, if the temp directory is missing,
            // before any file is created or changed.
            File tempDirectory = new File(System.getProperty("java.io.tmpdir"));
            if (!tempDirectory.exists())
            {
                throw new RuntimeException("Cannot find java.io.tmpdir");
            }

            File tempFile = new File(tempDirectory, "input.tmp" + System.currentTimeMillis());
            File newFile = new File(tempDirectory, "newinput.tmp" + System.currentTimeMillis());
            // Holds the "name,value" text from getValue for the current name; only the value part
            // is written out.
            String returnVariable = null;
            //copy originalFile to this temp file
            copyFile(files[0], tempFile);
            //now read through the orginal and write to the newfile replacing the new variable values with
            //the input variable values

            BufferedReader reader = new BufferedReader(new FileReader(tempFile));
            BufferedWriter writer = null;
            try
            {
            writer = new BufferedWriter(new FileWriter(newFile));

            //Read the variable names from the first line of the file
            String line = reader.readLine();
            //varNames holds the list of IN variable names read in from the file
            String[] varNames = line.split(",");
            int numVars = varNames.length;

            //Now write the first line to the NewFile exactly as read in.
            writer.write(line);
            // The header is copied unchanged, so the column order of the rewritten values still
            // matches the names.
            writer.newLine();

            //this loop does the variable name to variable matching
            for (int i = 0; i < numVars; i++)
            {
                //Take a varName and try to match it to a variable
                returnVariable = getValue(varNames[i], vars);

                //Spilt the value off from the name (value is second)
                 String[] nameValuePair = returnVariable.split(",", 2);
                 //and write it to the NewFile

                 writer.write(nameValuePair[1]);

                 //Write a comma if this is not the last value
                 if (i < (numVars -1))
                 {
                     // A comma goes only between values, so the value line has no trailing comma
                     // and no final line break.
                     writer.write(",");
                 }
           }

           //Close up the streams
           
            reader.close();
            writer.close();
            }
            catch (Exception e)
            {
                closeQuietly(reader);
                closeQuietly(writer);
                tempFile.delete();
                newFile.delete();
                throw e;
            }

            //now copy the new (updated) input file over the original file
            files[0].delete();
            // The original is deleted and rewritten only after the rebuilt file has been closed.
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
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read on
     * the last pass.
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

    private void closeQuietly(Closeable c)
    {
        try
        {
            if (c != null)
            {
                c.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Searches linearly for an exact, case-sensitive title match, returning "name,value" for the
     * first match, or an empty string when none matches; writeInput relies on the comma to split
     * off the value.
     */
    private String getValue(String title, Vector<AbstractEngineVariable> vars)
    {
        //Now loop through the variables and return if the variable name matches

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
