package TelvoNia.client;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Connecting, channels, chats, commands, options and formatting, run as a user runs them, against ngircd, with bob on a plain socket. */
public class JobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		Harness.start();
	}

	static <T extends Window> T window(Class<T> type) throws Exception {
		Harness.waitUntil(type.getSimpleName(), () -> showing(type) != null);
		return showing(type);
	}

	private static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing()) return type.cast(w);
		return null;
	}

	/** The attributes of the first character of part in the tab's pane. */
	static AttributeSet style(Component tab, String part) throws Exception {
		StyledDocument doc = Harness.find((java.awt.Container) tab, TelvoNiaGuiColorPane.class).getStyledDocument();
		return doc.getCharacterElement(doc.getText(0, doc.getLength()).indexOf(part)).getAttributes();
	}

	static void reconnect() throws Exception {
		Harness.disconnect();
		Harness.connect();
	}

	@Test
	public void typedConnectReportsAMissingServerThenConnects() throws Exception {
		if (TelvoNia.getGui().getTitle().contains("@")) Harness.disconnect();
		Harness.type(Harness.status(), "/connect 127.0.0.1:1");
		Harness.waitForText(Harness.status(), "Couldn't make connection ...");
		Harness.type(Harness.status(), "/connect localhost:6667");
		Harness.waitUntil("the welcome", () -> TelvoNia.getGui().getTitle().endsWith("@localhost:6667"));
	}

	static TelvoNiaOptions options() throws Exception {
		Harness.menu("TelvoNia", "Options");
		return window(TelvoNiaOptions.class);
	}

	@Test
	public void performRunsItsCommandLinesAfterTheWelcome() throws Exception {
		Harness.connect();
		TelvoNiaOptions options = options();
		final JTextArea perform = Harness.find(options, JTextArea.class);
		Harness.onEdt(() -> perform.setText("/join #perf\nnot a command\n/join #perf2"));
		Harness.click(Harness.button(options, "Ok"));
		assertEquals("/join #perf@not a command@/join #perf2", TelvoNia.getConfig("Perform"));
		int tabs = TelvoNia.getGui().getTab().getTabCount();
		try {
			reconnect();
			Harness.waitUntil("#perf and #perf2", () -> Harness.tab("#perf") != null && Harness.tab("#perf2") != null);
			assertEquals(tabs + 2, TelvoNia.getGui().getTab().getTabCount());
			((TelvoNiaChannel) Harness.tab("#perf")).leave();
			((TelvoNiaChannel) Harness.tab("#perf2")).leave();
		} finally {
			Harness.onEdt(() -> perform.setText(""));
			Harness.click(Harness.button(options(), "Ok"));
		}
	}

	@Test
	public void joinDialogOpensTheChannelWithItsTopic() throws Exception {
		Harness.connect();
		try (IrcPeer bob = Harness.peer()) {
			bob.send("JOIN #dlg");
			bob.send("TOPIC #dlg :first topic");
			bob.await("TOPIC #dlg");
			Harness.menu("Server", "join Channel");
			TelvoNiaCommandWindow dialog = window(TelvoNiaCommandWindow.class);
			JTextField name = Harness.find(dialog, JTextField.class);
			assertEquals("#", name.getText());
			name.setText("#dlg");
			Harness.click(Harness.button(dialog, "join"));
			TelvoNiaChannel channel = Harness.opened("#dlg");
			Harness.waitForText(channel, "You have joined #dlg");
			Harness.waitForText(channel, "#TOPIC#first topic");
			bob.send("TOPIC #dlg :second topic");
			Harness.waitForText(channel, bob.nick + " changed Topic to second topic");
			Harness.waitUntil("the bar", () -> ProtocolTest.bar(channel).equals(" (2 Users) - second topic"));
			channel.leave();
		}
	}

	@Test
	public void talkInAChannel() throws Exception {
		String nick = Harness.connect();
		try (IrcPeer bob = Harness.peer()) {
			final TelvoNiaChannel channel = Harness.joinWith(bob, "#talk");
			Harness.type(channel, "hello bob");
			bob.await("PRIVMSG #talk :hello bob");
			assertEquals(TelvoNia.getColor("myText"), StyleConstants.getForeground(style(channel, "<" + nick + "> hello bob")));
			bob.send("PRIVMSG #talk :hi all");
			Harness.waitForText(channel, "<" + bob.nick + "> hi all");
			assertFalse(StyleConstants.isBold(style(channel, "<" + bob.nick + "> hi all")));
			final JTabbedPane tabs = TelvoNia.getGui().getTab();
			Harness.onEdt(() -> tabs.setSelectedIndex(0));
			bob.send("PRIVMSG #talk :hey " + nick);
			Harness.waitForText(channel, "<" + bob.nick + "> hey " + nick);
			assertTrue(StyleConstants.isBold(style(channel, "<" + bob.nick + "> hey")));
			int at = tabs.indexOfComponent(channel);
			Harness.waitUntil("the marks", () -> tabs.getTitleAt(at).equals("<html><font color=red>#talk"));
			assertSame(TelvoNiaGui.CHANGEICON, tabs.getIconAt(at));
			Harness.onEdt(() -> tabs.setSelectedComponent(channel));
			assertNull(tabs.getIconAt(at));
			assertEquals("#talk", tabs.getTitleAt(at));
			channel.leave();
		}
	}

	@Test
	public void channelEventsKeepTheUserList() throws Exception {
		Harness.connect();
		final TelvoNiaChannel channel = Harness.join("#events");
		IrcPeer bob = Harness.peer();
		final String renamed = bob.nick + "x";
		bob.send("JOIN #events");
		Harness.waitForText(channel, bob.nick + " has joined");
		Harness.waitUntil("two users", () -> channel.getUserList().getUserCount() == 2);
		bob.send("NICK " + renamed);
		Harness.waitForText(channel, bob.nick + " changed Nick to " + renamed);
		assertTrue(ProtocolTest.listed(channel, renamed));
		bob.send("PART #events :later");
		Harness.waitForText(channel, renamed + " has left");
		assertEquals(" (1 Users) - ", ProtocolTest.bar(channel));
		bob.send("JOIN #events");
		Harness.waitUntil("two users", () -> channel.getUserList().getUserCount() == 2);
		bob.close();
		Harness.waitForText(channel, renamed + " has Quit:");
		assertEquals(1, channel.getUserList().getUserCount());
		channel.leave();
	}

	@Test
	public void beingKickedClosesTheTab() throws Exception {
		String nick = Harness.connect();
		try (IrcPeer bob = Harness.peer()) {
			bob.send("JOIN #kick");
			bob.await("JOIN :#kick");
			final TelvoNiaChannel channel = Harness.join("#kick");
			Harness.waitUntil("names", () -> channel.hasUser(bob.nick));
			bob.send("KICK #kick " + nick + " :go away");
			Harness.waitForText(Harness.status(), "#kick: You have been kicked by " + bob.nick + " (go away)");
			assertNull(Harness.tab("#kick"));
		}
	}

	@Test
	public void theChannelBarsXLeavesTheChannel() throws Exception {
		String nick = Harness.connect();
		try (IrcPeer bob = Harness.peer()) {
			bob.send("JOIN #leave");
			bob.await("JOIN :#leave");
			TelvoNiaChannel channel = Harness.join("#leave");
			Harness.click(Harness.button(channel, "X"));
			bob.await(nick + "!~TelvoNia@127.0.0.1 PART #leave");
			assertNull(Harness.tab("#leave"));
		}
	}

	@Test
	public void privateChatAndServicesInStatus() throws Exception {
		String nick = Harness.connect();
		try (IrcPeer bob = Harness.peer(); IrcPeer service = new IrcPeer("NickServ")) {
			bob.send("PRIVMSG " + nick + " :hello there");
			Harness.waitUntil("a chat tab", () -> Harness.tab(bob.nick) != null);
			TelvoNiaUserChat chat = (TelvoNiaUserChat) Harness.tab(bob.nick);
			Harness.waitForText(chat, "<" + bob.nick + "> hello there");
			Harness.type(chat, "fine thanks");
			bob.await("PRIVMSG " + bob.nick + " :fine thanks");
			Harness.waitForText(chat, "<" + nick + "> fine thanks");
			Harness.click(Harness.button(chat, "X"));
			assertNull(Harness.tab(bob.nick));
			service.send("PRIVMSG " + nick + " :identify please");
			Harness.waitForText(Harness.status(), "<NickServ> identify please");
			assertNull(Harness.tab("NickServ"));
		}
	}

	@Test
	public void changeNicknameDialog() throws Exception {
		Harness.connect();
		Harness.menu("Server", "change Nickname");
		TelvoNiaCommandWindow dialog = window(TelvoNiaCommandWindow.class);
		Harness.find(dialog, JTextField.class).setText("Renamed");
		Harness.click(Harness.button(dialog, "change"));
		Harness.waitForText(Harness.status(), "Nick changed to Renamed");
		Harness.waitUntil("the title", () -> TelvoNia.getGui().getTitle().endsWith(" - Renamed@localhost:6667"));
	}

	@Test
	public void typedCommandsGoToTheServer() throws Exception {
		String nick = Harness.connect();
		try (IrcPeer bob = Harness.peer()) {
			Harness.type(Harness.status(), "/msg " + bob.nick + " hi");
			bob.await(" PRIVMSG " + bob.nick + " :hi");
			Harness.type(Harness.status(), "/whois " + bob.nick);
			Harness.waitForText(Harness.status(), "311-" + bob.nick + " ~" + bob.nick);
			Harness.type(Harness.status(), "/mode " + nick + " +i");
			Harness.waitForText(Harness.status(), nick + " has set mode : +i");
			Harness.type(Harness.status(), "/oper op pw");
			Harness.waitForText(Harness.status(), "Server has set mode : +o");
			Harness.type(Harness.status(), "no slash");
			assertEquals("no slash", Harness.find(Harness.status(), JTextField.class).getText());
		}
	}

	@Test
	public void disconnectClosesChannelsAndConnectRejoinsThem() throws Exception {
		Harness.connect();
		Harness.join("#again");
		int before = Harness.statusText().length();
		Harness.disconnect();
		assertEquals("TelvoNia 0.2.2 - not connected", TelvoNia.getGui().getTitle());
		assertNull(Harness.tab("#again"));
		assertTrue(Harness.statusText().substring(before).contains("] Disconnected from Server\n"));
		Harness.connect();
		Harness.opened("#again").leave();
	}

	@Test
	public void autoConnectConnectsWithoutAClick() throws Exception {
		File dir = tmp.getRoot();
		Files.write(new File(dir, "TelvoNia.config").toPath(), "autoconnect=1\nnickname=auto\nport=1\n".getBytes());
		String out = StartTest.child(dir, "close", " - auto@127.0.0.1:6667", "Couldn't make connection ...");
		assertTrue(out, out.contains(":irc.local 376 auto "));
	}

	@Test
	public void optionsShowStoredValuesAndOkStoresThem() throws Exception {
		TelvoNiaOptions options = options();
		int shown = 0;
		for (Component c : options.getContentPane().getComponents())
			if (c instanceof OptionsText) {
				shown++;
				assertEquals(TelvoNia.getConfig(((OptionsText) c).getConfigName()), ((OptionsText) c).getText());
			} else if (c instanceof TelvoNiaOptionsInterface) shown++;
		assertEquals(10, shown);
		final OptionsText nickname = (OptionsText) Harness.find(options, OptionsText.class);
		String stored = nickname.getText();
		Harness.onEdt(() -> nickname.setText("Optioned"));
		Harness.click(Harness.button(options, "Ok"));
		assertFalse(options.isShowing());
		try {
			assertEquals("Optioned", TelvoNia.getConfig("nickname"));
			reconnect();
			assertEquals("Optioned", Harness.nick());
		} finally {
			Harness.onEdt(() -> nickname.setText(stored));
			Harness.click(Harness.button(options(), "Ok"));
		}
	}

	@Test
	public void boldAndUnderlineCodesAfterTheTimeStamp() throws Exception {
		Harness.connect();
		try (IrcPeer bob = Harness.peer()) {
			final TelvoNiaChannel channel = Harness.joinWith(bob, "#format");
			bob.send("PRIVMSG #format :a \u0002thick\u0002 plain \u001flined\u001f rest");
			Harness.waitForText(channel, "> a thick plain lined rest\n");
			assertTrue(Harness.text(channel).matches("(?s).*\\[\\d\\d:\\d\\d\\] <" + bob.nick + "> a thick plain lined rest\n"));
			assertTrue(StyleConstants.isBold(style(channel, "thick")));
			assertFalse(StyleConstants.isBold(style(channel, "plain")));
			assertTrue(StyleConstants.isUnderline(style(channel, "lined")));
			assertFalse(StyleConstants.isUnderline(style(channel, "rest")));
			channel.leave();
		}
	}
}
