/*
 * Receives one file from a DCC SEND offer once Irc.acceptDCCQueue starts it. It connects to the
 * sender's address and port and writes the incoming bytes to a file under the offered name. After
 * each read it sends back the running byte count as a four-byte acknowledgement. It stops at the
 * announced size or when the sender closes.
 */
package TelvoNia.irclib;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class waitingDCC extends Thread {
    private String sender;
    private String command;
    private String filename;
    private String ip;
    private int port;
    private int filesize;
    private Socket socket;
    private BufferedReader ircInRead;
    private BufferedWriter ircOutWrite;
    private InputStream ircIn;
    private OutputStream ircOut;

    waitingDCC(String sender, String command, String filename, String ip, int port, int filesize) {
        this.sender = sender;
        this.command = command;
        this.filename = filename;
        this.ip = ip;
        this.port = port;
        this.filesize = filesize;
    }

    /**
     * Four bytes, most significant first; 1000 is 3*256+232, giving {0, 0, 3, (byte)232}. A value
     * of zero or below gives four zero bytes.
     */
    private byte[] inttoByteArray(int value) {
        byte[] b = new byte[16];
        byte counter = 0;
        while (value > 0) {
            b[counter] = (byte) (value % 256);
            value = value / 256;
            counter++;
        }
        //switch order
        byte[] c = new byte[4];
        for (int i = 0; i < counter; i++) {
            c[c.length - i - 1] = b[i];
        }
        return c;
    }

    public void run() {
        try {
            socket = new Socket(ip, port);
            // Reads wait at most ServerTimeout ms, then throw into the catch below and end the
            // transfer.
            socket.setSoTimeout(Irc.ServerTimeout);
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }

        try {
            ircIn = socket.getInputStream();
            ircOut = socket.getOutputStream();
            ircInRead = new BufferedReader(new InputStreamReader(ircIn));
            ircOutWrite = new BufferedWriter(new OutputStreamWriter(ircOut));

            String message = "";
            FileOutputStream file = new FileOutputStream(filename);
            int comsize = 0;
            while (comsize < filesize) {
                // Sized to what is buffered, at least one byte so read waits for data instead of
                // returning 0.
                byte[] b = new byte[Math.max(ircIn.available(), 1)];
                int psize = ircIn.read(b); //waits for data, -1 once the sender has closed
                if (psize == -1) break;
                file.write(b, 0, psize);
                comsize += psize;
                ircOut.write(inttoByteArray(comsize));
            }
            file.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            socket.close(); //closes its streams too
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
