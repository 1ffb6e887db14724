package com.cmcc.migupaysdk.activity;

/** Stands in for the pay SDK's PasswordByUserCenter (not in the sources). */
public class PasswordByUserCenter extends UnavailableActivity {
}
