// Stand-in for the STARFACE PBX: runs one module function as the PBX's module runtime would.
package standin;

import de.vertico.starface.module.core.runtime.IAGIJavaExecutable;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IPossibleValuesInitializer;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Usage: ModuleRunner &lt;function class&gt; [input=value ...]. Sets the inputs, executes the function and
 * prints its outputs as "name = value".
 */
public final class ModuleRunner {
    private ModuleRunner() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: ModuleRunner <function class> [input=value ...]");
            System.exit(2);
        }
        Object function = Class.forName(args[0]).getDeclaredConstructor().newInstance();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq < 0) {
                fail("Not an input assignment: " + args[i]);
            }
            setInput(function, args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        if (function instanceof IPossibleValuesInitializer) {
            for (Field field : function.getClass().getFields()) {
                if (field.isAnnotationPresent(InputVar.class)) {
                    System.out.println("possible values of " + field.getName() + ": "
                            + ((IPossibleValuesInitializer) function).getPossibleValues(field.getName()));
                }
            }
        }
        RuntimeEnvironment environment = new RuntimeEnvironment();
        if (function instanceof IBaseExecutable) {
            ((IBaseExecutable) function).execute(environment);
        } else if (function instanceof IAGIJavaExecutable) {
            ((IAGIJavaExecutable) function).execute(environment);
        } else {
            fail(args[0] + " is not a module function");
        }
        for (Field field : function.getClass().getFields()) {
            if (field.isAnnotationPresent(OutputVar.class)) {
                System.out.println(field.getName() + " = " + field.get(function));
            }
        }
        System.exit(0);
    }

    private static void setInput(Object function, String name, String value) throws IllegalAccessException {
        Field field;
        try {
            field = function.getClass().getField(name);
        } catch (NoSuchFieldException e) {
            field = null;
        }
        if (field == null || !field.isAnnotationPresent(InputVar.class)) {
            fail("Unknown input: " + name);
            return;
        }
        try {
            field.set(function, convert(field, value));
        } catch (IllegalArgumentException e) {
            fail("Cannot convert value '" + value + "' of input " + name + " to " + field.getGenericType().getTypeName());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Field field, String value) {
        Class<?> type = field.getType();
        if (type == String.class) {
            return value;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
                throw new IllegalArgumentException(value);
            }
            return Boolean.valueOf(value);
        } else if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, value);
        } else if (type == List.class && field.getGenericType() instanceof ParameterizedType
                && ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] == Integer.class) {
            List<Integer> list = new ArrayList<>();
            for (String item : value.split(",")) {
                if (!item.trim().isEmpty()) {
                    list.add(Integer.valueOf(item.trim()));
                }
            }
            return list;
        }
        throw new IllegalArgumentException(value);
    }

    private static void fail(String message) {
        System.err.println(message);
        System.exit(2);
    }
}
