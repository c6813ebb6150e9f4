package com.gm.zwyx;

import standin.BillingStandIn;

/**
 * The tests of the jobs behind the subscription begin as a subscriber: the billing stand-in made
 * to answer paid by the test's own call, then a subscription taken as a user does.
 */
public final class Subscriber {
	private Subscriber() {
	}

	/** The billing stand-in set paid, with no subscription yet; the app started, then subscribed. */
	public static Start start() throws Exception {
		BillingStandIn.answerForTests(true, true);
		Start start = new Start();
		subscribe(start);
		return start;
	}

	/**
	 * From the welcome dialog: the FFSc message closed, "Je m'abonne !", the yearly subscription,
	 * then the FFSc message and the thanks dialog closed. The billing stand-in answers paid.
	 */
	public static void subscribe(Start start) throws Exception {
		start.command("wait 2");
		start.command("tap okButton");
		start.command("tap Je m'abonne !");
		start.command("tap neutralButton");
		start.command("wait 1");
		start.command("tap okButton");
		start.command("tap okButton");
	}
}
