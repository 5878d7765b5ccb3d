/*
 * Logs the user with the given login ID out of each phone assigned to that account, skipping FMC
 * phones unless told otherwise. execute resolves the account id, gets its phone list, looks up
 * each phone's name with a direct SQL query on the telephone table and passes login and name to
 * the FastAGI handler's logoutUser. The log and dataSource fields are set at the start of execute
 * and read by the helper methods, so those helpers depend on execute having run first.
 */
package com.obmelix.common.starface.module.user;

import callhandling.FastAgiHandler;

import de.vertico.starface.StarfaceDataSource;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.persistence.connector.CATConnectorPGSQL;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;
import de.vertico.starface.persistence.databean.config.phone.PhoneBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;

@Function
public class UnregisterUserFromAllPhones implements IBaseExecutable {
	
	@InputVar(label = "Login-ID", type = VariableType.STRING)
	public String loginId;
	
	@InputVar(label = "IgnoreFMCPhones")
	public boolean ignoreFMCPhones = true;
	
	private Log log;
	private DataSource dataSource;
	
	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		
		// Set before any helper call, since getPhoneName4telephoneId, getConnection and
		// closeConnection log through this field.
		log = context.getLog();
		dataSource = context.provider().fetch(StarfaceDataSource.class);
		PersonAndAccountHandler pah = context.provider().fetch(PersonAndAccountHandler.class);
		CATConnectorPGSQL catcon = context.provider().fetch(CATConnectorPGSQL.class);
		FastAgiHandler fah = context.provider().fetch(FastAgiHandler.class);
		
		int accountidByLogin = pah.getAccountidByLogin(loginId);
		
		List<PhoneBean> phoneList = catcon.getPhoneList4AccountId(accountidByLogin);
		
		for ( PhoneBean phone : phoneList ) {
			
			// With the default true, FMC phones are skipped; with false, every phone on the
			// account gets a logout.
			if (ignoreFMCPhones) {
				if ( phone.isFMC() ) {
					continue;
				}
			}
			
			// Null when no telephone row matches or the query fails, and that null is still passed
			// to logoutUser.
			String phoneName = getPhoneName4telephoneId(phone.getId());
			
			context.getLog().debug("logging out accountId "+loginId+" from phone "+phoneName);
				
			fah.logoutUser(loginId, phoneName);					
			
		}
		
	}
	
	/**
	 * Opens a fresh connection per call and returns the telephone column of the first matching
	 * row, or null on no row or a SQLException; the finally block closes the connection in each
	 * case.
	 */
	public String getPhoneName4telephoneId(int id) {
	    String phoneName = null;
	    String sql = "SELECT telephone FROM telephone WHERE id = ?";
	    Connection con = null;
	    try {
	      con = getConnection();
	      PreparedStatement s = con.prepareStatement(sql);
	      s.setInt(1, id);
	      ResultSet rs = s.executeQuery();
	      if (rs.next()) {
	        phoneName = rs.getString("telephone");
	      }
	      s.close();
	    } catch (SQLException e) {
	      log.error("getPhoneName4telephoneId", e);
	      return phoneName;
	    } finally {
	      closeConnection(con);
	    }
	    return phoneName;
	}
	
	protected Connection getConnection() {
	    try {
	      return dataSource.getConnection();
	    } catch (SQLException e) {
	      log.error("getConnection failed: " + e.getLocalizedMessage());
	      // Converts the checked failure into an unchecked one, which the SQLException handler
	      // above does not catch, so it ends execute.
	      throw new RuntimeException("No db connection avaiable");
	    }
	}
	
	protected void closeConnection(Connection con) {
	    // Null here when getConnection threw, because finally still runs.
	    if (con == null) {
	      return;
	    }
	
	    try {
	      con.close();
	    } catch (SQLException e) {
	      log.error("closeConnection", e);
	    }
	}

}
