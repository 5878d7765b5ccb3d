/*
 * Formats a millisecond timestamp as text using a caller-supplied SimpleDateFormat pattern and the
 * JVM default locale. execute reads the date and pattern fields and writes the result into
 * timeString.
 */
package com.obmelix.common.starface.module.other;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Function
public class DateTimeToString implements IBaseExecutable {

	@InputVar(label = "DateTime", type = VariableType.DATE_TIME)
	public Long date;

	@InputVar(label = "Pattern", type = VariableType.STRING)
	public String pattern;

	@OutputVar(label = "TimeString", type = VariableType.STRING)
	public String timeString;

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		// An invalid pattern makes this constructor throw IllegalArgumentException, and that
		// exception leaves execute.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		// format(Object) takes the Long as milliseconds since the epoch and renders it in the JVM
		// default time zone; a null date is rejected with an exception.
		timeString = sdf.format(date);
	}
}
