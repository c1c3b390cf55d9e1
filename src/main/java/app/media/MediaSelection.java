/*
 * Bundles a list of picked media with one boolean flag as a plain mutable holder; both fields are
 * public.
 */
package app.media;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class MediaSelection {

    public boolean original;

    /** May be {@code null} when nothing was selected. */
    public ArrayList<LocalMedia> selectedMedia;

    /**
     * Leaves the flag false and the list null.
     */
    public MediaSelection() {
    }

    public MediaSelection(boolean original, ArrayList<LocalMedia> selectedMedia) {
        this.original = original;
        this.selectedMedia = selectedMedia;
    }
}
