/*
 * Reads a text file line by line in a chosen character set and adds each line, split at a
 * separator, to objList as a list of strings. The file is found through the runtime's resource
 * lookup. Open and read failures are logged rather than thrown, so objList keeps whatever lines
 * were read before the error. getPossibleValues offers three charset names for the codepage input.
 */
package com.obmelix.common.starface.module.other;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IPossibleValuesInitializer;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

@Function( name = "CSVReader", visibility = Visibility.Private)

public class CSVReader implements IBaseExecutable, IPossibleValuesInitializer {
	private static final String UTF8 = "UTF-8";
	private static final String UTF16 = "UTF-16";
	private static final String WINDOWS = "Windows-1252";
    @InputVar( type=VariableType.FILE_RESOURCE, label = "Filename or filepath", description="File to read" )
    public String csvFile;
    
    @InputVar( type=VariableType.STRING, label = "Field seperator")
    public String cvsSeperator=";";
    
    @InputVar
    public String codepage = UTF8;
    
    @OutputVar( label = "Object List",type = VariableType.LIST)
    public List<Object> objList = new LinkedList<>();

	
    @Override
    public void execute( IRuntimeEnvironment runtimeEnvironment ) throws Exception {
        BufferedReader br = null;
        try {
            FileInputStream fis = new FileInputStream(runtimeEnvironment.findResourceFile(csvFile));
            InputStreamReader isr;
            try {
                // An unknown codepage name makes this constructor throw
                // UnsupportedEncodingException, an IOException.
                isr = new InputStreamReader(fis, codepage);
            } catch (IOException e) {
                // br is not set yet, so the file is closed here.
                fis.close();
                throw e;
            }
            br = new BufferedReader(isr);
            String line = "";

            // Split each line at the configured field separator.
            while ((line = br.readLine()) != null) {

                // The separator is treated as a regular expression, so characters such as | or .
                // do not match literally, and trailing empty fields are dropped: "a;b;;" gives [a,
                // b].
                String[] fields = line.split(cvsSeperator);
                objList.add(Arrays.asList(fields));

            }

        } catch (FileNotFoundException e) {
            runtimeEnvironment.getLog().error(e);
        } catch (IOException e) {
        	runtimeEnvironment.getLog().error(e);
        } finally {
            // br is still null when opening failed, and then nothing is closed here; closing br
            // also closes the wrapped streams.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                	runtimeEnvironment.getLog().error(e);
                }
            }
        }

    }

	@Override
	public List<String> getPossibleValues(String string) {
		ArrayList<String>ret = new ArrayList<String>();
		// Only the codepage input gets suggestions, matched case-insensitively; any other name,
		// including null, yields an empty list.
		if(StringUtils.equalsIgnoreCase(string, "codepage")) {
			ret.add(this.UTF8);
			ret.add(this.UTF16);
			ret.add(this.WINDOWS);
		}
		return ret;
	}
}
