package TelvoNia.client;

import static TelvoNia.client.TelvoNia.*;

import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/*
 The class that allows you to "print" into panes
 like the serverBuffer with colored text
 */

public class TelvoNiaGuiColorPane extends JTextPane {

    private JScrollBar scrollBar;

    /*
      Constructor without ScrollBar, not very useful
      */
    public TelvoNiaGuiColorPane() {
        super();
        setEditable(false);
        setFont(new Font(getConfig("chatFont"), Font.PLAIN, getConfigInt("chatFontsize")));
    }

    /*
      Constructor with ScrollBar
      */
    public TelvoNiaGuiColorPane(JScrollPane textScrollPane) {
        super();
        setEditable(false);
        scrollBar = textScrollPane.getHorizontalScrollBar(); //set scrollbar
        setFont(new Font(getConfig("chatFont"), Font.PLAIN, getConfigInt("chatFontsize")));
    }

    /*
      append without underline, with time
      */
    public void append(Color c, String message, boolean bold) {
        append(c, message, bold, false, true);
    }

    /*
      All in one - very important - method
     `-> also very long
      */
    public void append(Color c, String message, boolean bold, boolean underline, boolean displaytime) {
        StyleContext sc = StyleContext.getDefaultStyleContext();
        /* define style with the given foreground color */
        AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, c);


        if (message.indexOf((char) 2) >= 0) { //any bold-Signs inside? ( ctrl+B, or Char(2) in java)
            //Process string recursively
            append(c, message.substring(0, message.indexOf((char) 2)), bold, underline, displaytime);
            // The rest is appended with displaytime false, so one message gets at most one time
            // stamp, placed in front.
            append(c, message.substring(message.indexOf((char) 2) + 1), !bold, underline, false);
            return;
        }
        if (message.indexOf((char) 31) >= 0) { //any underline-Signs inside? ( ctrl+U, or Char(31) in java)
            //Process string recursively
            append(c, message.substring(0, message.indexOf((char) 31)), bold, underline, displaytime);
            append(c, message.substring(message.indexOf((char) 31) + 1), bold, !underline, false);
            return;
        }
        setCharacterAttributes(aset, false);
        SimpleAttributeSet attrib = new SimpleAttributeSet();

        StyleConstants.setBold(attrib, bold);
        StyleConstants.setUnderline(attrib, underline); //set bold and underline

        attrib.addAttributes(aset);  //add aset
        String time = getConfig("time"); //get the time-String that should be displayed. if it doesnt contain anything, no time will be displayed
        if (displaytime == false) { //only display time in the front !
            time = "";
        }
        /*create the datestring*/
        if (!time.equals("")) {
            SimpleDateFormat fmt = new SimpleDateFormat();
            fmt.applyPattern(time);
            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("ECT"));
            fmt.setTimeZone(cal.getTimeZone());
            time = fmt.format(cal.getTime()) + " ";
        }
        try {
            // On BadLocationException the text is dropped and only a stack trace is printed.
            getDocument().insertString(getDocument().getLength(), time + message, attrib); //now insert the string into the StyledDocument
        }
        catch (BadLocationException e) {
            e.printStackTrace();
        }
        // Moving the caret to the end keeps the newest text in view after each insert.
        setCaretPosition(getDocument().getLength());
    }

    /*
      Set the Scrollbar to "textScrollPane"
      */
    public void setScrollBar(JScrollPane textScrollPane) {
        // Jumps to the bottom only at the moment of this call. Later appends rely on the caret
        // move to stay at the end.
        scrollBar = textScrollPane.getVerticalScrollBar();
        scrollBar.setValue(scrollBar.getMaximum());
    }

    /*
      very short append. implemented to get rid of the attributes "bold" and "displaytime"
      */
    public void append(Color c, String string) {
        append(c, string, false); //just run the longer append
    }
}
