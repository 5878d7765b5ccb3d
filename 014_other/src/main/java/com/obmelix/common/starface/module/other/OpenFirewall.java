/*
 * Adds an iptables ACCEPT rule for new connections to a port and protocol, optionally limited to
 * one source, unless the RH-Firewall-1-INPUT chain already lists a matching rule. execute checks
 * the input variables and stops with an error log on a bad value. openLiveFirewall then builds one
 * shell line and hands it to Cutie to run as root.
 */
package com.obmelix.common.starface.module.other;

import com.obmelix.common.starface.module.system.Cutie;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;

@Function
public class OpenFirewall implements IBaseExecutable {

	@InputVar(type=VariableType.NUMBER)
	public int port = 0;
	
	@InputVar(possibleValues = {"tcp", "udp"})
	public String protocol = "tcp";
	
	@InputVar(type=VariableType.STRING)
	public String remote = "";	
	
	public void execute(IRuntimeEnvironment context) throws Exception {
		if(port == 0){
			context.getLog().error("Unable to open illegal port 0");
			return;
		}
		
		// the values end up in a shell command run as root
		if(!"tcp".equals(protocol) && !"udp".equals(protocol)){
			context.getLog().error("Unable to open port for illegal protocol " + protocol);
			return;
		}
		
		if(!remote.matches("[0-9A-Za-z.:/_-]*")){
			context.getLog().error("Unable to open port for illegal remote " + remote);
			return;
		}
		
    	openLiveFirewall(context);
	}
	
	private void openLiveFirewall(IRuntimeEnvironment context) throws Exception{

		boolean haveRemote = !remote.isEmpty();
				
		StringBuilder cmd = new StringBuilder();
		cmd.append("iptables -nL RH-Firewall-1-INPUT | ");
		cmd.append("grep -w '" + protocol + " dpt:" + port + "'"); 
		
		if(haveRemote)
		{
			cmd.append(" | awk '{ print $4 }' | ");
			cmd.append("grep -w '" + remote + "'");
		}			
		
		// With ||, iptables -A runs only when the grep pipeline finds no match, so repeated calls
		// add no duplicate rule.
		cmd.append(" || iptables -A RH-Firewall-1-INPUT -m state --state NEW");
		cmd.append(" -p " + protocol);
		
		if(haveRemote)
		{
			cmd.append(" -s " + remote);
		}
		
		cmd.append(" --dport " + port);
		cmd.append(" -j ACCEPT");
    	        
        Cutie iptablesExecution = new Cutie();        
        iptablesExecution.executeAsRoot = true;
        iptablesExecution.command = cmd.toString();
        
        iptablesExecution.execute(context);
	}
}
