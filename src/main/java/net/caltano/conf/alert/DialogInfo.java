/*
 * Holds an alert's title, message and optional link; BaseActivity.open shows it and opens the link
 * when OK is tapped.
 */
package net.caltano.conf.alert;

public class DialogInfo {

    public String title;

    public String message;

    public String link;

    public DialogInfo(String title, String message, String link) {
        this.title = title;
        this.message = message;
        this.link = link;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
