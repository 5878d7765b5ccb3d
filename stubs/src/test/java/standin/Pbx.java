// Stand-in for the STARFACE PBX: resets its database before each test (use with @ExtendWith(Pbx.class)).
package standin;

import de.vertico.starface.StarfaceDataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

public class Pbx implements BeforeEachCallback {
    @Override
    public void beforeEach(ExtensionContext context) throws Exception {
        File root = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (!new File(root, "asterisk.sql").exists()) {
            root = root.getParentFile();
        }
        try (Connection connection = new StarfaceDataSource().getConnection();
             Statement statement = connection.createStatement()) {
            statement.execute("SET client_min_messages = warning");
            for (String script : new String[] {"asterisk.sql", "stubs/standin.sql"}) {
                statement.execute(new String(Files.readAllBytes(new File(root, script).toPath()), StandardCharsets.UTF_8));
            }
        }
    }
}
