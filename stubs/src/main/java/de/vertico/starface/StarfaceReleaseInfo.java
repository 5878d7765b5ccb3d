// Stand-in for the STARFACE PBX: the PBX's release, set by starface.version.
package de.vertico.starface;

public final class StarfaceReleaseInfo {
    private StarfaceReleaseInfo() {
    }

    public static String getVersion() {
        return System.getProperty("starface.version", "8.0.0");
    }
}
