// Replacement for Matisse's SelectionCreator (com.zhihu.matisse), served by no registry here: the
// settings of one pick, then forResult. The system picker draws its own screen, so the settings
// about Matisse's own screen (countable numbering, preview, orientation, theme, language, single
// media type) are kept but change nothing; the types and maxSelectable are applied. Written from
// the app's callers.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private boolean countable;
    private boolean showSingleMediaType;
    private boolean showPreview = true;
    private int orientation;
    private int themeId;
    private int langType;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /** The app's language type, for the picker's texts. */
    public SelectionCreator langType(int langType) {
        this.langType = langType;
        return this;
    }

    /** The most items one pick returns. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        // No range check here, unlike Matisse, which throws IllegalArgumentException for a value
        // below 1.
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        this.showPreview = showPreview;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    /** Opens the system picker; the activity gets the picked items in onActivityResult. */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.getMimeTypeName();
        }
        intent.setType(types.length == 1 ? types[0] : "image/*");
        if (types.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        // The system picker only takes a yes or no for picking several items, so a limit such as 9
        // is not enforced on its screen, unlike Matisse, which stops selection at maxSelectable.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Matisse.lastMaxSelectable = Math.max(1, maxSelectable);
        activity.startActivityForResult(intent, requestCode);
    }
}
