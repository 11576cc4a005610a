/*
 * Polls the server connection on its own thread until allowShutdown is true: it reconnects when
 * disconnected and autoConnect is positive, reads every ready line, prints it and passes it to
 * IrcChat, sleeping checkMessageInterval ms between polls.
 */
package TelvoNia.irclib;

import java.io.BufferedReader;

class IrcCore extends Thread {
    private IrcMain main;
    private BufferedReader systemIn;

    public IrcCore() {
        main = new IrcMain();
        // Publishing this instance lets Irc's forwarding methods act on the same connection.
        Irc.ircMain = main;
    }

    public void run() {
        String message = "";
        //get reference to our message parser
        IrcChat ircChat = null;

        while (!Irc.allowShutdown) {

            //if autoconnect is bigger than 0 try to reconnect
            if (!Irc.connected && Irc.autoConnect > 0) {
                Irc.connectOnce = 0;
                main.connect();
            }
            // getIrcChat returns null until IrcMain.connect has run, so it is fetched again on
            // each pass until set.
            if (ircChat == null) {
                ircChat = main.getIrcChat();
            }


            int autoconnint = 0;
            try {

                // Makes autoConnect plus one polls before the outer loop rechecks the connection;
                // with autoConnect 0 that is one poll per pass.
                while (autoconnint <= Irc.autoConnect) {
                    // ready() keeps readLine from blocking, so the loop can still sleep and
                    // recheck.
                    while ((main.ircInRead != null) && main.ircInRead.ready()) {
                        message = main.ircInRead.readLine();
                        if (!message.equals("")) {
                            //incoming messages. print to console
                            System.out.println(message);
                            ircChat.processIncome(message);
                            message = "";
                        }
                    }
                    autoconnint++;
                    //wait before polling again
                    Irc.sleepMs(Irc.checkMessageInterval);
                }
                autoconnint = 1;
            } catch (Exception e) {
                Irc.ircApplication.handleException(e);
            }
        }
    }
}
