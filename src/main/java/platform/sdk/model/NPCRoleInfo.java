/*
 * Tracks one game role's profile through three positional Object-array setters: setCreatRole for a
 * new role, setSubmitRoleInfo for a full snapshot and setLevelUp for a level change. Getters read
 * the values back. Each setter returns silently when its array is too short, leaving the fields
 * unchanged.
 */
package platform.sdk.model;

public class NPCRoleInfo{
	
	private String uid;
	private String role_id;
	private String role_name;
	private int role_level;
	private String server_id;
	private String server_name;
	private String power = "0";
	private String role_club;
	private String role_balance;
	private String role_creatRoleTime;
	private String acc_name;
	private int role_vip;
	
	
	
	public String getRoleClub() {
		return role_club;
	}

	public String getAccName() {
		return acc_name;
	}

	public int getRoleVip() {
		return role_vip;
	}

	public String getBalance() {
		return role_balance;
	}
	
	public String getCreatRoleTime() {
		return role_creatRoleTime;
	}

	public String getServerID() {
		return server_id;
	}
	
	public String getRoleId() {
		return role_id;
	}

	public void setRoleName(String rolename) {
		this.role_name = rolename;
	}
	
	public String getRoleName() {
		return role_name;
	}
	
	public int getRoleLevel() {
		return role_level;
	}
	
	public String getServerName() {
		return server_name;
	}
	
	public String getPower() {
		return power;
	}
	
	/**
	 * Needs at least 11 entries, and index 6 is not read. Entries 2 and 9 are parsed after
	 * concatenation with "", so Integer 35 and "35" both give 35. A null gives "null" and throws
	 * NumberFormatException to the caller after role_id and role_name were already written.
	 */
	public void setSubmitRoleInfo(Object[] roleInfo) {
		if (roleInfo.length < 11)
			return;
		role_id =  String.valueOf(roleInfo[0]);
		role_name =  String.valueOf(roleInfo[1]);
		
		role_level = Integer.parseInt("" + roleInfo[2]);
		server_id =  String.valueOf(roleInfo[3]);
		server_name = String.valueOf(roleInfo[4]);
		role_club = String.valueOf(roleInfo[5]);
		role_balance = String.valueOf(roleInfo[7]);
		acc_name = String.valueOf(roleInfo[8]);
		role_vip = Integer.parseInt(""+roleInfo[9]);
		role_creatRoleTime = String.valueOf(roleInfo[10]);
		
		// power keeps its previous value unless a twelfth entry is supplied.
		if (roleInfo.length >= 12) 
			power = String.valueOf(roleInfo[11]);
	}
	
	/**
	 * Only index 0 is read; a non-integer value throws NumberFormatException to the caller.
	 */
	public void setLevelUp(Object[] roleInfo) {
		if (roleInfo.length < 1) return;
		
		role_level = Integer.parseInt(String.valueOf(roleInfo[0])); 
		
	}
	public void setCreatRole(Object[] roleInfo) {
		if(roleInfo.length < 4) return ;
		
		uid = String.valueOf(roleInfo[0]);
		
		role_id = String.valueOf(roleInfo[1]);
		role_name = String.valueOf(roleInfo[2]);
		server_id = String.valueOf(roleInfo[3]);
		
		// power goes back to "0" for the new role. Level, server name and the other fields keep
		// whatever values they had before.
		power = "0";
	}
	
}
