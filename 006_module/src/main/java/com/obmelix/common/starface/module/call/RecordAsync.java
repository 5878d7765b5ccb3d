package com.obmelix.common.starface.module.call;

import de.starface.ch.processing.bo.api.pojo.data.PojoCall;
import de.starface.ch.routing.bo.impl.CallRoutingServiceImpl;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IAGIRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.AsteriskModules;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.module.core.runtime.functions.callHandling.CallHandlingFunction;

import java.io.File;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.asteriskjava.fastagi.AgiException;

/**
 * This module provides an asynchronous record function.
 * The recording of the current call is started through the call routing service
 * using the Asterisk module app_record.so.
 */
@Function
@AsteriskModules(load = "app_record.so")
public class RecordAsync extends CallHandlingFunction {

	/**
	 * A call with a blank directoryName records into this folder under the instance data
	 * directory.
	 */
	private static final String DEFAULT_DIRECTORY = "monitor";
	private static final String FILE_FORMAT = "wav";

	@InputVar(type = VariableType.STRING)
	public String directoryName = "";

	@InputVar(type = VariableType.STRING)
	public String fileName = "";

	@InputVar(type = VariableType.STRING)
	public RecordMode recordMode = RecordMode.BOTH;
	
	@OutputVar(type = VariableType.ASTERISK_SOUND_FILE)
	public String recordFile;
	
	/**
	 * The Context is used to log the actual tasks and errors
	 */
	private IAGIRuntimeEnvironment context = null;

	/**
	 * Nothing is recorded when the target file cannot be resolved. In that case recordFile keeps
	 * its previous value.
	 */
	@Override
	protected void executeImpl(IAGIRuntimeEnvironment context) throws Exception {
		// Store the context first, because getVeryfiedLocation reads the instance data directory
		// and the log from it.
		this.context = context;
		File location = getVeryfiedLocation();
		if (location != null) {
			startRecord6x(location.getAbsolutePath());
			// recordFile is assigned only after startMonitor returns without throwing.
			recordFile = location.getAbsolutePath();
		}
	}

	private void startRecord6x(String location) throws AgiException {
		CallRoutingServiceImpl crs = context.provider().fetch(CallRoutingServiceImpl.class);
		PojoCall pojoCall = context.getModelCall();
		context.getLog().debug("Asynchronously monitoring " + recordMode + " to file:" + location);
		// The recording is attached to the caller's call leg of the current call. The option
		// string is chosen by recordMode.
		crs.startMonitor(pojoCall.getCaller().getCallLegId(), location, FILE_FORMAT, getOptions());
	}

	/**
	 * Directory names containing '.' or '\' are rejected with null. The directory is created when
	 * missing. A blank file name gets a random UUID name, retried until no file with that name
	 * exists. File names containing '/' or '\' are rejected with null. A blank directoryName is
	 * overwritten with the default.
	 */
	private File getVeryfiedLocation() {

		if (StringUtils.isBlank(directoryName)) {
			directoryName = DEFAULT_DIRECTORY;
		}

		// contains not allowed characters?
		if (!directoryName.contains(".") && !directoryName.contains("\\")) {
			// Create a new Java File and prepend the instance data directory
			// e.g. monitor/myMonitorfolder
			File dir = new File(context.getInstanceDataDir() + "/" + directoryName);
			
			// Creates directory if they does not exist.
			 if(!dir.exists()) {
				 dir.mkdirs();
			 }

			// check if file name is set
			File file;
			// Example: directory "monitor" with fileName "call1" gives
			// <instanceDataDir>/monitor/call1.wav.
			if (StringUtils.isBlank(fileName)) {
				// create random file name
				do {
					file = new File(dir, UUID.randomUUID().toString() + "." + FILE_FORMAT);
				} while (file.exists());
			} else if (fileName.contains("/") || fileName.contains("\\")) {
				// contains not allowed characters?
				context.getLog().error("The file name contains unallowed characters: " + fileName);
				return null;
			} else {
				// create file using handed filename.
				file = new File(dir, fileName+"."+FILE_FORMAT);
			}

			return file;
		} else {
			// oh oh... return null if directory has not allowed characters.
			context.getLog().error("The directory name contains unallowed characters: " + directoryName);
			return null;
		}
	}
	
	/**
	 * This Method returns the string including all arguments for the asterisk app_record module.
	 * 
	 * @return	a string with the options ready for the asterisk module.
	 */
	private String getOptions(){
		// Each mode maps to a fixed option string for startMonitor. The default branch shares the
		// BOTH value.
		switch (recordMode) {
		case CALLER:
			return "qo";
		case CALLEE:
			return "qi";
		case SEPARATED:
			return"q";
		default:
		case BOTH:
			return "qm";
		}
	}

	/**
	 * Option to record what side of the call, or what case.
	 */
	private enum RecordMode{
		BOTH, CALLER, CALLEE, SEPARATED;
	}	
}
