// Stand-in for the STARFACE PBX: who may use a module function.
package de.vertico.starface.module.core.model;

public enum Visibility {
    Public, Private
}
