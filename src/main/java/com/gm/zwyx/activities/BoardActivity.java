package com.gm.zwyx.activities;

/**
 * A screen showing the board.
 */
public abstract class BoardActivity extends BaseActivity {
    // TODO(assistant)
}
