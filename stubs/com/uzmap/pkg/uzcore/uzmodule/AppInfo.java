/*
 * Stand-in for the APICloud engine's app description (com.uzmap.pkg.uzcore.uzmodule.AppInfo), which the engine
 * hands to each ApplicationDelegate. The project reads none of it.
 */
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
}
