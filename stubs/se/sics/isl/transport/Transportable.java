// Stand-in for the game platform's class of this name: only what the agent calls.
package se.sics.isl.transport;

/** The type of every message of the game. */
public interface Transportable {
}
