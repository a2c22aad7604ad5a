// Stand-in for the PromptDialog library (not served by any registry here): only the members this app calls.
package me.leefeng.promptlibrary;

/** Called when a {@link PromptButton} shown by {@link PromptDialog#showWarnAlert} is clicked. */
public interface PromptButtonListener {
    void onClick(PromptButton button);
}
