// Stand-in for the STARFACE PBX: an FMC (mobile) telephone as the call model knows it.
package de.starface.ch.processing.model.data.phones;

public class FmcPhone {
}
