/*
 * Holds one listed image as the display text for its modification time and its absolute file path.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

public class CreationItem {

    public String date;
    public String path;

    public CreationItem(String date, String path) {
        this.date = date;
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }
}
