// Stand-in for the STARFACE PBX: its dialling settings, from the settings starface.amt, starface.areaCode, starface.countryCode.
package de.starface.core.asterisk.config;

public class StarfaceSettingsCache {
    public int getAMT() {
        return Integer.parseInt(System.getProperty("starface.amt", "0"));
    }

    public String getLocalAreaCode() {
        return System.getProperty("starface.areaCode", "");
    }

    public String getCountryAreaCode() {
        return System.getProperty("starface.countryCode", "");
    }
}
