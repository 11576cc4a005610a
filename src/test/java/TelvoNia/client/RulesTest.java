/*
 * Checks the rules the jobs rest on: how options are parsed, saved and reloaded, how the user list
 * is ordered, how perform lines are stored, and how channel and private chat tabs behave. Each
 * test uses one small piece of the client directly. The channel and chat tests use the window that
 * Harness.start brings up once for the whole class. The channel tests also need the server
 * connection made by Harness.connect.
 */
package TelvoNia.client;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the jobs rest on: options storage, user list order, perform lines and the channel pool. */
public class RulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		Harness.start();
	}

	@Test
	public void configReadsNameValueLinesAndSavesThemBack() throws Exception {
		// Only the first '=' splits name from value, so "Server=a=b" gives "a=b". Lookups ignore
		// case, as the "SERVER" and "pingserver" reads show.
		TelvoNiaConfig config = new TelvoNiaConfig(new ByteArrayInputStream(
				"# Port=1\nno equals sign\n=7\nServer=a=b\nport=x\nPingServer=5\n".getBytes()));
		assertEquals("a=b", config.getConfig("SERVER"));
		assertEquals("", config.getConfig("no equals sign"));
		assertEquals("", config.getConfig(""));
		// "x" has no number in it, so the int read gives 0, but the text "x" is still saved and
		// reloaded as it was.
		assertEquals(0, config.getConfigInt("port"));
		assertEquals(5, config.getConfigInt("pingserver"));
		config.setConfig("server", "c");
		String file = new File(tmp.getRoot(), "saved.config").getPath();
		config.saveConfigToFile(file);
		TelvoNiaConfig loaded = new TelvoNiaConfig();
		loaded.loadConfigFromFile(file);
		assertEquals("c", loaded.getConfig("Server"));
		assertEquals("x", loaded.getConfig("port"));
		assertEquals(5, loaded.getConfigInt("PingServer"));
	}

	@Test
	public void userListShowsOpsFirstThenNamesWithoutCase() {
		TelvoNiaUserList users = new TelvoNiaUserList(null);
		DefaultListModel shown = new DefaultListModel();
		users.setGuiList(shown);
		for (String nick : new String[] { "carl", "@zed", "Bob", "alice", "@Amy", "Dave" })
			users.addUser(new TelvoNiaUser(nick));
		// Ops come first, then everyone else in name order with case ignored, so "Bob" sits
		// between "alice" and "carl".
		assertEquals("[@Amy, @zed, alice, Bob, carl, Dave]", Arrays.toString(shown.toArray()));
		// Giving carl +o moves him up among the ops. removeUser takes the bare nick "zed" even
		// though the list shows "@zed".
		users.changeNickMode('+', 'o', "carl");
		users.removeUser("zed");
		assertEquals("[@Amy, @carl, alice, Bob, Dave]", Arrays.toString(shown.toArray()));
		assertEquals(5, users.getUserCount());
	}

	@Test
	public void performListStoresLinesJoinedByAtAndShowsThemAgain() {
		OptionsPerformList list = new OptionsPerformList("Perform", "PerformRule");
		Harness.find(list, JTextArea.class).setText("/join #a\n\nhello\n/join #b");
		list.saveConfig();
		// Lines are joined by a single '@', so the blank second line becomes the empty text
		// between "@@".
		assertEquals("/join #a@@hello@/join #b", TelvoNia.getConfig("PerformRule"));
		OptionsPerformList shownAgain = new OptionsPerformList("Perform", "PerformRule");
		shownAgain.setText(TelvoNia.getConfig("PerformRule"));
		// Reading the stored text back splits on '@' and ends every line with a newline, trailing
		// one included.
		assertEquals("/join #a\n\nhello\n/join #b\n", Harness.find(shownAgain, JTextArea.class).getText());
	}

	@Test
	public void channelsRememberedOverTwoLeavesAreRejoinedOnce() throws Exception {
		Harness.connect();
		TelvoNiaChannels channels = TelvoNia.getGui().getChannels();
		Harness.join("#kept1");
		// Channels left by two calls of leaveAllChannels pile up, so one rejoinAll brings back
		// both #kept1 and #kept2.
		channels.leaveAllChannels();
		Harness.join("#kept2");
		channels.leaveAllChannels();
		assertNull(Harness.tab("#kept1"));
		channels.rejoinAll();
		Harness.waitUntil("both rejoined", () -> Harness.tab("#kept1") != null && Harness.tab("#kept2") != null);
		((TelvoNiaChannel) Harness.tab("#kept1")).leave();
		((TelvoNiaChannel) Harness.tab("#kept2")).leave();
		// The remembered list was used up by the first rejoinAll, so this call must rejoin
		// nothing. Joining and leaving #kept3 afterwards gives a stray rejoin time to show before
		// #kept1 is checked.
		channels.rejoinAll();
		Harness.join("#kept3").leave();
		assertNull(Harness.tab("#kept1"));
	}

	@Test
	public void channelPoolGrowsPastTwenty() throws Exception {
		TelvoNiaChannels channels = TelvoNia.getGui().getChannels();
		// Twenty-one channels is one more than twenty, so the pool of channel tabs has to grow.
		// Each tab must still get its own line.
		for (int i = 1; i <= 21; i++)
			channels.sendToChannel("#pool" + i, "hi " + i, Color.BLUE);
		for (int i = 1; i <= 21; i++) {
			assertTrue(Harness.text((TelvoNiaChannel) Harness.tab("#pool" + i)).endsWith("hi " + i + "\n"));
			channels.removeChannel("#pool" + i);
		}
	}

	@Test
	public void privateChatTabsGrowPastFiveAndAreFoundPastAClosedOne() throws Exception {
		TelvoNiaChannels channels = TelvoNia.getGui().getChannels();
		// Six chats is one more than five, so the chat tabs have to grow. Quitting chat1 then
		// leaves a gap in front of chat2.
		for (int i = 1; i <= 6; i++)
			channels.messageFromUser("chat" + i, "hi " + i);
		((TelvoNiaUserChat) Harness.tab("chat1")).quit();
		channels.messageFromUser("chat2", "again");
		int chat2Tabs = 0;
		for (Component c : TelvoNia.getGui().getTab().getComponents())
			if (c.toString().equals("chat2")) chat2Tabs++;
		// The message to chat2 must reach the chat2 tab already open past the closed one, not open
		// a second tab. Tabs are counted by their toString, which is the nick.
		assertEquals(1, chat2Tabs);
		for (int i = 2; i <= 6; i++) {
			TelvoNiaUserChat chat = (TelvoNiaUserChat) Harness.tab("chat" + i);
			assertTrue(Harness.text(chat).contains("<chat" + i + "> hi " + i + "\n"));
			chat.quit();
		}
	}
}
