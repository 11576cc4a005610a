package TelvoNia.client;

import java.awt.event.WindowEvent;

import TelvoNia.irclib.Irc;

/**
 * Main of a child JVM for the tests of Quit and Auto-connect, which end the program: starts
 * TelvoNia as a user does; if a third argument is given, waits for it in the status and then points
 * the settings at 127.0.0.1:6667; waits for a window title ending in the second argument if one is
 * given, then quits by TelvoNia > Quit when the first argument is "menu", else by closing the window.
 * A failed wait ends the child with status 1.
 */
public class QuitMain {
	public static void main(final String[] args) throws Exception {
		Thread.currentThread().setUncaughtExceptionHandler((t, e) -> { e.printStackTrace(); System.exit(1); });
		TelvoNia.main(new String[0]);
		Harness.waitUntil("the library", () -> Irc.ircMain != null);
		if (args.length > 2) {
			Harness.waitUntil(args[2], () -> Harness.statusText().contains(args[2]));
			TelvoNia.setConfig("Server", "127.0.0.1");
			TelvoNia.setConfig("port", "6667");
			TelvoNia.getLoader().refreshIrcLib();
		}
		if (args.length > 1) Harness.waitUntil(args[1], () -> TelvoNia.getGui().getTitle().endsWith(args[1]));
		if (args[0].equals("menu")) Harness.menu("TelvoNia", "Quit");
		else Harness.onEdt(() -> TelvoNia.getGui().dispatchEvent(new WindowEvent(TelvoNia.getGui(), WindowEvent.WINDOW_CLOSING)));
	}
}
