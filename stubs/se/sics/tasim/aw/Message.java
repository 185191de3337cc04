// Stand-in for the game platform's class of this name: only what the agent calls.
package se.sics.tasim.aw;

import se.sics.isl.transport.Transportable;

public class Message {

	private final Transportable content;

	public Message(Transportable content) {
		this.content = content;
	}

	public Transportable getContent() {
		return content;
	}
}
