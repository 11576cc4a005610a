package TelvoNia.client;

import java.awt.event.WindowEvent;

import TelvoNia.irclib.Irc;

/**
 * Main of a child JVM for the tests of Quit and Auto-connect, which end the program: starts
 * TelvoNia as a user does, waits for a window title ending in the second argument if one is given,
 * then quits by TelvoNia > Quit when the first argument is "menu", else by closing the window.
 */
public class QuitMain {
	public static void main(final String[] args) throws Exception {
		TelvoNia.main(new String[0]);
		Harness.waitUntil("the library", () -> Irc.ircMain != null);
		if (args.length > 1) Harness.waitUntil(args[1], () -> TelvoNia.getGui().getTitle().endsWith(args[1]));
		if (args[0].equals("menu")) Harness.menu("TelvoNia", "Quit");
		else Harness.onEdt(() -> TelvoNia.getGui().dispatchEvent(new WindowEvent(TelvoNia.getGui(), WindowEvent.WINDOW_CLOSING)));
	}
}
