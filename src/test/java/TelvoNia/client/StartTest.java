/*
 * Checks what the user sees on start, connect and About, and what Quit leaves behind. The Quit
 * tests run QuitMain in a separate JVM, because quitting ends the program. That JVM works in a
 * temporary folder, so it writes TelvoNia.config there.
 */
package TelvoNia.client;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JMenuBar;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Start, Connect, About and Quit. */
public class StartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		Harness.start();
	}

	@Test
	public void startShowsTheCentredWindowWithStatusTabAndMenus() {
		TelvoNiaGui gui = TelvoNia.getGui();
		// startTitle is the title read when the window first came up, before any test connects.
		assertEquals("TelvoNia 0.2.2 - not connected", Harness.startTitle);
		assertNotNull(gui.getIconImage());
		assertEquals("Status", gui.getTab().getTitleAt(0));
		JMenuBar bar = gui.getJMenuBar();
		assertEquals("TelvoNia", bar.getMenu(0).getText());
		assertEquals("Options About Quit", items(bar, 0));
		assertEquals("Server", bar.getMenu(1).getText());
		assertEquals("Connect Disconnect change Nickname join Channel", items(bar, 1));
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// A 700x450 window is centred in the usable screen area, so x = screen.x + (screen.width -
		// 700) / 2. With a width of 1920 at x 0, that gives 610.
		assertEquals(new Rectangle(screen.x + (screen.width - 700) / 2, screen.y + (screen.height - 450) / 2, 700, 450), gui.getBounds());
	}

	/**
	 * Joins the texts of one menu's items with single spaces, so the whole menu can be checked in
	 * one assertEquals.
	 */
	private static String items(JMenuBar bar, int menu) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bar.getMenu(menu).getItemCount(); i++)
			sb.append(i > 0 ? " " : "").append(bar.getMenu(menu).getItem(i).getText());
		return sb.toString();
	}

	@Test
	public void connectFromTheServerMenuReachesTheServer() throws Exception {
		// A title holding '@' means another test is already connected, so disconnect first to make
		// Connect run from scratch.
		if (TelvoNia.getGui().getTitle().contains("@")) Harness.disconnect();
		String nick = Harness.connect();
		assertEquals("TelvoNia 0.2.2 - " + nick + "@localhost:6667", TelvoNia.getGui().getTitle());
		// The 001 welcome line shows the server took the nick that the title reports.
		assertTrue(Harness.text(Harness.status()).contains("001-:Welcome to the Internet Relay Network " + nick));
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		Harness.menu("TelvoNia", "About");
		TelvoNiaAbout about = JobsTest.window(TelvoNiaAbout.class);
		assertEquals("TelvoNia 0.2.2", Harness.find(about, JLabel.class).getText());
		Harness.click(Harness.button(about, "Ok"));
		assertFalse(about.isShowing());
	}

	/** Runs QuitMain in a child JVM working in dir, and returns what it printed. */
	static String child(File dir, String... args) throws Exception {
		String[] command = new String[4 + args.length];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = QuitMain.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		File log = new File(dir, "out.log");
		// The child's stderr goes into the same log, so a stack trace printed before it exits with
		// status 1 shows up as the failure message.
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		assertTrue("child ended", p.waitFor(60, TimeUnit.SECONDS));
		String out = new String(Files.readAllBytes(log.toPath()));
		assertEquals(out, 0, p.exitValue());
		return out;
	}

	@Test
	public void quitSavesPlaceAndOptionsThatTheNextStartReadsBack() throws Exception {
		File dir = tmp.getRoot();
		File config = new File(dir, "TelvoNia.config");
		// A first run with no config file must save the default nickname and the 700x450 size when
		// the window is closed.
		child(dir, "close");
		String saved = new String(Files.readAllBytes(config.toPath()));
		assertTrue(saved, saved.contains("nickname=TelvoNia\n") && saved.contains("GUISize=700,450\n"));
		// The hand-written location, size and real name must be read at start and written back by
		// Quit from the menu, so all three appear again.
		Files.write(config.toPath(), "GUILocation=50,60\nGUISize=640,400\nRealname=Ann\n".getBytes());
		child(dir, "menu");
		saved = new String(Files.readAllBytes(config.toPath()));
		assertTrue(saved, saved.contains("GUILocation=50,60\n") && saved.contains("GUISize=640,400\n") && saved.contains("Realname=Ann\n"));
	}
}
