/*
 * Holds boolean switches for ad placement, all true by default except isFacebook; CropPicActivity
 * reads isGoogle and isSecond through the application.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

public class DittoEchoMirrorEffectAdclass {
    public boolean isGoogle = true, isFacebook = false,
            isFirst = true, isSecond = true, isThird = true,
            isFourth = true, isFifth = true, isSix = true, isSeven = true, isEight = true,
            isSelfList = true, isSelfListHot = true;


    public DittoEchoMirrorEffectAdclass() {
    }

    /**
     * Sets every switch from its argument except isFacebook, which has no parameter and so keeps
     * its default of false.
     */
    public DittoEchoMirrorEffectAdclass(boolean isGoogle, boolean isFirst, boolean isSecond, boolean isThird, boolean isFourth, boolean isFifth, boolean isSix, boolean isSeven, boolean isEight, boolean isSelfList, boolean isSelfListHot) {
        this.isGoogle = isGoogle;
        this.isFacebook = isFacebook;
        this.isFirst = isFirst;
        this.isSecond = isSecond;
        this.isThird = isThird;
        this.isFourth = isFourth;
        this.isFifth = isFifth;
        this.isSix = isSix;
        this.isSeven = isSeven;
        this.isEight = isEight;
        this.isSelfList = isSelfList;
        this.isSelfListHot = isSelfListHot;
    }

    @Override
    public String toString() {
        // Reports only the first two placement switches, for example "1: true 2: false".
        return "1: " + isFirst + " 2: " + isSecond;
    }
}
