package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the channel SDK's game parameters.
 */
public class ParamInfo {
	private int gameId;
	private UCOrientation orientation;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}
}
