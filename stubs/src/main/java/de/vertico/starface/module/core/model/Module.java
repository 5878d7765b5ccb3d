// Stand-in for the STARFACE PBX: a module, whose declared variables are the modulevariable rows.
package de.vertico.starface.module.core.model;

import standin.Db;

import java.util.List;
import java.util.Map;

public class Module {
    public Variable getInputVar(String name) {
        List<Map<String, Object>> rows = Db.rows("SELECT byreference FROM modulevariable WHERE name = ?", name);
        return rows.isEmpty() ? null : new Variable((Boolean) rows.get(0).get("byreference"));
    }
}
