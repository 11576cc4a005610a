/*
 * A second IRC client on a raw socket, used by the tests. The constructor registers the nick and
 * blocks until the server's 376 reply ends the welcome. A daemon thread records every incoming
 * line and answers PINGs itself, so both threads write through the synchronized send. await
 * searches the recorded lines from a shared cursor.
 */
package TelvoNia.client;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** A second IRC user on a plain socket ("bob"), answering the server's PINGs. */
public class IrcPeer implements AutoCloseable {
	final String nick;
	private final Socket socket;
	private final Writer out;
	private final List<String> lines = new ArrayList<String>();
	/**
	 * Index where the next await starts searching; lines before it, matched or not, are never
	 * searched again.
	 */
	private int next;

	IrcPeer(String nick) throws Exception {
		this.nick = nick;
		socket = new Socket("127.0.0.1", 6667);
		out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = in.readLine()) != null;) {
					// "PING :x" becomes "PONG :x"; the PING line is still recorded afterwards.
					if (line.startsWith("PING")) send("PONG" + line.substring(4));
					synchronized (lines) {
						lines.add(line);
					}
				}
			} catch (IOException e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		send("NICK " + nick);
		send("USER " + nick + " 0 * :peer");
		await(" 376 ");
	}

	synchronized void send(String line) throws IOException {
		out.write(line + "\r\n");
		out.flush();
	}

	/** Waits for the next line that contains part, and returns it. */
	String await(String part) throws Exception {
		long end = System.currentTimeMillis() + Harness.LIMIT;
		while (System.currentTimeMillis() < end) {
			synchronized (lines) {
				for (int i = next; i < lines.size(); i++)
					if (lines.get(i).contains(part)) {
						// Moving past the match also skips any earlier unmatched lines for later
						// calls.
						next = i + 1;
						return lines.get(i);
					}
			}
			Thread.sleep(50);
		}
		fail(nick + " got no line with " + part);
		return null;
	}

	public void close() throws IOException {
		// Makes a second close, such as try-with-resources after an explicit close, do nothing.
		if (socket.isClosed()) return;
		send("QUIT :done");
		socket.close();
	}
}
