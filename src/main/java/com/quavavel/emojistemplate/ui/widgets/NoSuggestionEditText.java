package com.quavavel.emojistemplate.ui.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quavavel.emojistemplate.logic.ConfigManager;
import com.quavavel.emojistemplate.utils.FontHelper;

/**
 * The entry: a plain edit text without the keyboard's suggestions, in the config's default font
 * and colour.
 */
public class NoSuggestionEditText extends EditText {

    public NoSuggestionEditText(Context context) {
        // Both constructors share the setup in the two-argument one.
        this(context, null);
    }

    public NoSuggestionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any inputType given in XML; the multi-line flag lets
        // the entry wrap.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setTypeface(FontHelper.defaulFont(context));
        // ConfigManager must already be initialised when this view is inflated.
        setTextColor(ConfigManager.getInstance().getResourcesConfiguration().defaultFontColor);
    }
}
