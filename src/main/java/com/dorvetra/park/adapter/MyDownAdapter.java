/*
 * An empty public class that declares no fields or methods.
 */
package com.dorvetra.park.adapter;

public class MyDownAdapter
{
}
