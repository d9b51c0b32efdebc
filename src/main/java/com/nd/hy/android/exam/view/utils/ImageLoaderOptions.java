package com.nd.hy.android.exam.view.utils;

import android.content.Context;

/**
 * Image loading options. Images load through Fresco with its default pipeline: ExamApp calls
 * Fresco.initialize(context) right after init, without a pipeline config, so nothing has to be
 * built here beforehand.
 */
public class ImageLoaderOptions {

    public static void init(Context context) {
        // Fresco's defaults apply; see the class comment.
    }
}
