/*
 * A spinner for a 24-hour time of day shown as HH:mm, backed by a SpinnerDateModel whose default
 * step is one minute. setValue accepts a Calendar or a Date. Reads go through getCalendarValue,
 * which copies the model's Date into a fresh Calendar for isValidTime, getStringValue, getHour and
 * getMinute. A key listener on the editor's text field drops typed characters other than digits,
 * backspace, delete and colon, and answers each one with a beep and a short flash of the field on
 * a new thread. main opens a small test window.
 */
package com.raltarel.serverview.swing;

import com.raltarel.serverview.util.SVTrace;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.UIManager;

public class SVTimeSpinner extends SVSpinner {

    private static final long serialVersionUID = 1L;

    private Color inputErrorColor = Color.RED;

    SVCheckBox checkBox;

    public SVTimeSpinner() {
        super();

        // Create the model.
        SpinnerDateModel model = new SpinnerDateModel();
        model.setCalendarField(Calendar.MINUTE);

        // Create a default calendar.
        Calendar calendar = Calendar.getInstance();
        // A cleared Calendar resolves to midnight at the start of the epoch in the default time
        // zone, so the spinner starts at 00:00.
        calendar.clear();
        model.setValue(calendar.getTime());
        setModel(model);

        // Create and set the editor (which is also a DateFormat)
        setEditor(new JSpinner.DateEditor(this, "HH:mm"));

        ((JSpinner.DefaultEditor) this.getEditor()).getTextField().addKeyListener(new JSpinnerKeyListener());

    }

    @Override
    protected String paramString() {
        return "SVTimeSpinner";
    }

    /**
     * Returns whether the value currently displayed in the spin box is a valid time.
     * 
     * @return True if the displayed value is valid, False otherwise
     */
    public boolean isValidTime() {
        // setTime computes every field of the Calendar, so this is true whenever the model holds a
        // Date, and false when the model or its value is missing and the calendar stays cleared.
        return isValidCalendarValue(getCalendarValue());
    }

    @Override
    public void setValue(Object value) {
        // A Calendar goes through setCalendarValue and a Date goes straight to the model; any
        // other value, null included, is ignored without error.
        if (value instanceof Calendar) {
            setCalendarValue((Calendar) value);
        }
        if (value instanceof Date) {
            super.setValue(value);
        }

    }

    /**
     * Get the value of the spin box as a formatted time string.
     * 
     * @return The time in the spin box as a String
     */
    public String getStringValue() {
        Calendar calendar = getCalendarValue();
        if (calendar != null) {
            Date date = calendar.getTime();
            if (date != null) {
                // Formats in the default time zone on a 24-hour clock, so 9:05 pm gives "21:05".
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                return formatter.format(date);
            }
        }
        return "";
    }

    public int getHour() {
        Calendar c = getCalendarValue();
        // HOUR_OF_DAY is the 24-hour field of the editor, so 14:05 gives 14 and 00:30 gives 0.
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        Calendar c = getCalendarValue();
        // Minute within the hour, so 14:05 gives 5.
        return c.get(Calendar.MINUTE);
    }

    /**
     * Builds a new Calendar on each call, so callers can change it without touching the model.
     */
    private Calendar getCalendarValue() {
        Calendar result;

        // Create a default Calendar.
        result = Calendar.getInstance();
        result.clear();

        // The time in the model is always taken as valid.
        if (true) {
            SVTrace.print(3, this.getClass().getName() + ".getValue Valid time!");

            SpinnerDateModel model = (SpinnerDateModel) getModel();
            if (model != null) {
                Date value = (Date) model.getValue();

                if (value != null) {
                    SVTrace.print(3, this.getClass().getName() + ".getValue Time (Date): " + value);
                    result.setTime(value);
                    SVTrace.print(3, this.getClass().getName() + ".getValue Time (Calendar): " + result);
                }
            }
        } else {
            SVTrace.print(2, this.getClass().getName() + ".getValue Invalid time! (return empty calendar value)");
        }

        return result;
    }

    /**
     * A valid Calendar is cloned, so the caller's object is left unchanged. An invalid one, with
     * HOUR_OF_DAY unset as after clear(), is replaced by a cleared Calendar, which sets the
     * spinner to 00:00. The full date is stored even though only hours and minutes are shown.
     */
    private void setCalendarValue(Calendar calendar) {
        Calendar clonedCalendar = Calendar.getInstance();
        clonedCalendar.clear();

        if (isValidCalendarValue(calendar)) {
            clonedCalendar = (Calendar) calendar.clone();
        }
        Date date = clonedCalendar.getTime();

        SpinnerDateModel model = (SpinnerDateModel) getModel();
        if (model != null) {
            model.setValue(date);
        }
    }

    /**
     * Shows inputErrorColor for 50 ms, then restores the background it read first. Because the
     * method is synchronized, flashes from rapid rejected keys run one after another, so a later
     * flash never reads the red colour and restores it.
     */
    private synchronized void flashBackgroundColor() {
        JSpinner.DateEditor spinnerEditor = (JSpinner.DateEditor) getEditor();

        if (spinnerEditor != null) {
            JFormattedTextField editorTextField = spinnerEditor.getTextField();
            if (editorTextField != null) {
                Color originalColor = editorTextField.getBackground();
                try {
                    editorTextField.setBackground(inputErrorColor);
                    Thread.sleep(50);
                    editorTextField.setBackground(originalColor);
                } catch (InterruptedException e) {
                    this.setBackground(originalColor);
                }
            }
        }
    }

    private void reportInputError() {
        // The flash sleeps, so it runs on its own thread rather than holding up the thread that
        // delivered the key event.
        Thread flashColorThread = new Thread(new FlashColorThread());
        flashColorThread.start();
    }

    /**
     * HOUR_OF_DAY counts as set once the calendar has computed its fields, which
     * Calendar.getInstance() and setTime both do; after clear() it is unset.
     */
    private static boolean isValidCalendarValue(Calendar calendar) {
        boolean result = false;

        if (calendar != null) {
            result = calendar.isSet(Calendar.HOUR_OF_DAY);
        }
        return result;
    }

    /**
     * Have the field flash a different colour to indicate an input error
     */
    class FlashColorThread implements Runnable {

        @Override
        public void run() {
            getToolkit().beep();
            flashBackgroundColor();

        }
    }

    private class JSpinnerKeyListener extends KeyAdapter {

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.KeyAdapter#keyTyped(java.awt.event.KeyEvent)
         */
        @Override
        public void keyTyped(KeyEvent e) {
            // Only allow digits, backspace, delete and colon
            if (e.getComponent() instanceof JTextField) {
                char typedChar = e.getKeyChar();

                // Codes 8 and 127 are backspace and delete. Consuming the event keeps the rejected
                // character out of the field.
                if (!Character.isDigit(typedChar) && (typedChar != 8) && (typedChar != 127) && (typedChar != ':')) {
                    reportInputError();
                    e.consume();
                }
            }
        }
    }

    public static void main(String[] args) {
        try {
            // If the system look-and-feel cannot be set, the exception is dropped and the default
            // look-and-feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
        }

        final SVTimeSpinner timeSpinner = new SVTimeSpinner();
        final SVButton getButton = new SVButton("Get");
        final SVLabel resultLabel = new SVLabel();

        getButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                if (timeSpinner.isValidTime()) {
                    resultLabel.setText("Valid: " + timeSpinner.getStringValue());
                } else {
                    resultLabel.setText("Invalid: " + timeSpinner.getStringValue());
                }
            }
        });

        // A fresh Calendar.getInstance() has its fields computed, so it passes validation and the
        // spinner opens at the current time.
        timeSpinner.setValue(Calendar.getInstance());

        Calendar cal = Calendar.getInstance();
        cal.clear();

        if (timeSpinner.isValidTime()) {
            resultLabel.setText("Valid: " + timeSpinner.getStringValue());
        } else {
            resultLabel.setText("Invalid: " + timeSpinner.getStringValue());
        }

        SVFrame frame = new SVFrame();
        // Two rows: the spinner on top, and the Get button with its result label below.
        frame.setLayout(new GridLayout(2, 1));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setTitle("SVTimeSpinner Test");

        JPanel spinnerPanel = new SVPanel();

        JPanel panel = new SVPanel();
        panel.setLayout(new GridLayout(1, 3));
        spinnerPanel.add(timeSpinner);
        panel.add(getButton);
        panel.add(resultLabel);

        frame.add(spinnerPanel);
        frame.add(panel);

        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
