// Stand-in for the PromptDialog library (not served by any registry here): only the members this app calls.
package me.leefeng.promptlibrary;

import android.graphics.Color;

/** A button of a warn alert: its text, its colours and the listener its click calls. */
public class PromptButton {
    final String text;
    final PromptButtonListener listener;
    int textColor = Color.BLACK;
    int focusBacColor = 0xFFEEEEEE;
    boolean delyClick;

    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Background colour of the button while it is pressed. */
    public void setFocusBacColor(int color) {
        focusBacColor = color;
    }

    /** When true the listener runs on the next main-loop turn, after the dialog has closed. */
    public void setDelyClick(boolean delyClick) {
        this.delyClick = delyClick;
    }
}
