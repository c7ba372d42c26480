package net.belbetec.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "Layout" block of the configuration: the layout mode of the main screen.
 */
public class ConfLayout {

	/**
	 * Null when the block has no "main" key; no default layout mode is set here.
	 */
	@Expose
	@SerializedName("main")
	private String main;

	public String getMain() {
		return main;
	}
}
