/*
 * TermsActivity adds no members, so all its behaviour comes from BaseActivity.
 */
package com.ixririo.carclient.homepage.ui;

import com.ixririo.carclient.comm.BaseActivity;

public class TermsActivity extends BaseActivity {
}
