// Replacement for Matisse (com.zhihu.matisse), served by no registry here: picks images through the
// system picker. Matisse.from(activity).choose(types)...forResult(requestCode) starts the picker
// (Intent.ACTION_GET_CONTENT for the chosen types, several at once when maxSelectable > 1) for a
// result; Matisse.obtainResult(data) reads the picked Uris back in onActivityResult, at most
// maxSelectable of them. Written from the app's callers.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    /** The most Uris obtainResult returns, set by the last forResult (no limit before any). */
    static int lastMaxSelectable = Integer.MAX_VALUE;

    private final WeakReference<Activity> activity;

    private Matisse(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity.get();
    }

    /** The Uris the picker returned in data; empty when there is none. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        // Null data gives an empty list; Matisse's obtainResult has no null check.
        if (data == null) {
            return result;
        }
        // Matisse returns its own gallery's list extra; here the system picker's ClipData is read.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount() && result.size() < lastMaxSelectable; i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    result.add(uri);
                }
            }
        } else if (data.getData() != null) {
            result.add(data.getData());
        }
        return result;
    }
}
