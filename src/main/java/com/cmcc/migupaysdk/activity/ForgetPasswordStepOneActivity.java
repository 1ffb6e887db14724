package com.cmcc.migupaysdk.activity;

/** Stands in for the pay SDK's ForgetPasswordStepOneActivity (not in the sources). */
public class ForgetPasswordStepOneActivity extends UnavailableActivity {
}
