/*
 * Splits a count of seconds into hours, minutes and seconds and joins the three numbers with
 * separator strings from StringDecoder.
 */
package app.prefs.time;

import app.crypto.strings.StringDecoder;

public class TimeFormatter {

    public static String formatDuration(int seconds) {
        int hour = 0;
        int min = 0;
        int second = 0;
        // Example: 3725 s leaves a remainder of 125, giving 1 h, 2 min, 5 s, while 3630 s leaves
        // 30, giving 1 h, 0 min, 30 s.
        if (seconds >= 60 * 60) {
            int hourLeft = seconds % (60 * 60);
            if (hourLeft != 0) {
                hour = seconds / (60 * 60);
                if (hourLeft >= 60) {
                    min = hourLeft / 60;
                    second = hourLeft % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    second = hourLeft;
                }
            } else {
                hour = seconds / (60 * 60);
            }

        } else {
            // Under an hour only minutes and seconds are set, e.g. 125 s gives 0 h, 2 min, 5 s.
            min = seconds / 60;
            second = seconds % 60;
            if (second == 0) {
                second = 0;
            }
        }

        return hour + StringDecoder.decryptString(new byte[]{},77)+ min + StringDecoder.decryptString(new byte[]{},97) + second + StringDecoder.decryptString(new byte[]{},255);
    }
}
