package com.cmcc.migupaysdk.activity;

/** Stands in for the pay SDK's ChargeMiguMoneyActivity (not in the sources). */
public class ChargeMiguMoneyActivity extends UnavailableActivity {
}
