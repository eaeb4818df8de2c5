// Stand-in for the EaseMob chat SDK (com.easemob): an event with its data, an EMMessage (the received
// message, or for a delivery ack the sender's own message).
package com.easemob;

public class EMNotifierEvent {
	public enum Event {
		EventNewMessage, EventDeliveryAck
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
