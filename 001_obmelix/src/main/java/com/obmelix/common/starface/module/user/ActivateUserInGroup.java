/*
 * Sets a user's agent setting named "available" in one group to 1 or 0 by writing directly to a
 * local PostgreSQL database through Spring's JdbcTemplate. execute builds the template first. It
 * then looks up the account2parent row that links the user to the group, resolves the id of the
 * "available" setting type, and updates the matching logicalgroupagentsetting row. The private
 * query helpers read the template field, which only execute sets, so none of them may run before
 * it. One updated row is logged as success, zero rows as a failed attempt, and more than one
 * raises an exception.
 */
package com.obmelix.common.starface.module.user;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;

import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;
import org.springframework.jdbc.core.JdbcTemplate;

@Function
public class ActivateUserInGroup implements IBaseExecutable {

    @InputVar(type = VariableType.STARFACE_USER)
    public Integer user;

    @InputVar(type = VariableType.STARFACE_GROUP)
    public Integer group;

    @InputVar(type = VariableType.BOOLEAN)
    public boolean active;

    private JdbcTemplate jdbcTemplate;

    /**
     * A new PGSimpleDataSource is built on every call and opens plain, unpooled connections on
     * demand.
     */
    protected DataSource getDataSource() {
        PGSimpleDataSource dataSource = new PGSimpleDataSource();
        dataSource.setServerName("localhost");
        dataSource.setPortNumber(5432);
        dataSource.setDatabaseName("asterisk");
        dataSource.setUser("asterisk");
        dataSource.setPassword("asterisk");

        return dataSource;
    }

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        // This must come first, because every helper below reads jdbcTemplate, which is null until
        // this assignment.
        this.jdbcTemplate = new JdbcTemplate(getDataSource());

        // get the account2parent id linking the user to the group
        Integer parentId = getAccount2ParentId(user, group);
        if (parentId == null) {
            throw new Exception("User (" + user + ") is not member of group (" + group + ")");
        }

        // set user active state
        int numResults = setUserActiveState(parentId, active);
        // should exactly be one if no error occurred
        if (numResults == 1) {
            context.getLog().debug("Set user (" + user + ") " + (active ? "active" : "inactive") + " in group (" + group + ")");
        } else if (numResults == 0) {
            context.getLog().debug("Setting user (" + user + ") " + (active ? "active" : "inactive") + " in group (" + group + ") failed. 0 rows updated");
        } else {
            // The rows are already written when this is thrown, since no transaction wraps the
            // update and the data source commits each statement by default.
            throw new Exception("Error! More than one row have been updated. This should never happen");
        }
    }

    private Integer getLogicalGroupagentSettingTypeIdByName() {
        String sql = "SELECT id FROM logicalgroupagentsettingtype WHERE name = ?";
        // The lookup uses the fixed name "available", and queryForObject needs exactly one
        // matching row to return a value.
        return jdbcTemplate.queryForObject(sql, new String[]{"available"}, Integer.class);
    }

    private Integer getAccount2ParentId(Integer user, Integer group) {
        String sql = "SELECT id FROM account2parent WHERE accountid = ? AND parentid = ?";
        // queryForObject expects a single row: Spring raises EmptyResultDataAccessException when
        // none match and IncorrectResultSizeDataAccessException when several do.
        return jdbcTemplate.queryForObject(sql, new Integer[]{user, group}, Integer.class);
    }

    private int setUserActiveState(Integer account2parentId, boolean active) {
        String sql = "UPDATE logicalgroupagentsetting SET value = ? WHERE account2parentId = ? AND logicalgroupagentsettingtypeid = ?";
        // The value is written as a string, so true becomes "1" and false becomes "0".
        String stringActive = active ? "1" : "0";
        // The type id is resolved again on every call, so each update costs one extra query.
        Integer typeId = getLogicalGroupagentSettingTypeIdByName();
        return jdbcTemplate.update(sql, new Object[]{stringActive, account2parentId, typeId});
    }

}
