// Stand-in for the STARFACE PBX: the types a module variable can have.
package de.vertico.starface.module.core.model;

public enum VariableType {
    STRING, NUMBER, BOOLEAN, DATE_TIME, LIST, FILE_RESOURCE, ASTERISK_SOUND_FILE,
    STARFACE_ACCOUNT, STARFACE_USER, STARFACE_GROUP
}
