package com.obmelix.common.starface.module.io;

import com.obmelix.common.starface.module.system.Cutie;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

/**
 * Simple file move operation<br>
 * <br>
 * Supports simple move operations, like:<br>
 * - '/a/b/c.txt' -> '/m/n/x.fl'<br>
 *
 */
@Function(visibility = Visibility.Private)
public class OMoveFile implements IBaseExecutable {

	/**
	 * The placeholders sit inside single quotes, so arguments must go through escapeQuotes and not
	 * be quoted again. --remove-source-files deletes each transferred source file, which makes
	 * this a move. Source directories themselves stay behind.
	 */
	private final static String MOVE_FILE         = "rsync -a -v -q --remove-source-files '%s' '%s'";	
	/**
	 * --ignore-existing skips files already present at the destination. Those source files are not
	 * transferred and stay in place.
	 */
	private final static String MOVE_FILE_IGNORE_EXISTING = "rsync -a --ignore-existing --remove-source-files -v -q '%s' '%s'";
	
	@InputVar(description = "File or directory to copy", type = VariableType.FILE_RESOURCE)
	public String source;
	
	@InputVar(description = "Destination file or directory", type = VariableType.FILE_RESOURCE)
	public String destination;
	
	@InputVar(description = "If 'true', the already existing destination file(s) will be overwritten.")
	public boolean forceOverwrite;
	
	@OutputVar(description = "Returns true if copy operation was successful")
	public boolean successful = false;
	
	private IRuntimeEnvironment context;
	
	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		this.context = context;

		// Both sides are resolved before either null check. Destination directories may therefore
		// already be created when the source turns out to be invalid.
		String src = handleSource();
		String dst = handleDestination();
		if (src == null) {
			context.getLog().error("Invalid source. Exiting...");
			return;
		}
		if (dst == null) {
			context.getLog().error("Invalid destination. Exiting...");
			return;
		}
	
		// Move files via rsync
		final Cutie cutie = new Cutie();
		cutie.executeAsRoot = true;
		cutie.command = forceOverwrite ?
				String.format(MOVE_FILE, escapeQuotes(src), escapeQuotes(dst)) :
				String.format(MOVE_FILE_IGNORE_EXISTING, escapeQuotes(src), escapeQuotes(dst));
		
		cutie.execute(context);
		// On the early returns above, successful stays false.
		successful = cutie.resultCode == 0;
	}

	/**
	 * Handles the 'source' input of this function.
	 * In case the source is a 'FILE_RESOURCE' (module repository resource), it will be converted into the according
	 * file path.
	 * In case the source is a normal text string it will checked, whether it references a directory, in which case 
	 * a trailing '/' will be added, if necessary. 
	 * @return handled source or <code>null</code> (in case of a source that does not exist)
	 * @throws Exception
	 */
	private String handleSource() throws Exception {
		
		// Already FILE_RESOURCE? Use its file name
		if (isModuleResource(source)) {
			context.getLog().debug("Source is a module resource");
			// A module resource is used by its resolved path without the shell existence check.
			return getModuleResourcePath(source);
			
		} else if (!exists(source)) {
			context.getLog().error("Source does not exist");
			return null;
		
		} else {
			context.getLog().debug("Source is not a module resource");
			
			// Source file or dir? Destination handled according to the source
			if (isDirectory(source)) {
				context.getLog().debug("Source is a directory");
				// A trailing '/' makes rsync copy the directory's contents rather than the
				// directory itself.
				if (!source.endsWith("/")) {
					return source + "/";
				} else {
					return source;
				}
			} else {
				context.getLog().debug("Source is a file");
				return source;
			}
		}
	}
	
	/**
	 * A missing destination ending in '/' is created as a directory; a failure is only logged. For
	 * a missing file destination, the parent path is created, and null is returned if that fails.
	 * An existing directory gets a trailing '/'. Anything else is returned unchanged.
	 */
	private String handleDestination() throws Exception {
		
		// Destination already exists?
		if (!exists(destination)) {
			context.getLog().debug("Destination does not exist");
			
			// Destination seems to be folder?
			if (destination.endsWith("/")) {
				context.getLog().debug("Destination seems to be a directory, as it ends with '/'");
				
				// Create destination dir
				if (!createDirectory(destination)) {
					context.getLog().debug("error creating directory ");
				}
			
			// Destination should be file
			} else {
				context.getLog().debug("Destination seems to be a file, as it does not end with '/'");
				
				// Make sure path exists
				String path = getPath(destination);
				if (exists(path)) {
					context.getLog().debug("Destination path already exists");
				} else {
					context.getLog().debug("Destination path does not exist.");
					if (!createDirectory(path)) {
						context.getLog().debug("error creating directory ");
						
						// Exit, as path could not be created
						return null;
					}
				}
			}
			
		// Destination already exists, but maybe not with the correct trailing '/'
		} else {
			context.getLog().debug("Destination already exists");
			
			// Check for directory
			if (isDirectory(destination)) {
				context.getLog().debug("Destination is a directory");
				if (!destination.endsWith("/")) {
					return destination + "/";
				} else {
					return destination;
				}
				
			// Check for file
			} else if (isFile(destination)) {
				context.getLog().debug("Destination is a file");
			}
		}
		
		// Everything is fine
		return destination;
	}

	/**
	 * Example: "/m/n/x.fl" gives "/m/n/". A path without '/' gives "", because lastIndexOf returns
	 * -1 and -1 + 1 is 0.
	 */
	private String getPath(String path) {
		// trim until last '/' -> keep '/'
		return path.substring(0, path.lastIndexOf("/")+1);
	}
	
	private boolean createFile(String path) throws Exception {
		final Cutie cutie = new Cutie();
		cutie.executeAsRoot = true;
		cutie.command = "touch '" + escapeQuotes(path) + "'";

		cutie.execute(context);

		return cutie.resultCode == 0;
	}

	private boolean createDirectory(String path) throws Exception {
		final Cutie cutie = new Cutie();
		cutie.executeAsRoot = true;
		cutie.command = String.format("mkdir -p '%s'", escapeQuotes(path));
		cutie.execute(context);
	    return cutie.resultCode == 0;
	}
	
	private boolean isModuleResource(String file) {
		return context.findResourceFile(file) != null;
	}
	private String getModuleResourcePath(String file) {
		return context.findResourceFile(file).getAbsolutePath();
	}
	private String getModuleResourceFileName(String file) {
		return context.getResourceDescriptor(file).getName();
	}
	
	/**
	 * True only for a regular file or a directory. Other kinds of entries count as missing.
	 */
	private boolean exists(String fileOrDir) throws Exception {
		final Cutie cutie = new Cutie();
		cutie.executeAsRoot = true;
		cutie.command = String.format("( [ -f '%s' ] || [ -d '%s' ] )", escapeQuotes(fileOrDir), escapeQuotes(fileOrDir));
		cutie.execute(context);
	    return cutie.resultCode == 0;
	}
	
	private boolean isFile(String file) throws Exception {
		final Cutie cutie = new Cutie();
		cutie.executeAsRoot = true;
		cutie.command = String.format("[ -f '%s' ]", escapeQuotes(file));
		cutie.execute(context);
	    return cutie.resultCode == 0;
	}
	
	private boolean isDirectory(String file) throws Exception {
		final Cutie cutie = new Cutie();
		cutie.executeAsRoot = true;
		cutie.command = String.format("[ -d '%s' ]", escapeQuotes(file));
		cutie.execute(context);
	    return cutie.resultCode == 0;
	}

	/**
	 * Escapes single quotes so the value can be placed inside a single-quoted shell argument.
	 */
	private static String escapeQuotes(String value) {
		// The caller supplies the surrounding single quotes. Example: it's becomes it'\''s. A null
		// value becomes "null".
		return String.valueOf(value).replace("'", "'\\''");
	}

}
