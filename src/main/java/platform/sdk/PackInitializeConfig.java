/*
 * Collects global variables in a LinkedHashMap keyed by name and flattens them back into a name,
 * type, value string array for the game. The typed setters are shorthands for addGlobalVar with
 * fixed names and types, so the order of first insertion decides the output order.
 */
package platform.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start-up global variables sent to the game: name, type, value triples. A later value for a
 * name replaces the earlier one in its place.
 */
public class PackInitializeConfig {
	/**
	 * Maps name to {type, value}. A put on an existing name keeps that name's first position.
	 */
	private final Map<String, String[]> vars = new LinkedHashMap<>();

	/**
	 * Appends the triples of a flat name, type, value array.
	 */
	public void addArgsFromArray(Object[] args) {
		// A trailing element short of a full triple is skipped, so a length-7 array gives two
		// triples and drops the last element. String.valueOf turns null elements into "null".
		for (int i = 0; i + 2 < args.length; i += 3) {
			addGlobalVar(String.valueOf(args[i]), String.valueOf(args[i + 1]), String.valueOf(args[i + 2]));
		}
	}

	public void addGlobalVar(String name, String type, String value) {
		vars.put(name, new String[] { type, value });
	}

	public void setAgent(String agent) {
		addGlobalVar("Agent", "String", agent);
	}

	public void setChannel(String channel) {
		addGlobalVar("Channel", "String", channel);
	}

	public void AppWillCheckExit(boolean check) {
		addGlobalVar("AppWillCheckExit", "Boolean", String.valueOf(check));
	}

	public void AppNeedPayOrder(boolean need) {
		addGlobalVar("AppNeedPayOrder", "Boolean", String.valueOf(need));
	}

	/**
	 * Gives three strings per variable. Setting Agent then Channel yields
	 * {"Agent","String",a,"Channel","String",c}.
	 */
	public String[] toArray() {
		List<String> list = new ArrayList<>();
		for (Map.Entry<String, String[]> var : vars.entrySet()) {
			list.add(var.getKey());
			list.add(var.getValue()[0]);
			list.add(var.getValue()[1]);
		}
		return list.toArray(new String[0]);
	}
}
