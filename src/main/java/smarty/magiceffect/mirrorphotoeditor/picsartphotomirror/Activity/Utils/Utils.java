/*
 * Holds shared string constants: an ad class name and a base URL.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils;

public class Utils {
    public static String AD_CLASS = "DittoEchoMirrorEffectAdclass";
    public static final String BASE_URL = "http://www.mirrorapps.example";

}
