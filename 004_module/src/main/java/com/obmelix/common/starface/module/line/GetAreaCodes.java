/*
 * Copies three dialling settings, the AMT, the local area code and the country area code, from the
 * settings cache into output variables in one execute call; it takes no inputs and is declared
 * with private visibility.
 */
package com.obmelix.common.starface.module.line;

import de.starface.core.asterisk.config.StarfaceSettingsCache;
import de.starface.core.component.StarfaceComponentProvider;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

@Function(description = "Get some area and prefix codes", visibility = Visibility.Private)
public class GetAreaCodes implements IBaseExecutable {
	
	@OutputVar(label = "Area Code")
	public String areaCode = "";
	
	@OutputVar(label = "Country Code")
	public String countryCode = "";
	
	@OutputVar(label = "AMT")
	public int amt;
	
	@Override
	public void execute(IRuntimeEnvironment env) throws Exception {
		// The cache is fetched anew on each execution, so the outputs hold its values at the time
		// of the call.
		final StarfaceSettingsCache starfaceSettings =
				StarfaceComponentProvider.getInstance().fetch(StarfaceSettingsCache.class);
		this.amt = starfaceSettings.getAMT();
		this.areaCode = starfaceSettings.getLocalAreaCode();
		this.countryCode = starfaceSettings.getCountryAreaCode();
	}

}
