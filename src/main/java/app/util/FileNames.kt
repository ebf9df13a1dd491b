package app.util

/** The last path segment of this path or URL without its extension: ".../a/photo.jpg" gives "photo". */
fun String.nameWithoutExtension(): String = substringAfterLast('/').substringBeforeLast('.')
