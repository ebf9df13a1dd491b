// Replacement for Matisse's MimeType (com.zhihu.matisse), served by no registry here: the media
// types a pick may return. Written from the app's callers.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Only image types, unlike Matisse, whose MimeType also lists video types.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    /** Every image type. */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}
