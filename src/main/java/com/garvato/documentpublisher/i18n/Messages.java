/*
 * Module texts: action labels, tooltips and slots, parameter labels and descriptions, start-up
 * errors, reverse report lines and style labels, read from the messages bundle of this package.
 * A missing key comes back as "!key!", and arguments fill the text's {0}, {1}... placeholders.
 */
package com.garvato.documentpublisher.i18n;

import com.garvato.documentpublisher.utils.DocumentPublisherMessages;

import java.util.ResourceBundle;

public class Messages {
    private static final String BUNDLE_NAME = "com.garvato.documentpublisher.i18n.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        return DocumentPublisherMessages.getString(RESOURCE_BUNDLE, key, null);
    }

    public static String getString(String key, Object... params) {
        return DocumentPublisherMessages.getString(RESOURCE_BUNDLE, key, params);
    }
}
