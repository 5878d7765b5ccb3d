/*
 * Reads a resource file line by line, splits each line on a separator and appends that line's
 * fields as a list to the output list. The file is found through the runtime's resource lookup.
 * Read errors are logged rather than thrown, so a failure mid-file leaves the rows read so far in
 * the output.
 */
package com.obmelix.common.starface.module.other;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

@Function(name = "CSVReader", visibility = Visibility.Private)
public class CSVReader implements IBaseExecutable {

	@InputVar(type = VariableType.FILE_RESOURCE, label = "Filename or filepath", description = "File to read")
	public String csvFile;

	@InputVar(type = VariableType.STRING, label = "Field seperator")
	public String cvsSeperator = ";";

	/**
	 * Only ever appended to here, so rows from repeated runs of the same object would accumulate.
	 */
	@OutputVar(label = "Object List", type = VariableType.LIST)
	public List<Object> objList = new LinkedList<Object>();

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {

		BufferedReader br = null;
		String line = "";
		
		try {
 
			br = new BufferedReader(new FileReader(context.findResourceFile(csvFile)));
			while ((line = br.readLine()) != null) {
				// split takes the separator as a regular expression and drops trailing empty
				// fields, e.g. "a;b;;" with ";" gives [a, b].
				String[] fields = line.split(cvsSeperator);
				objList.add(Arrays.asList(fields));
			}
 
		} catch (FileNotFoundException e) {
			context.getLog().error(e);
		} catch (IOException e) {
			context.getLog().error(e);
		} finally {
			// the reader is never opened if the file could not be found
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					context.getLog().error(e);
				}
			}
		}
	
	}
}
