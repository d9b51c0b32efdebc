package com.nd.hy.android.problem.patterns.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

/**
 * Shows question HTML (bodies, options, explanations, card titles) in a TextView.
 */
public class HtmlTextHelper {

    /**
     * Sets html into textView. Images are not fetched: each {@code <img>} shows as a grey square
     * placeholder.
     *
     * @param imageSize side of the image placeholder in px; 0 uses the text's line height
     * @param html      the HTML; null shows no text
     * @param activity  the host of the text view
     */
    public static void setHtmlTextAndImageLightBox(TextView textView, int imageSize, String html,
                                                   FragmentActivity activity) {
        if (html == null) {
            textView.setText("");
            return;
        }
        final int size = imageSize > 0 ? imageSize : textView.getLineHeight();
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable placeholder = new ColorDrawable(Color.LTGRAY);
                placeholder.setBounds(0, 0, size, size);
                return placeholder;
            }
        }, null));
        // A closing <p> leaves blank lines at the end.
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        textView.setText(text.delete(end, text.length()));
    }
}
