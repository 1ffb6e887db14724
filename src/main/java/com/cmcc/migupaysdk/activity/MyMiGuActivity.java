package com.cmcc.migupaysdk.activity;

/** Stands in for the pay SDK's "my Migu" account page (not in the sources). */
public class MyMiGuActivity extends UnavailableActivity {
}
