/*
 * Sends a numbered PING to the server every delay minutes while Irc.connected stays true;
 * IrcMain.connect starts it when checkActiveConn is above zero.
 */
package TelvoNia.irclib;

class IrcCheckConn extends Thread {
    private IrcMain main;
    private int counter = 0;
    private int delay = 1;

    public IrcCheckConn(IrcMain Irctemp, int delaytemp) {
        main = Irctemp;
        delay = delaytemp;
    }

    public void run() {
        while (Irc.connected) {
            try {
                // delay is in minutes, so 5 waits 300000 ms.
                Irc.sleepMs(delay * 60 * 1000);
                //PING with counter. if reply the same, everything is alright
                main.sendMessage(new StringBuffer("PING ").append(counter).toString());
                counter++;
            } catch (Exception e) {
                Irc.ircApplication.handleException(e);
            }
        }
    }
}
