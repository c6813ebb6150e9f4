package com.gm.zwyx.activities;

/**
 * The assistant: lists the best moves of a hand on the current board.
 */
public class AssistantActivity extends BoardActivity {
    // TODO(assistant)
}
