package com.gm.zwyx.definitions;

import android.support.annotation.NonNull;
import android.text.SpannableString;

/**
 * A screen that shows the definition found by RetrieveDefinitionTask.
 */
public interface IRetrieveDefinition {

    void updateDefinitionLayout(@NonNull SpannableString definition);
}
