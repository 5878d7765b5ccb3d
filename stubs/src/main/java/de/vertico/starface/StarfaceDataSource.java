// Stand-in for the STARFACE PBX: the data source of the PBX database.
package de.vertico.starface;

import org.postgresql.ds.PGSimpleDataSource;

public class StarfaceDataSource extends PGSimpleDataSource {
    public StarfaceDataSource() {
        setServerNames(new String[] {"localhost"});
        setPortNumbers(new int[] {5432});
        setDatabaseName("asterisk");
        setUser("asterisk");
        setPassword("asterisk");
    }
}
