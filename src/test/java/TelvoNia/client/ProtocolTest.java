package TelvoNia.client;

import static org.junit.Assert.*;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.BeforeClass;
import org.junit.Test;

/** Names, modes, the user list menu, answers to CTCP and DCC SEND. */
public class ProtocolTest {
	@BeforeClass
	public static void start() throws Exception {
		Harness.start();
	}

	/** The nicks shown in the channel's user list, in their order. */
	static List<Object> users(TelvoNiaChannel channel) {
		return Arrays.asList(((javax.swing.DefaultListModel) Harness.find(channel, JList.class).getModel()).toArray());
	}

	static boolean listed(TelvoNiaChannel channel, String shown) {
		return users(channel).contains(shown);
	}

	static String bar(TelvoNiaChannel channel) {
		return Harness.find(channel, JLabel.class).getText();
	}

	@Test
	public void ctcpRequestsGetFramedAnswers() throws Exception {
		String nick = Harness.connect();
		try (IrcPeer bob = Harness.peer()) {
			bob.send("PRIVMSG " + nick + " :\u0001VERSION\u0001");
			bob.await("NOTICE " + bob.nick + " :\u0001VERSION TelvoNia 0.2.2 running on ");
			Harness.waitForText(Harness.status(), "[VERSION] Request by " + bob.nick);
			bob.send("PRIVMSG " + nick + " :\u0001PING 1234567890123\u0001");
			bob.await("NOTICE " + bob.nick + " :\u0001PING 1234567890123\u0001");
			bob.send("PRIVMSG " + nick + " :\u0001TIME\u0001");
			assertTrue(bob.await("\u0001TIME ").matches(".* PRIVMSG " + bob.nick + " :\u0001TIME \\d\\d\\.\\d\\d\\.\\d{4} at \\d\\d:\\d\\d:\\d\\d\u0001"));
		}
	}

	/** Double-clicks the nick in the channel's user list and chooses item from the menu that opens. */
	static void userMenu(TelvoNiaChannel channel, String nick, String item) throws Exception {
		final JList list = Harness.find(channel, JList.class);
		final int row = users(channel).indexOf(nick);
		PopupMenu popup = null;
		for (Object l : list.getMouseListeners())
			if (l instanceof TelvoNiaUserListPopup) popup = ((TelvoNiaUserListPopup) l).m_pmnPopup;
		for (int i = 0; i < popup.getItemCount(); i++)
			if (popup.getItem(i).getLabel().equals(item)) {
				final MenuItem chosen = popup.getItem(i);
				Harness.onEdt(() -> {
					list.setSelectedIndex(row);
					list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
					chosen.dispatchEvent(new ActionEvent(chosen, ActionEvent.ACTION_PERFORMED, chosen.getActionCommand()));
				});
			}
	}

	@Test
	public void userListMenuSendsFramedRequestsAndShowsReplies() throws Exception {
		String nick = Harness.connect();
		try (IrcPeer bob = Harness.peer()) {
			TelvoNiaChannel channel = Harness.joinWith(bob, "#menu");
			userMenu(channel, bob.nick, "Version");
			bob.await("PRIVMSG " + bob.nick + " :\u0001VERSION\u0001");
			bob.send("NOTICE " + nick + " :\u0001VERSION bobclient 1.0\u0001");
			Harness.waitForText(Harness.status(), bob.nick + "\u0001VERSION bobclient 1.0\u0001");
			userMenu(channel, bob.nick, "Ping");
			String ping = bob.await("\u0001PING ");
			assertTrue(ping, ping.matches(".*PRIVMSG " + bob.nick + " :\u0001PING \\d{13}\u0001"));
			bob.send("NOTICE " + nick + " :" + ping.substring(ping.indexOf('\u0001')));
			Harness.waitUntil("the round trip", () -> Harness.text(Harness.status()).matches("(?s).*" + bob.nick + " PING : \\d+\n.*"));
			bob.send("NOTICE " + nick + " :\u0001PING 12345\u0001");
			Harness.waitForText(Harness.status(), bob.nick + "\u0001PING 12345\u0001");
			userMenu(channel, bob.nick, "Time");
			bob.await("PRIVMSG " + bob.nick + " :\u0001TIME\u0001");
			bob.send("NOTICE " + nick + " :\u0001TIME Monday noon\u0001");
			Harness.waitForText(Harness.status(), bob.nick + "\u0001TIME Monday noon\u0001");
			userMenu(channel, bob.nick, "Whois");
			Harness.waitForText(Harness.status(), "311-");
			userMenu(channel, bob.nick, "send PrivMSG");
			assertSame(Harness.tab(bob.nick), TelvoNia.getGui().getTab().getSelectedComponent());
			((TelvoNiaUserChat) Harness.tab(bob.nick)).quit();
		}
	}

	static JDialog dialog(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
		return null;
	}

	/** Reads the acknowledgements until one reaches size, and returns that one. */
	static int ackUpTo(Socket sender, int size) throws Exception {
		DataInputStream acks = new DataInputStream(sender.getInputStream());
		int ack;
		do {
			ack = acks.readInt();
		} while (ack < size);
		return ack;
	}

	/** bob offers a file of the given size by DCC SEND and the user answers Yes; returns the connection the client opens. */
	static Socket offerAccepted(IrcPeer bob, String nick, String name, int size, ServerSocket server) throws Exception {
		bob.send("PRIVMSG " + nick + " :\u0001DCC SEND " + name + " 2130706433 " + server.getLocalPort() + " " + size + "\u0001");
		// JOptionPane resets its answer when its shown event is handled, which comes before activation
		Harness.waitUntil("the DCC question", () -> dialog("DCC request") != null && dialog("DCC request").isActive());
		Harness.onEdt(() -> {});
		Harness.click(Harness.button(dialog("DCC request"), "Yes"));
		server.setSoTimeout((int) Harness.LIMIT);
		Socket sender = server.accept();
		sender.setSoTimeout((int) Harness.LIMIT);
		return sender;
	}

	@Test
	public void dccSendOfferAcceptedIsSavedAndAcknowledged() throws Exception {
		String nick = Harness.connect();
		final File file = new File("offered.txt");
		file.delete();
		byte[] data = "hello".getBytes();
		try (IrcPeer bob = Harness.peer(); ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			try (Socket sender = offerAccepted(bob, nick, "offered.txt", data.length, server)) {
				bob.send("PRIVMSG " + nick + " :while it waits");
				Harness.waitUntil("a chat tab", () -> Harness.tab(bob.nick) != null);
				((TelvoNiaUserChat) Harness.tab(bob.nick)).quit();
				sender.getOutputStream().write(data);
				assertEquals(data.length, ackUpTo(sender, data.length));
			}
			Harness.waitUntil("the file", () -> file.length() == 5);
			assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		} finally {
			file.delete();
		}
	}

	@Test
	public void dccSendClosedEarlyEndsTheTransfer() throws Exception {
		String nick = Harness.connect();
		File file = new File("cut.txt");
		try (IrcPeer bob = Harness.peer(); ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
				Socket sender = offerAccepted(bob, nick, "cut.txt", 5, server)) {
			sender.getOutputStream().write("hel".getBytes());
			sender.shutdownOutput();
			assertEquals(3, ackUpTo(sender, 3));
			assertEquals(-1, sender.getInputStream().read());
		} finally {
			file.delete();
		}
	}

	@Test
	public void joiningListsEveryNameOfTheNamesReply() throws Exception {
		String nick = Harness.connect();
		try (IrcPeer bob = Harness.peer(); IrcPeer ann = Harness.peer()) {
			bob.send("JOIN #names");
			bob.await("JOIN :#names");
			ann.send("JOIN #names");
			bob.await(ann.nick + "!");
			bob.send("MODE #names +v " + ann.nick);
			bob.await("MODE #names +v");
			TelvoNiaChannel channel = Harness.join("#names");
			Harness.waitUntil("three names", () -> channel.getUserList().getUserCount() == 3);
			assertEquals("[@" + bob.nick + ", +" + ann.nick + ", " + nick + "]", users(channel).toString());
			assertEquals(" (3 Users) - ", bar(channel));
			channel.leave();
		}
	}

	@Test
	public void modesOnANickChangeItsPrefixAndPrintTheModeLine() throws Exception {
		String nick = Harness.connect();
		try (IrcPeer bob = Harness.peer()) {
			final TelvoNiaChannel channel = Harness.joinWith(bob, "#modes");
			String[][] steps = { { "+o", "@" }, { "-o", "" }, { "+v", "+" } };
			for (final String[] step : steps) {
				Harness.type(channel, "/mode #modes " + step[0] + " " + bob.nick);
				Harness.waitForText(channel, nick + " has set mode : " + step[0] + " " + bob.nick);
				Harness.waitUntil(step[0], () -> listed(channel, step[1] + bob.nick));
			}
			Harness.type(channel, "/mode #modes +i");
			Harness.waitForText(channel, nick + " has set mode : +i");
			Harness.type(channel, "/kick #modes " + bob.nick + " :out");
			Harness.waitForText(channel, bob.nick + " has been kicked by " + nick + " (out)");
			assertEquals("[@" + nick + "]", users(channel).toString());
			channel.leave();
		}
	}
}
