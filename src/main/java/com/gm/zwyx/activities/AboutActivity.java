package com.gm.zwyx.activities;

/**
 * Écran « À propos », ouvert depuis le menu.
 */
public class AboutActivity extends BaseActivity {
	// TODO(online): the about screen's layout and content
}
