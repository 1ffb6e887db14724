/*
 * Empty package-private class with no members or behaviour.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter.bottomlist;

class BottomListPlaceholder
{

}
