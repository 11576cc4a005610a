package TelvoNia.client;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts ngircd from stubs/ngircd.conf when nothing serves 127.0.0.1:6667, and the program once
 * per test run through TelvoNia.main; then drives its menus, input lines and panes.
 */
public class Harness {
	static final long LIMIT = 20000;
	static String startTitle;
	private static int peers;

	public static synchronized void start() throws Exception {
		if (startTitle != null) return;
		if (!listening()) {
			File conf = new File(System.getProperty("basedir", ".."), "stubs/ngircd.conf");
			final Process ngircd = new ProcessBuilder("/usr/sbin/ngircd", "-n", "-f", conf.getAbsolutePath())
					.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			Runtime.getRuntime().addShutdownHook(new Thread(ngircd::destroy));
			waitUntil("ngircd listening", Harness::listening);
		}
		TelvoNia.main(new String[0]);
		startTitle = TelvoNia.getGui().getTitle();
	}

	static boolean listening() {
		try (Socket s = new Socket("127.0.0.1", 6667)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Polls every 50 ms until the condition holds, failing after LIMIT ms. */
	public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + LIMIT;
		while (System.currentTimeMillis() < end) {
			if (Boolean.TRUE.equals(condition.call())) return;
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what + "\n" + (startTitle == null ? "" : statusText()));
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void click(final AbstractButton b) throws Exception {
		onEdt(b::doClick);
	}

	public static void menu(String menu, String item) throws Exception {
		JMenuBar bar = TelvoNia.getGui().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
				if (m.getItem(j).getText().equals(item)) {
					click(m.getItem(j));
					return;
				}
		}
		fail("no menu item " + menu + " > " + item);
	}

	/** The first component in c, depth first, that is of the given type and shows the text if one is given. */
	static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static <T> T find(Container c, Class<T> type) {
		return find(c, type, null);
	}

	static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class, text);
	}

	/** Enters a line in the input field of a tab, as a user does with Enter. */
	static void type(Container tab, final String line) throws Exception {
		final JTextField field = find(tab, JTextField.class);
		onEdt(() -> {
			field.setText(line);
			field.postActionEvent();
		});
	}

	static String text(Container tab) throws Exception {
		TelvoNiaGuiColorPane pane = find(tab, TelvoNiaGuiColorPane.class);
		return pane.getDocument().getText(0, pane.getDocument().getLength());
	}

	static TelvoNiaGuiStatus status() {
		return TelvoNia.getGui().getStatusField();
	}

	public static String statusText() throws Exception {
		return text(status());
	}

	static void waitForText(final Container tab, final String part) throws Exception {
		waitUntil("\"" + part + "\" shown", () -> text(tab).contains(part));
	}

	static String nick() {
		return TelvoNia.getLoader().getIrcLib().getNick();
	}

	/** Connects through Server > Connect unless connected already; returns the nick. */
	public static String connect() throws Exception {
		if (!TelvoNia.getGui().getTitle().contains("@")) menu("Server", "Connect");
		waitUntil("the welcome", () -> TelvoNia.getGui().getTitle().endsWith(nick() + "@localhost:6667"));
		return nick();
	}

	/** Server > Disconnect, then waits until the server has closed the connection and freed the nick. */
	static void disconnect() throws Exception {
		final int closed = statusText().split("Connection statistics").length;
		menu("Server", "Disconnect");
		waitUntil("the connection closed", () -> statusText().split("Connection statistics").length > closed);
	}

	/** The open tab of a channel or private chat, or null. */
	static Component tab(String name) {
		for (Component c : TelvoNia.getGui().getTab().getComponents())
			if (c.toString().equals(name)) return c;
		return null;
	}

	static TelvoNiaChannel join(final String channel) throws Exception {
		type(status(), "/join " + channel);
		return opened(channel);
	}

	/** Waits until the channel's tab is open, and returns it. */
	static TelvoNiaChannel opened(final String channel) throws Exception {
		waitUntil(channel + " open", () -> tab(channel) != null);
		return (TelvoNiaChannel) tab(channel);
	}

	/** Joins the channel, has the peer join it too, and waits until the peer is listed. */
	static TelvoNiaChannel joinWith(final IrcPeer peer, String channel) throws Exception {
		final TelvoNiaChannel joined = join(channel);
		peer.send("JOIN " + channel);
		waitUntil(peer.nick + " listed", () -> joined.hasUser(peer.nick));
		return joined;
	}

	/** A second IRC user with a nick of its own, registered with the server. */
	static IrcPeer peer() throws Exception {
		return new IrcPeer("bob" + (++peers));
	}
}
