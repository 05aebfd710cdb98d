/*
 * A single-method sink; Application passes each array on to the engine's onAction.
 */
package platform;

/**
 * Receives the messages Platform sends to the game (the start-up global variables, RestartGame).
 */
public interface Actionable {
	void putAction(Object[] args);
}
