/*
 * Feeds a server PING to the client, waits for its reply in the status tab, then checks that a
 * whois still gets the server's answer afterwards.
 */
package TelvoNia.irclib;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import TelvoNia.client.Harness;

/** The server's PING is answered and the connection stays. */
public class PingTest {
	@Test
	public void serverPingGetsAPongAndTheConnectionStays() throws Exception {
		Harness.start();
		Harness.connect();
		// processIncome takes the raw line as if the server had sent it.
		Irc.ircMain.getIrcChat().processIncome("PING :irc.local");
		Harness.waitUntil("Ping? Pong!", () -> Harness.statusText().contains("Ping? Pong!\n"));
		Irc.getIrcStatic().processMessage("/whois nobody14", "");
		Harness.waitUntil("the server's answer", () -> Harness.statusText().contains("401-nobody14 :No such nick"));
		assertTrue(Irc.connected);
	}
}
