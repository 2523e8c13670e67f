/*
 * Stand-in for the APICloud engine's launcher activity (com.uzmap.pkg.EntranceActivity): the app's main window.
 * Not the engine: everything it does is in UZAppActivity.
 */
package com.uzmap.pkg;

import com.uzmap.pkg.uzcore.UZAppActivity;

public class EntranceActivity extends UZAppActivity {
}
