/*
 * Holds one payment request, filled from a positional Object array by setPayInfo and then read
 * back through getters. Most string fields start as empty strings. role_level, server_name,
 * account_name, channel_order_id and payToken start null, and only channel_order_id is ever
 * assigned here.
 */
package platform.sdk.model;

public class NPCPayInfo{
	
	private String order_id ="";
	private String productid ="";
	private int price;
	private String role_id = "";
	private String role_name = "";
	private String server_id = "";
	private String model = "";
	private int count;
	private String appid = "";
	private String version = "";
	private String des = "";
	private String agent = "";
	private String channel = "";
	private String extra = "";
	private String role_level;
	private String user_id = "";
	private String server_name;
	private String account_name;
	private String channel_order_id;
	private String payToken;
	
	public String getpayToken() {
		return payToken;
	}

	public String getOrderId() {
		
		return order_id;
	}

	public int getPrice() {
		return price;
	}
	
	public String getProductid() {
		return productid;
	}
	
	public String getModel() {
		return model;
	}
	
	public String getServerID() {
		return server_id;
	}
	
	public String getRoleId() {
		return role_id;
	}

	public void setRoleName(String role_name) {
		this.role_name = role_name;
	}
	public String getRoleName() {
		return role_name;
	}
	
	public String getAccountName() {
		return account_name;
	}
	
	public String getServerName() {
		return server_name;
	}

	
	public String getAppid() {
		return appid;
	}
	public String getVersion() {
		return version;
	}
	public String getDes() {
		return des;
	}
	public String getAgent() {
		return agent;
	}
	public String getChannel() {
		return channel;
	}
	public String getExtra() {
		return extra;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getChannel_order_id() {
		return channel_order_id;
	}
	
	/**
	 * A null array throws inside the try and yields false. An array with fewer than 18 entries
	 * returns false with no field changed. String.valueOf turns a null element into the text
	 * "null", not a null field.
	 */
	public boolean setPayInfo (Object[] payInfo){
		try {
			if(payInfo.length < 18){
				return false;
			}
			appid = String.valueOf(payInfo[0]);
			version = String.valueOf(payInfo[1]);
			model = String.valueOf(payInfo[2]);
			server_id = String.valueOf(payInfo[3]);
			role_id = String.valueOf(payInfo[4]);
			role_name = String.valueOf(payInfo[5]);
			des = String.valueOf(payInfo[6]);
			productid = String.valueOf(payInfo[7]);
			agent = String.valueOf(payInfo[8]);
			channel = String.valueOf(payInfo[9]);
			// Price is read from index 11 and count from index 10; indices 12 to 14 are not read.
			// Both must be decimal integers: "600" gives 600, but "6.00" throws, so false is
			// returned while the fields assigned above keep their new values.
			price = Integer.parseInt(String.valueOf(payInfo[11]));
			count = Integer.parseInt(String.valueOf(payInfo[10]));
			order_id = String.valueOf(payInfo[15]);
			extra = String.valueOf(payInfo[16]);
			channel_order_id = String.valueOf(payInfo[17]);
			// user_id is optional and comes only from index 19 of a 20-or-longer array. Index 18
			// is not read, and shorter arrays keep the previous user_id.
			if (payInfo.length >= 20)
				user_id = String.valueOf(payInfo[19]);
		} catch (Exception e) {
			// Any exception, such as NumberFormatException from the two parses, is printed and
			// reported as false.
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
