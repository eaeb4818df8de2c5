// Part of the backend stand-in (see Backend): thrown by a route to answer status "0" with this message.
package backend;

public class Refusal extends RuntimeException {
	public Refusal(String msg) {
		super(msg);
	}
}
