package com.cmcc.migupaysdk.activity;

/** Stands in for the pay SDK's PasswordManageStepOneActivity (not in the sources). */
public class PasswordManageStepOneActivity extends UnavailableActivity {
}
