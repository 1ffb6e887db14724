/*
 * Declares an empty package-private class with no members.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.settings;

class EmptySettings {
}
