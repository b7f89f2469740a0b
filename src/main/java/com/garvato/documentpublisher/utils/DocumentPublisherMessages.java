/*
 * Texts of the screens, log lines, errors and generated documents, read from the messages bundle
 * of this package; a few values are names other code resolves (ImageManager icon keys, default
 * stylesheet paths with the $MODULE_DIR macro). A missing key comes back as "!key!", which
 * TemplateParameter.getLabel relies on, and arguments fill the text's {0}, {1}... placeholders.
 */
package com.garvato.documentpublisher.utils;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DocumentPublisherMessages {
    private static final String BUNDLE_NAME = "com.garvato.documentpublisher.utils.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private DocumentPublisherMessages() {
    }

    public static String getString(String key) {
        return getString(RESOURCE_BUNDLE, key, null);
    }

    public static String getString(String key, Object... params) {
        return getString(RESOURCE_BUNDLE, key, params);
    }

    /** Messages reads its own bundle through this too; null params leave the text unformatted. */
    public static String getString(ResourceBundle bundle, String key, Object[] params) {
        try {
            String text = bundle.getString(key);
            return params == null ? text : MessageFormat.format(text, params);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
